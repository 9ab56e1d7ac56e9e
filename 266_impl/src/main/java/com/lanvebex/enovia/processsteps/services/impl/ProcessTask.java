/*
 * ProcessTask holds the display and navigation data for one process step, mostly as strings that
 * callers fill through setters and read back through getters. Most string fields start as empty
 * strings, so their getters return "" until set. The exceptions are dependeeType, dependeeTasks
 * and routeTasks, which start null, and taskType, which starts as "Mandatory". The overloads that
 * take a Context (title, view label, action label, role, dependency title) pass a property key to
 * ProcessSteps.getI18NString with the given language and directory, and store the localized text.
 * The plain setters store values as given, and a later call to any setter replaces what an earlier
 * one stored for the same field.
 */
package com.lanvebex.enovia.processsteps.services.impl;

import com.lanvebex.enovia.processsteps.services.Task;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.List;

import matrix.db.Context;

public class ProcessTask implements Task {
	
	/**
	 * String fields default to "" rather than null, so readers can concatenate or compare them
	 * without null checks unless a setter is explicitly given null.
	 */
	private String sequenceNumber = "";
	private String status = "";
	private String role = "";
	private String title = "";
	private String dependencyTitle = "";
	private String owner = "";
	private String ownerImageURL = "";
	private String ownerEmailId = "";
	private String ownerImageTooltip = "";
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
	private String viewObjectId = "";
	private String hasAccess = "";
	private String actionCommand = "";
	/**
	 * Default type when no setter runs; setTaskType and setTaskActionType both overwrite it.
	 */
	private String taskType = "Mandatory";
	/**
	 * Flag stored and returned as-is by setIgnore and getIgnore; nothing in this class reads it.
	 */
	private boolean ignore = false;
	/**
	 * Both lists stay null until set, so getDependeeTasks and getRouteTasks can return null and
	 * callers must check.
	 */
	private List<Task> dependeeTasks = null;
	private List<Task> routeTasks = null;
	// Type of the task's dependee
	private String dependeeType = null;
	private String dashboardActionHref = "";
	private String dashboardActionLabel = "";
	private String dashboardActionImage = "";
	private String dashboardActionTargetLocation= "";
	private String dashboardViewHref = "";
	private String dashboardViewLabel = "";
	private String dashboardViewImage = "";
	/**
	 * Read and written through setDashboardViewTargetLocation and getDashboardViewTargetLocation,
	 * not through accessors named after the field.
	 */
	private String dashboardViewContainer = "";
	
	
	/**
	 * Re-sets ignore to false, which the field initializer has already done; all other fields keep
	 * their declared defaults.
	 */
	public ProcessTask() {
		ignore = false;
	}
	
