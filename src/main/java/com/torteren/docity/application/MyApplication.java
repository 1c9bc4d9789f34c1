/*
 * Sets up process-wide services when the application starts. It logs whether the build is
 * debuggable, keeps the base context in a static field for getContext, and configures the shared
 * image loader. exitApp sends the finish broadcast, and every registered BaseActivity answers it
 * by closing itself.
 */
package com.torteren.docity.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torteren.docity.business.constant.CfgConstant;

public class MyApplication extends Application {
    private static final String TAG     = MyApplication.class.getSimpleName();

    /**
     * Null until onCreate runs, so getContext returns null if it is called earlier.
     */
    private static Context      context = null;

    @Override
    public void onCreate() {
        super.onCreate();

        if (isDebuggable()) {
            Log.d(TAG, "debug enable");
        } else {
            Log.d(TAG, "debug disable");
        }

        context = getBaseContext();
        initImageLoader(context);
    }

    // 初始化ImageLoader
    private static void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The memory cache holds weak references and keeps images at most 480x800. Three loader
        // threads run at priority 4, one below normal, and LIFO order loads the most recently
        // requested images first. The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes
        // and 200 files, with files named by MD5 hash.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCache(new WeakMemoryCache())
                // 第一个是宽度 第二个是高度
                .memoryCacheExtraOptions(480, 800)
                // 内存缓存的最大值
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                // 2. 设置线程数
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                // 3. 设置线程放的顺序 后进先出
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 设置本地缓存大小
                .diskCacheSize(50 * 1024 * 1024)
                // 4. 设置最大文件数
                .diskCacheFileCount(200)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPriority(Thread.NORM_PRIORITY - 1)
                // 5. 设置图片的下载和显示
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        // Initialize ImageLoader with configuration.
        imageLoader.init(config);
    }

    public boolean isDebuggable() {
        // Masks the application flags with FLAG_DEBUGGABLE; any nonzero result means the build is
        // debuggable.
        return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static void exitApp(Context context) {
        // A null context sends nothing. Otherwise every activity whose receiver is registered
        // finishes, which closes the app's screens.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(CfgConstant.RECEIVER_INTENT_FINISH_ACTIVITY);
            context.sendBroadcast(intent);
        }
    }
    public static Context getContext() {
        return context;
    }
}
