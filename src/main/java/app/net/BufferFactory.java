/*
 * Supplies a new OctoBuffer to callers through one factory method.
 */
package app.net;

import app.core.OctoBuffer;

public interface BufferFactory {
    OctoBuffer createBuffer();
}
