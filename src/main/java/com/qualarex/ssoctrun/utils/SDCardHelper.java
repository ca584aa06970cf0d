package com.qualarex.ssoctrun.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the app keeps its files on external storage, and saving bitmaps there.
 */
public class SDCardHelper {

    public static String getSDCardBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Saves the bitmap as JPEG at dir + fileName, creating dir when needed.
     */
    public static void saveBitmapSDCard(String dir, String fileName, Bitmap bitmap) {
        save(new File(dir, fileName), bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Saves the bitmap as PNG at path, creating the folder when needed.
     */
    public static void saveBitmapToSDCard(String path, Bitmap bitmap) {
        save(new File(path), bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Returns false when the bitmap is null, when the folder can't be made, or on an IOException;
     * otherwise it returns what compress returns. Both public savers ignore this result.
     */
    static boolean save(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File dir = file.getParentFile();
        // getParentFile is null for a bare file name, so no folder is made.
        if (bitmap == null || (dir != null && !dir.exists() && !dir.mkdirs())) {
            return false;
        }
        // try-with-resources closes the stream even when compress fails or throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
