/*
 * Holds one IR blaster record as plain strings, filled either by Gson from JSON or by the
 * all-argument constructor. Each @SerializedName binds a field to a JSON key, and Gson sets fields
 * directly, so where a field is declared in the class does not matter. No value is parsed or
 * checked: dates, interval and code length stay as the strings they arrive as. Any absent key
 * leaves its field null.
 */
package com.minoto.aven.irblaster;

import com.google.gson.annotations.SerializedName;

public class IRBlaster {

    @SerializedName("irBlasterId")
    private String irBlasterId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("productNumber")
    private String productNumber;
    @SerializedName("remoteId")
    private String remoteId;
    @SerializedName("functionality")
    private String functionalityl;

    /**
     * Takes sixteen strings in a fixed order. Because all share one type, swapping two arguments
     * still compiles, so callers must follow this order. It runs from ids, product and remote
     * fields, through the dates, model and protocol details, to area, blasterId and feedId.
     */
    public IRBlaster(String irBlasterId, String userId, String productNumber, String remoteId, String functionalityl, String remoteActionId, String remoteName, String creationDate, String updateDate, String modelName, String protocol, String actionInterval, String codeLength, String area, String blasterId, String feedId) {
        this.irBlasterId = irBlasterId;
        this.userId = userId;
        this.productNumber = productNumber;
        this.remoteId = remoteId;
        this.functionalityl = functionalityl;
        this.remoteActionId = remoteActionId;
        this.remoteName = remoteName;
        this.creationDate = creationDate;
        this.updateDate = updateDate;
        this.modelName=modelName;
        this.protocol=protocol;
        this.actionInterval=actionInterval;
        this.codeLength=codeLength;
        this.area=area;
        // blasterId is a separate field from irBlasterId, with its own JSON key, so setting one
        // leaves the other unchanged.
        this.blasterId=blasterId;
        this.feedId=feedId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setActionInterval(String actionInterval) {
        this.actionInterval = actionInterval;
    }

    public void setCodeLength(String codeLength) {
        this.codeLength = codeLength;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBlasterId(String blasterId) {
        this.blasterId = blasterId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * Declared between the accessors, yet it is serialized under the key "feedId" like every other
     * field.
     */
    @SerializedName("feedId")
        private String feedId;

    public String getModelName() {
        return modelName;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getActionInterval() {
        return actionInterval;
    }

    public String getCodeLength() {
        return codeLength;
    }

    public String getArea() {
        return area;
    }

    public String getBlasterId() {
        return blasterId;
    }

    @SerializedName("modelName")
    private String modelName;

    @SerializedName("protocol")
    private String protocol;

    @SerializedName("actionInterval")
    private String actionInterval;

    @SerializedName("codeLength")
    private String codeLength;

    @SerializedName("area")
    private String area;

    @SerializedName("blasterId")
    private String blasterId;

    /**
     * Getters return the stored reference with no default, so a field that Gson did not fill comes
     * back as null.
     */
    public String getIrBlasterId() {
        return irBlasterId;
    }

    public String getUserId() {
        return userId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getFunctionalityl() {
        return functionalityl;
    }

    public String getRemoteActionId() {
        return remoteActionId;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    @SerializedName("remoteActionId")
    private String remoteActionId;
    @SerializedName("remoteName")
    private String remoteName;
    @SerializedName("creationDate")
    private String creationDate;
    @SerializedName("updateDate")
    private String updateDate;

    /**
     * Each setter overwrites one field with no validation, and null is accepted.
     */
    public void setIrBlasterId(String irBlasterId) {
        this.irBlasterId = irBlasterId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setFunctionalityl(String functionalityl) {
        this.functionalityl = functionalityl;
    }

    public void setRemoteActionId(String remoteActionId) {
        this.remoteActionId = remoteActionId;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
