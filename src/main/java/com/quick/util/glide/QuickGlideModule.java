/*
 * Annotated AppGlideModule whose applyOptions replaces Glide's disk cache with a DiskLruCache of
 * one GiB.
 */
package com.quick.util.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.quick.util.FileUtils;

/**
 * 让 Glide 在本包生成 GlideApp；图片磁盘缓存放在 FileUtils.getPicCache 目录
 */
@GlideModule
public final class QuickGlideModule extends AppGlideModule {

    /**
     * 1073741824 bytes is 1024 × 1024 × 1024, one GiB.
     */
    private static final long PIC_CACHE_SIZE = 1073741824L;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // The lambda is Glide's directory getter, so getPicCache runs when the cache is built, not
        // here.
        builder.setDiskCache(new DiskLruCacheFactory(() -> FileUtils.getPicCache(context), PIC_CACHE_SIZE));
    }
}
