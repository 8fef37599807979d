/*
 * Each with* method returns a new instance, so a QualifiedName never changes after construction.
 * The hash is computed once in the constructor from the type, offset and non-null parts; index is
 * left out of it and is also ignored by equals. Parts are compared by identity, so equality
 * depends on the strings being interned, as withPart does.
 */
package app.net;

import app.core.Appender;
import app.core.Hasher;
import app.core.StrBuilder;
import app.core.Transformer;

/**
 * A name qualified by up to six context parts (null where unset), with a type and an optional offset.
 */
public final class QualifiedName implements Transformer
{
	private final String[] parts;
	public final int index;
	public final NamePath type;
	public final int offset;
	private final int hash, indexHash;
	/**
	 * Six null parts, index -1, offset 0 and the empty type.
	 */
	public static final QualifiedName EMPTY = new QualifiedName(new String[6], -1, 0, NamePath.EMPTY);

	public final QualifiedName withOffset(int newOffset)
	{
		// Passes the same six-slot array, which the constructor keeps without copying.
		return new QualifiedName(this.parts, this.index, newOffset, this.type);
	}

	private QualifiedName(String[] contexts, int index, int offset, NamePath type)
	{
		// Arrays of six or more slots are kept as they are; shorter ones are copied into a fresh
		// six-slot array with the missing slots left null.
		if (contexts.length >= 6) this.parts = contexts;
		else
		{
			this.parts = new String[6];
			for (int i = 0; i < contexts.length; i++) this.parts[i] = contexts[i];
		}

		this.index = index;
		this.type = type;
		this.offset = offset;
		this.hash = computeHash(type, 0, contexts, offset);
		this.indexHash = computeHash(null, index, contexts, offset);
	}

	/**
	 * A null type, an index of 0 and null parts add nothing to the hash; the offset is always
	 * added.
	 */
	private static int computeHash(NamePath type, int index, String[] parts, int offset)
	{
		final Hasher h = new Hasher();
		if (type != null) h.add(type.hashCode());
		if (index != 0) h.add(index);
		h.add(offset);
		for (int i = 0; i < parts.length; i++) if (parts[i] != null) h.add(parts[i].hashCode());
		return h.result();
	}

	public final QualifiedName withPart(int part, String name)
	{
		final String[] parts = new String[6];
		System.arraycopy(this.parts, 0, parts, 0, 6);
		// Interning is required because equals compares parts with !=, not equals().
		parts[part] = name == null ? null : name.intern();
		return new QualifiedName(parts, this.index, this.offset, this.type);
	}

	public final QualifiedName withType(String newType)
	{
		return new QualifiedName(this.parts, this.index, this.offset, this.type.append(newType));
	}

	@Override
	public final Appender transform(Appender k)
	{
		// Mask 17 selects parts 0 and 4, and mask 16 only part 4; with parts[0] "a", parts[4] "b",
		// type T and offset 2, the result is "a.b.T[2]" when part 3 is unicastServer, otherwise
		// "b.T[2]".
		return this.parts[3] == SuperIds.unicastServer ? this.appendPartsTo(k, (short) 17) : this.appendPartsTo(k, (short) 16);
	}

	public final Appender appendPartsTo(Appender k, short mask)
	{
		for (int i = 0; i < 6; i++)
		{
			if (((1 << i) & mask) != 0 && this.parts[i] != null) k.appendStringOrNull(this.parts[i]).appendChar('.');
		}
		k.appendObject(this.type);
		if (this.offset != 0) k.appendChar('[').appendInt(this.offset).appendChar(']');
		return k;
	}

	public final String format()
	{
		final StrBuilder s = new StrBuilder(64);
		// 0xffff sets the bits for all six parts, so every non-null part is printed.
		this.appendPartsTo(s, (short) 0xffff);
		return s.toString();
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj instanceof QualifiedName)
		{
			final QualifiedName other = (QualifiedName) obj;

			for (int i = 0; i < 6; i++) if (other.parts[i] != this.parts[i]) return false;
			return this.type.equals(other.type) && this.offset == other.offset;
		}
		else return false;
	}

	@Override
	public final int hashCode() { return this.hash; }

	@Override
	public final String toString()
	{
		final StrBuilder k = new StrBuilder(60);
		this.transform(k);
		return k.toString();
	}
}
