package com.qualarex.ssoctrun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Makes the smaller copies of pictures that the app uploads.
 */
public class BitmapUtil {

    /** Longest side of a saved copy, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * Saves a JPEG copy of the picture at srcPath, sampled down to about MAX_SIDE, as
     * Constant.DATA_PATH + picName.
     */
    public static void saveImage(String srcPath, String picName, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // sampleSize doubles while the halved long side would still be at least MAX_SIDE. Example:
        // 4000 px gives 2 (2000 px), since 4000 / 4 = 1000 is below 1280. A copy can therefore
        // reach just under 2 × MAX_SIDE. An unreadable file leaves sampleSize at 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        SDCardHelper.save(new File(Constant.DATA_PATH, picName), bitmap, Bitmap.CompressFormat.JPEG, quality);
    }
}
