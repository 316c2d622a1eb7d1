package com.melrobex.embersbbq.view.slidingRing;

import android.graphics.PointF;

/**
 * 极坐标到二维坐标转换
 */

public class PolarMath {
  /**
   * Converts polar coordinate to two dimensional one.
   *
   * @param centerX center X
   * @param centerY center Y
   * @param radius radius, aka distance
   * @param angle angle the object should be placed, clockwise from 0
   * @return coordinates on flat surface
   */
  public static PointF pointOnCircle(float centerX, float centerY, float radius, float angle) {
    float radians = toRadians(angle);
    float x, y;
    // Angles are in degrees and move clockwise in screen coordinates (y points down), so 90 is
    // straight below the centre; the exact axis angles skip the trig to avoid rounding error.
    if (angle < 90) {
      x = centerX + (float) Math.cos(radians) * radius;
      y = centerY + (float) Math.sin(radians) * radius;
    } else if (angle == 90) {
      x = centerX;
      y = centerY + radius;
    } else if (angle > 90 && angle < 180) {
      angle = toRadians(180 - angle);
      x = centerX - (float) Math.cos(angle) * radius;
      y = centerY + (float) Math.sin(angle) * radius;
    } else if (angle == 180) {
      x = centerX - radius;
      y = centerY;
    } else if (angle > 180 && angle < 270) {
      angle = toRadians(angle - 180);
      x = centerX - (float) Math.cos(angle) * radius;
      y = centerY - (float) Math.sin(angle) * radius;
    } else if (angle == 270) {
      x = centerX;
      y = centerY - radius;
    } else {
      angle = toRadians(360 - angle);
      x = centerX + (float) Math.cos(angle) * radius;
      y = centerY - (float) Math.sin(angle) * radius;
    }
    return new PointF(x, y);
  }
  /**
   * @param angle angle on times bigger than certain border
   * @param offset offset in angle
   */
  public static PointF pointOnCircleNormalized(float centerX, float centerY, float radius,
      float angle, float offset) {
    // Java % keeps the sign of the dividend, so a negative sum stays negative and ends up in the
    // final branch of pointOnCircle.
    return pointOnCircle(centerX, centerY, radius, (angle + offset) % 360);

  }

  public static PointF pointOnCircleModulo(float centerX, float centerY, float radius, float angle,
      float offset, int modulo) {
    // A modulo other than 360 wraps the angle early; with modulo 180, an angle of 200 becomes 20.
    return pointOnCircle(centerX, centerY, radius, (angle + offset) % modulo);
  }
  /**
   * Converts angle to radians.
   *
   * @param angle angle in degrees
   */
  public static float toRadians(float angle) {
    return (float) (angle * Math.PI / 180);
  }
}
