/*
 * HTTP header names are interned and compared without regard to case, using a shared map guarded
 * by cacheLock. intern registers each new name under its given spelling, its normalized form and
 * its capitalized form, so a later lookup with any of those spellings finds the same instance.
 * lookup only reads the map; for an unknown name it hands out a fresh instance that is not cached.
 * Equality and hashing both ignore case through hashOf. The static block interns the common
 * headers when the class loads.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.StringFormatUtils;

public final class HeaderName
  {
  private static final TimedWaiter cacheLock=TimedWaiter.forObject("HeaderName cache");
  private static final ObjectHashMap cache=new ObjectHashMap(192);
  /**
   * 
   * Returned for a <code>null</code> header name.
   */
  private static final HeaderName nullName;

  public final String text;
  /**
   * Computed once from text by hashOf, so sameName can reject most mismatches with an int compare
   * before the string comparison.
   */
  private final int hash;
  
  public static final HeaderName authorization;
  public static final HeaderName cacheControl;
  public static final HeaderName connection;
  public static final HeaderName contentEncoding;
  public static final HeaderName contentLength;
  public static final HeaderName contentRange;
  public static final HeaderName contentType;
  public static final HeaderName date;
  public static final HeaderName expect;
  public static final HeaderName expires;
  public static final HeaderName host;
  public static final HeaderName location;
  public static final HeaderName pragma;
  public static final HeaderName proxyAuthenticate;
  public static final HeaderName proxyAuthorization;
  public static final HeaderName server;
  public static final HeaderName transferEncoding;
  public static final HeaderName userAgent;
  public static final HeaderName proxyConnection;

  private HeaderName(String key)
    {
    this.text=key;
    this.hash=HeaderName.hashOf(this.text);
    }

  public static HeaderName intern(String key)
    {
    synchronized(cacheLock)
      {
      // A name already registered under this spelling is returned as is; only an unseen spelling
      // creates a new instance and registers its variants.
      HeaderName added=(HeaderName)cache.transform(key);
      if(added==null)
        {
        added=new HeaderName(key);
        cache.put(key,added);
        cache.put(StringFormatUtils.normalize(key),added);

        cache.toggle(StringFormatUtils.capitalize(key),added);
        }
      return(added);
      }
    }

  public static HeaderName lookup(String key)
    {
    if(key==null)
      {
      // A null name is logged and answered with nullName, the instance interned for the text
      // "null".
      Log.logWithLevel("Header name is null",5,"HTTP");
      return(HeaderName.nullName);
      }
    else
      {
      // Whitespace around the name is trimmed first, so " Host " finds the interned Host instance.
      key=key.trim();
      HeaderName ret=null;
      synchronized(cacheLock)
        {
        ret=(HeaderName)cache.transform(key);
        }
      // Unknown names are not added to the cache
      return(ret!=null?ret:new HeaderName(key));
      }
    }

  private static int hashOf(final String k)
    {
    // The loop folds the lowercased characters into the seed 113 with multiplier 7, then XORs in
    // the length shifted into the upper half. Lowercasing gives equal hashes to names that differ
    // only in case, which equals requires. For "A": 113*7+97=888, and 888^65536=66424.
    int ret=113;
    for(int i=0; i<k.length(); i++)
      {
      ret=ret*7+Character.toLowerCase(k.charAt(i));
      }
    return(ret^((k.length()<<16)|(k.length()>>16)));
    }

  /**
   * 
   * First checks the hashes (which is faster) and then the string.
   */
  public final boolean sameName(final HeaderName id)
    {
    return(id.hash==this.hash&&this.text.equalsIgnoreCase(id.text));
    }

  @Override
  public final boolean equals(Object right)
    {
    return(right instanceof HeaderName&&sameName((HeaderName)right));
    }

  @Override
  public final int hashCode()
    {
    return(this.hash);
    }

  @Override
  public final String toString()
    {
    return this.text;
    }

  /**
   * This block runs after cacheLock and cache are initialized only because it comes later in the
   * text; placed above them, intern would hit null fields.
   */
  static
    {
    authorization=HeaderName.intern("Authorization");
    cacheControl=HeaderName.intern("Cache-Control");
    connection=HeaderName.intern("Connection");
    contentEncoding=HeaderName.intern("Content-Encoding");
    contentLength=HeaderName.intern("Content-Length");
    contentRange=HeaderName.intern("Content-Range");
    contentType=HeaderName.intern("Content-Type");
    date=HeaderName.intern("Date");
    expect=HeaderName.intern("Expect");
    expires=HeaderName.intern("Expires");
    host=HeaderName.intern("Host");
    location=HeaderName.intern("Location");
    pragma=HeaderName.intern("Pragma");
    proxyAuthenticate=HeaderName.intern("Proxy-Authenticate");
    proxyAuthorization=HeaderName.intern("Proxy-Authorization");
    server=HeaderName.intern("Server");
    transferEncoding=HeaderName.intern("Transfer-Encoding");
    userAgent=HeaderName.intern("User-Agent");
    proxyConnection=HeaderName.intern("proxy-connection");
    nullName=HeaderName.intern("null");
    }

  }
