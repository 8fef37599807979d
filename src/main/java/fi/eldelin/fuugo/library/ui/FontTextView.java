/*
 * TextView counterpart of FontButton. With the FontLoader cache enabled, the Fonts styleable
 * attribute in XML names a .ttf or .otf file to load as the typeface. Any other non-null name
 * throws IllegalArgumentException during inflation.
 */
package fi.eldelin.fuugo.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.utils.FontLoader;

public class FontTextView extends TextView {

    /**
     * Created from code with no attributes, so the default typeface is kept and nothing is
     * validated.
     */
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAttributes(context, attrs);
    }

    private void applyFontAttributes(Context context, AttributeSet attrs) {
        if (FontLoader.isFontCacheEnabled()) {
            // read typeface attribute from xml
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Fonts);
            String fontName = a.getString(1);
            // Null means the attribute is absent and is accepted silently. An empty string also
            // passes, because the check below skips loading it.
            if(fontName == null || fontName.endsWith(".ttf") || fontName.endsWith(".otf")) {
                a.recycle();

                if (fontName != null && !fontName.isEmpty()) {
                    // set the typeface for the textview
                    setTypeface(FontLoader.loadTypeface(context, fontName));
                }

            } else {
                throw new IllegalArgumentException("Invalid typeface name: (must end with .ttf or .otf) " + fontName);
            }
        }
    }
}
