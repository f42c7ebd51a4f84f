/*
 * Static helpers for media paths and numeric type codes, where image is 1 and video 2.
 * getErrorMessage maps those codes and 3 to fixed damaged-file messages.
 */
package com.brivatia.appcommon.utils.pictureselector.commom;

import android.content.Context;
import android.text.TextUtils;

public final class PictureMimeType {
    public static boolean isUrl(String path) {
        // Any path starting with "http" passes, which already covers "https" and any other text
        // with that prefix.
        return !TextUtils.isEmpty(path)
                && (path.startsWith("http") || path.startsWith("https"));
    }

    public static int getVideoType() {
        return 2;
    }
    public static int getImageType() {
        return 1;
    }


    public static String getErrorMessage(Context context, int type) {
        Context applicationContext = context.getApplicationContext();
          switch (type){
              case 1:
                  return "图片已损坏";
              case 2:
                  return "视频已损坏";

              case 3:
                  return "音频已损坏";

              // Unknown type codes fall back to the image message.
              default:
                  return "图片已损坏";
          }


    }
}
