/*
 * Shows text details of the current video in a curtain panel inflated from XML. onFinishInflate
 * binds five TextViews by id, and setVideo fills them later: the title goes into the header, the
 * thumbnail URL into the body, and the three sub-headers are always hidden. The other lifecycle
 * callbacks do nothing, and the panel reports that it is collapsible and uses a legacy layout.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoInfo;

public class VideoInfoView extends LinearLayout implements CurtainItem {

  private TextView headerView;
  private TextView subHeader1View;
  private TextView subHeader2View;
  private TextView subHeader3View;
  private TextView bodyView;

  public VideoInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void start() {
  }

  @Override
  public final void updateItem(MediaItem item) {
  }

  @Override
  public final void setVideo(Video video) {
    // A null video leaves the panel unchanged. setVideo also needs onFinishInflate to have run
    // first, because until then the TextView fields are null.
    if (video != null) {
      VideoInfo videoInfo = video.getInfo();
      if (videoInfo != null) {
        String s = videoInfo.getTitle();
        // A zero-length title hides the header rather than leaving a blank row.
        if (s.length() > 0) {
          headerView.setText(s);
          headerView.setVisibility(View.VISIBLE);
        } else {
          headerView.setVisibility(View.GONE);
        }
        // The sub-headers are hidden for every video that has info, because nothing here fills
        // them.
        subHeader1View.setVisibility(View.GONE);
        subHeader2View.setVisibility(View.GONE);
        subHeader3View.setVisibility(View.GONE);
        s = videoInfo.getThumbnailUrl();
        if (s.length() > 0) {
          bodyView.setText(s);
          bodyView.setVisibility(View.VISIBLE);
        } else {
          bodyView.setVisibility(View.GONE);
        }
      }
      else {
        // When there is no info, only the texts are cleared. Each view keeps whatever visibility
        // the previous video left it with.
        headerView.setText("");
        subHeader1View.setText("");
        subHeader2View.setText("");
        subHeader3View.setText("");
        bodyView.setText("");
      }
    }
  }

  @Override
  public final void stop() {
  }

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
    return true;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    headerView = (TextView) findViewById(R.id.video_info_header);
    subHeader1View = (TextView) findViewById(R.id.video_info_sub_header_1);
    subHeader2View = (TextView) findViewById(R.id.video_info_sub_header_2);
    subHeader3View = (TextView) findViewById(R.id.video_info_sub_header_3);
    bodyView = (TextView) findViewById(R.id.video_info_body);
  }

  @Override
  public void setCurtainEventListener(final CurtainEventListener curtainEventListener) {
  }

}
