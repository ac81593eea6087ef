/*
 * Opens a WeChat mini program through the WeChat open SDK. It first checks that WeChat is
 * installed and new enough, and shows a toast otherwise.
 */
package com.ralbetec.babybus.android.mine;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 小程序跳转组件
 */
public class WxMiniProgramLauncher {

    /**
     * 打开微信小程序
     */
    public static void launch(Context context, String userName, String path) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            PlayerControl.showToast(context, "请安装微信后再试");
        } else if (wxApi.getWXAppSupportAPI() < Build.LAUNCH_MINIPROGRAM_SUPPORTED_SDK_INT) {
            PlayerControl.showToast(context, "请安装最新版本的微信后再试");
        } else {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // A null or empty path leaves req.path unset, so only the user name decides what
            // opens.
            if (!TextUtils.isEmpty(path)) {
                req.path = path;
            }
            // Always targets the released build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            wxApi.sendReq(req);
        }
    }
}
