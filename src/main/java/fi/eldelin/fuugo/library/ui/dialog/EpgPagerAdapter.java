/*
 * Supplies a view pager with one EPG page fragment per EpgPageData in a shared vector. The
 * vector's size is the page count. Each fragment is built fresh on request, using the dismiss
 * listener and image fetcher given at construction. findPageIndex maps a media item back to the
 * page that holds it.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fi.eldelin.fuugo.library.ui.epg.EpgPageData;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Vector;

final class EpgPagerAdapter extends FragmentStatePagerAdapter {

    private final EpgDialog.EpgOnDismissListener dismissListener;
    private final ImageFetcher imageFetcher;

    private final Vector pages;

    public EpgPagerAdapter(FragmentManager fm,
                           Vector pages,
                           EpgDialog.EpgOnDismissListener dismissListener,
                           ImageFetcher imageFetcher) {
        super(fm);
        this.pages = pages;
        this.dismissListener = dismissListener;
        this.imageFetcher = imageFetcher;
    }

    /**
     * Returns the pageNumber of the first page whose items contain the item, or 0 when none does,
     * so an unknown item lands on the first page.
     */
    public final int findPageIndex(MediaItem mediaItem) {
        for (Object pageObject : pages) {
            if (((EpgPageData) pageObject).containsItem(mediaItem)) {
                return ((EpgPageData) pageObject).pageNumber;
            }
        }
        return 0;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Fragment getItem(int i) {
        EpgPageData page = (EpgPageData) pages.get(i);
        return EpgDialog.EpgPageFragment.newInstance(page, dismissListener, imageFetcher);
    }

}
