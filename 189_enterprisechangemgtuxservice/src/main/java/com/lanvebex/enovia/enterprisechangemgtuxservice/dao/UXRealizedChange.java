/*
 * Holds one realized change as a mutable bean. It carries a physical id, an operation with
 * optional sub-operations and interfaces, a set of related id strings including several
 * before-prefixed ones, transfer data, and flags for instance, reference, transfer, ignore,
 * delete, special and indexing state. Each property is read and written by a plain accessor with
 * no checks or copying. String fields start as empty strings while the three list fields start
 * null, so callers must null-check the lists but not the strings. changesList lets one instance
 * hold further instances of the same type, so changes can nest as a tree.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.dao;

import java.util.List;

public class UXRealizedChange {
	String physicalId = "";
	String operation = "";
	String activityDescription = "";
	String activityId = "";
	List<String> subOperations = null;
	List<String> interfaces = null;
	boolean isInstanceOperation = false;
	boolean isRefConfigured = false;
	boolean isTransferred = false;
	boolean isIgnored = false;
	boolean isDeleted = false;
	boolean isSpecialOperation = false;
	/**
	 * The two indexing flags are the only booleans that default to true; every other flag starts
	 * false.
	 */
	boolean isIndexed = true;

	boolean areActivitiesIndexed = true;

	String refId = "";
	String relId = "";
	String parentId = "";
	String whereId = "";
	String afterId = "";
	String beforeId = "";
	String beforeParentId = "";
	String beforeRefId = "";
	String beforeRelId = "";
	String transferredCAId = "";
	String transferReason = "";

	/**
	 * Null until set; the setter stores the caller's list itself, so later edits to that list show
	 * through getChangesList.
	 */
	List<UXRealizedChange> changesList = null;

	/**
	 * Reassigns six of the id strings to the empty value their declarations already give. Field
	 * initializers run before this body, so the result matches plain default construction, and the
	 * remaining before-prefixed and transfer fields stay empty through their own initializers.
	 */
	public UXRealizedChange() {
		super();
		this.refId = "";
		this.relId = "";
		this.parentId = "";
		this.whereId = "";
		this.afterId = "";
		this.beforeId = "";
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public List<String> getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(List<String> interfaces) {
		this.interfaces = interfaces;
	}

	/**
	 * Reads areActivitiesIndexed, which stays true until set otherwise; unlike the other flag
	 * getters, this name has no is or get prefix.
	 */
	public boolean allActivitiesIndexed() {
		return areActivitiesIndexed;
	}

	public void setAllActivitiesIndexed(boolean areActivitiesIndexed) {
		this.areActivitiesIndexed = areActivitiesIndexed;
	}

	public String getPhysicalId() {
		return physicalId;
	}

	public void setPhysicalId(String physicalId) {
		this.physicalId = physicalId;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getActivityDescription() {
		return activityDescription;
	}

	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public List<String> getSubOperations() {
		return subOperations;
	}

	/**
	 * Stores the list reference as given; passing null puts the field back to its initial state.
	 */
	public void setSubOperations(List<String> subOperations) {
		this.subOperations = subOperations;
	}

	public boolean isInstanceOperation() {
		return isInstanceOperation;
	}

	public void setInstanceOperation(boolean isInstanceOperation) {
		this.isInstanceOperation = isInstanceOperation;
	}

	public boolean isRefConfigured() {
		return isRefConfigured;
	}

	public void setRefConfigured(boolean isRefConfigured) {
		this.isRefConfigured = isRefConfigured;
	}

	public boolean isTransferred() {
		return isTransferred;
	}

	public void setTransferred(boolean isTransferred) {
		this.isTransferred = isTransferred;
	}

	public boolean isIgnored() {
		return isIgnored;
	}

	public void setIgnored(boolean isIgnored) {
		this.isIgnored = isIgnored;
	}

	public boolean isSpecialOperation() {
		return isSpecialOperation;
	}

	public void setSpecialOperation(boolean isSpecialOperation) {
		this.isSpecialOperation = isSpecialOperation;
	}

	public boolean isIndexed() {
		return isIndexed;
	}

	public void setIndexed(boolean isIndexed) {
		this.isIndexed = isIndexed;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getRelId() {
		return relId;
	}

	public void setRelId(String relId) {
		this.relId = relId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getWhereId() {
		return whereId;
	}

	public void setWhereId(String whereId) {
		this.whereId = whereId;
	}

	public String getAfterId() {
		return afterId;
	}

	public void setAfterId(String afterId) {
		this.afterId = afterId;
	}

	public String getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(String beforeId) {
		this.beforeId = beforeId;
	}

	public String getBeforeRefId() {
		return beforeRefId;
	}

	public void setBeforeRefId(String beforeRefId) {
		this.beforeRefId = beforeRefId;
	}

	public String getBeforeRelId() {
		return beforeRelId;
	}

	public void setBeforeRelId(String beforeRelId) {
		this.beforeRelId = beforeRelId;
	}

	public String getBeforeParentId() {
		return beforeParentId;
	}

	public void setBeforeParentId(String beforeParentId) {
		this.beforeParentId = beforeParentId;
	}

	public String getTransferredCAId() {
		return transferredCAId;
	}

	public void setTransferredCAId(String transferredCAId) {
		this.transferredCAId = transferredCAId;
	}

	public String getTransferReason() {
		return transferReason;
	}

	public void setTransferReason(String transferReason) {
		this.transferReason = transferReason;
	}

	public List<UXRealizedChange> getChangesList() {
		return changesList;
	}

	public void setChangesList(List<UXRealizedChange> changesList) {
		this.changesList = changesList;
	}

}
