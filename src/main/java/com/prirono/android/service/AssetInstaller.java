/*
 * Installs the native client for the device's CPU ABI. install reads the packaged version from the
 * asset names; when the matching marker file under files/prirono is absent, it clears that folder,
 * joins the numbered zip parts into octofiles.zip, unpacks it with mode 0755 on each file, deletes
 * the zip and writes the marker files. An IOException from copying or unpacking leaves the version
 * marker uncreated, so the next call repeats the whole install. All methods are static and the
 * class holds no fields.
 */
package com.prirono.android.service;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies the native client files for this CPU ABI from assets into files/prirono, once per asset
 * version.
 */
public final class AssetInstaller {

    /**
     * Pumps inputStream into outputStream in reads of up to 8192 bytes until read returns a
     * negative count, and returns the total written; neither stream is closed here. If each read
     * fills the buffer, a 20000-byte asset takes reads of 8192, 8192 and 3616 bytes and returns
     * 20000.
     */
    private static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {

        int maxBytes = 8192;
        long totalBytes = 0;

        int bytesReceived = 0;
        byte[] buffer = new byte[maxBytes];

        while (true)
        {
            bytesReceived = inputStream.read(buffer, 0, maxBytes);
            if (bytesReceived < 0)
            {
                break;
            }

            outputStream.write(buffer, 0, bytesReceived);
            totalBytes += bytesReceived;

            if (-1 >= 0 && totalBytes > -1)
            {
                throw new IOException("Read too many bytes " + totalBytes + " allowed -1");
            }
        }

        return totalBytes;
    }

    /**
     * Called from StreamService.onCreate. When the marker for the current ABI and version exists,
     * it only creates the folder, resets its mode and reads the asset list.
     */
    public static void install(Context context) throws IOException {

        File local_OSDir = new File(context.getFilesDir(), "prirono");

        local_OSDir.mkdir();
        setPermissions(local_OSDir);

        // findVersion throws for an unsupported ABI or missing assets, before anything is deleted.
        String version = findVersion(context);
        String version_message = "Version in assets:" + Build.CPU_ABI + ":" + version;

        // The marker name ties ABI and version together: armeabi-v7a with version 123 gives
        // armeabi-v7a_version_123, so a new version or another ABI misses it and reinstalls.
        File target_dir = new File(local_OSDir, Build.CPU_ABI + "_version_" + version);
        if (!target_dir.exists())
        {

            String file_name_install = String.valueOf(target_dir.getName()) + "does not exist, installing from assets";

            // Empties files/prirono, old markers included, so copyAssetParts, which appends,
            // starts with no zip file.
            deleteRecursively(local_OSDir);
            File target = new File(local_OSDir, "octofiles.zip");
            copyAssetParts(context, target);
            unzip(target, local_OSDir);
            target.delete();
            // The markers are written only after unpacking succeeded.
            target_dir.createNewFile();
            File string_octosession = new File(local_OSDir, "AllFilesCopied");
            string_octosession.createNewFile();

        }

    }

    /**
     * Appends the assets <prefix>0, <prefix>1 and so on to target, stopping at the first missing
     * number, so parts must be numbered without gaps.
     */
    private static void copyAssetParts(Context context, File target) throws IOException {

        // list the assets for this ABI
        String[] assetFileNames = context.getAssets().list("prirono/" + Build.CPU_ABI);

        String assetName = "part";

        // look for right asset part number prefix
        for (String str : assetFileNames)
        {
            // Only a name with "part" after its first character sets the prefix, cut just after
            // "part": "octofiles-android_armv7a-123-part2" gives
            // "octofiles-android_armv7a-123-part". The last such name listed wins; with none, the
            // prefix stays "part".
            int i = str.indexOf("part");

            if (i > 0)
                assetName = str.substring(0, i + 4);
        }

        String firstAsset = String.valueOf(assetName) + 0;

        // double check assets exist
        List arrayOfList = Arrays.asList(assetFileNames);
        HashSet assetSet = new HashSet(arrayOfList);

        if (assetSet.isEmpty())
        {
            throw new FileNotFoundException("Required asset files are missing");
        }

        int partIndex = 0;
        // If part 0 is absent, target is never created and unzip's FileInputStream then throws
        // FileNotFoundException.
        while (assetSet.contains(firstAsset))
        {

            String file = "prirono/" + Build.CPU_ABI + "/" + firstAsset;
            // Append mode puts each part after the previous one.
            FileOutputStream osStream = new FileOutputStream(target, true);

            InputStream assetFileName = context.getAssets().open(file);

            AssetInstaller.copyStream(assetFileName, osStream);

            osStream.close();
            if (assetFileName != null)
                assetFileName.close();

            partIndex++;
            firstAsset = String.valueOf(assetName) + partIndex;
        }
    }

