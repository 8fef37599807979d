/*
 * A gallery section layout used as a video selector. After inflation it is styled with translucent
 * unselected items, a selector background and a hidden title.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.sections.GallerySectionLayout;

public class GalleryVideoSelector extends GallerySectionLayout implements VideoSelector {

    public GalleryVideoSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void runAnimation(final Animation animation) {
        startAnimation(animation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The integer resource is a percentage divided by 100f, so a value of 50 gives an alpha of
        // 0.5.
        setUnselectedAlpha(getResources().getInteger(R.integer.gallery_unselected_alpha) / 100f);
        setBackgroundResource(R.drawable.background_player_control_video_selector);
        hideTitle();
    }

    @Override
    public void setVisible(final boolean visible) {
        // GONE rather than INVISIBLE, so the hidden selector also gives up its layout space.
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public String toString() {
        return "GalleryVideoSelector" + "@Section=" + getSection();
    }

}
