package com.valtatec.slive.wapp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    // WeChat rejects a thumbData over 32 KB
    private static final int THUMB_LIMIT = 32 * 1024;
    private static final int THUMB_SIZE = 150;

    /**
     * A JPEG of at most 150 px a side, on white, under WeChat's thumbnail limit.
     */
    public static byte[] bitmapToThumb(Bitmap bitmap) {
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap thumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > THUMB_LIMIT && quality > 0);
        thumb.recycle();
        return out.toByteArray();
    }
}
