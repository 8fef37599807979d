/*
 * Curtain item that shows a scrollable debugging text area. Its lifecycle, item and video
 * callbacks do nothing, and it only looks up its scroll and text children once inflation has
 * finished.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.videofrontend.Video;

/**
 * Debugging CurtainItem with a scrollable text view.
 */
public class DebugView extends LinearLayout implements CurtainItem {

    /**
     * Two-argument constructor so layout inflation can create the view; the child views can't be
     * found until onFinishInflate runs.
     */
    public DebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Leftover buffer
    private StringBuffer buffer = new StringBuffer();

    // ScrollView for the textView.
    private ScrollView scrollView;

    // TextView for the DebugView.
    private TextView textView;

    @Override
    public final void start() {
    }

    @Override
    public final void updateItem(MediaItem item) {
    }

    @Override
    public final void setVideo(Video video) {
    }

    @Override
    public final void stop() {
    }

    /**
     * The view itself is the curtain content, so holders draw this instance directly.
     */
    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean isCollapsible() {
        return true;
    }

    @Override
    public final boolean hasLegacyLayout() {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups must follow super.onFinishInflate so the layout's children exist;
        // findViewById returns null if the layout lacks either id.
        this.scrollView = (ScrollView) this.findViewById(R.id.debug_container);
        this.textView = (TextView) this.findViewById(R.id.debug_text);
    }

    /**
     * This item sends no events, so the listener is not kept.
     */
    @Override
    public void setCurtainEventListener(CurtainEventListener listener) {
    }
}
