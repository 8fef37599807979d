/*
 * Builds two fixed lookup tables for the five predefined XML entities, one from entity name to
 * character and one from character back to name.
 */
package app.xml;

import app.core.StringFormatUtils;
import app.collections.ArrayMap;
import app.collections.ValueMap;

public final class XmlEntities {
    public static final ValueMap
        entitiesByName, namesByEntity;
    
    static {
        ArrayMap nameMap = new ArrayMap(), entityMap = new ArrayMap();
        for (String def : StringFormatUtils.split("<lt,>gt,&amp,'apos,\"quot", ',', false)) {
            // Each definition's first char is the character; the rest, interned, is its name.
            Character entity = def.charAt(0);
            String name = def.substring(1).intern();
            nameMap.put(name, entity);
            entityMap.put(entity, name);
        }
        entitiesByName = nameMap;
        namesByEntity = entityMap;
    }
}
