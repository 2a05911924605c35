// Stand-in for MagicIndicator's CommonNavigator: the adapter's titles in a row, its indicator drawn over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = LayoutParams.MATCH_PARENT;
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private int current;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private final List<PositionData> positions = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() { rebuild(); }
    };

    public CommonNavigator(Context context) { super(context); }

    public CommonNavigatorAdapter getAdapter() { return adapter; }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public boolean isAdjustMode() { return adjustMode; }

    public void setAdjustMode(boolean adjustMode) { this.adjustMode = adjustMode; }

    public float getScrollPivotX() { return scrollPivotX; }

    public void setScrollPivotX(float scrollPivotX) { this.scrollPivotX = scrollPivotX; }

    public void notifyDataSetChanged() { rebuild(); }

    public IPagerTitleView getPagerTitleView(int index) {
        return titleContainer == null ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    public IPagerIndicator getPagerIndicator() { return indicator; }

    private int count() { return titleContainer == null ? 0 : titleContainer.getChildCount(); }

    private void rebuild() {
        removeAllViews();
        positions.clear();
        Context c = getContext();
        int n = adapter == null ? 0 : adapter.getCount();
        current = Math.max(0, Math.min(current, n - 1));
        FrameLayout layer = new FrameLayout(c);
        titleContainer = new LinearLayout(c);
        for (int i = 0; i < n; i++) {
            View v = (View) adapter.getTitleView(c, i);
            titleContainer.addView(v, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MATCH));
        }
        layer.addView(titleContainer, new LayoutParams(MATCH, MATCH));
        indicator = adapter == null ? null : adapter.getIndicator(c);
        if (indicator != null) layer.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        if (adjustMode) {
            scrollView = null;
            addView(layer, new LayoutParams(MATCH, MATCH));
        } else {
            scrollView = new HorizontalScrollView(c);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(layer, new LayoutParams(LayoutParams.WRAP_CONTENT, MATCH));
            addView(scrollView, new LayoutParams(MATCH, MATCH));
        }
        markSelected();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positions.clear();
        for (int i = 0; i < count(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData d = new PositionData();
            d.mLeft = v.getLeft();
            d.mTop = v.getTop();
            d.mRight = v.getRight();
            d.mBottom = v.getBottom();
            d.mContentLeft = d.mLeft;
            d.mContentTop = d.mTop;
            d.mContentRight = d.mRight;
            d.mContentBottom = d.mBottom;
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                int w = (int) tv.getPaint().measureText(tv.getText().toString());
                Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
                int h = (int) (fm.descent - fm.ascent);
                d.mContentLeft = d.horizontalCenter() - w / 2;
                d.mContentRight = d.mContentLeft + w;
                d.mContentTop = d.verticalCenter() - h / 2;
                d.mContentBottom = d.mContentTop + h;
            }
            positions.add(d);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                indicator.onPageSelected(current);
                indicator.onPageScrolled(current, 0f, 0);
            }
        }
        scrollToCurrent();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int n = count();
        // Titles are told only while the offset is positive, and leftToRight is always true here,
        // whereas the library works out the scroll direction from the pager's movement.
        if (positionOffset > 0f && position + 1 < n) {
            getPagerTitleView(position).onLeave(position, n, positionOffset, true);
            getPagerTitleView(position + 1).onEnter(position + 1, n, positionOffset, true);
        }
    }

    public void onPageSelected(int position) {
        current = position;
        markSelected();
        if (indicator != null) indicator.onPageSelected(position);
        scrollToCurrent();
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }

    private void markSelected() {
        int n = count();
        for (int i = 0; i < n; i++) {
            if (i == current) getPagerTitleView(i).onSelected(i, n);
            else getPagerTitleView(i).onDeselected(i, n);
        }
    }

    private void scrollToCurrent() {
        if (scrollView == null || current >= positions.size()) return;
        PositionData d = positions.get(current);
        scrollView.smoothScrollTo((int) (d.horizontalCenter() - scrollView.getWidth() * scrollPivotX), 0);
    }
}
