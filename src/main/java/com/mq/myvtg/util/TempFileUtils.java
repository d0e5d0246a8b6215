/*
 * Creates timestamp-named image and temporary files. Temporary files go under getTempDir, which
 * uses an app folder on external storage when storage is mounted and write permission is granted,
 * and the internal files/tmp folder otherwise.
 */
package com.mq.myvtg.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TempFileUtils {
  private static final String TAG = "l";

  public static File createImageFile(Context context) throws IOException {
    // The timestamp is precise only to the second, so two calls within the same second yield the
    // same name.
    final String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_." + "JPEG";
    // Below Android Q the file sits in the external storage root and is not created on disk. From
    // Q on it is created in internal storage, and a file that already exists is kept.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      return new File(Environment.getExternalStorageDirectory(), imageFileName);
    } else {
      File imageFile = new File(context.getFilesDir(), imageFileName);
      imageFile.createNewFile();
      return imageFile;
    }
  }

  public static File createTempFile(Context context, String extension) {
    String temp_dir_path = getTempDir(context);
    // The name comes from the current millisecond and the extension defaults to "tmp". An existing
    // file makes createNewFile return false, which is only logged, and that file is returned; null
    // comes back only when creation throws.
    String temp_file_name = String.valueOf(System.currentTimeMillis());
    if (extension == null) {
      extension = "tmp";
    }
    String temp_file_path = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
      ? (temp_dir_path + "/" + temp_file_name + "." + extension)
      : (temp_dir_path + "/" + temp_file_name + "." + extension);
    try {
      File fileNew = new File(temp_file_path);
      if(!fileNew.createNewFile())
        Logger.logWarn(TAG, "createNewFile failed");
      return fileNew;
    } catch (IOException e) {
      Logger.logError(e);
    }
    return null;
  }

  private static String getExternalTempDir() {
    String path = Environment.getExternalStorageDirectory() +
      "/data/com.telnemex.app.myunitel/tmp";
    return path;
  }

  public static String getTempDir(Context context) {
    final int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    final boolean isExternalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    final boolean permitted = permissionCheck == PackageManager.PERMISSION_GRANTED;
    String tmpDir = isExternalStorageAvailable && permitted ? getExternalTempDir() : getInternalTempDir(context);
    File dir = new File(tmpDir);
    if(!dir.exists()) {
      // A failed mkdirs is only logged, and the path is returned regardless.
      if(!dir.mkdirs())
        Logger.logWarn(TAG, "mkdirs failed");
    }
    return tmpDir;
  }

  private static String getInternalTempDir(Context context) {
    String path = context.getFilesDir().getAbsolutePath() + "/tmp";
    return path;
  }
}
