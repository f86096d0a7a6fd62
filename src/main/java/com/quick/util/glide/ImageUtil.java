/*
 * Wraps Glide loads for URLs, Uris, bitmaps and drawable resources into ImageViews, and adds a
 * background prefetch, a disk cache lookup and cache clearing. Most view loads keep every variant
 * on disk, attach the logging listener from getRequestListner and turn off Glide's transition, so
 * images appear without a fade. downloadImage fetches without a view and reports success through
 * PicDownloadedCallback. hasCacheFile opens the picture cache directory itself to test whether a
 * URL's data is already stored. All methods are static and keep no state of their own.
 */
package com.quick.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import com.quick.util.FileUtils;

import java.io.IOException;

public class ImageUtil {

    /**
     * DiskCacheStrategy.ALL keeps both the fetched data and the decoded, resized result on disk,
     * so a later load of the same URL at another size can skip the network.
     */
    public static void loadImageUrl(final Context context, String url, final ImageView imageView) {

        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(ImageUtil.getRequestListner())
                .dontAnimate()
                .into(imageView);
    }

    /**
     * errorImage is a drawable resource id shown when the load fails; the listener logs the
     * failure first and, by returning false, lets Glide apply it.
     */
    public static void loadImageUrl(final Context context, String url, int errorImage, final ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(ImageUtil.getRequestListner())
                .error(errorImage)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载图片不含占位图，主要用于本地图片
     */
    public static void loadImageNoPlaceholder(Context context, Uri uri, ImageView imageView) {
        // Skipping both caches means every call decodes the Uri again, so a local file that
        // changed in place shows its new content rather than a cached copy.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate();
        GlideApp.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * Callers pass height before width, and the call hands them on as into(width, height); the
     * load only warms the disk cache and gives nothing back.
     */
    public static void preLoadImageUrl(final Context context, String url, int height, int width) {
        GlideApp.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(width, height);
    }

    public static void loadImageUrl(final Context context, Bitmap bitmap, final ImageView imageView) {

        GlideApp.with(context)
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(ImageUtil.getRequestListner())
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载本地图片
     */
    public static void loadImageUrl(final Context context, Uri uri, final ImageView imageView) {
        GlideApp.with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(ImageUtil.getRequestListner())
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载本地图片
     */
    public static void loadImageUrl(final Context context, int resourceId, final ImageView imageView) {
        // No cache strategy, listener or dontAnimate is set here, so Glide's defaults apply to
        // resource loads.
        GlideApp.with(context)
                .load(resourceId)
                .into(imageView);
    }

    /**
     * Called only on success; a failed download never reaches onReady.
     */
    public interface PicDownloadedCallback {
        /**
         * 图片加载完成，可以使用时，回调
         */
        void onReady(Object tag);
    }

    /**
     * submit() with no size loads at the original size off the main thread, and the returned
     * future is dropped, so the caller learns of the result only through onReady with the tag it
     * passed in.
     */
    public static void downloadImage(final Context context, final String url, final PicDownloadedCallback picDownloadedCallback, final Object tag) {
        Log.i("Glide", "downloadImage " + url);
        GlideApp.with(context)
                .load(url)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Glide passes e as nullable: a failure can arrive without an exception.
                        if (e != null) {
                            e.printStackTrace();
                        }
                        Log.i("Glide", "onLoadFailed " + url);
                        // Returning false lets Glide carry on with its own failure handling; the
                        // callback is not told of the failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Log.i("Glide", "pic url onResourceReady " + url);
                        if (picDownloadedCallback != null) {
                            picDownloadedCallback.onReady(tag);
                        }
                        return false;
                    }
                })
                .submit();
    }

    /**
     * The data key built from the URL with an empty signature is hashed by SafeKeyGenerator into
     * the entry name used in the disk cache, then looked up in a DiskLruCache opened on the
     * picture cache directory; true only when an entry exists, false on a miss or an IOException.
     */
    public static boolean hasCacheFile(final Context context, String url) {
        com.bumptech.glide.load.Key key = new DataCacheKey(new GlideUrl(url), EmptySignature.obtain());
        String safeKey = new SafeKeyGenerator().getSafeKey(key);
        Log.i("Glide", "url " + url + " safeKey " + safeKey);
        try {
            // 1 GB
            DiskLruCache diskLruCache = DiskLruCache.open(FileUtils.getPicCache(context), 1, 1, 1073741824L);
            DiskLruCache.Value value = diskLruCache.get(safeKey);
            diskLruCache.close();
            if (value != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void clearImageDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must run off the main thread, hence the new thread; the catch
            // covers only starting the thread, not errors raised inside it.
            new Thread(() -> GlideApp.get(context).clearDiskCache()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RequestListener getRequestListner() {
        // Returning false from both callbacks leaves Glide to place the resource or error drawable
        // into the target as usual; the listener only logs, and dataSource shows whether the image
        // came from memory, disk or remote.
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                Log.i("Glide", "onLoadFailed ");
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Log.i("Glide", "onResourceReady  " + dataSource);
                return false;
            }
        };
        return requestListener;
    }
}
