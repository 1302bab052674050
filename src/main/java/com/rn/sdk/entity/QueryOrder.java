/*
 * Carries one paid order for a status query. cno and channel go with the content type, name and id
 * and an int currencyAmount, all fixed at construction.
 */
package com.rn.sdk.entity;

/**
 * A paid order whose status is queried before the purchase is tracked.
 */
public class QueryOrder {

    private String cno;
    private String channel;
    private String contentType;
    private String contentName;
    private String contentId;
    /**
     * A whole number, unlike Product's charge, which is kept as the raw string.
     */
    private int currencyAmount;

    public QueryOrder(String cno, String channel, String contentType, String contentName,
            String contentId, int currencyAmount) {
        this.cno = cno;
        this.channel = channel;
        this.contentType = contentType;
        this.contentName = contentName;
        this.contentId = contentId;
        this.currencyAmount = currencyAmount;
    }

    public String getCno() {
        return cno;
    }

    public String getChannel() {
        return channel;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentId() {
        return contentId;
    }

    public int getCurrencyAmount() {
        return currencyAmount;
    }

    @Override
    public String toString() {
        // Renders all six fields in declaration order, with the amount printed as a plain integer.
        return "QueryOrder [cno=" + cno + ", channel=" + channel + ", contentType=" + contentType + ", contentName=" + contentName
                + ", contentId=" + contentId + ", currencyAmount=" + currencyAmount + "]";
    }

}
