package com.welsatix.broadcaster.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The annotation makes Glide generate its app API. An app may declare only one AppGlideModule.
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {

}
