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

/**
 * Loads a feed in the background and handles the result on the UI thread.
 */
public class RssService extends AsyncTask {
	private ProgressDialog progressDialog;

	/**
	 * Only urls[0] is read, so an empty array throws ArrayIndexOutOfBoundsException. Returns the
	 * articles read before an exception is caught, including the one RssHandler throws at its item
	 * limit, so a feed that can't be read gives an empty list.
	 */
	private static List fetchArticles(String... urls) {
		String urlString = urls[0];
		RssHandler handler = new RssHandler();
		try {
			SAXParser parser;
			XMLReader reader;
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// RssHandler matches tags by local name, which only a namespace-aware parser reports.
			factory.setNamespaceAware(true);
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

			reader.setContentHandler(handler);
			reader.parse(new InputSource(url.openStream()));

		} catch (IOException ioe) {
			String err = ioe.getMessage() + " >> " + ioe.toString();

		} catch (SAXException spe) {
			spe.toString();
			spe.printStackTrace();
		} catch (ParserConfigurationException pce) {
			pce.toString();
		}
		return handler.getArticles();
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
