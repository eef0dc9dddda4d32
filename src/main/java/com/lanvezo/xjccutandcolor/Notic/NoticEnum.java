/*
 * Defines the one notification kind the app posts. It pairs a display label with the integer ID
 * that NoticManager uses to post, update and cancel that notification through YYNoticSDK.
 */
package com.lanvezo.xjccutandcolor.Notic;

public enum NoticEnum {
    CutNotic("通知栏截图", 6001);

    private String name ;
    private int noticID ;

    NoticEnum(String name, int noticID) {
        this.name = name;
        this.noticID = noticID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoticID() {
        return noticID;
    }

    public void setNoticID(int noticID) {
        this.noticID = noticID;
    }
}
