// Stand-in for the Youku cloud SDK (not served): the player's event callbacks, all empty by default.
package com.youku.cloud.player;

import com.youku.cloud.module.CustomInfo;
import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.module.VideoInfo;

public class PlayerListener {
    public void needPay(String vid) { }
    public void onLoaded() { }
    public void onLoading() { }
    public void onPrepared() { }
    public void onRealVideoStart() { }
    public void onSeekComplete() { }
    public void onStartRenderVideo() { }
    public void onTimeout() { }
    public void onVideoDefinitionChanged() { }
    public void onCustomInfoGetted(CustomInfo customInfo) { }
    public void onComplete() { }
    public void onError(int errCode, PlayerErrorInfo errInfo) { }
    public void OnCurrentPositionChanged(int currentPosition) { }
    public void onVideoNeedPassword(int code) { }
    public void onVideoSizeChanged(int width, int height) { }
    public void onVideoInfoGetted(boolean arg0, VideoInfo info) { }
    public void onBufferingUpdate(int percents) { }
}
