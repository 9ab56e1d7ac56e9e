/*
 * Defines the contract for one process step: its title, state, sequence number and object ids,
 * plus its tasks in a LinkedHashMap, which keeps insertion order. It also offers checks for
 * completed, active, elapsed and stopped status, and the active and elapsed checks take a Context
 * and may throw.
 */
package com.lanvebex.enovia.processsteps.services;

import java.util.LinkedHashMap;

import matrix.db.Context;

/**
 * Interface to a Process Step
 *
 */

public interface Step
{

	public String getTitle();
	public String[] getObjectIds();
	public String getState();
	public String getSequenceNumber();
  public boolean isCompleted();
  public LinkedHashMap<String, Task> getStepTasksMap();
	public String getStepXMLPolicySymName();
	public String getGroupName();
	public String getDescription();
	public String getTitleImage();
	public String getStepClass();
	public String getIsActiveStep();
	public String getIsElapsedStep();
	boolean isElapsedStep(Context context) throws Exception;
    boolean isActiveStep(Context context) throws Exception;
    public boolean isStoppedStep();
	void setDependencyHref(String hyperlink);
	String getDependencyHref();
	String getDependencyLabel();
	public String getStepXMLTypeSymName();
	}
