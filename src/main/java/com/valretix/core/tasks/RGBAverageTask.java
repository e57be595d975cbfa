package com.valretix.core.tasks;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valretix.core.helper.MainThreadScheduler;

/**
 * Computes the average colour of a bitmap; the result arrives on the main thread.
 */
public class RGBAverageTask implements Runnable {

    public interface Callback {
        void onSuccess(int red, int green, int blue, int alpha);

        void onFailure(String msg);
    }

    private final Bitmap mBitmap;
    private final Callback mCallback;

    public RGBAverageTask(Bitmap bitmap, Callback callback) {
        mBitmap = bitmap;
        mCallback = callback;
    }

    @Override
    public void run() {
        if (mBitmap == null || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailure("bitmap is null or empty");
                }
            });
            return;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long red = 0, green = 0, blue = 0, alpha = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
            alpha += Color.alpha(pixel);
        }
        final int count = pixels.length;
        final int r = (int) (red / count), g = (int) (green / count), b = (int) (blue / count),
                a = (int) (alpha / count);
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(r, g, b, a);
            }
        });
    }
}
