package com.ralbetec.babybus.base.bean;

/**
 * One installed app in the app-list upload (ConfigApi.uploadAppInfoList).
 */
public class UploadAppInfo {
}
