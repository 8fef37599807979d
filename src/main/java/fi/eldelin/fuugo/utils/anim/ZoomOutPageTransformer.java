/*
 * Scales and fades each ViewPager page by its offset. Scale is 1 minus the offset, floored at
 * 0.85, and alpha falls linearly with the scale to 0.5. Pages more than one page away are made
 * fully transparent.
 */
package fi.eldelin.fuugo.utils.anim;

import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

public class ZoomOutPageTransformer implements PageTransformer {
	
	private static float minScale = 0.85f;
	private static float minAlpha = 0.5f;

	@Override
	public void transformPage(View view, float position) 
	{
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		if (position < -1) {
			view.setAlpha(0);

		} else if (position <= 1) { 
			float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			
			if (position < 0) {
				// Moves the shrunken side pages back toward the centre page.
				view.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}

			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);

			// Example: position 0.1 gives scale 0.9 and alpha 0.5 + 0.05/0.15*0.5 ≈ 0.67.
			view.setAlpha(minAlpha
					+ (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));

		} else {
			view.setAlpha(0);
		}
	}
}
