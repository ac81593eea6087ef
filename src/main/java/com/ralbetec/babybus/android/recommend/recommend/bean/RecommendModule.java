/*
 * Holds the data for one recommend module as a bean that extends ApkBean: display settings such as
 * title, icon, layout type and grid size, paging values, and the list of BannerBean items the
 * module shows. It has no logic beyond plain getters and setters. Some fields, such as type and
 * sortOrder, can be set here but have no getter in this class.
 */
package com.ralbetec.babybus.android.recommend.recommend.bean;

import com.ralbetec.babybus.core.service.apk.ApkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend 模块Bean
 */
public class RecommendModule extends ApkBean {
    private int id; //id
    private String title; //标题
    private int type; //页面类型
    private String description; //模块描述文字
    private String iconUrl; //图标
    private int layoutType; //布局样式
    private String url; //列表请求地址
    private String extra; //额外字段
    private int columns; //列数
    private int rows; //行数
    private int pageIndex; //当前页码
    private int pageSize; //每页数量
    /**
     * Starts as an empty list, so getItems never returns null unless setItems is given null.
     */
    private List<BannerBean> items = new ArrayList<>(); //模块集合
    private int sortOrder;
    private int spanCount; //列宽

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getRows() {
        return rows;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<BannerBean> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getItems, and changes made through getItems reach the caller's list.
     */
    public void setItems(List<BannerBean> items) {
        this.items = items;
    }
}
