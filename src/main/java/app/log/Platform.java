/*
 * Static access point to the one process-wide PlatformApi, a JavaPlatform named "java" created at
 * class load. Callers reach the platform name and OS through it, and logStartup writes a fixed set
 * of startup lines at level 15 under the tag pinit.
 */
package app.log;

import app.net.Log;
import app.core.ByteUtil;
import app.diagnostics.DiagnosticsFacade;

public final class Platform {

    /**
     * Set once at class initialization; every static getter reads this field, so all callers share
     * one instance.
     */
    private static PlatformApi PLATFORM = new JavaPlatform( "java");

    public static void logStartup() {
        final String platform = getPlatformName();
        final String version  = getPlatformOs().getOsName();
        final PlatformApi p = PLATFORM;

        // The process id is logged as the constant -1, and the Javargs field carries the
        // diagnostics time source.
        Log.logWithLevel("Platform:" + platform + ". Version:" + version + ". Processid:" + -1 + ". Jvm:" + DiagnosticsFacade.vmName() + ". Javargs:" + DiagnosticsFacade.timeSource(), 15, "pinit");
        Log.logWithLevel("This is android-sdk (dalvik) 131016B@v314 (v314) built " + ByteUtil.timestamp() + " from v314", 15, "pinit");

        String zfPath = "@#$ Log obfuscation key " + "android-sdk-131016B@v314.strings";
        Log.logWithLevel(zfPath + " $#@", 15, "pinit");
        
        Log.logWithLevel("Runtime identification, " + getPlatformOs(), 15, "pinit");
     }

    public static PlatformApi getPlatform(){
        return PLATFORM;
    }

    public static String getPlatformName() {
        return PLATFORM.getName();
    }

    public static PlatformOs getPlatformOs(){
        return PLATFORM.getOs();
    }

    public static boolean isDebugEnabled() {
        PlatformApi p = PLATFORM;
        // Returns false whatever the platform is.
        return false;
    }

}
