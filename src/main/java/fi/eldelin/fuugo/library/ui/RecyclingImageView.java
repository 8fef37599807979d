package fi.eldelin.fuugo.library.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import fi.eldelin.fuugo.utils.image.RecyclingBitmapDrawable;

/**
 * ImageView that tells each RecyclingBitmapDrawable, including those inside layer drawables, when
 * it starts and stops being displayed.
 */
public class RecyclingImageView extends ImageView
{
    public RecyclingImageView(Context ctx) {
        super(ctx);
    }

    public RecyclingImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /**
     * Tells the drawable, or every layer of a layer drawable, whether it is being displayed.
     */
    private static void setDrawableRecycling(Drawable drawable, boolean recycleBitmap) {
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable)drawable).setDisplayed(recycleBitmap);
        } else if (drawable instanceof LayerDrawable) {
            // recursively process layer drawables
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // Recurses so nested LayerDrawables are reached; drawables of other types are left
            // alone.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                setDrawableRecycling(layerDrawable.getDrawable(i), recycleBitmap);
            }
        }
    }

    /**
     * Routing the clear through setImageDrawable(null) marks the old drawable as no longer
     * displayed.
     */
    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable;
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    /**
     * The new drawable is marked displayed before the previous one is released.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();
        // Call super to set new Drawable
        super.setImageDrawable(drawable);
        // Notify new Drawable that it is being displayed
        setDrawableRecycling(drawable, true);
        // Notify old Drawable so it is no longer being displayed
        setDrawableRecycling(previousDrawable, false);
    }
}
