package fi.eldelin.fuugo.library.ui.curtain;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import fi.eldelin.fuugo.library.R;

import java.util.Vector;
import fi.eldelin.fuugo.utils.image.ImageFetcher;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import android.view.View;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Helper class for populating CurtainLayouts with various types of CurtainItems.
 */
public class CurtainItemFactory {

    /**
     * Creates UX elements from multiple CurtainItems, returned inside a wrapper CurtainHolder.
     *
     * @param context       context
     * @param curtainParams list of CurtainItem build parameters
     * @return a Vector of CurtainHolder objects
     */

    public static Vector createItems(Context context, Vector curtainParams) {
        // Builds one holder per parameter, in input order. An empty input gives an empty Vector. A
        // null element or an unknown type stops the whole call, and holders already built are not
        // returned.
        Vector curtainItems = new Vector();

        for (Object curtainItemObject : curtainParams) {
            CurtainItemFactory.CurtainBuilderParam item = (CurtainItemFactory.CurtainBuilderParam) curtainItemObject;
            CurtainItemFactory.CurtainHolder curtainHolder;

            // Every tab except the last gets a small right margin, so there is space between tabs
            // but none after the last one. The check compares by identity, so every occurrence of
            // the same object that is also the last element gets no margin.
            boolean addMargin = (item != curtainParams.lastElement());

            if (item.type == CurtainItemFactory.CurtainItemType.VIDEO_INFO) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                // Wrap-content width with weight 1.0 makes the weighted tab buttons share the
                // row's spare width equally.
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R.dimen.spacer_small), 0);
                }

                // The view is inflated without a parent, so layout attributes on the XML root are
                // not applied. That is why layout params are set explicitly right after.
                Button tabHead = (Button) inflater.inflate(R.layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText(context.getResources().getString(
                        R.string.message_info));

                // Info (or details view)
                VideoInfoView tabContents = (VideoInfoView) inflater.inflate(R.layout.video_info_view, null);
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                // Pairs the tab button with its content view. The content view is also the
                // CurtainItem itself.
                curtainHolder = new CurtainItemFactory.CurtainHolder(tabHead, tabContents);
            } else if (item.type == CurtainItemFactory.CurtainItemType.MINI_EPG) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R.dimen.spacer_small), 0);
                }

                Button tabHead = (Button) inflater.inflate(R.layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText(context.getResources().getString(R.string.programguide_title));
                tabHead.setGravity(Gravity.CENTER);

                // Program guide view
                MiniEpgView tabContents = (MiniEpgView) inflater.inflate(R.layout.epg_mini, null);
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                curtainHolder = new CurtainItemFactory.CurtainHolder(tabHead, tabContents);
            } else if (item.type == CurtainItemFactory.CurtainItemType.SETTINGS) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                // The settings button has no weight, so it keeps its own size and is centered
                // instead of taking a share of the row.
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R.dimen.spacer_small), 0);
                }

                ImageButton tabHead = (ImageButton) inflater.inflate(R.layout.button_settings, null);

                int spacer = context.getResources().getDimensionPixelSize(R.dimen.spacer_medium);
                tabHead.setPadding(spacer, spacer, spacer, spacer);

                // This replaces the margins set above with a small left margin only, so the
                // settings button gets the same margins wherever it is in the list.
                lp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.spacer_small), 0, 0, 0);
                tabHead.setLayoutParams(lp);

                // Settings has no content of its own, so a SpacerCurtainItem fills the content
                // slot.
                curtainHolder = new CurtainItemFactory.CurtainHolder(tabHead, new SpacerCurtainItem(context, (byte) 0));
            } else if (item.type == CurtainItemFactory.CurtainItemType.WEBVIEW) {
                // WEBVIEW needs a mediaItem because its title becomes the tab label. A parameter
                // built without one fails here.
                String title = item.mediaItem.getTitle();

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R.dimen.spacer_small), 0);
                }

                Button tabHead = (Button) inflater.inflate(R.layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText(title);

                // Web content view
                WebCurtainView tabContents = (WebCurtainView) inflater.inflate(R.layout.web_curtain_view, null);
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                curtainHolder = new CurtainItemFactory.CurtainHolder(tabHead, tabContents);
            } else if (item.type == CurtainItemFactory.CurtainItemType.TWITTER) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R.dimen.spacer_small), 0);
                }

                Button tabHead = (Button) inflater.inflate(R.layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText("Twitter");

                // Twitter feed view
                TwitterView tabContents = (TwitterView) inflater.inflate(R.layout.twitter_view, null);
                // The provider and fetcher from a TwitterBuilderParam are not passed in here. The
                // caller must call setTwitterBuilderParam on this view before updateItem, which
                // uses the provider.
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                curtainHolder = new CurtainItemFactory.CurtainHolder(tabHead, tabContents);
            } else if (item.type == CurtainItemFactory.CurtainItemType.DEBUG) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R.dimen.spacer_small), 0);
                }

                Button tabHead = (Button) inflater.inflate(R.layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText("Debug");

                // Debugging view
                DebugView tabContents = (DebugView) inflater.inflate(R.layout.debug_view, null);
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                curtainHolder = new CurtainItemFactory.CurtainHolder(tabHead, tabContents);
            } else {
                // Throws for any type without a branch above, so adding a type to the enum also
                // needs a branch here.
                throw new UnsupportedOperationException("Unsupported CurtainItem: " + item);
            }

            curtainItems.add(curtainHolder);
        }

        return curtainItems;
    }

    /**
     * This class should never be instantiated.
     */
    private CurtainItemFactory() {
    }

    /**
     * Builder parameters for creating a new Twitter CurtainItem.
     */
    public static class TwitterBuilderParam extends CurtainItemFactory.CurtainBuilderParam {

        /**
         * SocialProvider to use with the TwitterView.
         */
        public final SocialProvider socialProvider;

        /**
         * New builder parameter object for creating a Twitter CurtainItem.
         *
         * @param socialProvider SocialProvider to use with the CurtainItem.
         * @param imageFetcher ImageFetcher to use with the CurtainItem
         */
        public TwitterBuilderParam(SocialProvider socialProvider, ImageFetcher imageFetcher) {
            // The type is fixed to TWITTER so the factory builds a TwitterView. A Twitter parameter
            // never carries a MediaItem.
            super(CurtainItemFactory.CurtainItemType.TWITTER, null);
            this.socialProvider = socialProvider;
            // imageFetcher may be null. TwitterView attaches it only when both it and the adapter
            // exist.
            this.imageFetcher = imageFetcher;
        }

        /**
         * ImageFetcher to use with the TwitterView.
         */
        public final ImageFetcher imageFetcher;
    }

    /**
     * Wrapper for a CurtainItem's view and its CurtainItem, useful when accessing CurtainItems
     * outside of the factory method.
     */
    public static class CurtainHolder {

        /**
         * Concrete View object.
         */
        public final View view;

        /**
         * View's parent CurtainItem.
         */
        public final CurtainItem item;

        /**
         * Creates a new CurtainHolder consisting of a View and CurtainItem.
         *
         * @param view view
         * @param item parent CurtainItem
         */
        public CurtainHolder(View view, CurtainItem item) {
            // view is the tab button and item is its content. For SETTINGS, item is a spacer rather
            // than a real content view.
            this.view = view;
            this.item = item;
        }

        @Override
        public String toString() {
            return "CurtainItem@" + "item=" + item;
        }
    }

    /**
     * Parameters for creating a new CurtainItem.
     */
    public static class CurtainBuilderParam {

        /**
         * Describes the type of the CurtainItem that should be included in the curtain.
         */
        public final CurtainItemFactory.CurtainItemType type;

        /**
         * Optional MediaItem that is bound to the CurtainItem.
         */
        public final MediaItem mediaItem;

        /**
         * Creates a new CurtainItem builder parameter object.
         *
         * @param type input CurtainItemType
         */
        public CurtainBuilderParam(CurtainItemFactory.CurtainItemType type) {
            this.type = type;
            // mediaItem is always null here, so WEBVIEW parameters must use the two-argument
            // constructor.
            this.mediaItem = null;
        }

        /**
         * Creates a new CurtainItem builder parameter object, while also supplying a
         * MediaItem to bind to. Currently only used with WebView CurtainItems.
         *
         * @param type input CurtainItemType
         * @param mediaItem MediaItem to bind to
         */
        public CurtainBuilderParam(CurtainItemFactory.CurtainItemType type, MediaItem mediaItem) {
            this.type = type;
            this.mediaItem = mediaItem;
        }

        /**
         * Returns a String representation of the builder parameter, including its
         * type and, if set, MediaItem object representation.
         *
         * @return String representation of the builder parameter
         */
        @Override
        public String toString() {
            // This text appears in the factory's UnsupportedOperationException message, which makes a
            // bad parameter identifiable.
            return "CurtainBuilderParams@" + "type=" + type + ", MediaItem=" + mediaItem;
        }
    }

    /**
     * Curtain events as the player control takes them. A curtain item reports through the plain
     * CurtainEventListener; its two events arrive here as follows: an item that closes itself
     * hides the curtain, and an item picked in a curtain (a programme of the mini EPG) asks for
     * the programme guide.
     */
    public interface CurtainEventListener extends fi.eldelin.fuugo.library.ui.curtain.CurtainEventListener {

        /**
         * Another section is to be shown.
         */
        void onSwitchSection(Section section);

        void onEpgRequested();

        void onCurtainHidden();

        void onCurtainShown();

        @Override
        default void onClosed() {
            onCurtainHidden();
        }

        @Override
        default void onItemSelected(MediaItem item) {
            onEpgRequested();
        }
    }

    /**
     * Enumeration of supported native CurtainItem types.
     */
    public enum CurtainItemType {

        /**
         * Information about the current MediaItem.
         */
        VIDEO_INFO,

        /**
         * Miniature version of the EPG.
         */
        MINI_EPG,

        /**
         * Settings buttons.
         */
        SETTINGS,

        /**
         * WebView.
         */
        WEBVIEW,

        /**
         * Twitter.
         */
        TWITTER,

        /**
         * Debugging view.
         */
        DEBUG
    }
}
