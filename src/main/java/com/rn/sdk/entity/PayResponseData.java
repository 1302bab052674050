/*
 * Bundles cno and the pay type with the paid Product. The product's id and charge are read through
 * it on each call rather than copied.
 */
package com.rn.sdk.entity;

/**
 * Result of a successful payment, handed to the pay callback.
 */
public class PayResponseData {

    private String cno;
    private String payType;
    private Product product;

    public PayResponseData(String cno, String payType, Product product) {
        this.cno = cno;
        this.payType = payType;
        this.product = product;
    }

    public String getCno() {
        return cno;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Needs a non-null product, or this method and getProductCharge throw NullPointerException.
     */
    public String getProductId() {
        return product.getId();
    }

    public String getProductCharge() {
        return product.getCharge();
    }

}
