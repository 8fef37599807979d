/*
 * URI reference split into a path, a query map and a fragment. It can be parsed from a string or
 * built from parts, and the query parameters are exposed as XML-style attributes. toString rejoins
 * the parts as path, then ?query, then #fragment, leaving out an empty query or fragment. Equality
 * compares all three parts, while the hash uses the encoded query text.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.ChainedException;
import app.core.TextSource;
import app.core.StrBuilder;
import app.xml.XmlAttributed;

public final class ResourceUri implements XmlAttributed {
	private String path;
	private String fragment;
	private ObjectHashMap query;

	public ResourceUri() {
		this.path = "/";
		this.fragment = "";
		this.query = new ObjectHashMap(3);
	}

	public ResourceUri(ResourceUri parent) {
		this.path = parent.path;
		this.query = new ObjectHashMap(parent.query);
		this.fragment = parent.fragment;
	}

	/**
	 * The fragment is cut off at the first '#' before any '?' is looked for, so a '?' after the
	 * '#' stays in the fragment. For "/a?x=1#top" the path is /a, the query is parsed from x=1 and
	 * the fragment is top; for "?x=1" the path remains "/".
	 */
	public ResourceUri(String str) throws ChainedException {
		this.path = "/";
		int pos = str.indexOf('#');
		if(pos >= 0) {
			this.fragment = str.substring(pos + 1);
			str = str.substring(0, pos);
		} else {
			this.fragment = "";
		}
		pos = str.indexOf('?');
		if(pos >= 0) {
			if(pos > 0) {
				this.path = str.substring(0, pos);
			}
			this.query = HttpUtil.parseQuery(str.substring(pos + 1));
		} else {
			this.path = str;
			this.query = new ObjectHashMap(0);
		}
	}

	public ResourceUri(String path, ObjectHashMap query) {
		this.path = path;
		this.query = query;
		this.fragment = "";
	}

	private String encodeQuery() {
		StrBuilder buf = new StrBuilder();
		HttpUtil.writeQueryParams(this.query, buf);
		return buf.toString();
	}

	public final String getPath() {
		return this.path;
	}

	@Override
	public final String getAttribute(String name, String defVal) {
		String val = (String) this.query.transform(name);
		return val != null ? val : defVal;
	}

	@Override
	public final String getAttributeValue(String name) {
		return (String) this.query.transform(name);
	}

	@Override
	public final TextSource findNode(String name) {
		return null;
	}

	@Override
	public final boolean hasAttribute(String name) {
		return this.query.contains(name);
	}

	@Override
	public final boolean equals(Object object) {
		if(object instanceof ResourceUri) {
			ResourceUri p = (ResourceUri)object;
			return
				(this.path.equals(p.path)) &&
				(this.fragment.equals(p.fragment)) &&
				(this.query.equals(p.query));
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return this.path.hashCode() +
			this.encodeQuery().hashCode() +
			this.fragment.hashCode();
	}

	@Override
	public final String toString() {
		return this.path +
			(this.query.size() == 0 ? "" : "?" + this.encodeQuery()) +
			(this.fragment.length() == 0 ? "" : "#" + this.fragment);
	}
}
