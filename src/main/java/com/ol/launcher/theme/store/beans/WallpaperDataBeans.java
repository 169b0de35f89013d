package com.ol.launcher.theme.store.beans;

import java.io.Serializable;

/**
 * An online wallpaper: its name, the picture's Uri and its thumbnail's.
 */
public class WallpaperDataBeans implements Serializable {
    public String WallpaperName;
    public String WallpaperUri;
    public String WallpaperThumbUri;
}
