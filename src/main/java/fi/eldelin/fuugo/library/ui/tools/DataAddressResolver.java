/*
 * Resolves a DataAddress against the pages given to setPages into either one MediaItem or a whole
 * MediaItemSection, and reports the outcome through the single EventListener. Items that still
 * need loading go to the MediaItemLoader created in the constructor, with this resolver registered
 * as its load listener. onItemLoading is reported as soon as a load starts, and onItemReady
 * follows later from onItemLoaded. setListener must be called before resolving, since the listener
 * is used without a null check. release detaches from the loader and cancels its loads.
 */
package fi.eldelin.fuugo.library.ui.tools;

import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Iterator;
import java.util.Vector;

public class DataAddressResolver implements MediaItemLoadListener {

    /**
     * One loader per resolver, reused for every resolve; this resolver registers itself as its
     * listener before starting loads.
     */
    private MediaItemLoader loader;
    private DataAddressResolver.EventListener listener;

    /**
     * Set only by enableForceLoad and never reset, so once on, every resolved item is loaded again
     * even if it was already loaded.
     */
    private boolean forceLoad = false;
    /**
     * Vector of Page objects; while it is null findSection returns null, so every resolve of level
     * 1 or above ends in onError.
     */
    private Vector pages = null;

    public DataAddressResolver() {
        loader = MediaItemLoaderFactory.createMediaItemLoader();
    }

    public final void setListener(DataAddressResolver.EventListener listener) {
        this.listener = listener;
    }

    /**
     * Example: level 2, page 3, section "news", content 7 looks for section "news" on the page
     * whose computeId is 3, then the item with id 7 in it. A loaded item gives onItemReady, an
     * unloaded one starts a load and gives onItemLoading, and a missing one gives onError.
     */
    public final void resolveContent(DataAddress address) {
        String s = "resolveContent() - " + address;
        MediaItem item = null;

        // level 0: nothing to resolve, level 1: a whole section, any other level: a single item
        switch (address.getLevel()) {
            default:
                int pageNumber = address.getPage();
                String sectionId = address.getSection();
                int contentIndex = address.getContent();
                // When the section is missing, item stays null and the code below reports onError.
                MediaItemSection section = findSection(pageNumber, sectionId);
                if (section != null) {
                    item = section.findItemById(contentIndex);
                } else {
                    s = "findMediaItem() - WARNING - unable to find Section: " + pageNumber + ", " + sectionId;
                }
                s = "resolveByItem() - " + item;
                if (item != null) {
                    // Marking the item makes the needsLoading check below always take the loading
                    // branch.
                    if (forceLoad) {
                        item.setNeedsLoading(true);
                    }

                    if (item.needsLoading()) {
                        // item not fully loaded, load it first and notify user once that's done
                        s = "... needs to be loaded first: " + item;
                        loader.addListener(this);
                        // When the loader does not accept the item, no listener callback is made
                        // for this address.
                        if (loader.accepts(item)) {
                            loader.load(item);

                            listener.onItemLoading(item);

                        }

                    } else {
                        // item is already fully loaded
                        listener.onItemReady(item);
                    }
                } else {
                    listener.onError("INTERNAL ERROR: unable to find item!");
                }
                break;
            case 1:
                loadSection(address);
                break;
            case 0:
                break;
        }
    }

    /**
     * Starts a load for each item that needs one, then reports once. If any load started,
     * onItemLoading fires with the first item. Otherwise a non-empty section gives onSectionReady
     * and an empty one gives onError. Example: with three items where only the second needs
     * loading, onItemLoading receives the first item, and onItemReady later fires for the second
     * item alone, not onSectionReady.
     */
    private void loadSection(DataAddress address) {
        //    -----    SECTION    -----


        int pageNumber = address.getPage();
        String sectionId = address.getSection();
        MediaItemSection section = findSection(pageNumber, sectionId);
        if (section != null) {
            Vector itemList = section.getItems();
            loader.addListener(this);
            boolean anyNeedsLoading = false;
            for (int i = 0; i < itemList.size(); i++) {
                MediaItem item = (MediaItem) itemList.get(i);

                if (forceLoad) {
                    item.setNeedsLoading(true);
                }

                if (item.needsLoading()) {
                    // item not fully loaded, load it first and notify user once that's done
                    String s = "... needs to be loaded first: " + item;
                    if (loader.accepts(item)) {
                        loader.load(item);
                        anyNeedsLoading = true;
                    }
                }
            }
            if (anyNeedsLoading) {

                // Safe on this branch because anyNeedsLoading is only true when the list has at
                // least one item.
                listener.onItemLoading((MediaItem) itemList.firstElement());
            } else {
                if (itemList.size() > 0) {
                    listener.onSectionReady(section);


                } else {
                    listener.onError("INTERNAL ERROR: section contains no data!");
                }
            }

        } else {
            listener.onError("INTERNAL ERROR: unable to find section!");
        }
    }

    /**
     * Scans the pages in order for those whose computeId equals pageNumber. On each such page it
     * takes the first section whose id equals sectionId and which is a MediaItemSection. A section
     * with a matching id but of another type is skipped. Returns null when pages is null or
     * nothing matches.
     */
    private MediaItemSection findSection(int pageNumber, String sectionId) {
        MediaItemSection section = null;

        Page page;
        Section s;
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                page = (Page) pages.get(i);

                if (page.computeId() == pageNumber) {
                    Iterator iterator = page.getSections().iterator();
                    while (iterator.hasNext()) {

                        s = (Section) iterator.next();
                        if (s.getId().equals(sectionId) && s instanceof MediaItemSection) {
                            section = (MediaItemSection) s;
                            // Leaves only the section loop; the check below stops the page loop.
                            break;
                        }
                    }
                    // pages sharing the same number are searched until the section is found
                    if (section != null) {
                        break;
                    }
                }
            }
            if (section == null) {
                String error = "findMediaItemSection() - WARNING - unable to find Section: " + pageNumber + ", " + sectionId;
            }
        }
        return section;
    }


    /**
     * Both the completed flag and the loadListener argument are ignored, so every callback reports
     * onItemReady. With force loading, the flag is reset here after the mark set before the load.
     */
    @Override
    public final void onItemLoaded(MediaItemLoadListener loadListener, MediaItem item, boolean completed) {
        String s = "onLoaded() - " + item;


        if (forceLoad) {
            item.setNeedsLoading(false);
        }
        listener.onItemReady(item);
    }

    public final void setPages(Vector pages) {
        this.pages = pages;
    }

    public final boolean hasPages() {
        return (pages != null);
    }

    public final void enableForceLoad() {
        forceLoad = true;
    }

    /**
     * Detaches this resolver first, then cancels all loads on its loader.
     */
    public final void release() {
        loader.removeListener(this);
        loader.cancelAll();
    }


    /**
     * onItemReady may fire once for each item loaded for a section, not once per resolve.
     */
    public interface EventListener {
        void onSectionReady(MediaItemSection section);

        void onItemLoading(MediaItem item);

        void onItemReady(MediaItem item);

        void onError(String errorText);
    }
}
