/*
 * Base for OS descriptors: a name plus a serialized form.
 */
package app.log;

import app.core.OctoBuffer;

public abstract class PlatformOs {

    public abstract String getOsName();

    public abstract void writeTo(OctoBuffer buffer);

}
