package app.xml;

import app.core.PathRef;

// An external identifier: an optional PUBLIC id and a SYSTEM id.
public final class ExternalId {
    PathRef location;
    public String publicId, systemId;
}
