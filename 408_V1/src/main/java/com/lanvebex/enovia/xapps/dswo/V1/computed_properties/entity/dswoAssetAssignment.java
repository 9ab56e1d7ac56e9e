/*
 * Holds one asset assignment. It keeps a fixed id, the cestamp and did strings and, for
 * assignments built in code, a group index, a resource id, a navigation bus and the id of the
 * owning operation. Serialized JSON carries only the id, as assetAssignmentId, and cestamp,
 * because every other getter has @JsonIgnore. Each constructor fills a different set of fields,
 * and the fields it skips keep Java defaults.
 */
package com.lanvebex.enovia.xapps.dswo.V1.computed_properties.entity;

import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;
import com.lanvebex.platform.model.services.util.Pair;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class dswoAssetAssignment {
    /**
     * The id is final, so it is fixed at construction and has no setter.
     */
    private final String id;
    private IUniversalNavBus resourceNavBus;
    private int groupIndex;
    private String resourceId;
    private String workOrderOperationId;
    private String cestamp;

    private String did;

    /**
     * Binds the JSON fields assetAssignmentId and cestamp. groupIndex stays 0 and every other
     * reference field stays null.
     */
    public dswoAssetAssignment(@JsonProperty("assetAssignmentId") String id, @JsonProperty("cestamp") String cestamp) {
        this.id = id;
        this.cestamp = cestamp;
    }

    /**
     * Chains to the five-argument constructor with groupIndex -1, an empty resourceId and no
     * navigation bus. It then sets cestamp, which that constructor does not touch.
     */
    public dswoAssetAssignment(String id, String cestamp, String workOrderOperationId) {
        this(id, -1, "",null, workOrderOperationId);
        this.cestamp = cestamp;
    }
    /**
     * Builds an assignment that has no id yet, so id is the empty string. Example: (2, "R1",
     * "OP1") gives id "", groupIndex 2, resourceId "R1", operation "OP1", a null bus and a null
     * cestamp.
     */
    public dswoAssetAssignment(int groupIndex, String resourceId, String workOrderOperationId) {

        this("", groupIndex, resourceId,null, workOrderOperationId);
    }

    /**
     * Sets every field except cestamp and did, which stay null.
     */
    public dswoAssetAssignment(String id, int groupIndex, String resourceId, IUniversalNavBus resourceNavBus, String workOrderOperationId) {
        this.id = id;
        this.groupIndex = groupIndex;
        this.resourceId = resourceId;
        this.resourceNavBus = resourceNavBus;
        this.workOrderOperationId = workOrderOperationId;
    }

    /**
     * Takes id from the pair's key and did from its value. All other fields keep Java defaults.
     */
    public dswoAssetAssignment(Pair<String,String> objectPair) {
        this.id = objectPair.getKey();
        this.setDid(objectPair.getValue());
    }

    @JsonProperty("assetAssignmentId")
    public String getId() {
        return id;
    }

    @JsonIgnore
    public int getGroupIndex() {
        return groupIndex;
    }

    @JsonIgnore
    public String getResourceId() {
        return resourceId;
    }

    @JsonIgnore
    public String getWorkOrderOperationId() {
        return workOrderOperationId;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setWorkOrderOperationId(String workOrderOperationId) {
        this.workOrderOperationId = workOrderOperationId;
    }
    @JsonIgnore
    public IUniversalNavBus getResourceNavBus() {
        return resourceNavBus;
    }

    public void setResourceNavBus(IUniversalNavBus resourceNavBus) {
        this.resourceNavBus = resourceNavBus;
    }

    public String getCestamp() {
        return cestamp;
    }

    public void setCestamp(String cestamp) {
        this.cestamp = cestamp;
    }

    @JsonIgnore
    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
