/*
 * Shows one page of the home screen for key-driven devices: an optional advertisement section
 * above a content section. onCreate finds both layouts; when the application is ready, onAppReady
 * picks the page and assigns the sections, and onStart calls onContentReady to start the layouts.
 * onStop and onDestroy stop the layouts and tear them down. doSelection routes an item chosen in
 * either layout to a screen, the player, an app launch or a web page according to its media type.
 * Back keys act when the key is released, and Page Up and Page Down page a ViewPager content
 * layout.
 */
package fi.eldelin.fuugo.library;

import android.os.Bundle;
import android.view.KeyEvent;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.library.ui.sections.ViewPagerSectionLayout;
import fi.eldelin.fuugo.library.ui.sections.WebViewSectionLayout;
import fi.eldelin.fuugo.library.ui.tools.Helper;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Vector;

/**
 * Home screen showing an optional advertisement section and a content
 * section of a {@link Page}, controlled with key events.
 */
public class StbHomeActivity extends BaseHomeActivity {
    /**
     * Chosen in onAppReady. doSelection builds addresses from its id, and toString prints its
     * name.
     */
    Page page = null;
    private SectionLayout contentLayout;
    private WebViewSectionLayout advertisementLayout;

    /**
     * Routes a selected item by its media type. Playlists get a content address, while clips and
     * livestreams get a focus address on the section. Unsupported types only produce a warning
     * string, so nothing happens for them.
     */
    static void doSelection(final StbHomeActivity activity, final MediaItemSection section, final MediaItem item) {
        final DataAddress address = DataAddress.ofSectionContent(activity.page.computeId(), section.getId(), item.getObjectId());
        final MediaItem.MediaType type = item.getMediaType();
        if (type == MediaItem.MediaType.SEARCH) {
            activity.openGenreSearch(address);
        } else if (type == MediaItem.MediaType.MOVIE) {
            activity.openMovieHome(address, null);
        } else if (type == MediaItem.MediaType.APPLICATION) {
            activity.launchApplication(item);
        } else if (type == MediaItem.MediaType.SHOW) {
            activity.openShowHome(address, null);
        } else if (type == MediaItem.MediaType.PLAYLIST) {
            activity.openPlayer(Helper.configFor(item), address);
        } else if (type == MediaItem.MediaType.CLIP) {
            activity.openPlayer(Helper.configFor(item),
                    DataAddress.ofSectionFocus(activity.page.computeId(), section.getId(), item.getObjectId()));
        } else if (type == MediaItem.MediaType.ADVERTISEMENT) {
            activity.openItemWebPage(item);
        } else if (type == MediaItem.MediaType.LIVESTREAM) {
            activity.openPlayer(Helper.configFor(item),
                    DataAddress.ofSectionFocus(activity.page.computeId(), section.getId(), item.getObjectId()));
        } else {
            String.format("doSelection() - WARNING - unsupported content type: %s", item);
        }
    }

