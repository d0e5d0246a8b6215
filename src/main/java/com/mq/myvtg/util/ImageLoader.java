/*
 * Fetches and decodes a bitmap from a URL, and reads an image file's pixel size without decoding
 * its pixels.
 */
package com.mq.myvtg.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {
  private static final String TAG = "q";

  /**
   * Blocks while the stream is read. It returns null when the URL is invalid, reading fails,
   * memory runs out or the data is not a decodable image.
   */
  public static Bitmap loadBitmap(String imageUrl) {
    Bitmap bmp = null;
    try {
      URL url = new URL(imageUrl);
      try (InputStream input = url.openStream()) {
        bmp = BitmapFactory.decodeStream(input);
      }
    } catch (OutOfMemoryError e) {
      Logger.logError(TAG, "OutOfMemoryError " + e.getMessage());
    } catch (IOException e) {
      Logger.logError2(TAG, e);
      if(e instanceof MalformedURLException)
        Logger.logError(TAG, "image url: " + imageUrl);
    }
    return bmp;
  }

  /**
   * outSize needs at least two slots; BitmapFactory sets both to -1 when the file cannot be
   * decoded.
   */
  public static void readImageSize(String filePath, int[] outSize) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, options);
    outSize[0] = options.outWidth;
    outSize[1] = options.outHeight;
  }
}
