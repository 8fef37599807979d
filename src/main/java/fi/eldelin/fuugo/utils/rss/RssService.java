package fi.eldelin.fuugo.utils.rss;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads a feed in the background and handles the result on the UI thread.
 */
public class RssService extends AsyncTask {
	private ProgressDialog progressDialog;

	/**
	 * Only urls[0] is read, so an empty array throws ArrayIndexOutOfBoundsException. Returns null
	 * whenever an exception is caught, including the one RssHandler throws at its item limit.
	 */
	private static List fetchArticles(String... urls) {
		String urlString = urls[0];
		List entries = null;
		try {
			SAXParser parser;
			XMLReader reader;
			DefaultHandler handler;
			SAXParserFactory factory = SAXParserFactory.newInstance();
			parser = factory.newSAXParser();
			reader = parser.getXMLReader();
			// Turning these features off stops the parser from fetching external entities. A
			// parser that lacks the features throws SAXException, which is ignored so parsing
			// still proceeds.
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// parser does not support these features
			}

			URL url = new URL(urlString);

			handler = new RssHandler();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(url.openStream()));

			// The cast holds because handler is always the RssHandler created above.
			entries = ((RssHandler) handler).getArticles();

		} catch (IOException ioe) {
			String err = ioe.getMessage() + " >> " + ioe.toString();

		} catch (SAXException spe) {
			spe.toString();
			spe.printStackTrace();
		} catch (ParserConfigurationException pce) {
			pce.toString();
		}
		return entries;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// params must really be a String[] at runtime, or the cast throws ClassCastException.
		return fetchArticles((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		List<Article> feed= (List<Article>) result;
		for (Article article : feed ) {
			String title = "... " + article.getTitle();
			String description = "... " + article.getDescription();
			String link = "... " + article.getLink();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}
}
