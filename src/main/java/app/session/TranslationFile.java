package app.session;

import app.core.ChainedException;
import app.net.Log;
import app.net.ResourceSource;
import app.xml.XmlElement;
import app.xml.XmlParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The problem-message translations: a zip archive (androidproblem-NNNNNNN-dynfiles.zip) holding
 * languages.xml and one language_<code>.xml per language. Each load opens the archive anew.
 */
public final class TranslationFile implements ResourceSource {
	private final File file;

	public TranslationFile(File file) {
		this.file = file;
	}

	/**
	 * Returns the parsed entry, or null when the archive or the entry is missing or unreadable.
	 */
	@Override
	public final XmlElement load(String name) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(file);
			ZipEntry entry = zip.getEntry(name);
			if(entry == null) {
				Log.logWithLevel("No " + name + " in " + file, 10, "probmres");
				return null;
			}
			InputStream in = zip.getInputStream(entry);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for(int n; (n = in.read(buf)) != -1; )
				bytes.write(buf, 0, n);
			in.close();
			return XmlParser.parse(bytes.toByteArray());
		} catch (IOException e) {
			Log.logWithLevel("Could not read " + name + " from " + file + ": " + e, 10, "probmres");
			return null;
		} catch (ChainedException e) {
			Log.logWithLevel("Could not parse " + name + " from " + file + ": " + e, 10, "probmres");
			return null;
		} finally {
			if(zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					// nothing more to release
				}
			}
		}
	}

	@Override
	public final String toString() {
		return file.getPath();
	}
}
