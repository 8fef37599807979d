/*
 * Shows one page of sections, chosen by the data address in the launching intent, falling back to
 * the first available page. onCreate finds the PageLayout and, when the app is ready, runs
 * onAppReady, which binds the page, the event listener and the image fetcher. onStart likewise
 * runs onContentReady to refresh stale sections. Both skip their work while isUpdating holds.
 * onStop releases the layout's resources and onDestroy destroys its sections.
 */
package fi.eldelin.fuugo.library;

import android.annotation.SuppressLint;
import android.os.Bundle;

import fi.eldelin.fuugo.library.ui.sections.PageLayout;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.homescreen.Page;

import java.util.Vector;

@SuppressLint("Registered")
public class HomeActivity extends BaseHomeActivity {

    private Page page = null;

    private PageLayout pageLayout = null;

    @Override
    protected final void onAppReady() {
        super.onAppReady();

        // While an update runs nothing is bound, so on a first call page stays null and toString
        // reports INVALID.
        if (!isUpdating()) {

            try {
                Vector pages = ((BaseApplication)super.getApplication()).getAvailablePages();

                DataAddress dataAddress = this.getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
                this.page = findPage(dataAddress);

                if (this.page == null) {
                    // Vector.firstElement throws NoSuchElementException when no pages are
                    // available.
                    this.page = (Page) pages.firstElement();
                }

                this.pageLayout.setPage(this.page);
                this.pageLayout.setEventListener(new HomePageListener(this));
                this.pageLayout.setImageFetcher(this.getImageFetcher());

                if (this.page.getSections().isEmpty()) {
                    showMessageResource(R.string.info_nocontent);
                }
            } catch (ContentSourceException cse) {
                cse.printStackTrace();
                String message = getResources().getString(R.string.failed_to_load_data);
                showForceExitDialog(message);

            }

        }
    }

    @Override
    protected final void onContentReady() {
        super.onContentReady();
        if (!isUpdating()) {
            this.pageLayout.refreshStaleSections();
        }
    }

    //
    // UI Event handling
    //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_home);

        this.pageLayout = (PageLayout) findViewById(R.id.section_root);

        if (isReady()) {
            this.onAppReady();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.pageLayout.destroySections();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isReady()) {
            this.onContentReady();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.pageLayout.releaseAll();
    }

    @Override
    public String toString() {
        // Reports INVALID until onAppReady has bound a page.
        String toString = (this.page != null)
                ? "HomeActivity@Page=" + this.page.getName()
                : "HomeActivity@Page=INVALID";
        return toString;
    }
}
