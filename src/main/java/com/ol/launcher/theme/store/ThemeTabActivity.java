/*
 * Hosts the theme store as a two-page pager, with online themes at index 0 and installed themes at
 * index 1, and keeps a tab bar, the pager and the current index in step through gotoTab. onCreate
 * builds both tab views, picks the start tab from the launching intent, and registers one receiver
 * for package changes and theme install or uninstall actions. The receiver either refreshes both
 * views at once or sets isNeedUpdate, which onStart then applies. onDestroy releases the views and
 * the receiver, then ends the process unless a configuration change is underway.
 */
package com.ol.launcher.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.launcher.ol.R;
import com.ol.a.b;
import com.ol.launcher.diytheme.act.DIYThemeActivity;
import com.ol.launcher.setting.data.SettingData;
import com.ol.launcher.theme.store.config.ThemeConfigService;
import com.ol.launcher.theme.store.util.PagerSlidingTabStrip;
import com.ol.launcher.util.AppUtil;
import com.ol.slidingmenu.e;
import com.rey.material.widget.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ThemeTabActivity extends Activity implements ViewPager.OnPageChangeListener{
   
    /**
     * Static, so it is shared across the process; onCreate only ever sets it to true, and nothing
     * in this class resets it.
     */
    public static boolean isSmallPhone = false;
    
    @SuppressWarnings("rawtypes")
    private ArrayList list = new ArrayList();
    private ThemeTab mThemeTab;
    /**
     * Index last applied by gotoTab: 0 is the online tab and 1 is the installed tab.
     */
    private int mCurTabIndex;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip tabs;
    private BroadcastReceiver mReceiver;
    
    TabView mThemeOnlineView;
    TabView mThemeInstalledView;
    /**
     * Set by the receiver when a package change may affect the lists; onStart consumes it by
     * updating both views and clearing it.
     */
    boolean isNeedUpdate;
    
    private FloatingActionButton mFab;
    /**
     * Read from the launching intent's theme_name extra; when non-null the activity opens on the
     * online tab and onResume positions that list on the theme.
     */
    String extraThemeName;
    
    /**
     * The guard makes a repeat call for the current index skip the pager and tab updates, so the
     * page-selected callback coming back through here does no extra work; the online view's
     * onStart still runs on every call with index 0.
     */
    protected final void gotoTab(int index) {
            if (mCurTabIndex != index && mViewPager != null) {
                mCurTabIndex = index;
                mViewPager.setCurrentItem(mCurTabIndex);
                mThemeTab.setCurrentTab(mCurTabIndex);
            }
            
        if (index == 0 && mThemeOnlineView != null) {
            mThemeOnlineView.onStart();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night style has to be set before setContentView so that the inflated layout picks it
        // up.
        if (SettingData.getNightModeEnable(this)) {
            this.setTheme(R.style.StyleForThemeStore_NIGHT);
        }
        setContentView(R.layout.theme_tab_activity);
        
        ThemeConfigService.startServiceIntent(this);
        
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int densityDpi = dm.densityDpi;
        int widthPX = display.getWidth();
        int heightPX = display.getHeight();
        // Example: a 480x800 screen at 240 dpi gives a diagonal of about 933 pixels, and 933 / 240
        // is about 3.89 inches, so the flag is set; 1080x1920 at 480 dpi gives about 4.59 and
        // leaves it unchanged.
        double diagonal = Math.sqrt(heightPX * heightPX + widthPX * widthPX);
        float screenInches = (float) diagonal / densityDpi;
        if (screenInches < 4.1F) {  // It is small.
            isSmallPhone = true;
        }
        String applyThemePackage = SettingData.getThemePackageName(this); 
        mThemeOnlineView = new ThemeOnlineView(this);
        mThemeOnlineView.onCreate(savedInstanceState);
        
        mThemeInstalledView = new ThemeInstalledView(this);
        // The installed view receives the package of the applied theme before its onCreate runs.
        mThemeInstalledView.setApply(applyThemePackage);
        mThemeInstalledView.onCreate(savedInstanceState);
        
        if (getIntent() != null) {
            extraThemeName = getIntent().getStringExtra("theme_name");
        }
        mThemeTab = findViewById(R.id.indicator_layout);
        mViewPager = findViewById(R.id.viewpage);
        mFab = findViewById(R.id.fab);
        
        mFab.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                b.a(ThemeTabActivity.this, "diy_theme_click_diy");
                startActivity(new Intent(v.getContext(), DIYThemeActivity.class));
                // Finishing leads to onDestroy, which is not a configuration change, so the
                // store's process is ended there.
                finish();
            }
        });
        
        list.add(mThemeOnlineView);
        mThemeTab.addTab(0, getString(R.string.theme_online_tab_name), new View.OnClickListener() {
            public void onClick(View v) {
                gotoTab(0);
            }
        });
    
        list.add(mThemeInstalledView);
        mThemeTab.addTab(1, getString(R.string.theme_installed_tab_name), new View.OnClickListener() {
            public void onClick(View v) {
                gotoTab(1);
            }
        });
        
        // A requested theme name opens the online tab so onResume can scroll to that theme;
        // otherwise the installed tab is shown first.
        if (extraThemeName != null) {
            mCurTabIndex = 0;
        } else {
            mCurTabIndex = 1;
        }

        mViewPager.setAdapter(new e(list));
        mViewPager.setCurrentItem(mCurTabIndex);
        mThemeTab.setCurrentTab(mCurTabIndex);
        mViewPager.setOnPageChangeListener(this);    
        
        tabs = findViewById(R.id.tabs);
        tabs.setIndicatorColor();
        tabs.setTypeface(Typeface.DEFAULT);
        tabs.setTextSize();
        tabs.delegatePageListener = this;
        tabs.setViewPager(mViewPager);
        
        
        
        //Refresh the theme lists when packages or themes are installed or removed
        mReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String data = intent.getDataString();
                String action = intent.getAction();
                
                // Theme install or uninstall actions refresh both lists right away, and
                // isNeedUpdate is cleared again once both updates finish.
                if (TextUtils.equals(action, ThemeOnlineView.ACTION_UNINSTALLED_THEME)
                            || TextUtils.equals(action, ThemeInstalledView.ACTION_INSTALLED_THEME)) {
                    isNeedUpdate = true;
                    if (mThemeOnlineView == null) {
                        mThemeOnlineView = new ThemeOnlineView(ThemeTabActivity.this);
                    }
                    if (mThemeInstalledView == null) {
                        mThemeInstalledView = new ThemeInstalledView(ThemeTabActivity.this);
                    }
                    mThemeOnlineView.update();
                    mThemeInstalledView.update();
                    isNeedUpdate = false;
                } else if (data != null && data.startsWith("package:com.ol.launcher.theme")
                        || AppUtil.isIntentAvailable(context, ThemeInstalledView.ACTION_THEMES)) {
                    isNeedUpdate = true;
                }
            }
            
        };
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // The same receiver is registered under three filters: package add and remove with the
        // package scheme, plus the two theme actions.
        registerReceiver(mReceiver, filter);
        registerReceiver(mReceiver, new IntentFilter(ThemeOnlineView.ACTION_UNINSTALLED_THEME));
        registerReceiver(mReceiver, new IntentFilter(ThemeInstalledView.ACTION_INSTALLED_THEME));
        
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Forcing this private field to false makes the device report no permanent menu key,
            // so the options menu is reached through an overflow button; if the field lookup
            // fails, the exception is only printed.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null)
            {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        b.a(this.getApplicationContext(),
                "ThemeStore",
                "themeStoreOnCreate");
        sendBroadcast(new Intent("com.ol.launcher.ACTION_UPDATA_DRAWER_SOFT"));
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme_store_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Views and the receiver are released first, because the next step ends the store's own
        // process. A configuration change only recreates the activity, so the process stays.
        super.onDestroy();
        if (mThemeInstalledView != null) {
            mThemeInstalledView.onDestroy();
        }
        if (mThemeOnlineView != null) {
            mThemeOnlineView.onDestroy();
        }
        // A single unregister call removes this receiver from all three of its registrations.
        unregisterReceiver(mReceiver);
        
        if (!isChangingConfigurations()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.search_more_themes_item:
                // The item opens a store search for "icon pack"; every item still falls through to
                // the superclass result.
                AppUtil.searchInGooglePlay(this, "icon pack");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int index, float away, int delta) {
  
    }

    @Override
    public void onPageSelected(int index) {
        // Tab strip state is refreshed after the index changes so that it shows the new selection.
        gotoTab(index);
        tabs.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();   
        com.b.a.b.a(this);   
    }

    @Override
    protected void onResume() {
        super.onResume();        
        com.b.a.b.b(this);
        // This runs on every resume while the extra is set, so the online list is repositioned
        // each time the activity returns.
        if (extraThemeName != null) {
            ((ThemeOnlineView)mThemeOnlineView).positionThemeByName(extraThemeName);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        if (mThemeInstalledView != null) {
            mThemeInstalledView.onStart();
        }
        // Applies updates deferred by the receiver's package branch once the activity is visible
        // again.
        if (isNeedUpdate) {
            mThemeOnlineView.update();
            mThemeInstalledView.update();
            isNeedUpdate = false;
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }  
}
