/*
 * Live wallpaper service whose engine is the plain WallpaperService.Engine, with no drawing of its
 * own.
 */
package com.telmerel.shdaolock.AD;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
