package com.ol.launcher.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

/**
 * A page of the theme store: a list of themes, by name, loaded again in onCreate, onStart and
 * update. The tab name is the content description, which the pager adapter gives as the page title.
 */
public abstract class TabView extends FrameLayout {
    protected final ListView mListView;
    private final ArrayAdapter<String> mAdapter;

    public TabView(Context context, int tabNameId) {
        super(context);
        setContentDescription(context.getString(tabNameId));
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice);
        mListView = new ListView(context);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);
        addView(mListView);
    }

    public void onCreate(Bundle savedInstanceState) {
        update();
    }

    public void onStart() {
        update();
    }

    public void onDestroy() {
        mAdapter.clear();
    }

    public void setApply(String packageName) {
    }

    public abstract void update();

    protected void show(List<String> names) {
        mListView.clearChoices();
        mAdapter.clear();
        mAdapter.addAll(names);
    }
}
