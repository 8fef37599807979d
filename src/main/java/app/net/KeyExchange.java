/*
 * Implements the octoSAKE key agreement over a fixed 1024-bit modulus with base 2. Construction
 * picks a random private exponent and its public value. The caller sends toPacket's flags and
 * writeKey's public bytes, then passes the peer's flags, a verifier and the peer's public bytes to
 * negotiate. negotiate derives a shared secret and chooses the packet filter from the flag bits
 * both sides share. parseKey and parseKeyAlt read numbers from XML configuration, each behind its
 * own two-byte magic.
 */
package app.net;

import app.core.ByteUtil;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;
import app.xml.XmlAttributed;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class KeyExchange {

	static final BigInteger P_MODULUS;
	static final BigInteger G_BASE;

	private final BigInteger localValue;
	private final BigInteger privateExponent;
	private final byte[] publicBytes;
	private final int protocolFlags;

	static {
		// Prime modulus for the octoSAKE key exchange
		OctoBuffer buffer = new OctoBuffer(128, (byte) 0);
		buffer.putLong(-5755950698943829350L);
		buffer.putLong(-5298210339897272752L);
		buffer.putLong(1140077691959795037L);
		buffer.putLong(-3117895349749612923L);
		buffer.putLong(-3779901641652737888L);
		buffer.putLong(-6171273147976897509L);
		buffer.putLong(5120576507425036316L);
		buffer.putLong(4977744708354659200L);
		buffer.putLong(-3929976565454848331L);
		buffer.putLong(-326304511641788212L);
		buffer.putLong(189877613640441430L);
		buffer.putLong(-5139470224797473597L);
		buffer.putLong(5084576527621357007L);
		buffer.putLong(319870965848723623L);
		buffer.putLong(6606896865998995177L);
		buffer.putLong(-5585512097076920569L);
		// Sixteen longs fill the 128-byte buffer. Signum 1 reads it as unsigned, so the leading
		// negative long sets the top bit and the modulus has 1024 bits.
		P_MODULUS = new BigInteger(1, buffer.toByteArray());
		G_BASE = BigInteger.valueOf(2L);
	}

	public KeyExchange(BigInteger local) {
		CryptoContext.init();
		SecureRandom random = CryptoContext.secureRandom();
		this.localValue = local;
		// A 256-bit random exponent with bit 10 set, so it is never zero.
		this.privateExponent = new BigInteger(256, random).setBit(10);
		this.publicBytes = G_BASE.modPow(this.privateExponent, P_MODULUS).toByteArray();
		this.protocolFlags = 4;
	}

	static int getFlags(KeyExchange exchange) {
		return exchange.protocolFlags;
	}

	public static BigInteger parseKey(XmlAttributed node, String s) throws ChainedException {
		return parseKeyMagic((short) -20479, node, s);
	}

	/**
	 * Feeds both arrays to the hasher in the given order and copies out the digest. It then reads
	 * from six bytes before the digest's end, so the scalar comes from those last bytes as an
	 * unsigned number; adding one keeps it at least 1.
	 */
	private static BigInteger hashToScalar(ReusableHasher hasher, byte[] lhsBytes, byte[] rhsBytes) {
		hasher.write(lhsBytes);
		hasher.write(rhsBytes);
		OctoBuffer result = new OctoBuffer(hasher.available(), (byte) 0);
		hasher.copyTo(result);
		result.seek((long) (result.available() - 6));
		return new BigInteger(1, result.readAll()).add(BigInteger.ONE);
	}

	private static BigInteger parseKeyMagic(short s, XmlAttributed node, String name) throws ChainedException {
		byte[] bytes = ConfigParser.getBytes(node, name);
		try {
			return parseMagic(s, bytes);
		} catch (ChainedException e) {
			throw new ChainedException(node, name, e.getMessage());
		}
	}

	/**
	 * The first two bytes must equal the expected magic, compared as shorts; the rest, read as
	 * unsigned, is the key. Fewer than two bytes gives the too-short error, and parseKeyMagic
	 * rethrows any error with the XML node and attribute name attached.
	 */
	private static BigInteger parseMagic(short s, byte[] bytes) throws ChainedException {
		OctoBuffer ec = new OctoBuffer(bytes);
		try {
			short q = ec.readShort();
			if (q != s) {
				throw new ChainedException(new StringBuilder("Bad octoSAKE key magic (expected ").append(Integer.toHexString((char) s)).append("; got ").append(Integer.toHexString((char) q)).append(")").toString());
			}
			return new BigInteger(1, ec.readAll());
		} catch (EndOfBufferException e) {
			throw new ChainedException("Too short for octoSAKE key");
		}
	}

	public static BigInteger parseKeyAlt(XmlAttributed node, String s) throws ChainedException {
		return parseKeyMagic((short) -20478, node, s);
	}

	public final OctoBuffer toPacket() {
		OctoBuffer ec = new OctoBuffer();
		ec.writeInt(this.protocolFlags);
		return ec;
	}

	public final SocketListener negotiate(byte[] remoteFlagBytes, BigInteger verifier, byte[] remotePublic) throws ChainedException {
		// The peer value is reduced mod P first, so any input that reduces to 0, 1 or P-1 is
		// rejected however it is encoded; bytes encoding P+1, for example, reduce to 1.
		BigInteger remoteValue = new BigInteger(1, remotePublic).mod(P_MODULUS);
		if (remoteValue.compareTo(BigInteger.ONE) <= 0) {
			throw new ChainedException("Z must not be zero or one!");
		}
		if (remoteValue.add(BigInteger.ONE).compareTo(P_MODULUS) == 0) {
			throw new ChainedException("Z must not be P-1!");
		}
		ReusableHasher hasher = CryptoContext.newHasher();
		// The same hasher yields both scalars with the two public values swapped. A peer running
		// this code gets them in the opposite roles, so comp has the opposite sign there, and
		// equal scalars are refused because comp would be zero.
		BigInteger localHash = hashToScalar(hasher, this.publicBytes, remotePublic);
		BigInteger remoteHash = hashToScalar(hasher, remotePublic, this.publicBytes);
		int comp = localHash.compareTo(remoteHash);
		if (comp == 0) {
			throw new ChainedException("U == u; possible parrot attack?");
		}
		// shared = (Z * verifier^remoteHash)^(x + localHash * localValue) mod P, taken as
		// big-endian two's-complement bytes from toByteArray.
		byte[] shared = remoteValue.multiply(verifier.modPow(remoteHash, P_MODULUS)).modPow(this.privateExponent.add(localHash.multiply(this.localValue)), P_MODULUS).toByteArray();
		// Missing or short peer flags count as 1. With local flags 4, peer flags 5 give common 4
		// and a SequenceCounter filter, while peer flags 1 give common 0 and the
		// negotiation-failed error.
		final int remoteFlags = remoteFlagBytes == null || remoteFlagBytes.length < 4 ? 1 : ByteUtil.readInt(remoteFlagBytes, 0);
		final int commonFlags = this.protocolFlags & remoteFlags;
		final SocketListener result;
		if ((commonFlags & 6) != 0) {
			// For bit 2 or bit 4, the AES key is the digest of the shared bytes, with its full
			// length as the key length.
			ReusableHasher keyHasher = CryptoContext.newHasher();
			keyHasher.write(shared);
			byte[] keyBytes = keyHasher.computeDigest();
			Aes cipher = new Aes(keyBytes, keyBytes.length);
			if ((commonFlags & 4) != 0) {
				result = new SequenceCounter(this, comp, cipher, remoteFlags);
			} else {
				result = new ChecksumFilter(comp, keyHasher, cipher, "using weak crypto", (byte) 0);
			}
		} else if ((commonFlags & 1) != 0) {
			// KeyedHash(ReusableHasher, int, SeekableInput)
			final KeyedHash mac;
			try {
				mac = new KeyedHash(hasher, shared.length, new OctoBuffer(shared));
			} catch (EndOfBufferException e) {
				throw new RuntimeException(e);
			}
			// The MAC filter carries no cipher; its warning text is set when the local flags
			// exceed 1.
			result = new ChecksumFilter(comp, mac, null, this.protocolFlags > 1 ? "communication not encrypted" : null, (byte) 0);
		} else {
			throw new ChainedException("OctoSAKE protocol negotiation failed");
		}
		return result;
	}

	public final void writeKey(OctoBuffer ec) {
		ec.write(this.publicBytes);
	}

}
