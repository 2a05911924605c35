/*
 * Contract for loader views: redraw, apply rect color, report whether set.
 */
package com.melrenia.des.views.loaderview;

import android.graphics.Paint;

/**
 * Interface for loader view
 */
interface LoaderView {
    void invalidate();

    void setRectColor(Paint paint);

    boolean valueSet();
}
