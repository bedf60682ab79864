/*
 * Application class that keeps a static reference to itself as a global Context source. At startup
 * it initialises AdConfig2 and Universal Image Loader, with an MD5-named disk cache in the app
 * cache folder, and it passes memory-pressure callbacks to Glide's memory cache.
 */
package com.example.pc.mp3cutterringtonemaker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import unnamed.AdConfig2;

public class MP3RingtoneMakerApp extends Application {
    public static MP3RingtoneMakerApp instance;

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set in attachBaseContext, before onCreate, so getContext works from startup on; calling
        // it any earlier fails on the null instance.
        instance = this;
    }

    public void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        // Connect timeout of 5000 ms and read timeout of 20000 ms.
        config.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5000, 20000));
        config.threadPoolSize(3);
        config.diskCache(new UnlimitedDiskCache(getCacheDir()));
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 100 * 1024 * 1024 = 104,857,600 bytes, i.e. 100 MB.
        config.diskCacheSize(100 * 1024 * 1024);
        ImageLoader.getInstance().init(config.build());
    }

    public final void initLibrary() {
        AdConfig2.getInstance().init(this);
    }

    @Override
    @TargetApi(9)
    public void onCreate() {
        super.onCreate();
        initLibrary();
        initImageLoader(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getContext()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's trim level unchanged to Glide.
        Glide.get(getContext()).trimMemory(level);
    }
}
