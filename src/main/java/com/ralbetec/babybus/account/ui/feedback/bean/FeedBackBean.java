/*
 * Holds the feedback text and contact given at construction; with no setters, both stay fixed once
 * built.
 */
package com.ralbetec.babybus.account.ui.feedback.bean;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * Body of a feedback request.
 */
public class FeedBackBean extends BaseModel {

    private String content;
    private String contact;

    public FeedBackBean(String content, String contact) {
        this.content = content;
        this.contact = contact;
    }
}
