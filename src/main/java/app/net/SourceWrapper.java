/*
 * Wraps a BufferFactory for a RewritingPacketSocket. Each createBuffer registers this wrapper with
 * the owner again, delegates to the source, and passes any non-null buffer to getSizeOf on the
 * owner's getMaxSize object.
 */
package app.net;

import app.core.OctoBuffer;

/**
   Delegating buffer factory that reports each created buffer to its owner.
 */
public final class SourceWrapper implements BufferFactory
{
  RewritingPacketSocket owner;
  BufferFactory source;

  SourceWrapper(RewritingPacketSocket outer, BufferFactory s)
  {
    owner = outer;
    RewritingPacketSocket.setCachedWrapper(owner, this);
    source = s;
  }

  public final OctoBuffer createBuffer()
  {
    RewritingPacketSocket.setCachedWrapper(owner, this);
    OctoBuffer buffer = source.createBuffer();
    if (null != buffer)
    {
      RewritingPacketSocket.getMaxSize(owner).getSizeOf(buffer);
    }
    return buffer;
  }

  public final boolean equals(Object other)
  {
    // Equality and hash use only the wrapped source, so wrappers of equal sources are equal
    // whatever their owner.
    return other instanceof SourceWrapper &&
            source.equals(((SourceWrapper)other).source);
  }

  public final int hashCode()
  {
    return source.hashCode();
  }

  public final String toString()
  {
    return "(" + source + ")";
  }
}
