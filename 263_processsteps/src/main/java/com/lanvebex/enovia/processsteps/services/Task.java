/*
 * Defines the contract for one task within a process step. Most members are String getters for its
 * role, status, due date, owner, and the hrefs, labels and images of its action and view links.
 * Setters let callers change the sequence number, the ignore flag, the view link, the callout
 * link, the target state, the external process page, the dependee type, and the lists of dependee
 * and route tasks.
 */
package com.lanvebex.enovia.processsteps.services;

import java.util.List;

public interface Task
{

  public String getSequenceNumber ();

  public String getRole ();

  public String getTitle ();

  public String getStatus ();

  public String getDueDate ();

  public String getDueDatePrefix ();

  public String getOwner ();
  
  public String getRelatedDataId ();

  public String getActionHref ();

  public String getActionLabel ();

  public String getActionImage ();

  public String getViewHref ();
  public String getDependencyHref();

  public String getViewLabel ();

  public String getActionObjectId ();

  public String getViewObjectId ();

  /**
   * Access is reported as a String, unlike getIgnore, which returns a boolean.
   */
  public String hasAccess ();

  public String getActionCommand ();
  
  public boolean getIgnore ();
  
  public String getTaskType ();
  
  public String getViewImage ();
  
  public String getStatusIconImage ();
  
  public String getFormattedDueDate ();
  
  public String getFormattedDueDateClass ();
  
  public String getActionLauncher ();
  
  public String getActionHrefParameter ();
  
  public String getDependencyTitle();
  
  public String getCalloutHeader();
  
  /**
   * Dependee tasks and route tasks are each held as a List of Task, so a task can refer to other
   * tasks of the same interface.
   */
  public void setDependeeTasks( List<Task> dependeeTasks );
  
  public void setCalloutHeader( String calloutHeader );

	public List<Task> getDependeeTasks();

	public void setRouteTasks(List<Task> routeTasks);
	
	public List<Task> getRouteTasks();
	
	public void setIgnore(boolean ignore);
	
	public void setSequenceNumber(String sequenceNumber);
	
	public void setViewHref(String viewHref);
	
	public void setViewObjectId(String viewObjectId);
	
	public void setViewLabel(String viewLabel);
	
	public String getExternalProcessPage();
	
	public void setExternalProcessPage(String externalProcessPage);
	
	public void setDependeeType(String dependeeType);
	
	public String getDependeeType();
	
	public String getCalloutLinkId();

    
    public void setCalloutLinkId(String calloutLinkId);
	
	public String getCalloutLinkLabel();

	
	public void setCalloutLinkLabel(String calloutLinkLabel);
	
	public void setTargetState(String targetState);
	
	public String getTargetState();


}
