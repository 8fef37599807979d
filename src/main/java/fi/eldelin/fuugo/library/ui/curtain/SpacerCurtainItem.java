/*
 * Provides a blank curtain item that only takes up space. Every lifecycle and data callback does
 * nothing, getView returns one plain view built in the constructor, and the item reports that it
 * is neither collapsible nor a legacy layout.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.videofrontend.Video;

/*
 Curtain item that shows an empty view filling its parent.
  */

final class SpacerCurtainItem implements CurtainItem {

  private final View view;

  private SpacerCurtainItem(Context context) {
    super();

    view = new View(context);
    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  }

  SpacerCurtainItem(Context context, byte marker) {
    this(context);
  }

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

  @Override
  public final View getView() {
    // The same view instance comes back on every call, so it can be attached to only one parent at
    // a time.
    return view;
  }

  @Override
  public final boolean isCollapsible() {
    return false;
  }

  @Override
  public final boolean hasLegacyLayout() {
    return false;
  }

  @Override
  public final void setCurtainEventListener(final CurtainEventListener curtainEventListener) {
  }

}
