/*
 * SAX handler that builds Article objects from a feed: startElement clears the text buffer,
 * characters appends to it, and endElement copies the buffered text into the current article's
 * field whose name matches the local tag name, ignoring case. Closing an item stores the article
 * and starts a new one, and reaching LIMIT items aborts the parse with SAXException while the
 * collected list stays readable through getArticles.
 */
package fi.eldelin.fuugo.utils.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandler extends DefaultHandler {
	
	/**
	 * The check runs after the add, so the 150th item is still kept when parsing stops.
	 */
	final int LIMIT = 150;
	
	private Article currentArticle = new Article();
	private List articles = new ArrayList();
	private int articleCount = 0;
	/**
	 * Text for one element can arrive over several characters calls, so the pieces are appended
	 * here.
	 */
	StringBuffer textBuffer = new StringBuffer();

	public final List getArticles() {
		return articles;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		textBuffer.append(new String(ch, start, length));
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Tags outside any item, such as a feed-level title, also write into currentArticle; a
		// later tag of the same name overwrites them.
		if (localName.equalsIgnoreCase("title")) {
			currentArticle.setTitle(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("description")) {
			currentArticle.setDescription(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("published")) {
			currentArticle.setPublished(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("id")) {
			currentArticle.setId(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("author")) {
			currentArticle.setAuthor(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("content")) {
			currentArticle.setContent(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("link")) {
			currentArticle.setLink(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("item")) {
		}
		
		if (localName.equalsIgnoreCase("item")) {
			articles.add(currentArticle);
			currentArticle = new Article();
			articleCount++;
			// stop parsing once the limit is reached
			if (articleCount >= LIMIT) {
				throw new SAXException();
			}
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Any start tag discards earlier text, so the buffer holds only text read since the most
		// recent start tag.
		textBuffer = new StringBuffer();
	}


}
