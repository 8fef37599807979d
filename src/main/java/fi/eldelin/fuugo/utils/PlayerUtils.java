/*
 * Computes the pixel size of a video player inside a container for a named size mode, and returns
 * a PlayerSize whose tag records the mode and the result. computePlayerSize dispatches on the mode
 * string. fit_center compares video and container sides case by case, and the fixed-ratio modes go
 * through computeZoomSize. zoom and stretch_and_zoom call sizeFromWidth or sizeFromHeight
 * directly, and those helpers keep one side and derive the other from an aspect ratio, rounding
 * up.
 */
package fi.eldelin.fuugo.utils;

// Computing player sizes for widely different aspect ratios, especially
// when video frame are bigger than player frame.
//
public class PlayerUtils {

	public enum PlayerPreference {
		NOT_PLAYABLE,
		YOUTUBE, 
		MEDIA_PLAYER, 
		PRIRONO_MEDIA_PLAYER,    
		PRIRONO_FLASH;
	}


	/**
	 * The constructor is private, so instances come only from the methods of PlayerUtils.
	 */
	public static final class PlayerSize {
			
		public final int width;
		public final int height;
		public final String tag;

		private PlayerSize(int width, int height, String tag) {
			this.width = width;
			this.height = height;
			this.tag = tag;
		}

		@Override
		public final String toString() {
			return "PlayerSize@" + tag;
		}
	}


