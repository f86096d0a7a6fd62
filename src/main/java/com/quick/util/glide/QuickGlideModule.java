package com.quick.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 让 Glide 在本包生成 GlideApp
 */
@GlideModule
public final class QuickGlideModule extends AppGlideModule {
}
