// Stand-in for the Youku cloud SDK (not served): custom info of a video.
package com.youku.cloud.module;

public class CustomInfo {
}
