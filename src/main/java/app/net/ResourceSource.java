package app.net;

import app.xml.XmlElement;

/**
 * A source of named XML resources (the language index and the per-language string maps
 * LanguageManager reads).
 */
public interface ResourceSource {
	/**
	 * Returns the parsed resource, or null when it is missing or unreadable.
	 */
	XmlElement load(String name);
}
