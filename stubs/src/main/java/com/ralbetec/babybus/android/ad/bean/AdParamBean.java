// Stand-in for the ad layer's request parameters.
package com.ralbetec.babybus.android.ad.bean;

import android.view.ViewGroup;

public class AdParamBean {
    private int[] placeIds = new int[0];

    public int[] getPlaceIds() {
        return placeIds;
    }

    public int getPlaceId() {
        return placeIds.length > 0 ? placeIds[0] : 0;
    }

    public void setPlaceId(int placeId) {
        placeIds = new int[]{placeId};
    }

    public void setAppName(String appName) {
    }

    public void setScreenRatio(float screenRatio) {
    }

    public static class Builder {
        private final AdParamBean bean = new AdParamBean();

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setPlaceId(int placeId) {
            bean.placeIds = new int[]{placeId};
            return this;
        }

        public Builder setPlaceIds(int[] placeIds) {
            bean.placeIds = placeIds;
            return this;
        }

        public Builder setCount(int count) {
            return this;
        }

        public Builder setAdContainerView(ViewGroup container) {
            return this;
        }

        public Builder setVisibility(int visibility) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setShowAccount(boolean showAccount) {
            return this;
        }

        public AdParamBean build() {
            return bean;
        }
    }
}
