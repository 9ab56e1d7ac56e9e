/*
 * Holds one proposed change: string ids and text for the change, a list of resolution ids, and the
 * activities proposed under it. The scalar fields and resolutionPID start null and are replaced
 * whole through their setters. Activities can only be appended one at a time through
 * addProposedActivities, into a list created with the object.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.dao;

import java.util.ArrayList;
import java.util.List;

public class UXProposedChange {

	String proposedPID;
	String wherePID;
	/**
	 * Null until setResolutionPID stores a list; the setter keeps the caller's list itself rather
	 * than a copy of it.
	 */
	List<String> resolutionPID;
	String proposedOperation;
	String proposedWhy;
	String proposedStatus;
	String evolutionPrefix;
	String service;
	String sourceType;

	public String getProposedPID() {
		return proposedPID;
	}

	public void setProposedPID(String proposedPID) {
		this.proposedPID = proposedPID;
	}

	public String getWherePID() {
		return wherePID;
	}

	public void setWherePID(String wherePID) {
		this.wherePID = wherePID;
	}

	public List<String> getResolutionPID() {
		return resolutionPID;
	}

	public void setResolutionPID(List<String> resolutionPID) {
		this.resolutionPID = resolutionPID;
	}

	public String getProposedOperation() {
		return proposedOperation;
	}

	public void setProposedOperation(String proposedOperation) {
		this.proposedOperation = proposedOperation;
	}

	public String getProposedWhy() {
		return proposedWhy;
	}

	public void setProposedWhy(String proposedWhy) {
		this.proposedWhy = proposedWhy;
	}

	public String getProposedStatus() {
		return proposedStatus;
	}

	public void setProposedStatus(String proposedStatus) {
		this.proposedStatus = proposedStatus;
	}

	/**
	 * Returns the internal list itself, not a copy, so a caller that edits it changes this
	 * object's activities.
	 */
	public List<UXProposedActivity> getProposedActivities() {
		return proposedActivities;
	}

	/**
	 * Appends without any null or duplicate check, so adding the same activity twice stores it
	 * twice, and a null argument is stored as a null entry.
	 */
	public void addProposedActivities(UXProposedActivity proposedActivities) {
		this.proposedActivities.add(proposedActivities);

	}

	public String getEvolutionPrefix() {
		return evolutionPrefix;
	}

	public void setEvolutionPrefix(String evolutionPrefix) {
		this.evolutionPrefix = evolutionPrefix;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * Created with the object, so addProposedActivities works on a fresh instance without any
	 * setup; no setter replaces this list.
	 */
	List<UXProposedActivity> proposedActivities = new ArrayList<>();
}
