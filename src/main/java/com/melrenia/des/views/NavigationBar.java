/*
 * Title bar view. The constructor inflates des_navigation_bar into itself and keeps its back icon
 * and title. The setters change the text, icon and colours, or attach a back callback through
 * NavBarBackListener. The colour setters take colour resource ids, which are resolved against the
 * view's context.
 */
package com.melrenia.des.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrenia.des.R;

/**
 * Title bar: a back icon on the left and a centred title.
 */
public class NavigationBar extends RelativeLayout {
    private final ImageView ivBack;
    private final TextView tvTitle;

    public NavigationBar(Context context) {
        // Built without attributes when the view is created in code.
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as root, so the layout's views become its children and the
        // findViewById calls below can find them.
        View.inflate(context, R.layout.des_navigation_bar, this);
        ivBack = findViewById(R.id.des_nav_back);
        tvTitle = findViewById(R.id.des_nav_title);
    }

    public void setTitile(String title) {
        tvTitle.setText(title);
    }

    public void setTitileColor(int colorRes) {
        // Takes a resource id, not a colour value; passing an ARGB int fails the resource lookup.
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBackIcon(int res) {
        ivBack.setImageResource(res);
    }

    public void setNavBarBg(int colorRes) {
        // The same resource-id rule as setTitileColor, applied to the whole bar.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setNavBarBackListener(NavBarBackListener listener) {
        // Each call replaces the previous listener on the back icon.
        ivBack.setOnClickListener(v -> listener.onClickBack());
    }

    public interface NavBarBackListener {
        void onClickBack();
    }
}
