/*
 * Keeps homescreen choices in the default SharedPreferences: the active homescreen URL and id, and
 * the sets of all known URLs and ids. The active values fall back to initial values held in static
 * fields. setInitialHomescreenUrl and setInitialHomescreenId must therefore run before any method
 * that reads them, or an IllegalStateException is thrown. saveStringSet and loadStringSet store
 * string sets natively from Honeycomb on, and as one ';'-joined string before it.
 */
package fi.eldelin.fuugo.library.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class PreferenceUtils {

	/**
	 * Process-wide fallback for the active URL; null until setInitialHomescreenUrl is called.
	 */
	private static String initialHomescreenUrl;
	private static String initialHomescreenId;

	private PreferenceUtils() {
	}

	public static String getActiveHomescreenUrl(Context context) {
		if (initialHomescreenUrl == null) {
			throw new IllegalStateException("you must call setInitialHomescreenUrl() first!");
		}
		// A stored active URL wins; the initial URL is returned only while the key is absent.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("settings.homescreen.active.url", initialHomescreenUrl);
	}

	/**
	 * Appends the delimiter after every item, the last one included: {"a","b"} gives "a;b;" in
	 * iteration order, and an empty set gives "".
	 */
	private static String joinSet(Set set, String delims){
		
		Iterator iterator = set.iterator();

		StringBuffer buffer = new StringBuffer();
	
		while (iterator.hasNext()){
			buffer.append(((String)iterator.next()));
			buffer.append(delims);
		}
		
		return buffer.toString();
	}
	
	/**
	 * Copies the set into a Vector in the set's iteration order, which for a HashSet is
	 * unspecified.
	 */
	private static Vector toVector(Set set){
		
		Vector v = new Vector();

		Iterator iterator = set.iterator();
	
		while (iterator.hasNext()){
			v.add(iterator.next());
		}
		
		return v;
	}

	public static void addHomescreenUrl( Context context, String url ){
	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Copying into a new HashSet leaves the set returned by getHomescreenUrls unchanged;
		// adding a URL already present changes nothing.
		Set set = new HashSet();
		set.addAll( getHomescreenUrls(context) );
		set.add( url );
		saveStringSet(prefs, "settings.homescreen.url.all", set);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void saveStringSet( SharedPreferences prefs, String key, Set set ){

		SharedPreferences.Editor editor = prefs.edit();

		// The API level checked at runtime picks the storage form; the @TargetApi annotation only
		// covers the putStringSet call for lint.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			editor.putStringSet(key, set );
		}
		else {
			String joined = joinSet(set, ";");
			editor.putString(key, joined );
		}

		// commit writes synchronously, so the next read sees the saved set.
		editor.commit();
	}
	
	public static void setInitialHomescreenUrl(String url) {
		initialHomescreenUrl = url;
	}
	public static Set getHomescreenUrls(Context context){ 
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Set homescreens = new HashSet();
		
		// The active URL is only the default. Once the key has been saved, the stored set is
		// returned as it is, whether or not it holds the current active URL.
		homescreens.add( getActiveHomescreenUrl(context) );
		
		return loadStringSet( prefs, "settings.homescreen.url.all", homescreens );
	}
	
	@TargetApi(11)
	private static Set loadStringSet( SharedPreferences prefs, String key, Set defaults ){ 
	
		Set all;
	
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			all = prefs.getStringSet(key, defaults);
		}
		else {
			// The defaults are joined into the same ';' form, so a missing key is parsed like a
			// stored one.
			String joined = prefs.getString( key, joinSet( defaults, ";") );
			all = new HashSet();
			// split drops the trailing empty item left by joinSet, so "a;b;" gives {"a","b"}. An
			// empty string gives a set holding one empty string, and an item containing ';' comes
			// back as several items.
			String[] items = joined.split( ";" );
			for(int i=0;i<items.length;i++){
				all.add(items[i]);
			}
		}
		return all;
	}
	
	public static void setActiveHomescreenUrl(Context context, String url) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("settings.homescreen.active.url", url);
		editor.commit();
	}
	public static void setInitialHomescreenId(String id){
		initialHomescreenId = id;
	}
	public static Vector getHomescreenUrlList( Context context ){
		return toVector(getHomescreenUrls(context));
	}
	public static void addHomescreenId( Context context, String id ){
	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Set set = new HashSet();
		// Needs setInitialHomescreenId first, since getHomescreenIds reads the active id.
		set.addAll( getHomescreenIds(context) );
		set.add( id );
		saveStringSet(prefs, "settings.homescreen.id.all", set);
	}
	public static Set getHomescreenIds(Context context){ 

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		Set homescreens = new HashSet();
		
		homescreens.add( getActiveHomescreenId(context) );
		
		return loadStringSet( prefs, "settings.homescreen.id.all", homescreens );
	}
	public static void setActiveHomescreenId(Context context, String id) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("settings.homescreen.active.id", id);
		editor.commit();
	}
	public static Vector getHomescreenIdList( Context context ){
		return toVector(getHomescreenIds(context));
	}
	/**
	 * Names the profile settings are kept for: the active homescreen, by its URL and id.
	 */
	public static String getProfileKey(Context context){
		// The two parts are joined with no separator: URL "u" with id "7" gives "u7". Both initial
		// values must be set, or this throws.
		return getActiveHomescreenUrl(context) + getActiveHomescreenId(context);
	}
	public static String getActiveHomescreenId(Context context){
		if( initialHomescreenId == null ){
			throw new IllegalStateException( "you must call setInitialHomescreenId() first!" );
		}
		return PreferenceManager.getDefaultSharedPreferences(context).getString("settings.homescreen.active.id", initialHomescreenId);
	}
}
