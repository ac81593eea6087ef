/*
 * Holds one set of image-loading options that cannot change once built. A Builder collects the
 * placeholder and error resources, the disk cache choice and the GIF flag. build copies them into
 * final fields, so one Builder can build several configs, and later setter calls leave configs
 * already built as they are.
 */
package com.ralbetec.babybus.core.image.config;

/**
 * How ImageLoaderManager loads one kind of image: placeholder, error image, disk caching and
 * whether it is an animated GIF.
 */
public class ImageLoadConfig {

    /**
     * SOURCE is the only value; a config whose Builder never set it holds null, which
     * ImageLoaderManager treats like any value other than SOURCE.
     */
    public enum DiskCache {
        /** Keep the original data on disk (needed for GIFs). */
        SOURCE
    }

    private final int placeHolderResId;
    private final int errorResId;
    private final DiskCache diskCacheStrategy;
    private final boolean gif;

    private ImageLoadConfig(Builder builder) {
        placeHolderResId = builder.placeHolderResId;
        errorResId = builder.errorResId;
        diskCacheStrategy = builder.diskCacheStrategy;
        gif = builder.gif;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public DiskCache getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isGif() {
        return gif;
    }

    public static class Builder {
        /**
         * Unset fields keep Java's defaults: 0 for both resource IDs, null for the cache choice
         * and false for the GIF flag.
         */
        private int placeHolderResId;
        private int errorResId;
        private DiskCache diskCacheStrategy;
        private boolean gif;

        public Builder setPlaceHolderResId(int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCache diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        public ImageLoadConfig build() {
            return new ImageLoadConfig(this);
        }
    }
}
