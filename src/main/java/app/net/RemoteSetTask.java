package app.net;

import app.collections.ObjectHashMap;
import app.xml.XmlElement;

/**
 * Stores a lookup answer and updates the state of the lookup.
 */

public final class RemoteSetTask implements Runnable {
	final DirectoryLookup owner;
	private final String key;
	private final ByteRange value;
	private final int errorCode;


	/**
	 * Creates a new task.
	 * @param p        parent
	 * @param key      key of the answer
	 * @param value    value received from network or null if failed
	 * @param errorCode       error number if failed and value null
	 */
	RemoteSetTask(DirectoryLookup p, String key, ByteRange value, int errorCode) {
		this.owner = p;
		this.key = key;
		this.value = value;
		this.errorCode = errorCode;
	}

	public final void run() {
		// An answer that arrives after the owner closed is dropped.
		if(!this.owner.isShutDown()) {
            ObjectHashMap index = DirectoryLookup.getIndex(this.owner);
            ByteRange existingValue = (ByteRange) index.transform(key);

			// A failure matters only when the key has no earlier answer. Status 40001 is reported
			// as 40029; any other accepted status passes through unchanged.
			if(this.value == null) {
				if(existingValue == null) {
					DirectoryLookup p = this.owner;
					String key = this.key;
					int status = this.errorCode;
					boolean accepted = p.allowsCode(status);
					if(accepted) {
						int statusCode = this.errorCode != 40001?this.errorCode:40029;
						DirectoryLookup.shutdownLookup(this.owner, statusCode);
					}
				}
			} else {
				DirectoryLookup.storeAnswer(this.owner, key, value);

				// The first answer for a key checks for completion. A replacement whose source is
				// a different object triggers a refresh only in state 30001.
				if(existingValue == null) {
					DirectoryLookup.completeIfReady(this.owner);
				} else if((this.owner.statusCode() == 30001) && (existingValue.source != value.source)) {
					DirectoryLookup p = this.owner;
					String key = this.key;
					XmlElement source = this.value.source;
					p.abort();
				}
			}
		}
	}
}
