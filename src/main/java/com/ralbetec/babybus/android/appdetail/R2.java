/*
 * Copies the app-detail module's R.id values into a nested id class, one field per id under the
 * same name, for code that names views through R2 instead of R.
 */
package com.ralbetec.babybus.android.appdetail;

/**
 * The app-detail module's view ids as constants for ButterKnife's @BindView, the same values as R.id.
 */
public final class R2 {
    /**
     * Holds 30 int fields in alphabetical order, each a copy of the R.id field of the same name.
     * Renaming or removing an id in a layout means changing the matching line here as well, or
     * this class no longer compiles.
     */
    public static final class id {
        public static final int appdetail_cv_video_content = R.id.appdetail_cv_video_content;
        public static final int appdetail_iv_video_img = R.id.appdetail_iv_video_img;
        public static final int appdetail_ll_tag = R.id.appdetail_ll_tag;
        public static final int appdetail_tv_app_age_sort = R.id.appdetail_tv_app_age_sort;
        public static final int appdetail_tv_app_detail = R.id.appdetail_tv_app_detail;
        public static final int appdetail_tv_app_summary = R.id.appdetail_tv_app_summary;
        /**
         * The same value that IntroductionActivity_ViewBinding reads as
         * R.id.appdetail_tv_introduction, so both refer to one view.
         */
        public static final int appdetail_tv_introduction = R.id.appdetail_tv_introduction;
        public static final int appdetail_tv_video_preview = R.id.appdetail_tv_video_preview;
        public static final int btn_ad_download = R.id.btn_ad_download;
        public static final int fl_ad_container = R.id.fl_ad_container;
        public static final int hsv_app_detail = R.id.hsv_app_detail;
        public static final int iv_ad_sign = R.id.iv_ad_sign;
        public static final int iv_ad_turn = R.id.iv_ad_turn;
        public static final int iv_app_logo = R.id.iv_app_logo;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_download_manager = R.id.iv_download_manager;
        public static final int ll_ad = R.id.ll_ad;
        public static final int ll_app_recommend = R.id.ll_app_recommend;
        public static final int pb_app_download = R.id.pb_app_download;
        public static final int rl_app_detail = R.id.rl_app_detail;
        public static final int rl_content = R.id.rl_content;
        public static final int rv_app_advertising = R.id.rv_app_advertising;
        public static final int rv_app_recommend = R.id.rv_app_recommend;
        public static final int sv_app_detail = R.id.sv_app_detail;
        public static final int text_globalError = R.id.text_globalError;
        public static final int tv_ad_title = R.id.tv_ad_title;
        public static final int tv_app_name = R.id.tv_app_name;
        public static final int tv_app_size = R.id.tv_app_size;
        public static final int tv_title = R.id.tv_title;
        public static final int view_error = R.id.view_error;
    }
}
