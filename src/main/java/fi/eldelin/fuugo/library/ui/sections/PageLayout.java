package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Iterator;
import java.util.Vector;

/**
 * Shows the sections of one page, top to bottom, in a scroll view (layout page_layout:
 * homescreen_scroll_view holding the homescreen_root_view column). Each section gets the view
 * its layout type names, and selections go to the page's EventListener.
 */
public class PageLayout extends FrameLayout
{
	Page page = null;
	EventListener eventListener = null;

	private final LinearLayout root;
	private final Vector<SectionLayout> layouts = new Vector<SectionLayout>();
	private final MediaItemLoader loader = MediaItemLoaderFactory.createMediaItemLoader();
	private final Handler handler = new Handler();
	private ImageFetcher imageFetcher = null;

	// ----------------------------------------------------------------------------------------------------------------

	public PageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.page_layout, this, true);
		root = (LinearLayout) findViewById(R.id.homescreen_root_view);
	}

	// ----------------------------------------------------------------------------------------------------------------

	/**
	 * Replaces the shown sections with those of the page.
	 */
	public void setPage(Page page) {
		releaseAll();
		root.removeAllViews();
		layouts.clear();
		this.page = page;

		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (Iterator it = page.getSections().iterator(); it.hasNext();) {
			MediaItemSection section = (MediaItemSection) it.next();
			String type = section.getLayoutType();
			int resource;
			if ("gallery".equals(type) || "gallery_promo".equals(type)) {
				resource = R.layout.section_gallery;
			} else if ("webview".equals(type)) {
				resource = R.layout.section_webview;
			} else if ("video_wall".equals(type)) {
				resource = R.layout.section_video_wall;
			} else if ("pager".equals(type)) {
				resource = R.layout.section_view_pager;
			} else if (section.getMediaType() == MediaItem.MediaType.ADVERTISEMENT) {
				resource = R.layout.section_ad_table;
			} else {
				resource = R.layout.section_media_item_table;
			}

			View view = inflater.inflate(resource, root, false);
			SectionLayout layout = (SectionLayout) view;
			if (layout instanceof MediaItemSectionTable) {
				((MediaItemSectionTable) layout).setMediaItemLoader(loader);
			} else if (layout instanceof VideoWallSectionLayout) {
				((VideoWallSectionLayout) layout).setMediaItemLoader(loader);
			}
			layout.setSection(section);
			if (layout instanceof MediaItemSectionTable) {
				((MediaItemSectionTable) layout).setNroOfColumns(LayoutUtils.getInstance(getContext()).getConfig(section.getLayoutComposition()).columns);
				((MediaItemSectionTable) layout).prepare();
			}
			layout.setImageFetcher(imageFetcher);
			if (layout instanceof WebViewSectionLayout) {
				layout.setMediaItemSelectionListener(new PageEmptySelectionListener(this));
			} else {
				layout.setMediaItemSelectionListener(new PlaybackSelectionListener(this, section));
			}
			root.addView(view);
			layouts.add(layout);
		}
	}

	public void setEventListener(EventListener listener) {
		this.eventListener = listener;
	}

	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
		for (SectionLayout layout : layouts) {
			layout.setImageFetcher(imageFetcher);
		}
	}

	/**
	 * An inactive section is hidden and ignores selections; an active one is shown again.
	 */
	public void setActive(Section section, boolean active) {
		for (SectionLayout layout : layouts) {
			if (layout.getSection() == section) {
				layout.setActive(active);
				if (active) {
					layout.setMediaItemSelectionListener(new PlaybackSelectionListener(this, (MediaItemSection) section));
				} else {
					layout.setMediaItemSelectionListener(new PageIgnoringSelectionListener(this));
				}
			}
		}
	}

	/**
	 * Starts the shown sections again (see SectionLayout.start).
	 */
	public void refreshStaleSections() {
		for (SectionLayout layout : layouts) {
			if (layout.isStale()) {
				layout.start();
			}
		}
	}

	/**
	 * Stops every section and drops pending loads and handovers.
	 */
	public void releaseAll() {
		handler.removeCallbacksAndMessages(null);
		loader.cancelAll();
		for (SectionLayout layout : layouts) {
			layout.stop();
		}
	}

	/**
	 * Passes the owner's destruction on to every section.
	 */
	public void destroySections() {
		for (SectionLayout layout : layouts) {
			layout.destroy();
		}
	}

	/**
	 * Opens the selected item once the current touch or key event is done: see
	 * SelectionHandoverRunnable.
	 */
	void scheduleDeferredHandoverToPlayback(MediaItemSection section, MediaItem item) {
		handler.post(new SelectionHandoverRunnable(this, section, item));
	}

	// ----------------------------------------------------------------------------------------------------------------

	/**
	 * What the page asks its owner to do with a selection.
	 */
	public interface EventListener
	{
		void openSearch(DataAddress dataAddress);

		void playWithResponse(PlaybackRequestResponse response, DataAddress address);

		void playWithConfig(PlayerConfig playerConfig, DataAddress dataAddress);

		void launchApplication(MediaItem item);

		void openMovie(DataAddress dataAddress);

		void onAdvertisementSelected(MediaItem item);

		/**
		 * Whether the item may be played now; OK for items that are not playable.
		 */
		PlaybackRequestResponse requestPlayback(MediaItem item);

		void openShow(DataAddress dataAddress);
	}
}
