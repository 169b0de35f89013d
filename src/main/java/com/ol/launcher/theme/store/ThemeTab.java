package com.ol.launcher.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The header of the theme store: one ThemeTabItem a tab, side by side, the current one selected.
 */
public class ThemeTab extends LinearLayout {

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(int index, String name, View.OnClickListener listener) {
        ThemeTabItem item = new ThemeTabItem(getContext(), index, name);
        item.setOnClickListener(listener);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Selects the item whose getId() is the index and unselects the others.
     */
    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            item.setSelected(item.getId() == index);
        }
    }
}
