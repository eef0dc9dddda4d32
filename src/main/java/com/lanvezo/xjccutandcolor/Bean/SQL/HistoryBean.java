/*
 * Immutable value for one row of the history table: filled from a cursor by HistoryBeanSqlUtil and
 * read field by field when a row is inserted.
 */
package com.lanvezo.xjccutandcolor.Bean.SQL;

/**
 * One history row: a captured image ("img", imgPath set) or a picked colour ("color", rgb set).
 */
public class HistoryBean {
    /**
     * The table's autoincrement row id; it has no getter, so an insert never writes it and SQLite
     * assigns a new one.
     */
    private Long id;
    private String historyID;
    private String type;
    private String imgPath;
    private String rgb;
    private String time;

    public HistoryBean(Long id, String historyID, String type, String imgPath, String rgb, String time) {
        this.id = id;
        this.historyID = historyID;
        this.type = type;
        this.imgPath = imgPath;
        this.rgb = rgb;
        this.time = time;
    }

    public String getHistoryID() {
        return historyID;
    }

    public String getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getRgb() {
        return rgb;
    }

    public String getTime() {
        return time;
    }
}
