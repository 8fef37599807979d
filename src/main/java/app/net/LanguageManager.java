/*
 * Loads translated string maps from XML resources and answers lookups as a Transformer. The
 * languages index is loaded at construction. setLanguage loads language_<code>.xml, falling back
 * to English, which is then accepted even with an empty map. Each successful load swaps in the map
 * and code and runs the onLanguageChanged listeners.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.Transformer;
import app.core.ChainedException;
import app.core.ListenerList;
import app.xml.XmlElement;

public final class LanguageManager implements Transformer {
    private XmlElement languagesIndex;
    private ResourceSource resources;
    private ObjectHashMap strings = null;
    private String languageCode = "none";
    public final ListenerList onLanguageChanged = new ListenerList();

    public LanguageManager(ResourceSource resources) {
        super();
        this.resources = resources;
        languagesIndex = this.resources.load("languages.xml");

    }

    /**
     * With fallback false, a missing or unparsable file leaves the current language untouched and
     * returns false. With fallback true, the code is adopted with an empty map, so the method
     * returns true on both paths.
     */
    private boolean loadLanguage(String code, boolean fallback) {
        XmlElement document = resources.load("language_" + code + ".xml");

        ObjectHashMap map = null;
        if(document != null) {
            try {
                map = StringMapParser.expand(StringMapParser.parse(document.requireChildElement("strmap")));
            } catch(ChainedException e) {
                Log.logWithSource(e, "When loading langauge", 15, "i18n");
            }
        }

        if(map == null) {
            if(!fallback) {
                Log.logWithLevel("There was a problem loading language " + code, 138, "i18n");
                return false;
            }

            Log.logWithLevel("There was a problem loading language " + code + "; we will use it anyway", 138, "i18n");
            map = new ObjectHashMap();
        }

        Log.logWithLevel("Uses language " + code, 15, "i18n");
        strings = map;
        languageCode = code;
        onLanguageChanged.run();
        return true;
    }

    /**
     * Returns null until some language has loaded.
     */
    public final Object transform(Object obj) {
        return strings != null ? (String)strings.transform(obj) : null;
    }

    public final void setLanguage(String str) {
        // Asking for the current code does nothing. For example, setLanguage("fr") with a broken
        // file retries "en" with fallback, which returns true even if that file is broken too.
        if(!str.equals(languageCode) && !loadLanguage(str, false)) {
            loadLanguage("en", true);
        }

    }
}