	/**
	 * Returns null for an unrecognised mode and throws NullPointerException for a null one; mode
	 * names match case-sensitively.
	 */
	public static PlayerSize computePlayerSize(String sizeMode, 
			int containerWidth, int containerHeight, 
			int videoWidth, int videoHeight) {
		
		String framePlayerSizeLogLine = "computePlayserSize() - mode: " + sizeMode; 
		PlayerSize playerSize = null;
		
		// --- FIT CENTER - computing video frame with original aspect ratio ---
		
		if (sizeMode.equals("fit_center")) {    		
			String newPlayerSizeLogLine = String.format(
							"computeFitCenterPlayerSize() "
		    		+ "- frame: %dx%d, video: %dx%d", 
		    		containerWidth, containerHeight, videoWidth, videoHeight);
		
			// Starts from the container size. Each branch keeps one side and derives the other
			// from the video's aspect, so the result never exceeds the container, and derived
			// sides truncate under integer division.
			int newWidth = containerWidth;		
			int newHeight = containerHeight;
			String computingLineSuffix = ""; 
		
			int widthDiff = videoWidth - newWidth;
    		int heightDiff = videoHeight - newHeight;
    		
    		// Example: video 1920x720 in a 1280x720 container gives height 720*1280/1920 = 480, so
    		// 1280x480.
    		if (widthDiff > 0 && heightDiff == 0) {
    			computingLineSuffix = "video too WIDE";
    			newHeight = newHeight*newWidth / videoWidth;
    		} 
    		else if (widthDiff > 0 && heightDiff < 0) {
    			computingLineSuffix = "video too WIDE and too SHORT";
    			newHeight = videoHeight*newWidth / videoWidth;
    		}
    		else if (widthDiff > 0 && heightDiff > 0) {
    			// Both sides are too big, so the smaller ratio wins. For video 1920x1080 in
    			// 1280x720 the ratios tie at 2/3, the width is matched and the height becomes 720.
    			if (checkFitHorizontally(newWidth, newHeight, 
    					videoWidth, videoHeight)) {
    				computingLineSuffix = "video too WIDE and too TALL"
        					+ " (match horizontally)";
    				newHeight = videoHeight*newWidth / videoWidth;
    			} else {
    				computingLineSuffix = "video too WIDE and too TALL"
        					+ " (match vertically)";
    				newWidth = videoWidth*newHeight / videoHeight;
    			}    				
    		}
    		else if (widthDiff == 0 && heightDiff < 0) {
    			// Here, in the too-NARROW case and for a perfect fit, neither side changes, so the
    			// player takes the whole container.
    			computingLineSuffix = "video too SHORT";
    		} 
    		else if (widthDiff == 0 && heightDiff > 0) {
    			computingLineSuffix = "video too TALL";
    			newWidth = newWidth*newHeight / videoHeight;
    		}
    		else if (widthDiff < 0 && heightDiff == 0) {
    			computingLineSuffix = "video too NARROW";
    		}
    		else if (widthDiff < 0 && heightDiff < 0) {
    			// Both sides are too small and the video scales up by the smaller ratio; 640x360
    			// in 1280x720 yields 1280x720.
    			if (checkFitHorizontally(newWidth, newHeight, 
    					videoWidth, videoHeight)) {
    				computingLineSuffix = "video too NARROW and too SHORT"
        					+ " (match horizontally)";
    				newHeight = videoHeight*newWidth / videoWidth;
    			} 
    			else {
    				computingLineSuffix = "video too NARROW and too SHORT"
        					+ " (match vertically)";
    				newWidth = videoWidth*newHeight / videoHeight;
    			}
    		}
    		else if (widthDiff < 0 && heightDiff > 0) {
    			// Example: video 480x1080 in 1280x720 gives width 480*720/1080 = 320, so 320x720.
    			computingLineSuffix = "video too NARROW and too TALL";
    			newWidth = videoWidth*newHeight / videoHeight;
    		}
    		else {
    			computingLineSuffix = "video FITS perfectly!";    			
    		}
    		
    		newPlayerSizeLogLine = newPlayerSizeLogLine 
    				+ "\n... " + computingLineSuffix;    		
    		playerSize = new PlayerSize(newWidth, newHeight, 
    				"fit_center_" + newWidth + "x" + newHeight);
		}
	
		// --- NORMAL - with aspect ratio of 4:3 ---
	
		else if (sizeMode.equals("normal")) {    		
			playerSize = computeZoomSize("normal", containerWidth, containerHeight, 4, 3);
		}    
    
		// --- FULL - with aspect ratio of 16:9 ---
		
		else if (sizeMode.equals("full")) {    		
			playerSize = computeZoomSize("full", containerWidth, containerHeight, 16, 9);
		}    
    
		// --- CLASSIC - with aspect ratio of 3:2  ---
		
		else if (sizeMode.equals("classic")) {    		    		
			playerSize = computeZoomSize("classic", containerWidth, containerHeight, 3, 2);
		}    
    
		// --- ZOOM - zooms the video so that it fills the frame completely (crops) ---
		
		else if (sizeMode.equals("zoom")) {
		
			// Scales by the larger ratio so the player covers the container and overflows one
			// side; video 640x480 in 1280x720 has ratios 2 > 1.5, giving 1280x960.
			boolean matchWidth
    			= (double)containerWidth/(double)videoWidth 
    				> (double)containerHeight/(double)videoHeight;
			
			if (matchWidth) {
				playerSize = sizeFromWidth("zoom", containerWidth, videoWidth, videoHeight);
			} else {
				playerSize = sizeFromHeight("zoom", containerHeight, videoWidth, videoHeight);
			}    		
		} 
		
		// --- STRETCH AND ZOOM ---
		
		else if (sizeMode.equals("stretch_and_zoom")) {
			// Fits a 14:9 shape to the container's tighter side, then makes that side 15% larger
			// (rounded up), so the player overflows the container.
			if (containerWidth / 14.0 < containerHeight / 9.0) {
				int stretchedWidth = (int)Math.ceil(containerWidth * 1.15);
				playerSize = sizeFromWidth("stretch_and_zoom", stretchedWidth, 14, 9);
			} else {	    			
				int stretchedHeight = (int)Math.ceil(containerHeight * 1.15);		
				playerSize = sizeFromHeight("stretch_and_zoom", stretchedHeight, 14, 9);
			}    		
		} 
		
		// --- WIDE SCREEN - with aspect ratio of 1,85:1 ---    
		
		else if (sizeMode.equals("wide")) {    		
			playerSize = computeZoomSize("wide", containerWidth, containerHeight, 185, 100);
		}    

		return playerSize;
    }
	
	
	/**
	 * True when the width ratio is the smaller scale, so a height derived from the width stays
	 * inside the frame; a tie counts as horizontal.
	 */
	private static boolean checkFitHorizontally(int frameWidth, int frameHeight, 
    		int videoWidth, int videoHeight) {
		return (double)frameWidth/videoWidth <= (double)frameHeight/videoHeight;
	}
	
	
	/**
	 * Keeps the width and derives the height, rounding up: 1280 at 185:100 gives ceil(691.9) =
	 * 692, tagged wide_1280x692_185:100.
	 */
	public static PlayerSize sizeFromWidth(
			String sizeMode, int frameWidth, int aspectWidth, int aspectHeight) {
		double aspect = (double)aspectWidth / (double)aspectHeight;
		int newHeight = (int)Math.ceil(frameWidth / aspect);
		return new PlayerSize(frameWidth, newHeight,
				sizeMode + "_" + frameWidth + "x" + newHeight + "_" + aspectWidth + ":" + aspectHeight);    		
	}
	
	
	/**
	 * Keeps the height and derives the width, rounding up: 720 at 4:3 gives 960.
	 */
	private static PlayerSize sizeFromHeight(
			String sizeMode, int frameHeight, int aspectWidth, int aspectHeight) {
		double aspect = (double)aspectWidth / (double)aspectHeight;
		int newWidth = (int)Math.ceil(frameHeight * aspect);
		return new PlayerSize(newWidth, frameHeight,
				sizeMode + "_" + newWidth + "x" + frameHeight + "_" + aspectWidth + ":" + aspectHeight);    		
	}
	
	
	/**
	 * Fits the largest box of the given aspect inside the container. A relatively taller container
	 * keeps its width; otherwise the height is kept. For normal in 1280x720, 320 < 240 is false,
	 * so the result is 960x720.
	 */
	private static PlayerSize computeZoomSize(String sizeMode, 
			int containerWidth, int containerHeight, int aspectWidth, int aspectHeight) {
		PlayerSize playerSize;
		boolean matchAspect = (double)containerWidth/(double)aspectWidth 
				< (double)containerHeight/(double)aspectHeight;
		
		if (matchAspect) {
			playerSize = sizeFromWidth(sizeMode, containerWidth, aspectWidth, aspectHeight);
		} else {
			playerSize = sizeFromHeight(sizeMode, containerHeight, aspectWidth, aspectHeight);
		}
	
		return playerSize;
	}    
}
