// Stand-in for PictureSelector 2.x's PictureFileUtils.
package com.luck.picture.lib.tools;

import android.content.Context;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** Clears the picker's cache of cropped and compressed copies; this picker makes none. */
    public static void deleteCacheDirFile(Context context) {
    }
}
