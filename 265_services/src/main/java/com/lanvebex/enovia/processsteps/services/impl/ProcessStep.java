/*
 * Models one process step: its sequence number, the business objects it covers, its display text
 * and the tasks attached to it. Whether the step is active or elapsed is worked out from the
 * database on the first call, by comparing each object's current state with the states named in
 * stepXMLStateSymName under the policy named in stepXMLPolicySymName. The answer is then cached as
 * a "true" or "false" string. setStepStatus or the string setters can preset those flags, and no
 * query runs then. The policy and state names must be set before isActiveStep(Context) or
 * isElapsedStep first computes. Tasks are held both as a keyed map and as a list, which
 * setStepTasks and addStepTasks update together.
 */
package com.lanvebex.enovia.processsteps.services.impl;

import com.lanvebex.enovia.processsteps.services.ProcessStepsConstants;
import com.lanvebex.enovia.processsteps.services.Step;
import com.lanvebex.enovia.processsteps.services.Task;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ProcessStep implements Step, ProcessStepsConstants {

    private String sequenceNumber = null;
    /**
     * Ids of the business objects that together make up this step; each state check fetches all of
     * them in one call.
     */
    private List<String> objectIds = null;
    private String title = null;
    private String titleImage = null;
    private String role = null;
    /**
     * Cached flags: null or empty means not yet computed, otherwise a string read with
     * Boolean.valueOf, so anything but "true" counts as false.
     */
    private String isActiveStep = null;
    private String isElapsedStep = null;
    private boolean isValidateStep = false;
    private boolean allTasksComplete = false;
    private String stepXMLTypeSymName = null;
    /**
     * One or more symbolic state names separated by '|', each resolved to a real state name under
     * the step policy.
     */
    private String stepXMLStateSymName = null;
    private String stepXMLPolicySymName = null;
    /**
     * Map and list views of the same tasks; the list follows the order in which the map's values
     * were added.
     */
    private LinkedHashMap<String, Task> stepTasksMap = null;
    private List<Task> stepTasks = null;
    private String groupName = null;
    private String description = null;
    private String stepClass = null;
    /**
     * Default to "false" so the stopped and waiting checks return false until a status sets them.
     */
    private String isStoppedStep = "false";
    private String isWaitingStep = "false";

    //Dependent relationship
    private String dependencyHref=null;
    private String dependencyLabel=null;

    /**
     * The single id goes into a modifiable list.
     */
    public ProcessStep( String sequenceNumber, String objectId ) {
        this.sequenceNumber = sequenceNumber;
        objectIds = new ArrayList<>(3);
        objectIds.add(objectId);
    }

    /**
     * Arrays.asList wraps the array without copying it, so later writes to the caller's array show
     * through in objectIds; the list cannot grow or shrink.
     */
    public ProcessStep( String sequenceNumber, String[] objectId ) {
        this.sequenceNumber = sequenceNumber;
        objectIds = Arrays.asList(objectId);
    }


    @Override
    public String getSequenceNumber() {
        return sequenceNumber;
    }

    @Override
    public String getStepXMLPolicySymName() {
        return stepXMLPolicySymName;
    }

    public void setStepXMLPolicySymName(String stepXMLPolicySymName) {
        this.stepXMLPolicySymName = stepXMLPolicySymName;
    }

    public String getStepXMLStateSymName() {
        return stepXMLStateSymName;
    }

    public void setStepXMLStateSymName(String stepXMLStateSymName) {
        this.stepXMLStateSymName = stepXMLStateSymName;
    }

    public String getTitle(){return title;}

    public void setTitle(String title){this.title = title;}

    public String getRole(){return role;}

    public void setRole(String role){this.role = role;}

    @Override
    public String getGroupName(){
        return groupName;
    }

    public void setGroupName(String groupName){
        this.groupName = groupName;
    }

    @Override
    public boolean isElapsedStep(Context context) throws Exception{
        // Computed once; after the first call the cached string is returned even if the objects'
        // states change.
        if (isNullOrEmpty(isElapsedStep)) {
            // Get states and current state of the step objects
            String[] oidsArray = objectIds.toArray(new String[]{});
            StringList selectionList = new StringList(5);
            selectionList.add("id");
            selectionList.add("state");
            selectionList.add("current");
            BusinessObjectWithSelectList boList = BusinessObject.getSelectBusinessObjectData(context, oidsArray, selectionList);
            List<String> activeStepFlags = new StringList(); // "false" when a step state is not yet passed

            for(int boCounter=0;boCounter<boList.size();boCounter++){
                BusinessObjectWithSelect bows = (BusinessObjectWithSelect) boList.getElement(boCounter);
                StringList stateList = bows.getSelectDataList("state");
                String currentState = bows.getSelectData("current");

                String stepPolicy = PropertyUtil.getSchemaProperty(context, stepXMLPolicySymName);

                Iterator statesIter = ( FrameworkUtil.split(stepXMLStateSymName, "|") ).iterator();

                while (statesIter.hasNext()) {
                    String stepState = PropertyUtil.getSchemaProperty(context, "policy", stepPolicy, (String) statesIter.next());

                   // The step state must belong to the object's state list, and the object must
                   // not yet be past it. With states [Draft, Review, Approved] and step state
                   // Review, an object in Draft gives 0 <= 1, so it is not elapsed; one in
                   // Approved gives 2 <= 1, false, so it is elapsed. A current state missing from
                   // the list yields -1 and always counts as not elapsed.
                   if ((stateList.indexOf(stepState)!=-1 && (stateList.lastIndexOf(currentState) <=  stateList.lastIndexOf(stepState)) ) ){
                        activeStepFlags.add("false");
                    } else {
                        activeStepFlags.add("true");
                    }
                }

            }
            // One "false" from any object or state makes the step not elapsed; when no objects or
            // states were checked the list stays empty and the step counts as elapsed.
            isElapsedStep = activeStepFlags.contains("false") ? "false" : "true";

        }
        return Boolean.valueOf(isElapsedStep);
    }

    @Override
    public boolean isActiveStep(Context context) throws Exception {
        // Cached like isElapsedStep, and preset values from setStepStatus skip the query entirely.
        if (isNullOrEmpty(isActiveStep)) {
            String[] oidsArray = objectIds.toArray(new String[]{});
            // Get current state and policy of the step objects
            StringList selectionList = new StringList(5);
            selectionList.add("id");
            selectionList.add("state");
            selectionList.add("current");
            selectionList.add("policy");

            BusinessObjectWithSelectList boList = BusinessObject.getSelectBusinessObjectData(context, oidsArray, selectionList);
            List<String> activeStepFlags = new StringList(); // "true" when an object is in one of the step states
            for(int boCounter=0;boCounter<boList.size();boCounter++){
                BusinessObjectWithSelect bows = (BusinessObjectWithSelect) boList.getElement(boCounter);
                String currentState = bows.getSelectData("current");
                String currentPolicy = bows.getSelectData("policy");
                String stepPolicy = PropertyUtil.getSchemaProperty(context, stepXMLPolicySymName);
                Iterator statesIter = ( FrameworkUtil.split(stepXMLStateSymName, "|") ).iterator();
                while (statesIter.hasNext()) {
                    String stepState = PropertyUtil.getSchemaProperty(context, "policy", stepPolicy, (String) statesIter.next());

                    // The object must be under the step's own policy and sit exactly in one of the
                    // step states; being past or before them does not count.
                    if (currentPolicy.equals(stepPolicy) && currentState.equals(stepState)) {
                        activeStepFlags.add("true");
                    }
                }
            }
            // A single matching object is enough to make the step active; with no matches or no
            // objects it is inactive.
            isActiveStep = activeStepFlags.contains("true") ? "true" : "false";
        }
        return Boolean.valueOf(isActiveStep);
    }

    /**
     * A future step is one that is neither active nor elapsed; on the first call both checks may
     * query the database.
     */
    public boolean isEnsuingStep(Context context) throws Exception {
        return !isActiveStep(context) && !isElapsedStep(context);
    }



    public boolean isStoppedStep(){
        return Boolean.valueOf(isStoppedStep);
    }

    public boolean getIsWaitingStep(){
        return Boolean.valueOf(isWaitingStep);
    }

    public void setStoppedStep(String isStoppedStep){
        this.isStoppedStep = isStoppedStep;
    }

    public void setIsWaitingStep(String isWaitingStep){
        this.isWaitingStep = isWaitingStep;
    }

    /**
     * To check whether a string is null or empty
     */
    private boolean isNullOrEmpty(String s) {
        return s == null || s.equals("");
    }

    @Override
    public boolean isCompleted() {
        return allTasksComplete;
    }

    public void setCompleted(boolean allTasksComplete){
        this.allTasksComplete = allTasksComplete;
    }

    @Override
    public LinkedHashMap<String, Task> getStepTasksMap() {
        return this.stepTasksMap;
    }

    public List<Task> getStepTasks(){
        return stepTasks;
    }

    /**
     * The map is kept by reference while the list is rebuilt from its values; a null argument
     * throws NullPointerException.
     */
    public void setStepTasks(LinkedHashMap<String, Task>stepTasks){
        this.stepTasksMap = stepTasks;
        this.stepTasks = new ArrayList<Task>();
        this.stepTasks.addAll(stepTasks.values());
    }

    /**
     * A key already present is replaced in the map, but its task is still appended to the list, so
     * the list can then hold more entries than the map.
     */
    public void addStepTasks(LinkedHashMap<String, Task> newStepTasks) {
        if (this.stepTasksMap != null) {
            this.stepTasksMap.putAll(newStepTasks);
            this.stepTasks.addAll(newStepTasks.values());
        } else {
            this.stepTasksMap = newStepTasks;
            this.stepTasks = new ArrayList<Task>();
            this.stepTasks.addAll(newStepTasks.values());
        }
    }

    @Override
    public String[] getObjectIds() {
        // A new array is returned on each call, so callers cannot change objectIds through it.
        return objectIds.toArray(new String[]{});
    }

    @Override
    public String getState() {
        // Returns the raw symbolic name string, which may hold several names joined by '|'.
        return stepXMLStateSymName;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getStepClass(){return stepClass;}

    public void setStepClass(String stepClass){this.stepClass = stepClass;}

    /**
     * These return the raw cached strings, which stay null until computed or set.
     */
    public String getIsActiveStep(){return isActiveStep;}

    public void setIsActiveStep(String isActiveStep){this.isActiveStep=isActiveStep;}

    public String getIsElapsedStep(){return isElapsedStep;}

    public void setIsElapsedStep(String isElapsedStep){this.isElapsedStep=isElapsedStep;}

    public String getIsStoppedStep()
    {return isStoppedStep;}

    public void setIsStoppedStep(String isStoppedStep){this.isStoppedStep=isStoppedStep;}

    public boolean isValidateStep(){return isValidateStep;}
    
    public void setIsValidateStep(boolean isValidateStep){this.isValidateStep=isValidateStep;}

    /**
     * This method will set description of step based on object id and configured type names in config xml file
     * @param context
     * @param objectId - for which description is to be set
     * @param interfaceName - in which the property needs to be tagged in config file
     * @param schemaProperty - to be queried for the value of the property
     * @param configuredTypeNames - Enter Type Names if configuredTypeNames is set, so in UI step description can be set as "Validate for 'Controlled Document'"
     * @param schemaPropertyDefaultValue - Default value to be returned, if property value not found
     */
    public void setDescription(Context context, String objectId, String interfaceName,
            String schemaProperty, String configuredTypeNames, String schemaPropertyDefaultValue) throws MatrixException, Exception {
        String description = ProcessSteps.getI18NString(context, interfaceName, schemaProperty, objectId, schemaPropertyDefaultValue);
        String for_CO = "";
        // The type suffix is added only when a type name is given. For "Test Report" the label key
        // is emxFramework.Type.Test_Report, and the description becomes the base text, a space,
        // the localized "For" label, a space and that type label.
        if (!isNullOrEmpty(configuredTypeNames)) {
             for_CO  = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource",context.getLocale(), "enoProcessSteps.Label.For");
            // An exact match against the derivatives of CONTROLLED DOCUMENTS, or that type itself,
            // makes them all share the one Controlled_Document label.
            if(getSubTypesList(context, "CONTROLLED DOCUMENTS").contains(configuredTypeNames)){
                configuredTypeNames = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",context.getLocale(), "emxFramework.Type.Controlled_Document");
             }else{
                 configuredTypeNames=EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",context.getLocale(), "emxFramework.Type."+configuredTypeNames.replace(" ", "_"));
             }
             description += " " + for_CO + " " + configuredTypeNames;
        }
        setDescription(description);
    }

    /**
     * This method will set title of step if interface name and property name found in config file
     * @param context
     * @param objectId
     * @param interfaceName
     * @param schemaProperty
     * @param schemaPropertyDefaultValue
     * @throws com.calnera.apps.domain.util.FrameworkException
     * @throws Exception 
     */
    public void setTitle(Context context, String objectId, String interfaceName,
            String schemaProperty, String schemaPropertyDefaultValue) throws FrameworkException, Exception {
        String title = ProcessSteps.getI18NString(context, interfaceName, schemaProperty, objectId, schemaPropertyDefaultValue);
        setTitle(title);
    }
    
    /**
     * Runs an MQL print of the type's derivatives dumped with '|', splits the output, then appends
     * the given type itself. A null or empty type gives an empty list, and a MatrixException is
     * printed and rethrown.
     */
    public StringList getSubTypesList(Context context, String typeToExclude) throws MatrixException {
         try {
             StringList TypesList = new StringList();
             if (!isNullOrEmpty(typeToExclude)) {
                 TypesList = FrameworkUtil.split(MqlUtil.mqlCommand(context, "print type $1 select derivative dump $2", new String[]{typeToExclude,"|"}), "|");
                 TypesList.add(typeToExclude);
             }
             return TypesList;
             } catch (MatrixException e)  {
             e.printStackTrace();
             throw e ;
         }
	}
    
    /**
     * Uses only the given step's task map, not this object or the context. It returns false at the
     * first task of type Mandatory, Dependency or routetask whose status is non-empty and not
     * "OK". A Mandatory task marked "Rejected" gives false, while status "OK" or an empty status
     * lets the loop go on. With no tasks it returns true, and a null map throws
     * NullPointerException.
     */
    public boolean isActiveStep( Context context, Step step ){
    	StringList rejectedStatusList = new StringList("OK");
        LinkedHashMap<String, Task> stepTasks = step.getStepTasksMap();
        for(String stepTaskId : stepTasks.keySet()){
            Task t = stepTasks.get(stepTaskId);
            String status = t.getStatus();
            if( ( t.getTaskType().equals("Mandatory") || t.getTaskType().equals("Dependency")  || t.getTaskType().equals("routetask")) 
            	&& !UIUtil.isNullOrEmpty(status) && !rejectedStatusList.contains(status)){
                    return false;
            }
        }
        return true;
    }
    
    public void setDependencyHref(String dependencyHref){
    	this.dependencyHref = dependencyHref;
    }
    
    public String getDependencyHref()
    {
    	return this.dependencyHref;
    }
    
    public String getDependencyLabel(){
    	return this.dependencyLabel;
    }
    
    public void setDependencyLabel(String dependencyLabel){
    	this.dependencyLabel = dependencyLabel;
    }
    
    public void setStepXMLTypeSymName(String stepType){
        this.stepXMLTypeSymName = stepType;
    }
    
    @Override
    public String getStepXMLTypeSymName(){
        return stepXMLTypeSymName;
    }
    
    /**
     * Case-insensitive keywords preset the cached flags so later checks skip the database. Apart
     * from futureStep, which sets both active and elapsed to "false", each keyword only sets its
     * own flag to "true" and clears none, so two calls can leave two flags true. Empty or unknown
     * input changes nothing.
     */
    public void setStepStatus(String stepStatus)
    {
    	if (! isNullOrEmpty(stepStatus)) {
    		if(stepStatus.equalsIgnoreCase("activeStep")) {
    			isActiveStep = "true";
    		} else if (stepStatus.equalsIgnoreCase("elapsedStep")) {
    			isElapsedStep = "true";
    		} else if (stepStatus.equalsIgnoreCase("stoppedStep")) {
    			isStoppedStep = "true";
    		} else if (stepStatus.equalsIgnoreCase("waitingStep")) {
    			isWaitingStep = "true";
    		} else if (stepStatus.equalsIgnoreCase("futureStep")) {
    			isActiveStep = "false";
    			isElapsedStep = "false";
    		}
    		
    	}
    }
    
}
