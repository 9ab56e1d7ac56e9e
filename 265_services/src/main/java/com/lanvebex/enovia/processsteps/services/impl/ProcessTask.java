/*
 * Holds the display data for one process step task: labels, links, images, owner details, due date
 * text and dependency lists. Callers fill it through setters and read it back through the getters
 * declared by Task. Several setters take a Context plus a key, a setting name, a resource bundle
 * and a locale, and store the text returned by ProcessSteps.getI18NString rather than the raw
 * argument. Action labels may carry several entries joined by '@'; each entry is handled on its
 * own and the entries are joined again. Most string fields start as "" so getters return "" until
 * set, while dependeeTasks, routeTasks and dependeeType start as null.
 */
package com.lanvebex.enovia.processsteps.services.impl;

import com.lanvebex.enovia.processsteps.services.Task;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.List;

import matrix.db.Context;

/**
 * Mutable value object with no validation; each setter overwrites its field, and the last call
 * wins.
 */
public class ProcessTask implements Task {

  private String sequenceNumber = "";
  private String status = "";
  private String role = "";
  private String title = "";
  private String dependencyTitle = "";
  private String stepTitle = "";
  private String owner = "";
  private String ownerImageURL = "";
  private String ownerEmailId = "";
  private String ownerImageTooltip = "";
  private String ownerObjectId = "";
  private String relatedDataId = "";
  private String calloutLinkId = "";
  private String actionHref = "";
  private String actionLauncher = "";
  private String dueDate = "";
  private String actionHrefParameters = "";
  private String formattedDueDate = "";
  private String formattedDueDateClass = "";
  private String dueDatePrefix = "";
  private String actionLabel = "";
  private String calloutLinkLabel = "";
  private String calloutHeader = "";
  private String externalProcessPage = "";
  private String actionImage = "";
  private String statusIconImage = "";
  private String viewHref = "";
  private String dependencyHref = "";
  private String viewLabel = "";
  private String viewImage = "";
  private String actionObjectId = "";
  private String viewObjectId  = "";
  private String hasAccess = "";
  private String actionCommand = "";
  /**
   * Default used until setTaskType or setTaskActionType replaces it.
   */
  private String taskType = "Mandatory";
  /**
   * Plain flag for callers; nothing in this class reads it.
   */
  private boolean ignore = false;
  /**
   * These three start as null, unlike the string fields, so callers must check for null before
   * using them.
   */
  private List<Task> dependeeTasks = null;
  private List<Task> routeTasks = null;
  private String dependeeType = null;
  private String dashboardActionHref = "";
  private String dashboardActionLabel = "";
  private String dashboardActionImage  = "";
  private String dashboardActionTargetLocation = "";
  private String dashboardViewHref = "";
  private String dashboardViewLabel = "";
  private String dashboardViewImage  = "";
  /**
   * Backs the getDashboardViewTargetLocation and setDashboardViewTargetLocation pair despite its
   * different name.
   */
  private String dashboardViewContainer = "";
  private String targetState = "";
  private String comment = "";
  private String reviewerComment = "";
  private String instructions = "";

  public String getInstructions() {
      return instructions;
  }

  public void setInstructions(String instructions) {
      this.instructions = instructions;
  }

  /**
   * Resolves the instruction text with the fallback passed in the setting-name position and key
   * passed in the value position. If getI18NString throws, the exception propagates and
   * instructions keeps its old value.
   */
  public void setInstructions(Context context, String key, String fallback, String bundle, String language) throws FrameworkException, Exception {
      String instructions = ProcessSteps.getI18NString(context, fallback, bundle, key, language);
      // When the resolved text contains the fallback, the key itself is stored instead; a null
      // fallback makes contains throw NullPointerException.
      this.instructions =instructions.contains(fallback) ?key: instructions;
  }

  public String getComment() {
      return comment;
  }

  public void setComment(String comment) {
      this.comment = comment;
  }

  public String getReviewerComment() {
      return reviewerComment;
  }

  public void setReviewerComment(String reviewerComment) {
      this.reviewerComment = reviewerComment;
  }

  /**
   * Constructor ProcessTask
   */
  public ProcessTask() {
    // Repeats the field default, so both constructors leave ignore false.
    this.ignore = false;
  }
  
  /**
   * Constructor ProcessTask
   *
   * @param sequenceNumber the sequence number of the task
   */
  public ProcessTask(String sequenceNumber) {
    // Only the sequence number is set; every other field keeps its declared default.
    this.sequenceNumber = sequenceNumber;
  }

  @Override
  public String getSequenceNumber() {
    return sequenceNumber;
  }
  
