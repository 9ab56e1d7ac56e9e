/*
 * Holds one proposed activity as four strings: an id, an operation, a reason and a target state.
 * Each is read and written through a plain getter and setter with no checks, so any of them stays
 * null until set.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.dao;

public class UXProposedActivity {

	String activityPID;
	String activityOperation;
	String activityWhy;

	public String getActivityPID() {
		return activityPID;
	}

	public void setActivityPID(String activityPID) {
		this.activityPID = activityPID;
	}

	public String getActivityOperation() {
		return activityOperation;
	}

	public void setActivityOperation(String activityOperation) {
		this.activityOperation = activityOperation;
	}

	public String getActivityWhy() {
		return activityWhy;
	}

	public void setActivityWhy(String activityWhy) {
		this.activityWhy = activityWhy;
	}

	public String getTargetState() {
		return targetState;
	}

	public void setTargetState(String targetState) {
		this.targetState = targetState;
	}

	/**
	 * Declared after its accessors, which Java allows; like the other three fields it starts null.
	 */
	String targetState;

}
