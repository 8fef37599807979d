package fi.eldelin.fuugo.utils.image;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cache files oldest (least recently modified) first.
 */
final class FileAgeComparator implements Comparator {

	@Override
	public final int compare(Object a, Object b) {
		long la = ((File) a).lastModified();
		long lb = ((File) b).lastModified();
		return la < lb ? -1 : (la == lb ? 0 : 1);
	}
}
