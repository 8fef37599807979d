package fi.eldelin.fuugo.library.ui.curtain;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import fi.eldelin.fuugo.library.R$dimen;
import fi.eldelin.fuugo.library.R$layout;
import fi.eldelin.fuugo.library.R$string;

import java.util.Vector;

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
            CurtainItemFactory$CurtainBuilderParam item = (CurtainItemFactory$CurtainBuilderParam) curtainItemObject;
            CurtainItemFactory$CurtainHolder curtainHolder;

            // Every tab except the last gets a small right margin, so there is space between tabs
            // but none after the last one. The check compares by identity, so every occurrence of
            // the same object that is also the last element gets no margin.
            boolean addMargin = (item != curtainParams.lastElement());

            if (item.type == CurtainItemFactory$CurtainItemType.VIDEO_INFO) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                // Wrap-content width with weight 1.0 makes the weighted tab buttons share the
                // row's spare width equally.
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R$dimen.spacer_small), 0);
                }

                // The view is inflated without a parent, so layout attributes on the XML root are
                // not applied. That is why layout params are set explicitly right after.
                Button tabHead = (Button) inflater.inflate(R$layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText(context.getResources().getString(
                        R$string.message_info));

                // Info (or details view)
                VideoInfoView tabContents = (VideoInfoView) inflater.inflate(R$layout.video_info_view, null);
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                // Pairs the tab button with its content view. The content view is also the
                // CurtainItem itself.
                curtainHolder = new CurtainItemFactory$CurtainHolder(tabHead, tabContents);
            } else if (item.type == CurtainItemFactory$CurtainItemType.MINI_EPG) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R$dimen.spacer_small), 0);
                }

                Button tabHead = (Button) inflater.inflate(R$layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText(context.getResources().getString(R$string.programguide_title));
                tabHead.setGravity(Gravity.CENTER);

                // Program guide view
                MiniEpgView tabContents = (MiniEpgView) inflater.inflate(R$layout.epg_mini, null);
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                curtainHolder = new CurtainItemFactory$CurtainHolder(tabHead, tabContents);
            } else if (item.type == CurtainItemFactory$CurtainItemType.SETTINGS) {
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
                            context.getResources().getDimensionPixelSize(R$dimen.spacer_small), 0);
                }

                ImageButton tabHead = (ImageButton) inflater.inflate(R$layout.button_settings, null);

                int spacer = context.getResources().getDimensionPixelSize(R$dimen.spacer_medium);
                tabHead.setPadding(spacer, spacer, spacer, spacer);

                // This replaces the margins set above with a small left margin only, so the
                // settings button gets the same margins wherever it is in the list.
                lp.setMargins(context.getResources().getDimensionPixelSize(R$dimen.spacer_small), 0, 0, 0);
                tabHead.setLayoutParams(lp);

                // Settings has no content of its own, so a SpacerCurtainItem fills the content
                // slot.
                curtainHolder = new CurtainItemFactory$CurtainHolder(tabHead, new SpacerCurtainItem(context, (byte) 0));
            } else if (item.type == CurtainItemFactory$CurtainItemType.WEBVIEW) {
                // WEBVIEW needs a mediaItem because its title becomes the tab label. A parameter
                // built without one fails here.
                String title = item.mediaItem.getTitle2();

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R$dimen.spacer_small), 0);
                }

                Button tabHead = (Button) inflater.inflate(R$layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText(title);

                // Web content view
                WebCurtainView tabContents = (WebCurtainView) inflater.inflate(R$layout.web_curtain_view, null);
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                curtainHolder = new CurtainItemFactory$CurtainHolder(tabHead, tabContents);
            } else if (item.type == CurtainItemFactory$CurtainItemType.TWITTER) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R$dimen.spacer_small), 0);
                }

                Button tabHead = (Button) inflater.inflate(R$layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText("Twitter");

                // Twitter feed view
                TwitterView tabContents = (TwitterView) inflater.inflate(R$layout.twitter_view, null);
                // The provider and fetcher from a TwitterBuilderParam are not passed in here. The
                // caller must call setTwitterBuilderParam on this view before updateItem, which
                // uses the provider.
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                curtainHolder = new CurtainItemFactory$CurtainHolder(tabHead, tabContents);
            } else if (item.type == CurtainItemFactory$CurtainItemType.DEBUG) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

                if (addMargin) {
                    lp.setMargins(0, 0,
                            context.getResources().getDimensionPixelSize(R$dimen.spacer_small), 0);
                }

                Button tabHead = (Button) inflater.inflate(R$layout.button_tab_normal, null);
                tabHead.setLayoutParams(lp);
                tabHead.setText("Debug");

                // Debugging view
                DebugView tabContents = (DebugView) inflater.inflate(R$layout.debug_view, null);
                tabContents.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                curtainHolder = new CurtainItemFactory$CurtainHolder(tabHead, tabContents);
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
}
