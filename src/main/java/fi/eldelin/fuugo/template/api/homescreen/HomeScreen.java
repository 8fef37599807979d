/*
 * Holds one home screen: its pages, its errors and warning, an etag, and how long it may be
 * cached. It also knows where its XML lives, built from a directory and a name. As a TrackableItem
 * it reports its name as both label and category, with a count of 0.
 */
package fi.eldelin.fuugo.template.api.homescreen;

import fi.eldelin.fuugo.utils.Error;
import fi.eldelin.fuugo.utils.uitracker.TrackableItem;

import java.io.File;
import java.util.Vector;

public class HomeScreen implements TrackableItem {
    private Vector pages = new Vector();
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms.
     */
    private long cacheDuration = 1000 * 60 * 60 * 24; /* default 24h */
    private String etag = "";
    /**
     * Stays null until the first addError. So hasErrors is true only after an error has been
     * added, and getErrors returns null before that.
     */
    private Vector errors = null;
    private String warning = null;
    private final String directory;
    private final String name;

    public HomeScreen(String directory, String name) {
        this.name = name;
        this.directory = directory;
    }


    public final String getName() {
        return name;
    }

    public final void setCacheDuration(long duration) {
        // Durations under 10,000 ms are ignored and the previous value is kept. For example, 5000
        // leaves the 24 h default in place, while 10000 is accepted.
        if (duration >= 10 * 1000) {
            cacheDuration = duration;
        }
    }

    public final void addPage(Page page) {
        pages.add(page);
    }

    public final void addError(Error error) {
        if (errors == null)
            errors = new Vector();
        errors.add(error);
    }

    public final void setEtag(String etag) {
        this.etag = etag;
    }

    public final String getDirectory() {
        return directory;
    }

    public final void setWarning(String warning) {
        this.warning = warning;
    }

    public final String getCompleteUrl() {
        // The directory is concatenated directly, so it must already end with a separator. With
        // directory "/cache/" and name "main" on a '/' system, the result is
        // "/cache/main/homescreen.xml".
        return directory + name + File.separator + "homescreen.xml";
    }


    public final Vector getPages() {
        // Returns the internal vector itself, so changes made by callers change this home screen.
        return pages;
    }

    @Override
    public final String getLabel() {
        return name;
    }

    @Override
    public final String getCategory() {
        return name;
    }

    @Override
    public final int getCount() {
        return 0;
    }

    public final long getCacheDuration() {
        return cacheDuration;
    }

    public final void clearPages() {
        pages.removeAllElements();
    }


    public final Vector getErrors() {
        return errors;
    }

    public final boolean hasErrors() {
        return (errors != null);
    }

    public final String getWarning() {
        return warning;
    }

    @Override
    public String toString() {
        return "HomeScreen@completeUrl=" + getCompleteUrl() + ", pages=" + pages.size();
    }
}
