package com.example.pc.mp3cutterringtonemaker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import unnamed.AdConfig2;
import unnamed.CacheFileNameGenerator;
import unnamed.DiskCache;
import unnamed.ImageCacheManager;
import unnamed.ImageDownloader;
import unnamed.ImageLoaderConfig;
import unnamed.ImageLoaderManager;

/**
 * Application object. The static instance gives code without a Context access to the application
 * context.
 */
public class MP3RingtoneMakerApp extends Application {
    public static MP3RingtoneMakerApp instance;

    /**
     * Throws NullPointerException if called before attachBaseContext has stored the instance.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Stored here rather than in onCreate, so getContext already works before onCreate runs.
        instance = this;
    }

    public void initImageLoader(Context context) {
        ImageLoaderConfig.Builder config = new ImageLoaderConfig.Builder(context);
        config.setThreadPriority(3);
        config.setImageDownloader(new ImageDownloader(getApplicationContext(), 5000, 20000));
        config.setThreadPoolSize(3);
        config.setDiskCache(new DiskCache(getCacheDir()));
        config.denyMultipleSizesInMemory();
        config.setFileNameGenerator(new CacheFileNameGenerator());
        // 100 * 1024 * 1024 = 104,857,600 bytes, i.e. 100 MiB of disk cache.
        config.setDiskCacheSize(100 * 1024 * 1024);
        ImageLoaderManager.getInstance().init(config.build());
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
        ImageCacheManager.get(getContext()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The system's trim level is passed through unchanged, so the cache can scale what it
        // drops.
        ImageCacheManager.get(getContext()).trimMemory(level);
    }
}
