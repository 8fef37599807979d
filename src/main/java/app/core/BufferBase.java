package app.core;

/**
 * The type BufferFactory hands out; DefaultBuffer is its only implementation.
 */
public interface BufferBase {
}
