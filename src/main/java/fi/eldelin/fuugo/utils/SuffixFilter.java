/*
 * Accepts only file names ending with the given suffix, case-sensitively; ".mp4" matches
 * "clip.mp4" but not "clip.MP4".
 */
package fi.eldelin.fuugo.utils;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter {
    
	final String suffix;
    
	SuffixFilter(String suffix) {
        this.suffix = suffix;
    }
	
    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(suffix);
    }
}
