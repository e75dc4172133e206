/*
 * Parsed without annotations, so each JSON key must match a field name exactly. All values are
 * strings except slaveSequence, and SlavesModel holds these objects in its slaves list.
 */
package com.minoto.aven;

/** One load (feed) of a slave in the reply of panel-slave-records-details; JSON names as the fields. */
public class SubSlaveModel {
    /**
     * The same feed id that DataModel and the curtain commands use.
     */
    String feedId;
    String feedCustProductId;
    String userId;
    String userName;
    String productName;
    String area;
    /**
     * Named productNumber here, while the enclosing SlavesModel reads its hub number from the key
     * productno.
     */
    String productNumber;
    String lastStatusValue;
    String loadTypeId;
    String loadType;
    String feedType;
    String productType;
    String productId;
    String status;
    String label;
    /**
     * Named lockStatus here, where DataModel calls the matching column lock.
     */
    String lockStatus;
    String channel;
    /**
     * The only numeric field: if the key is absent, the value stays at the int default of 0 rather
     * than null, so 0 cannot be told apart from a missing value.
     */
    int slaveSequence;

    public String getFeedId() {
        return feedId;
    }

    public String getFeedCustProductId() {
        return feedCustProductId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProductName() {
        return productName;
    }

    public String getArea() {
        return area;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getLastStatusValue() {
        return lastStatusValue;
    }

    public String getLoadTypeId() {
        return loadTypeId;
    }

    public String getLoadType() {
        return loadType;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public String getChannel() {
        return channel;
    }

    public int getSlaveSequence() {
        return slaveSequence;
    }
}