	/**
	 * @param sequenceNumber this identifies the sequence of the task
	 */
	public ProcessTask(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	/**
	 * Task Sequence Number
	 */
	@Override
	public String getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * Task Sequence Number
	 * @param sequenceNumber
	 */
	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * Task Role
	 * @return role
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Task Role.
	 * @param role
	 */
	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Task Title
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Task Title
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Task Status
	 * @return status
	 */
	@Override
	public String getStatus() {
		return status;
	}

	/**
	 * Task Status
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Due Date
	 * @return
	 */
	public String getDueDate() {
		return dueDate;
	}
	
	/**
	 * Prefix for the due date
	 * @return
	 */
	public String getDueDatePrefix() {
		return dueDatePrefix;
	}
	
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
	
	public void setDueDatePrefix(String dueDatePrefix ) {
		this.dueDatePrefix = dueDatePrefix;
	}

	/**
	 * Task Owner
	 * @return owner
	 */
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Task Related Data Object Id
	 * @return the relatedDataId
	 */
	public String getRelatedDataId() {
		return relatedDataId;
	}

	public void setRelatedDataId(String relatedDataId) {
		this.relatedDataId = relatedDataId;
	}

	/**
	 * @return the actionHref
	 */
	@Override
	public String getActionHref() {
		return actionHref;
	}

	/**
	 * @param actionHref the actionHref to set
	 */
	public void setActionHref(String actionHref) {
		this.actionHref = actionHref;
	}

	/**
	 * @return the actionLabel
	 */
	@Override
	public String getActionLabel() {
		return actionLabel;
	}

	/**
	 * @param actionLabel the actionLabel to set
	 */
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

	/**
	 * @return the viewHref
	 */
	@Override
	public String getViewHref() {
		return viewHref;
	}

	/**
	 * @param viewHref the viewHref to set
	 */
	public void setViewHref(String viewHref) {
		this.viewHref = viewHref;
	}

	public void setDependencyHref(String dependencyHref) {
		this.dependencyHref = dependencyHref;
	}
	
	public String getDependencyHref() {
		return dependencyHref;
	}

	/**
	 * @return the viewLabel
	 */
	@Override
	public String getViewLabel() {
		return viewLabel;
	}

	/**
	 * @param viewLabel the viewLabel to set
	 */
	@Override
	public void setViewLabel(String viewLabel) {
		this.viewLabel = viewLabel;
	}

	/**
	 * @return the actionObjectId
	 */
	@Override
	public String getActionObjectId() {
		return actionObjectId;
	}

	/**
	 * @param actionObjectId the actionObjectId to set
	 */
	public void setActionObjectId(String actionObjectId) {
		this.actionObjectId = actionObjectId;
	}

	/**
	 * @return the viewObjectId
	 */
	@Override
	public String getViewObjectId() {
		return viewObjectId;
	}

	/**
	 * @param viewObjectId the viewObjectId to set
	 */
	public void setViewObjectId(String viewObjectId) {
		this.viewObjectId = viewObjectId;
	}

	/**
	 * @return the hasAccess
	 */
	@Override
	public String hasAccess() {
		return hasAccess;
	}

	/**
	 * @param hasAccess the hasAccess to set
	 */
	public void setAccess(String hasAccess) {
		// Stores the value that hasAccess() returns; it is a string, not a boolean, so callers
		// compare its text.
		this.hasAccess = hasAccess;
	}

	/**
	 * @return the actionCommand
	 */
	@Override
	public String getActionCommand() {
		return actionCommand;
	}

	/**
	 * @param actionCommand the actionCommand to set
	 */
	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public boolean getIgnore() {
		return this.ignore;
	}

	/**
	 * @param taskType the taskType to set
	 */
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	@Override
	public String getTaskType() {
		return taskType;
	}

	@Override
	public String getViewImage() {
		return viewImage;
	}
	
	public void setViewImage(String string) {
		// Stores the image value unchanged, and getViewImage returns it.
		viewImage = string;
		
	}

	public String getStatusIconImage() {
		return statusIconImage;
	}

	public void setStatusIconImage(String statusIconImage) {
		this.statusIconImage = statusIconImage;
	}

	public String getFormattedDueDate() {
		return formattedDueDate;
	}

	public void setFormattedDueDate(String formattedDueDate) {
		this.formattedDueDate = formattedDueDate;
	}

	public String getFormattedDueDateClass() {
		return formattedDueDateClass;
	}

	public void setFormattedDueDateClass(String formattedDueDateClass) {
		this.formattedDueDateClass = formattedDueDateClass;
	}
	/**
	 * Localizes Task title
	 * @param context
	 * @param propertyKey
	 * @param language
	 * @param directory
	 * @throws FrameworkException
	 */
	public void setTitle(Context context, String propertyKey, String language , String directory) throws FrameworkException {

		// Replaces title with the localized text for propertyKey; if the lookup throws
		// FrameworkException, the exception propagates and title keeps its previous value.
		this.title = ProcessSteps.getI18NString(context, language, directory, propertyKey);
	}

	/**
	 * Localizes View Label
	 * @param context
	 * @param propertyKey
	 * @param language
	 * @param directory
	 * @throws FrameworkException
	 */
	public void setViewLabel(Context context, String propertyKey, String language , String directory) throws FrameworkException {

		// Same lookup as the title overload, but the result replaces viewLabel.
		this.viewLabel = ProcessSteps.getI18NString(context, language, directory, propertyKey);
	}

	/**
	 * Localizes Action Label
	 * @param context
	 * @param propertyKey
	 * @param language
	 * @param directory
	 * @throws FrameworkException
	 */
	public void setActionLabel(Context context, String propertyKey, String language , String directory) throws FrameworkException {

		// Stays empty when propertyKey is null or empty, so the label is then cleared rather than
		// left unchanged.
		String actLabel="";
		if (UIUtil.isNotNullAndNotEmpty(propertyKey)) {
		  // The key may hold several property keys joined by "@", and each part is localized
		  // separately; String.split drops trailing empty parts, so "A@" yields only "A", and "@"
		  // alone yields no parts at all.
		  String[] properties = propertyKey.split("\\@");
		  StringBuilder propertiesStrBuilder = new StringBuilder();
		for (String property : properties)
		  {
			propertiesStrBuilder.append(ProcessSteps.getI18NString(context, language, directory, property));
			// Every part is followed by "@", so for "A@B" the builder holds "a@b@", assuming the
			// lookups return "a" and "b".
			propertiesStrBuilder.append("@");
		  }
		  // Guards against a key with no parts, such as "@": the builder stays empty, and without
		  // this check substring(0, -1) would throw. Otherwise the last character, the trailing
		  // "@", is cut, turning "a@b@" into "a@b".
		  if (!UIUtil.isNullOrEmpty(propertiesStrBuilder.toString())) {
			actLabel=propertiesStrBuilder.toString().substring(0, propertiesStrBuilder.length() - 1);
		  }
		}
		// Assigned in every case, so an empty or unusable key clears any earlier action label.
		this.actionLabel =actLabel ;
	}

	public void setRole(Context context, String propertyKey, String language , String directory) throws FrameworkException {

		// Replaces role with the localized text for propertyKey; lookup failures propagate as
		// FrameworkException and leave role unchanged.
		this.role = ProcessSteps.getI18NString(context, language, directory, propertyKey);
	}
	
	public void setTaskActionType(Context context, String propertyKey, String language , String directory) throws FrameworkException {

		// Stores the key itself with no lookup; context, language and directory are not used, so
		// this behaves like setTaskType.
		this.taskType = propertyKey;
	}

	/**
	 * @return the actionLauncher
	 */
	public String getActionLauncher() {
		return actionLauncher;
	}

	/**
	 * @param actionLauncher the actionLauncher to set
	 */
	public void setActionLauncher(String actionLauncher) {
		this.actionLauncher = actionLauncher;
	}
	
	/**
	 * @param actionHref the action href parameters to set
	 */
	public void setActionHrefParameter(String actionHref) {
		// Despite its parameter name, this writes actionHrefParameters and leaves the actionHref
		// field untouched.
		this.actionHrefParameters = actionHref;
	}
	
	
	@Override
	public String getActionHrefParameter(){
		return actionHrefParameters;		
	}
	
	public void setDependencyTitle(Context context, String propertyKey, String language , String directory) throws FrameworkException {
		// In this class, this is the only setter for dependencyTitle, so the field is always
		// either "" or a localized string from getI18NString.
		this.dependencyTitle = ProcessSteps.getI18NString(context, language, directory, propertyKey);
	}
	@Override
	public String getDependencyTitle() {
		return dependencyTitle;
	}
	/**
	 * @return the Owner Image URL
	 */
	public String getOwnerImageURL() {
		return ownerImageURL;
	}

	public void setOwnerImageURL(String ownerImageURL) {
		this.ownerImageURL = ownerImageURL;
	}
	/**
	 * @return the owner Email Address
	 */
	public String getOwnerEmailId() {
		return ownerEmailId;
	}

	public void setOwnerEmailId(String ownerEmailId) {
		this.ownerEmailId = ownerEmailId;
	}
	
	public String getOwnerImageTooltip() {
		return ownerImageTooltip;
	}
	
	public void setOwnerImageTooltip(String ownerImageTooltip) {
		this.ownerImageTooltip = ownerImageTooltip;
	}
	/**
	 * @return the task dependee list
	 */
	@Override
	public List<Task> getDependeeTasks() {
		return dependeeTasks;
	}

	/**
	 * @param dependeeTasks 
	 */
	@Override
	public void setDependeeTasks(List<Task> dependeeTasks) {
		// Stores the caller's list reference, so later changes to that list show through
		// getDependeeTasks; null is accepted and returned as-is.
		this.dependeeTasks = dependeeTasks;
	}
	@Override
	public List<Task> getRouteTasks() {
		return routeTasks;
	}

	/**
	 * @param routeTasks 
	 */
	public void setRouteTasks(List<Task> routeTasks) {
		// Same reference semantics as setDependeeTasks: the list is not copied.
		this.routeTasks = routeTasks;
	}
	
	public String getCalloutHeader() {
		return calloutHeader;
	}
	@Override
	public void setCalloutHeader(String calloutHeader) {
		this.calloutHeader = calloutHeader;
	}
	public String getExternalProcessPage() {
		return externalProcessPage;
	}

	public void setExternalProcessPage(String externalProcessPage) {
		this.externalProcessPage = externalProcessPage;
	}
	
	public String getDependeeType() {
		return dependeeType;
	}
	@Override
	public void setDependeeType(String dependeeType) {
		// May set dependeeType back to null, which is also its starting value.
		this.dependeeType = dependeeType;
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
	
	public void setDashboardActionHref(String dashboardActionHref) {
		this.dashboardActionHref = dashboardActionHref;
	}
	
	public void setDashboardActionLabel(String dashboardActionLabel) {
		this.dashboardActionLabel = dashboardActionLabel;		
	}
   
	public void setDashboardActionImage(String dashboardActionImage) {
		this.dashboardActionImage = dashboardActionImage;		
	}
   
	public void setDashboardActionTargetLocation(String dashboardActionTargetLocation) {
		this.dashboardActionTargetLocation = dashboardActionTargetLocation;		
	}
   
	public String getDashboardActionHref() {
		return dashboardActionHref;
	}
	
	public String getDashboardActionLabel() {
		return dashboardActionLabel;
	}
   
	public String getDashboardActionImage() {
		return dashboardActionImage;
	}
   
	public String getDashboardActionTargetLocation() {
		return dashboardActionTargetLocation;		
	}
	
	public void setDashboardViewHref(String dashboardViewHref) {
		this.dashboardViewHref = dashboardViewHref;
	}
	
	public void setDashboardViewLabel(String dashboardViewLabel) {
		this.dashboardViewLabel = dashboardViewLabel;		
	}
   
	public void setDashboardViewImage(String dashboardViewImage) {
		this.dashboardViewImage = dashboardViewImage;		
	}
   
	public void setDashboardViewTargetLocation(String dashboardViewContainer) {
		// Writes the dashboardViewContainer field, whose name differs from this method's name.
		this.dashboardViewContainer = dashboardViewContainer;		
	}
   
	public String getDashboardViewHref() {
		return dashboardViewHref;
	}
	
	public String getDashboardViewLabel() {
		return dashboardViewLabel;
	}
   
	public String getDashboardViewImage() {
		return dashboardViewImage;
	}
   
	public String getDashboardViewTargetLocation() {
		// Returns the value stored by setDashboardViewTargetLocation, or "" if that setter was
		// never called.
		return dashboardViewContainer;		
	}

}
