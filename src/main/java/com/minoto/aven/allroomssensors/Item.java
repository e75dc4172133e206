/*
 * Holds string data for one item, each field exposed through a getter and setter that store and
 * return the value unchanged, with no checking or conversion.
 */
package com.minoto.aven.allroomssensors;

/**
 * Every field starts as null until its setter is called, so any getter may return null.
 */
public class Item {
    private String id;
    private String name;
    private String lastStatusValue;
    private String loadType;
    private String productType;
    private String loadTypeId;
    /**
     * Unlike the other fields this has package access, so classes in this package can read or
     * assign it directly without the accessors.
     */
    String productno;

    public String getProductno() {
        return productno;
    }

    public void setProductno(String productno) {
        this.productno = productno;
    }



    public String getLoadTypeId() {
        return loadTypeId;
    }

    public void setLoadTypeId(String loadTypeId) {
        this.loadTypeId = loadTypeId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public String getLastStatusValue() {
        return lastStatusValue;
    }

    public void setLastStatusValue(String lastStatusValue) {
        this.lastStatusValue = lastStatusValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
