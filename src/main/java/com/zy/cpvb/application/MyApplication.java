/*
 * Process-wide Application object. On start it publishes itself as a static singleton and
 * configures the Universal Image Loader with a small memory and disk cache. It then installs a
 * crash handler, initialises xUtils with debug logging off, and starts LocationService. It also
 * holds a city name, an address and a TestUtil that other code reads and writes through getters
 * and setters. The static loader, config and display options stay null until onCreate has run.
 */
package com.zy.cpvb.application;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zy.cpvb.service.LocationService;
import com.zy.cpvb.utils.TestUtil;

import java.io.File;

import org.xutils.x;

public class MyApplication extends Application {
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    private String City_name;
    private String addr;

    public String getCity_name() {
        return City_name;
    }

    public void setCity_name(String city_name) {
        City_name = city_name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    private TestUtil tu;
    public TestUtil getTu() {
        return tu;
    }

    public void setTu(TestUtil tu) {
        this.tu = tu;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede imageLoaderCache, which calls getInstance() for the Context used by the
        // cache directory lookup and the config builder.
        instance = this;
        // Assigned before imageLoaderCache because that method calls init on it.
        instance_imageloader = ImageLoader.getInstance();
        imageLoaderCache();
        tu = new TestUtil();
        // 获取CrashHandler实例
        CrashHandler crashHandler = CrashHandler.getInstance() ;
        // 注册crashHandler
        crashHandler.init(this) ;
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
        startService(new Intent(this, LocationService.class));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 图片加载：初始化ImageLoader
     */
    public static ImageLoader instance_imageloader;
    public static DisplayImageOptions options = null;
    public static ImageLoaderConfiguration config = null;

    /**
     * Needs both instance and instance_imageloader already set, so it must run after those
     * assignments in onCreate. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which
     * halves decoded bitmap memory.
     */
    public static void imageLoaderCache() {
        // 获取到缓存的目录地址
        File cacheDir = StorageUtils.getOwnCacheDirectory(getInstance(),
                "imageloader/Cache");
        // 创建全局的ImageLoader配置
        config = new ImageLoaderConfiguration.Builder(getInstance())
                // 线程池内加载的数量
                .threadPoolSize(2)
                .memoryCacheExtraOptions(400, 800) // max width, max height，即内存缓存的每张图片的最大长宽
                .memoryCacheSize(1024 * 1024).discCacheSize(1024 * 1024 * 5)
                .discCacheFileCount(1).discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
                .build();
        // memoryCacheSize is 1024 * 1024 = 1,048,576 bytes and discCacheSize is 5 × 1,048,576 =
        // 5,242,880 bytes. The options below are built after init, so they stay null until this
        // method returns.
        instance_imageloader.init(config);
        // 配置显示图片选项
        options = new DisplayImageOptions.Builder()
                // 设置图片是否缓存在内存和SD卡中
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565) // 默认设置为ARGB_8888
                .build();
    }

}
