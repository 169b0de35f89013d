/*
 * Adds no-argument setters that apply the theme store's indicator colour and tab text size from
 * resources, and a one-argument setTypeface that uses the normal style.
 */
package com.ol.launcher.theme.store.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.launcher.ol.R;

/**
 * The sliding tab strip in the theme store's colours and text size.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor() {
        setIndicatorColor(getResources().getColor(R.color.theme_store_primary_color));
    }

    public void setTextSize() {
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        setTextSize(getResources().getDimensionPixelSize(R.dimen.theme_tab_text_size));
    }

    public void setTypeface(Typeface typeface) {
        setTypeface(typeface, Typeface.NORMAL);
    }
}
