/*
 * Registers a Glide loader for image models given as strings. Each string is passed through
 * ApiServer.url, wrapped in a GlideUrl, and fetched by Glide's own GlideUrl loader.
 */
package com.welsatix.broadcaster.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.welsatix.auth.service_api.ApiServer;

import java.io.InputStream;

/**
 * The annotation lets Glide's annotation processor find this module and apply it when Glide
 * starts.
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {

    /**
     * Pictures come from the same backend as the API calls, so web addresses follow the api.server
     * setting.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Prepending puts this loader ahead of Glide's built-in String loaders, so it is tried
        // first.
        registry.prepend(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @Override
            public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
                // Delegating to the GlideUrl loader reuses Glide's network fetching and caching.
                final ModelLoader<GlideUrl, InputStream> urls = factory.build(GlideUrl.class, InputStream.class);
                return new ModelLoader<String, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
                        return urls.buildLoadData(new GlideUrl(ApiServer.url(model)), width, height, options);
                    }

                    @Override
                    public boolean handles(String model) {
                        return model.startsWith("http");
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
