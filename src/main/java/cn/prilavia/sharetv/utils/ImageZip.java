/*
 * Before upload: reads the image bounds, picks a power-of-two sample size, decodes, re-encodes as
 * JPEG and overwrites the same path.
 */
package cn.prilavia.sharetv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 把选中的图片缩到长边不超过 1280 像素, 以 JPEG 质量 80 写回原文件, 上传的就是压缩后的文件。
 * 读不出的图片原样留着。
 */
public class ImageZip {
    private static final int MAX_SIDE = 1280;

    public static void zipImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: 4000x3000 gives 4000, then 2000, then 1000, which fits 1280, so inSampleSize is
        // 4 and the bitmap is 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves the bounds at -1, so the loop never runs and this return
        // leaves the file untouched.
        if (bitmap == null) {
            return;
        }
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, zipped);
            // The JPEG is finished in memory first, so the original is overwritten only once the
            // new bytes exist.
            bitmap.recycle();
            FileOutputStream out = new FileOutputStream(path);
            try {
                zipped.writeTo(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("ImageZip", "zipImage failed: " + path, e);
        }
    }
}
