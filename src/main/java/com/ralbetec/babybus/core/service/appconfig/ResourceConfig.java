package com.ralbetec.babybus.core.service.appconfig;

import java.util.List;

/**
 * The launch-ad images of the served config, preloaded by the video home.
 */
public class ResourceConfig {
    private List<ImageResource> LaunchAdvertBgImage_1440;
    private List<ImageResource> LaunchAdvertButtonImage_2x;

    public List<ImageResource> getLaunchAdvertBgImage_1440() { return LaunchAdvertBgImage_1440; }
    public List<ImageResource> getLaunchAdvertButtonImage_2x() { return LaunchAdvertButtonImage_2x; }
}
