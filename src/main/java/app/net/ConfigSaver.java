/*
 * Flusher that writes the text of the owner's sink to a file, encoded with BaseCodec.toBytes. If
 * the write or the close fails, the file is deleted and the failure is rethrown. Any IOException
 * is then logged under the reconf tag rather than passed to the caller.
 */
package app.net;

import app.core.BaseCodec;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ConfigSaver extends BaseChannelHandler implements Flusher {
	final FileSinkRecorder owner;
	private File file;

	ConfigSaver(FileSinkRecorder owner, File file) {
		super(null, 1990);
		this.owner = owner;
		this.file = file;
	}

	@Override
	public final void flush() {
		try {
			byte[] data = BaseCodec.toBytes(this.owner.sink.sink.toString());
			File f = this.file;
			int length = data.length;
			FileOutputStream str = new FileOutputStream(f);
			try {
				str.write(data, 0, length);
			} catch(Throwable failure) {
				try {
					str.close();
				} finally {
					f.delete();
				}
				throw failure;
			}
			try {
				str.close();
			} catch(Throwable failure) {
				f.delete();
				throw failure;
			}
		} catch(IOException ex) {
			String msg = ex.getMessage();
			Log.logFlaggedSource(
					"When writing to " + this.file + ": " + msg,
					"Could not save new configuration to disk",
					15,
					"reconf"
			);
		}
	}
}
