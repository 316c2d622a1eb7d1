/*
 * Bitmap helpers: decodeBitmap loads a drawable resource through the context's resources, and
 * scaleBitmap resizes a bitmap to a target size using a scale matrix built from new-to-old
 * dimension ratios.
 */
package com.melrobex.embersbbq.view.slidingRing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.DrawableRes;

public class BitmapUtils {
  public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
    int width = origin.getWidth();
    int height = origin.getHeight();
    // Ratio of target to source size, e.g. 200 px to 100 px gives 0.5.
    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newHeight) / height;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
    return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
  }

  public static Bitmap decodeBitmap(Context context, @DrawableRes int resID) {
    return BitmapFactory.decodeResource(context.getResources(), resID);
  }
}