  public void setSequenceNumber(String sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public String getRole() {
    return role;
  }
  
  public void setRole(String role) {
    this.role = role;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
  
  public String getDueDate() {
    return dueDate;
  }

  public String getDueDatePrefix() {
    return dueDatePrefix;
  }


  public void setDueDate(String dueDate) {
    this.dueDate = dueDate;
  }

  public void setDueDatePrefix(String dueDatePrefix) {
    this.dueDatePrefix = dueDatePrefix;
  }

  public String getOwner() {
    return owner;
  }
  
  /**
   * The owner argument is treated as a person name to expand to a full name.
   */
  public void setOwner(Context context,String owner) {
    try {
    	// Reassigns the parameter so the value stored below is the full name on success.
    	owner = PersonUtil.getFullName(context, owner);
    } catch (FrameworkException ex) {
    }
    // If getFullName threw FrameworkException, the exception is dropped and the name passed in is
    // stored unchanged.
    this.owner = owner;
  }
  
  public String getRelatedDataId() {
    return relatedDataId;
  }
  
  public void setRelatedDataId(String relatedDataId) {
    this.relatedDataId = relatedDataId;
  }
  
  @Override
  public String getActionHref() {
    return actionHref;
  }
  
  /**
   * The parameter is named entryTaskHref but is stored as the action link.
   */
  public void setActionHref(String entryTaskHref) {
    this.actionHref = entryTaskHref;
  }

  @Override
  public String getActionLabel() {
    return actionLabel;
  }
  
  public void setActionLabel(String actionLabel) {
    this.actionLabel = actionLabel;
  }

  @Override
  public String getActionImage() {
    return actionImage;
  }
  
  public void setActionImage(String actionImage) {
    this.actionImage = actionImage;
  }
  
  @Override
  public String getViewHref() {
    return viewHref;
  }

  public void setViewHref(String viewHref) {
    this.viewHref = viewHref;
  }

  public void setDependencyHref(String dependencyHref) {
    this.dependencyHref = dependencyHref;
  }

  public String getDependencyHref() {
    return dependencyHref;
  }

  @Override
  public String getViewLabel() {
    return viewLabel;
  }

  @Override
  public void setViewLabel(String viewLabel) {
    this.viewLabel = viewLabel;
  }

  @Override
  public String getActionObjectId() {
    return actionObjectId;
  }
  
  public void setActionObjectId(String actionObjectId) {
    this.actionObjectId = actionObjectId;
  }

  @Override
  public String getViewObjectId() {
    return viewObjectId;
  }

  public void setViewObjectId(String viewObjectId) {
    this.viewObjectId = viewObjectId;
  }

  /**
   * Returns the access value as a String, not a boolean, and is set through setAccess.
   */
  @Override
  public String hasAccess() {
    return this.hasAccess;
  }

  public void setAccess(String access) {
    this.hasAccess = access;
  }

  @Override
  public String getActionCommand() {
    return actionCommand;
  }

  public void setActionCommand(String actionCommand) {
    this.actionCommand = actionCommand;
  }

  public void setIgnore(boolean val) {
    this.ignore = val;
  }

  public boolean getIgnore() {
    return this.ignore;
  }

  public void setTaskType(String val) {
    this.taskType = val;
  }

  @Override
  public String getTaskType() {
    return this.taskType;
  }

  @Override
  public String getViewImage() {
    return viewImage;
  }

  public void setViewImage(String viewImage) {
    this.viewImage = viewImage;
  }

  public String getStatusIconImage() {
    return this.statusIconImage;
  }

  public void setStatusIconImage(String url) {
    this.statusIconImage = url;
  }

  public String getFormattedDueDate() {
    return this.formattedDueDate;
  }

  public void setFormattedDueDate(String date) {
    this.formattedDueDate = date;
  }

  public String getFormattedDueDateClass() {
    return this.formattedDueDateClass;
  }

  public void setFormattedDueDateClass(String userClass) {
    this.formattedDueDateClass = userClass;
  }

  
  /**
   * Stores the translated text for value; if the lookup throws, title is left unchanged.
   */
  public void setTitle(Context context, String value, String settingName, String resourceBundle, String locale) throws FrameworkException, Exception {	  
	  this.title = ProcessSteps.getI18NString(context, settingName, resourceBundle, value, locale);
	  
  }

  public void setViewLabel(Context context, String value, String settingName, String resourceBundle, String locale) throws FrameworkException, Exception {
	  this.viewLabel = ProcessSteps.getI18NString(context, settingName, resourceBundle, value, locale);
	  
  }
  
  /**
   * Builds a label that may hold several '@'-separated entries, translating each entry separately.
   * For example, "Approve@Reject" splits into two entries, each is translated and followed by '@',
   * and the trailing '@' is then removed. A null or empty value stores "".
   */
  public void setActionLabel(Context context, String value, String settingName, String resourceBundle, String locale) throws FrameworkException, Exception {
	  String actionLabelStr = "";
	  if(UIUtil.isNotNullAndNotEmpty(value)) {
		  // String.split drops trailing empty pieces, so "A@" yields just ["A"], and "@" or "@@"
		  // yields an empty array.
		  String[] actionLabelArray = value.split("\\@");
		  StringBuilder actionLabelBuilder = new StringBuilder();
	      
		  for(String labelStr: actionLabelArray) {
			  actionLabelBuilder.append(ProcessSteps.getI18NString(context, settingName, resourceBundle, labelStr, locale));
			  actionLabelBuilder.append("@");
		  }
		  // After an empty split the builder is still empty; this check keeps substring from being
		  // called with an end index of -1.
		  if(!UIUtil.isNullOrEmpty(actionLabelBuilder.toString())) {
			  actionLabelStr = actionLabelBuilder.toString();
			  // Removes the '@' added after the last entry.
			  actionLabelStr = actionLabelStr.substring(0,actionLabelStr.length()-1);
		  }
	  }
	  this.actionLabel = actionLabelStr;
  }
  
  public void setRole(Context context, String value, String settingName, String resourceBundle, String locale) throws FrameworkException, Exception {
	  this.role = ProcessSteps.getI18NString(context, settingName, resourceBundle, value, locale);
	  
  }
  
  /**
   * Only value is used; it is stored untranslated, which gives the same result as setTaskType.
   */
  public void setTaskActionType(Context context, String value, String settingName, String resourceBundle) throws FrameworkException {
	  	this.taskType = value; 
	  
  }

  public String getActionLauncher() {
    return actionLauncher;
  }

  public void setActionLauncher(String actionLauncher) {
    this.actionLauncher = actionLauncher;
  }

  /**
   * Singular name, but it writes the actionHrefParameters field read by getActionHrefParameter.
   */
  public void setActionHrefParameter(String parameter) {
    this.actionHrefParameters = parameter;
  }

  @Override
  public String getActionHrefParameter() {
    return actionHrefParameters;
  }

  /**
   * The dependency title can only be set through this translating setter; no plain-string overload
   * exists.
   */
  public void setDependencyTitle(Context context, String value, String settingName, String resourceBundle, String locale) throws FrameworkException, Exception {    
	  this.dependencyTitle = ProcessSteps.getI18NString(context, settingName, resourceBundle, value, locale);
	  
  }
  
  @Override
  public String getDependencyTitle() {
    return dependencyTitle;
  }


  public String getStepTitle() {
    return stepTitle;
  }

  /**
   * Translating overload; the plain overload below stores its argument unchanged.
   */
  public void setStepTitle(Context context, String value, String settingName, String resourceBundle, String locale) throws FrameworkException, Exception {  
	  this.stepTitle = ProcessSteps.getI18NString(context, settingName, resourceBundle, value, locale);
	  
  }
  
  public void setStepTitle(String value) {
	  this.stepTitle = value;
	  
  }

  public String getOwnerImageURL() {
    return ownerImageURL;
  }

  public void setOwnerImageURL(String val) {
    ownerImageURL = val;
  }

  public String getOwnerEmailId() {
    return ownerEmailId;
  }

  public void setOwnerEmailId(String val) {
    ownerEmailId = val;
  }

  public String getOwnerImageTooltip() {
    return ownerImageTooltip;
  }

  public void setOwnerImageTooltip(String val) {
    ownerImageTooltip = val;
  }

  @Override
  public List<Task> getDependeeTasks() {
    return this.dependeeTasks;
  }

  /**
   * Keeps the caller's list reference, so later changes to that list are seen through
   * getDependeeTasks.
   */
  @Override
  public void setDependeeTasks(List<Task> tasks) {
    this.dependeeTasks = tasks;
  }

  @Override
  public List<Task> getRouteTasks() {
    return routeTasks;
  }

  /**
   * Same reference handling as setDependeeTasks; getRouteTasks returns null until this is called.
   */
  public void setRouteTasks(List<Task> tasks) {
    this.routeTasks = tasks;
  }

  public String getCalloutHeader() {
    return calloutHeader;
  }

  @Override
  public void setCalloutHeader(String pageHeader) {
    this.calloutHeader = pageHeader;
  }

  public String getExternalProcessPage() {
    return externalProcessPage;
  }

  public void setExternalProcessPage(String processPage) {
    this.externalProcessPage = processPage;
  }

  public String getDependeeType() {
    return dependeeType;
  }

  @Override
  public void setDependeeType(String type) {
    this.dependeeType= type;
  }
  
  public String getCalloutLinkId() {
		return calloutLinkId;
	}

	public void setCalloutLinkId(String calloutLinkId) {
		this.calloutLinkId = calloutLinkId;
	}
	
	public String getCalloutLinkLabel() {
		return calloutLinkLabel;
	}

	public void setCalloutLinkLabel(String calloutLinkLabel) {
		this.calloutLinkLabel = calloutLinkLabel;
	}

  /**
   * @param dashboardActionHref the dashboardActionHref to set
   */
  public void setDashboardActionHref(String dashboardActionHref) {
    this.dashboardActionHref = dashboardActionHref;
  }
  
  /**
   * @param dashboardActionLabel the dashboardActionLabel to set
   */
  public void setDashboardActionLabel(Context context, String value) {
    String actionLabelStr = "";
	if(UIUtil.isNotNullAndNotEmpty(value)) {
		String[] actionLabelArray = value.split("\\@");
		StringBuilder actionLabelBuilder = new StringBuilder();
	    
		for(String labelStr: actionLabelArray) {
			actionLabelBuilder.append(labelStr);
			actionLabelBuilder.append("@");
		}
		
		// Guards the substring below for the same empty-split case as in setActionLabel.
		if(!UIUtil.isNullOrEmpty(actionLabelBuilder.toString())) {
			actionLabelStr = actionLabelBuilder.toString();
			actionLabelStr = actionLabelStr.substring(0,actionLabelStr.length()-1);
		}
	}
	this.dashboardActionLabel = actionLabelStr;
  }
  
  /**
   * @param dashboardActionImage the dashboardActionImage to set
   */
  public void setDashboardActionImage(String dashboardActionImage) {
    this.dashboardActionImage = dashboardActionImage;
  }
  
  /**
   * @param dashboardActionTargetLocation the dashboardActionTargetLocation to set
   */
  public void setDashboardActionTargetLocation(String dashboardActionTargetLocation) {
    this.dashboardActionTargetLocation = dashboardActionTargetLocation;
  }
  
  /**
   * @return the dashboardActionHref
   */
  public String getDashboardActionHref() {
    return dashboardActionHref;
  }
  
  /**
   * @return the dashboardActionLabel
   */
  public String getDashboardActionLabel() {
    return dashboardActionLabel;
  }
  
  /**
   * @return the dashboardActionImage
   */
  public String getDashboardActionImage() {
    return dashboardActionImage;
  }

  /**
   * @return the dashboardActionTargetLocation
   */
  public String getDashboardActionTargetLocation() {
    return dashboardActionTargetLocation;
  }

  /**
   * @param dashboardViewHref the dashboardViewHref to set
   */
  public void setDashboardViewHref(String dashboardViewHref) {
    this.dashboardViewHref = dashboardViewHref;
  }
  
  /**
   * @param dashboardViewLabel the dashboardViewLabel to set
   */
  public void setDashboardViewLabel(String dashboardViewLabel) {
    this.dashboardViewLabel = dashboardViewLabel;
  }
  
  /**
   * @param dashboardViewImage the dashboardViewImage to set
   */
  public void setDashboardViewImage(String dashboardViewImage) {
    this.dashboardViewImage = dashboardViewImage;
  }

  /**
   * @param dashboardViewTargetLocation the dashboardViewTargetLocation to set
   */
  public void setDashboardViewTargetLocation(String dashboardViewTargetLocation) {
    // Stored in dashboardViewContainer, which getDashboardViewTargetLocation returns.
    this.dashboardViewContainer = dashboardViewTargetLocation;
  }

  /**
   * @param targetState the targetState to set
   */
  public void setTargetState(String targetState) {
    this.targetState = targetState;
  }


  /**
   * @return the dashboardViewHref
   */
  public String getDashboardViewHref() {
    return dashboardViewHref;
  }
  
  /**
   * @return the dashboardViewLabel
   */
  public String getDashboardViewLabel() {
    return dashboardViewLabel;
  }
  
  /**
   * @return the dashboardViewImage
   */
  public String getDashboardViewImage() {
    return dashboardViewImage;
  }

  /**
   * @return the dashboardViewTargetLocation
   */
  public String getDashboardViewTargetLocation() {
    return dashboardViewContainer;
  }

 /**
  * @return the target state
  */
 public String getTargetState() {
   return targetState;
 }

/**
 * Returned as "" until setOwnerObjectId is called; it is separate from the display name that
 * setOwner stores.
 */
public String getOwnerObjectId() {
	return ownerObjectId;
}

public void setOwnerObjectId(String ownerObjectId) {
	this.ownerObjectId = ownerObjectId;
}


 
}
