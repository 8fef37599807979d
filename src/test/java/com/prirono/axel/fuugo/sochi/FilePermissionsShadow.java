package com.prirono.axel.fuugo.sochi;

import android.os.FileUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFileUtils;

/**
 * Robolectric runs FileUtils.setPermissions without changing the file's mode. As Android does,
 * this one sets the mode bits, so the streaming client that AssetInstaller installs can be run
 * (robolectric.properties of this package names it).
 */
@Implements(FileUtils.class)
public class FilePermissionsShadow extends ShadowFileUtils
{
   @Implementation
   protected static int setPermissions(String path, int mode, int uid, int gid)
   {
      Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
      PosixFilePermission[] bits = PosixFilePermission.values(); // OWNER_READ .. OTHERS_EXECUTE, 0400 .. 0001
      for (int i = 0; i < bits.length; i++)
      {
         if ((mode & (0400 >> i)) != 0)
         {
            permissions.add(bits[i]);
         }
      }
      try
      {
         Files.setPosixFilePermissions(Paths.get(path), permissions);
         return 0;
      }
      catch (IOException e)
      {
         return -1;
      }
   }
}
