package fi.eldelin.fuugo.library.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import fi.eldelin.fuugo.utils.FontLoader;

/**
 * Span that draws its text in a font file from the assets (loaded through FontLoader).
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceSpan(Context context, String fontFile) {
        typeface = FontLoader.loadTypeface(context, fontFile);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
