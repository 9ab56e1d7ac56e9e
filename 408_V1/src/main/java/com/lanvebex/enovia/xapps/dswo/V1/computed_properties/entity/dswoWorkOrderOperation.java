/*
 * Holds one work order operation. It has four child lists (time constraints, primary and secondary
 * capable resources, and asset assignments), a separate list of input asset assignments, and the
 * cestamp, state and did strings. The id-list getters reduce each child list to ids, which
 * dswoWorkOrder uses to fetch and nest the children's JSON. The input list is filled in code
 * through addInputAssetAssignment, which stamps each new assignment with this operation's id. That
 * list, state and did all stay out of JSON.
 */
package com.lanvebex.enovia.xapps.dswo.V1.computed_properties.entity;

import com.lanvebex.platform.model.services.util.Pair;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class dswoWorkOrderOperation {
    private final String id;
    private List<dswoTimeConstraint> timeConstraints;
    private List<dswoPrimaryCapableResource> primaryCapableResources;
    private List<dswoSecondaryCapableResource> secondaryCapableResources;

    private List<dswoAssetAssignment> assetAssignments;
    private String cestamp;
    private List<dswoAssetAssignment> inputAssetAssignments;
    private String state;
    private String did;

    /**
     * Binds the id, the four child lists and cestamp from JSON. An absent list arrives as null,
     * and inputAssetAssignments, state and did stay null.
     */
    public dswoWorkOrderOperation(@JsonProperty("workOrderOperationId") String id,
                                  @JsonProperty("timeConstraints") List<dswoTimeConstraint> timeConstraints,
                                  @JsonProperty("primaryCapableResources") List<dswoPrimaryCapableResource> primaryCapableResources,
                                  @JsonProperty("secondaryCapableResources") List<dswoSecondaryCapableResource> secondaryCapableResources,
                                  @JsonProperty("assetAssignments") List<dswoAssetAssignment> assetAssignments,
                                  @JsonProperty("cestamp") String cestamp) {
        this.id = id;
        this.timeConstraints = timeConstraints;
        this.primaryCapableResources = primaryCapableResources;
        this.secondaryCapableResources = secondaryCapableResources;
        this.assetAssignments = assetAssignments;
        this.cestamp = cestamp;
    }
    /**
     * The only constructor that also creates the input list and sets cestamp and state to empty
     * strings; did stays null.
     */
    public dswoWorkOrderOperation(String id){
        this.id=id;
        this.cestamp = "";
        this.timeConstraints = new ArrayList<>();
        this.primaryCapableResources = new ArrayList<>();
        this.secondaryCapableResources = new ArrayList<>();
        this.assetAssignments = new ArrayList<>();
        this.inputAssetAssignments = new ArrayList<>();
        this.state="";
    }
    /**
     * Creates the four child lists but leaves inputAssetAssignments null. setInputAssetAssignments
     * must run before either addInputAssetAssignment, and cestamp and state stay null.
     */
    public dswoWorkOrderOperation(Pair<String,String> objectPair){
        this.id = objectPair.getKey();
        this.setDid(objectPair.getValue());
        this.timeConstraints = new ArrayList<>();
        this.primaryCapableResources = new ArrayList<>();
        this.secondaryCapableResources = new ArrayList<>();
        this.assetAssignments = new ArrayList<>();
    }


    public List<dswoTimeConstraint> getTimeConstraints() {
        return timeConstraints;
    }

    public void setTimeConstraints(List<dswoTimeConstraint> timeConstraints) {
        this.timeConstraints = timeConstraints;
    }

    public List<dswoPrimaryCapableResource> getPrimaryCapableResources() {
        return primaryCapableResources;
    }

    public void setPrimaryCapableResources(List<dswoPrimaryCapableResource> primaryCapableResources) {
        this.primaryCapableResources = primaryCapableResources;
    }

    public List<dswoSecondaryCapableResource> getSecondaryCapableResources() {
        return secondaryCapableResources;
    }

    public void setSecondaryCapableResources(List<dswoSecondaryCapableResource> secondaryCapableResources) {
        this.secondaryCapableResources = secondaryCapableResources;
    }

    public List<dswoAssetAssignment> getAssetAssignments() {
        return assetAssignments;
    }

    public void setAssetAssignments(List<dswoAssetAssignment> assetAssignments) {
        this.assetAssignments = assetAssignments;
    }

    /**
     * Replaces the list object itself, so later adds go into the list passed here.
     */
    public void setInputAssetAssignments(List<dswoAssetAssignment> inputAssetAssignments) {
        this.inputAssetAssignments = inputAssetAssignments;
    }

    public void addInputAssetAssignment(dswoAssetAssignment dswoInputAssetAssignment){
        this.inputAssetAssignments.add(dswoInputAssetAssignment);
    }

    /**
     * Example: on operation OP3, (1, "R7") adds an assignment with id "", groupIndex 1, resourceId
     * "R7" and workOrderOperationId OP3.
     */
    public void addInputAssetAssignment(int groupId, String resourceId){
        this.inputAssetAssignments.add(new dswoAssetAssignment(groupId, resourceId, this.id));
    }

    /**
     * Returns the held list rather than a copy, so callers can change it. It is kept out of JSON.
     */
    @JsonIgnore
    public List<dswoAssetAssignment> getInputAssetAssignments() {
        return this.inputAssetAssignments;
    }

    public void addTimeConstraint(dswoTimeConstraint dswoTimeConstraint){
        this.timeConstraints.add(dswoTimeConstraint);
    }

    /**
     * Adds to the asset assignments that are serialized, unlike addInputAssetAssignment, whose
     * list is not.
     */
    public void addAssetAssignment(dswoAssetAssignment dswoAssetAssignment){
        this.assetAssignments.add(dswoAssetAssignment);
    }

    public void addPrimaryCapableResource(dswoPrimaryCapableResource dswoPrimaryCapableResource){
        this.primaryCapableResources.add(dswoPrimaryCapableResource);
    }

    public void addSecondaryCapableResource(dswoSecondaryCapableResource dswoSecondaryCapableResource){
        this.secondaryCapableResources.add(dswoSecondaryCapableResource);
    }

    /**
     * Each id-list getter maps its list to ids in list order and keeps duplicates. A null list, as
     * left by JSON with that field absent, throws NullPointerException.
     */
    @JsonIgnore
    public List<String> getTimeConstraintIdList(){
        return this.timeConstraints.stream().map(tc->tc.getId()).collect(Collectors.toList());
    }

    @JsonIgnore
    public List<String> getAssetAssignmentIdList(){
        return this.assetAssignments.stream().map(aa->aa.getId()).collect(Collectors.toList());
    }
    @JsonIgnore
    public List<String> getPrimaryCapableResourceIdList(){
        return this.primaryCapableResources.stream().map(pr->pr.getId()).collect(Collectors.toList());
    }

    @JsonIgnore
    public List<String> getSecondaryCapableResourceIdList(){
        return this.secondaryCapableResources.stream().map(sr->sr.getId()).collect(Collectors.toList());
    }

    @JsonProperty("workOrderOperationId")
    public String getId() {
        return id;
    }
    /**
     * state is never serialized, and only the id-only constructor gives it a non-null starting
     * value.
     */
    @JsonIgnore
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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
