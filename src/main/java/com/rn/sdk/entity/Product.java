package com.rn.sdk.entity;

/**
 * A product from the item query. charge is the raw price string from the server.
 */
public class Product {

    private String id;
    private String name;
    private String summary;
    private String charge;
    private String gold;

    public Product(String id, String name, String summary, String charge, String gold) {
        this.id = id;
        this.name = name;
        this.summary = summary;
        this.charge = charge;
        this.gold = gold;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCharge() {
        return charge;
    }

}
