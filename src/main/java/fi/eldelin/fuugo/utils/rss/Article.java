/*
 * Holds one feed entry's fields as strings, filled in through setters by RssHandler as the feed is
 * parsed; description and content have CDATA markers removed as they are stored, while the other
 * fields are kept as given.
 */
package fi.eldelin.fuugo.utils.rss;

import java.io.Serializable;

public class Article implements Serializable{
	
	private String id, title, description, published,
		 author, content, link;
	
	/**
	 * Removes every CDATA opening and closing marker wherever it appears, keeping the text inside:
	 * "<![CDATA[Hi]]>" becomes "Hi". A null argument throws NullPointerException, so
	 * setDescription and setContent reject null.
	 */
	private static String stripCdata (String cdata) {
		cdata = cdata.replaceAll("<!\\[CDATA\\[", "");
		cdata = cdata.replaceAll("\\]\\]>", "");
		return cdata;
	}
	
	public final String getLink() {
		return link;
	}
	public final void setLink(String link) {
		this.link = link;
	}
	public final String getTitle() {
		return title;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getDescription() {
		return description;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final void setDescription(String description) {
		this.description = stripCdata(description);
	}
	public final void setPublished(String published) {
		this.published = published;
	}
	public final void setAuthor(String author) {
		this.author = author;
	}
	public final void setContent(String content) {
		this.content = stripCdata(content);
	}
	
}
