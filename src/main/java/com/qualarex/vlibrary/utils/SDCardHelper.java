package com.qualarex.vlibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads pictures scaled down to the screen and saves them as JPEG files.
 */
public class SDCardHelper {

    /**
     * Decodes the picture at filePath, sampled down so that it is not much larger than the screen.
     *
     * @return the bitmap, or null when the file cannot be decoded
     */
    public static Bitmap getSmallBitmap(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds only: outWidth/outHeight are filled without loading pixels. An unreadable file
        // leaves them too small for the loop, so sampleSize stays 1.
        BitmapFactory.decodeFile(filePath, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At least 1, so a zero metric can't keep the loop below doubling forever.
        int reqWidth = Math.max(metrics.widthPixels, 1);
        int reqHeight = Math.max(metrics.heightPixels, 1);
        int sampleSize = 1;
        // Doubles while the halved picture still covers the screen: a 4000x6000 photo on a
        // 1080x1920 screen gives 2, since at 4 the width 1000 falls short of 1080.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Saves the bitmap as JPEG at dir + fileName, creating dir when needed.
     *
     * @return the saved file's path, or null when nothing was saved
     */
    public static String saveBitmapSDCard2(String dir, String fileName, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        // If the folder can't be made there is nowhere to write, so nothing is saved.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // An existing file of that name is overwritten.
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For JPEG, quality runs from 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
