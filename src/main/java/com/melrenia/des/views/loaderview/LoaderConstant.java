/*
 * Default values for the loader view package: a light gray gradient color, zero corner radius,
 * gradient off, and weights bounded 0 to 1.
 */
package com.melrenia.des.views.loaderview;

import android.graphics.Color;

class LoaderConstant {
    public static final int COLOR_DEFAULT_GRADIENT = Color.rgb(245, 245, 245);
    public static final int CORNER_DEFAULT = 0;
    public static final boolean USE_GRADIENT_DEFAULT = false;
    public static final float MIN_WEIGHT = 0.0f;
    public static final float MAX_WEIGHT = 1.0f;
}