    @Override
    protected final void onAppReady() {
        super.onAppReady();

        // While the application is updating, no page is set up here.
        final boolean pendingReady = isUpdating();

        try {
            if (!pendingReady) {
                final BaseApplication app = (BaseApplication) getApplication();
                final DataAddress previous = (DataAddress) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");

                // The page comes from the intent's data address. When none matches, the first
                // available page is used.
                page = findPage(previous);
                if (page == null) {
                    page = (Page) app.getAvailablePages().firstElement();
                }

            	boolean isAdvertisementShown = false;

            	if (page.getSections().isEmpty()) {
                    showMessageResource(R.string.info_nocontent);
                }
            	else {
            		// If the first section available for the page should be an 
            		// advertisement section, show it.
            		Vector page_sections = page.getSections();
            		if (!page_sections.isEmpty()) {
            			MediaItemSection first_section = (MediaItemSection) page_sections.firstElement();
            			// Example: sections [ad, A, B] put the ad into the advertisement layout
            			// and A into the content layout. Sections [A, B] leave the advertisement
            			// layout inactive and use A.
            			if (first_section.getMediaType() == MediaItem.MediaType.ADVERTISEMENT) {	
            				isAdvertisementShown = true;
            				advertisementLayout.setSection(first_section);
            				advertisementLayout.setMediaItemSelectionListener(new StbHomeSelectionListener(this, first_section));
            			}
            		}

            		advertisementLayout.setActive(isAdvertisementShown);

            		// If the advertisement section is available to be populated, the 
            		// first section available for the page is not usable.
            		// Listen to the second one in the available sections instead.
            		final MediaItemSection section;
            		Vector page_sections2 = page.getSections();
            		if (isAdvertisementShown) {
            			// When the first section is an advertisement and no second section exists,
            			// the no-content message is shown instead.
            			if (page_sections2.size() < 2) {
            				showMessageResource(R.string.info_nocontent);
            				// Returning here leaves the content layout without a section, while
            				// the advertisement layout stays active with its section.
            				return;
            			}
            			section = (MediaItemSection) page_sections2.get(1);
            		}
            		else {
            			section = (MediaItemSection) page_sections2.firstElement();
            		}
            		
            		// Row-count auto-adjust applies only to a ViewPager layout with no
            		// advertisement shown; otherwise the layout's policy is left as it is.
            		if (contentLayout instanceof ViewPagerSectionLayout) {
                        final ViewPagerSectionLayout viewPagerLayout = (ViewPagerSectionLayout) contentLayout;
                        // If there is no advertisement displayed, auto-adjust the row count.
                        if (!isAdvertisementShown) {
                            viewPagerLayout.setRowCountPolicy(ViewPagerSectionLayout.RowCountPolicy.AUTO_ADJUST);
                        }
                    }
            		
                    contentLayout.setSection(section);
            		contentLayout.setMediaItemSelectionListener(new StbHomeSectionItemListener(this, section));

            	}
            } else {
                // NOP
            }
        } catch (ContentSourceException e) {
            e.printStackTrace();
            showForceExitDialog(this.getResources().getString(R.string.failed_to_load_data));
        }
    }

    @Override
    protected final void onContentReady() {
        super.onContentReady();

        // The layouts start only when the application is not updating. The advertisement layout
        // starts only when it reports stale, and the same check guards its stop and destroy.
        final boolean pendingReady = isUpdating();

        if (!pendingReady) {
            if (advertisementLayout.isStale()) {
                advertisementLayout.start();
            }

            contentLayout.start();
        } else {
            // NOP
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stb);
        advertisementLayout = (WebViewSectionLayout) findViewById(R.id.section_advertisement);
        contentLayout = (SectionLayout) findViewById(R.id.section_content);
        // The content layout shares the activity's image fetcher.
        contentLayout.setImageFetcher(getImageFetcher());

        contentLayout.hideTitle();
        
        // onAppReady runs here only when the application is already ready. It comes after both
        // layouts are found, because onAppReady fills them.
        if (isReady()) {
            onAppReady();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (advertisementLayout.isStale()) {
            advertisementLayout.destroy();
        }
        contentLayout.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, Escape and Delete are consumed on key down, so their action happens only on key
        // up. For every other key this returns false, whatever the base class did.
        super.onKeyDown(keyCode, event);
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        boolean handled = false;

        // Page Up and Page Down are reported as handled even when the content layout is not a
        // ViewPager layout and nothing moves.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                handled = true;
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                if (contentLayout instanceof ViewPagerSectionLayout) {
                    final ViewPagerSectionLayout viewPagerLayout = (ViewPagerSectionLayout) contentLayout;
                    viewPagerLayout.previousPage();
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (contentLayout instanceof ViewPagerSectionLayout) {
                    final ViewPagerSectionLayout viewPagerLayout = (ViewPagerSectionLayout) contentLayout;
                    viewPagerLayout.nextPage();
                }
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    public void onStart() { // called when activity visible
        super.onStart();

        // onContentReady runs only if the application is ready when the activity becomes visible.
        if (isReady()) {
            onContentReady();
        }
    }

    // XXX: do we really need this?
    @Override
    public void onStop() { // no longer visible?
        super.onStop();

        // Mirrors onContentReady: only a stale advertisement layout is stopped, while the content
        // layout is always stopped.
        if (advertisementLayout.isStale()) {
            advertisementLayout.stop();
        }

        contentLayout.stop();
    }

    @Override
    public String toString() {
        // Reports the page name, or INVALID while no page has been chosen.
        if (page != null) {
            return String.format("PaginationHomeActivity@Page=%s", page.getName());
        } else {
            return String.format("PaginationHomeActivity@Page=INVALID");
        }
    }
}
