/*
 * Holds the header names this code uses, all sharing one prefix, each obtained once through
 * HeaderName.intern.
 */
package app.net;

public interface HeaderNames {
   /**
    * Interface fields are implicitly public, static and final, so each name is created once when
    * the interface is initialised and can be used unqualified by implementing classes.
    */
   final HeaderName typeHeader = HeaderName.intern("Prirono-Type");
   final HeaderName clientHeader = HeaderName.intern("Prirono-Client");
   final HeaderName variantHeader = HeaderName.intern("Prirono-Variant");
   final HeaderName programTypeHeader = HeaderName.intern("Prirono-ProgramType");
   final HeaderName platformHeader = HeaderName.intern("Prirono-Platform");
   final HeaderName update2Header = HeaderName.intern("Prirono-Update2");
   final HeaderName hashHeader = HeaderName.intern("Prirono-Hash");
   final HeaderName senderHeader = HeaderName.intern("Prirono-Sender");
   final HeaderName versionHeader = HeaderName.intern("Prirono-Version");
   final HeaderName suaVersionHeader = HeaderName.intern("Prirono-SuaVersion");
   final HeaderName serverNumberHeader = HeaderName.intern("Prirono-ServerNumber");
   final HeaderName sequenceHeader = HeaderName.intern("Prirono-Sequence");
   final HeaderName trackerHeader = HeaderName.intern("Prirono-Tracker");
   final HeaderName platformDataHeader = HeaderName.intern("Prirono-PlatformData");
   final HeaderName lMaskHeader = HeaderName.intern("Prirono-LMask");
   final HeaderName lMaskVersionHeader = HeaderName.intern("Prirono-LMaskVersion");
   final HeaderName lMaskKeyHeader = HeaderName.intern("Prirono-LMaskKey");
   final HeaderName receiverHeader = HeaderName.intern("Prirono-Receiver");
   final HeaderName lLevelHeader = HeaderName.intern("Prirono-LLevel");	
}
