/*
 * Recursively totals the byte length of a file, or of every file beneath a directory; the Context
 * is only stored.
 */
package app.inject;

import android.content.Context;

import java.io.File;

public final class CacheSizeCalculator {

  public final Context context;

  public CacheSizeCalculator(Context context) {
    this.context = context;
  }

  /**
   * A plain file returns its own length. A directory sums its children, and a null listing adds 0.
   */
  public static long directorySize(File dir) {
    if (!dir.isDirectory()) {
      return dir.length();
    }
    long result = 0;
    File[] fileList = dir.listFiles();
    if (null != fileList) {
      for (int i = 0; i < fileList.length; i++) {
        result += directorySize(fileList[i]);
      }
    }
    return result;
  }
}