    /**
     * Deletes everything inside dir, emptying subfolders first because File.delete fails on a
     * non-empty folder. dir itself is kept; a null or unlistable dir does nothing, and failed
     * deletes are ignored.
     */
    private static void deleteRecursively(File dir) {

        if (dir == null)
            return;

        String[] arrayOfString = dir.list();
        if (arrayOfString == null)
        {
            return;
        }

        for (int i = 0; i < arrayOfString.length; i++)
        {
            File child = new File(dir, arrayOfString[i]);

            if (child.exists())
            {
                if (child.isDirectory())
                    deleteRecursively(child);
                child.delete();
            }
        }
    }

    private static void unzip(File source, File target) throws IOException {

        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(source));

        // ensure install folder exists
        target.mkdirs();

        ZipEntry zipEntry;
        while (true)
        {
            zipEntry = zipInputStream.getNextEntry();
            if (zipEntry == null)
                break;

            File targetFile = new File(target, zipEntry.getName());
            // Only an entry reporting size 0 with a trailing slash is made a folder; every other
            // entry is written as a file.
            if (zipEntry.getSize() == 0 && zipEntry.getName().endsWith("/"))
            {
                targetFile.mkdirs();
            }
            else
            {

                FileOutputStream osStream = new FileOutputStream(targetFile);
                // ZipInputStream.read returns -1 at the end of the current entry, so copyStream
                // copies just this entry.
                AssetInstaller.copyStream(zipInputStream, osStream);
                osStream.close();
                setPermissions(targetFile);
            }
        }
    }

    /**
     * Calls android.os.FileUtils.setPermissions(path, mode, uid, gid) through reflection and
     * returns its int result. Any lookup or invocation failure becomes an IOException carrying
     * only the original message.
     */
    private static int setPermissions(File file) throws IOException {
        try
        {

            // 0755 is an octal literal: owner read, write and execute; group and others read and
            // execute.
            return (Integer) Class.forName("android.os.FileUtils").getMethod("setPermissions", new Class[] { String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE }).invoke(null, new Object[] { file.getAbsolutePath(), new Integer(0755), Integer.valueOf(-1), Integer.valueOf(-1) });

        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * The version is the text between the ABI's name prefix plus one separator character and the
     * character before "part".
     */
    private static String findVersion(Context context) throws IOException {

        String[] assetFileNames = context.getAssets().list("prirono/" + Build.CPU_ABI);

        String partialVersionString;
        // Only armeabi-v7a, x86 and armeabi are handled.
        if (Build.CPU_ABI.equals("armeabi-v7a"))
        {
            partialVersionString = "octofiles-android_" + "armv7a";
        }
        else if (Build.CPU_ABI.equals("x86"))
        {
            partialVersionString = "octofiles-android_" + Build.CPU_ABI;
        }
        else if (Build.CPU_ABI.equals("armeabi"))
        {
            partialVersionString = "octofiles-android_" + "armv6";
        }
        else
        {
            throw new FileNotFoundException("Unknown or unsupported platform " + Build.CPU_ABI + "!");
        }

        String correctPrefixVersion = "";
        for (String version : assetFileNames)
        {
            String versionPrefix = "+" + version;
            if (version.startsWith(partialVersionString))
            {
                // With the prefix "octofiles-android_armv7a", the name
                // "octofiles-android_armv7a-123-part0" yields "123". When several names match, the
                // last one listed decides.
                correctPrefixVersion = version.substring(partialVersionString.length() + 1, version.indexOf("part") - 1);
            }
        }

        if (0 == correctPrefixVersion.length())
        {
            throw new FileNotFoundException("Required assets " + partialVersionString + " are missing");
        }

        return correctPrefixVersion;
    }

}
