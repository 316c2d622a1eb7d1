/*
 * Copies a bundled asset into the app's cache directory so it can be used as an ordinary file.
 * copyAssetToCache opens the asset and passes the stream to copyStreamToFile, which writes it out
 * and then closes it.
 */
package com.melrobex.embersbbq.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

  private AssetCopier() {}

  /**
   * Takes ownership of inputStream and closes it even when the copy fails. An existing file is
   * overwritten.
   */
  public static void copyStreamToFile(InputStream inputStream, File outputFile)
      throws IOException {
    OutputStream out = null;
    try {
      out = new FileOutputStream(outputFile);
      byte[] buf = new byte[1024];
      int len;
      while ((len = inputStream.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } finally {
      // The nested finally still closes the output stream if closing the input throws.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } finally {
        if (out != null) {
          out.close();
        }
      }
    }
  }

  public static File copyAssetToCache(Context context, String assetFileName) throws IOException {
    File destination = new File(context.getCacheDir(), assetFileName);
    // A name containing "/" needs its parent directories created first, or opening the output file
    // fails.
    if (assetFileName.contains("/")) {
      destination.getParentFile().mkdirs();
    }

    copyStreamToFile(context.getAssets().open(assetFileName), destination);

    return destination;
  }
}
