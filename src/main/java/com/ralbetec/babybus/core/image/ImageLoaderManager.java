/*
 * Turns an ImageLoadConfig into a Glide request for an ImageView. loadImage picks a still or GIF
 * request from the config. load then applies the placeholder, the error image and the disk cache
 * choice before loading into the view.
 */
package com.ralbetec.babybus.core.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.core.image.config.ImageLoadConfig;

/**
 * Loads images into views through Glide, with an ImageLoadConfig's placeholder, error image and
 * caching.
 */
public final class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /** Loads a still image, or an animated one when the config is for GIFs. */
    public void loadImage(ImageView view, String url, ImageLoadConfig config) {
        // A config with the GIF flag set always goes through asGif, whatever the URL points to.
        if (config.isGif()) {
            loadGif(view, url, config);
        } else {
            load(Glide.with(view.getContext()).load(url), view, config);
        }
    }

    public void loadGif(ImageView view, String url, ImageLoadConfig config) {
        load(Glide.with(view.getContext()).asGif().load(url), view, config);
    }

    private static void load(RequestBuilder<?> request, ImageView view, ImageLoadConfig config) {
        RequestOptions options = new RequestOptions()
                .placeholder(config.getPlaceHolderResId())
                .error(config.getErrorResId())
                .diskCacheStrategy(config.getDiskCacheStrategy() == ImageLoadConfig.DiskCache.SOURCE
                        ? DiskCacheStrategy.DATA : DiskCacheStrategy.AUTOMATIC);
        // Loading into a view cancels any earlier Glide request on that view, so a recycled row
        // shows only its latest image.
        request.apply(options).into(view);
    }
}
