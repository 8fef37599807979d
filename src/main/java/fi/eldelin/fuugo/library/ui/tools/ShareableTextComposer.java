/*
 * Builds share links and share text for a MediaItem. Items whose attribute 5 lacks "youtube" use
 * the app domain URL resource, and the others use their attribute 8. Share text fills
 * shareable_text_template with title, app name and that URL, in that order. getShareText and
 * composeShareText give the same string, with a trailing newline only for YouTube items.
 */
package fi.eldelin.fuugo.library.ui.tools;

import android.content.Context;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

public class ShareableTextComposer {

    private ShareableTextComposer() { }

    /**
     * Non-YouTube items share the app domain URL. YouTube items share the value of
     * getAttribute(8).
     */
    public static String getShareLink(Context c, MediaItem item) {
        String shareableLink;

        if (isNonYoutube(item)) {
            shareableLink = c.getResources().getString(R.string.app_domain_url);
        } else {
            // Attribute 8 is returned unchanged, null included.
            String url = item.getAttribute(8);
            shareableLink = url;
        }

        return shareableLink;
    }

    /**
     * An item counts as YouTube when the value from getAttribute(5) contains "youtube". That value
     * must not be null.
     */
    private static boolean isNonYoutube(MediaItem item) {
        String url = item.getAttribute(5);
        return !url.contains("youtube");
    }

    public static String getShareText(Context c, MediaItem item) {
        StringBuffer shareText = new StringBuffer();
        // The template receives three arguments in order: title, app name, then the chosen URL.
        String template = c.getResources().getString(R.string.shareable_text_template);

        if (isNonYoutube(item)) {
            shareText.append(String.format(template, item.getTitle(), c.getResources().getString(R.string.app_name), c.getResources().getString(R.string.app_domain_url)));
        } else {

            String url = item.getAttribute(8);
            shareText.append(String.format(template, item.getTitle(), c.getResources().getString(R.string.app_name), url));
            // Only the YouTube branch ends with a newline; the app-domain text has none.
            shareText.append("\n");
        }
        return shareText.toString();
    }

    /**
     * Same result as getShareText for the same item, built without a shared buffer on the
     * app-domain branch.
     */
    public static String composeShareText(Context c, MediaItem item) {

        String text;
        String url;
        String template = c.getResources().getString(R.string.shareable_text_template);

        if (isNonYoutube(item)) {
            text = String.format(template, item.getTitle(), c.getResources().getString(R.string.app_name), c.getResources().getString(R.string.app_domain_url));
        } else {

            url = item.getAttribute(8);
            StringBuffer buffer = new StringBuffer();
            buffer.append(String.format(template, item.getTitle(), c.getResources().getString(R.string.app_name), url));
            buffer.append("\n");
            text = buffer.toString();
        }

        return text;
    }
}
