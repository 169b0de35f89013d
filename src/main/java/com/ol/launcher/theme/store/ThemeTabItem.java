/*
 * A single tab in the theme store's tab bar, inflated from a layout holding a text label and an
 * underline image. Selection switches the label between solid and translucent white and tints the
 * underline white or with the store's primary color.
 */
package com.ol.launcher.theme.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher.ol.R;

public class ThemeTabItem extends FrameLayout {
    private TextView mTextView;
    private int mId;
    private String mTabName;
    private Context mContext;
    private ImageView mImageView;
    /**
     * The constructors used for inflation from XML set no tab id or name, so mId stays 0 and init
     * sets the label from a null mTabName.
     */
    public ThemeTabItem(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        init();
    }
    
    public ThemeTabItem(Context context, int id, String tabName) {
        super(context);
        mContext = context;
        mId = id;
        mTabName = tabName;
        init();
    }
    
    public ThemeTabItem(Context context,AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        mContext = context;
        init();
    }
    
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.theme_tab_item, this, true);
        mTextView = findViewById(R.id.textview);
        mTextView.setText(mTabName);
        mImageView = findViewById(R.id.imageview);
    }
    
    @Override
    public int getId() {
        return mId;
    }

    /**
     * The old filter is cleared before the new one is set; with MULTIPLY, white leaves the line's
     * own colors unchanged, while another color tints it.
     */
    private static void setIconColor(ImageView img, int color) {
        Drawable drawable = img.getBackground();
        drawable.clearColorFilter();
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
    
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mTextView.setTextColor(Color.WHITE);
            mImageView.setBackgroundResource(R.drawable.tab_item_line);
            setIconColor(mImageView, Color.WHITE);
        } else {
            // White at alpha 0x4D, which is 77 of 255 or about 30 percent opacity, marks the
            // unselected label.
            mTextView.setTextColor(0x4dffffff);
            mImageView.setBackgroundResource(R.drawable.tab_item_line);
            setIconColor(mImageView, getResources().getColor(R.color.theme_store_primary_color));
        }
    }
}
