/*
 * Describes one page of a home screen: a name, a revision, an optional version and an ordered list
 * of sections. Its id is computed lazily from the name and the section names, then cached.
 */
package fi.eldelin.fuugo.template.api.homescreen;

import java.util.Vector;

public class Page {
    private String version;
    private final String name;
    private final int revision;
    private Vector sections = new Vector();
    /**
     * -1 marks "not computed yet".
     */
    private int cachedId = -1;

    public Page(String name, int revision) {
        this.name = name;
        this.revision = revision;
    }


    public final String getName() {
        return name;
    }


    public final void addSection(Section section) {
        sections.add(section);
    }


    public final void setVersion(String version) {
        this.version = version;
    }


    /**
     * Hashes the name followed by every section name: name "Home" with sections "A" and "B" hashes
     * "HomeAB". The id is fixed at the first call, so sections added afterwards do not change it.
     * A hash that happens to equal -1 is recomputed on every call.
     */
    public final int computeId() {
        if (cachedId == -1) {
            StringBuffer id = new StringBuffer();
            id.append(name);
            for (Section section : (Vector<Section>) sections) {
                id.append(section.getName());
            }
            cachedId = id.toString().hashCode();
        }
        return cachedId;
    }


    public final Vector getSections() {
        return sections;
    }


    public final int getIndex() {
        // Returns the revision given to the constructor.
        return revision;
    }


    @Override
    public String toString() {
        return "Page@name=" + name + ", sections=" + sections.size() + ", id=" + cachedId + ", version=" + version;
    }
}
