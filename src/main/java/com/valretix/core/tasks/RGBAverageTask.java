/*
 * Reads every stepX-th column of every stepY-th row and sums the colour channels of pixels whose
 * alpha is not 0. It reports the truncated means to the callback on whatever thread runs the task.
 */
package com.valretix.core.tasks;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 在工作线程计算图片的平均RGB值(抽样, 跳过全透明像素)
 */
public class RGBAverageTask implements Runnable {

    private static final int MAX_SAMPLES_PER_SIDE = 100;

    public interface Callback {

        void onSuccess(int averageR, int averageG, int averageB, int statusCode);

        void onFailure(String error);
    }

    private final Bitmap mBitmap;
    private final Callback mCallback;

    public RGBAverageTask(Bitmap bitmap, Callback callback) {
        mBitmap = bitmap;
        mCallback = callback;
    }

    @Override
    public void run() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            mCallback.onFailure("RGBAverageTask: the bitmap is null or recycled.");
            return;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // For example, 1000 by 500 gives steps 10 and 5, so 100 by 100 samples. Any side under 200
        // gives step 1, so every pixel along it is read.
        int stepX = Math.max(1, width / MAX_SAMPLES_PER_SIDE);
        int stepY = Math.max(1, height / MAX_SAMPLES_PER_SIDE);
        long r = 0, g = 0, b = 0, count = 0;
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int pixel = mBitmap.getPixel(x, y);
                if (Color.alpha(pixel) == 0) {
                    continue;
                }
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
                count++;
            }
        }
        // Reached when every sampled pixel has alpha 0. This check also prevents dividing by zero
        // below.
        if (count == 0) {
            mCallback.onFailure("RGBAverageTask: the bitmap has no visible pixel.");
            return;
        }
        // The means are truncated by integer division, and a successful run always reports status
        // code 0.
        mCallback.onSuccess((int) (r / count), (int) (g / count), (int) (b / count), 0);
    }
}
