/*
 * Holds one realized change: the affected business object, optionally the object where it applies,
 * and the realized activities attached to it in attach order. Getters hand out copies of the where
 * object and the activity list, so callers cannot change this state through them. Two static
 * helpers read activity operation strings that contain "ChangeStatus" tokens. One sets a realized
 * activity's target status to Obsolete or Release; the other turns the tokens into displayable
 * translated text plus the policy and state they name.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationDataSchema;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.i18nNow;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RealizedChange implements IRealizedChange {

	List<IRealizedActivity> _activities = new ArrayList<IRealizedActivity>();
	BusinessObject _where=null;
	BusinessObject _bo = null;
	/**
	 * Placeholder text returned by getWhereOperation; nothing in this class changes it.
	 */
	String _operation = "not processed (todo)";

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	public RealizedChange(BusinessObject realizedAffectedObject)
	{
	
		_bo = realizedAffectedObject;
	}

	public RealizedChange(BusinessObject affectedObject, BusinessObject where)
	{
		_bo = affectedObject;
		_where = where;
	}
	
	public BusinessObject getWhere()
	{
		if (_where == null) return null;
		return new BusinessObject(_where);
	}

	public String getWhereOperation()
	{
		return _operation;
	}
	
	// list of realized activities
	public List<IRealizedActivity> getActivites()
	{
		return new ArrayList<IRealizedActivity> (_activities);
	}
	
	
	/**
	 * Does nothing unless ra is non-null, operation contains "ChangeStatus", ra's where object has
	 * a non-empty id, and activityPolicy and activityState are both non-empty. The target becomes
	 * Obsolete only when the object exists and activityState contains the obsolete state name the
	 * policy configuration returns. A missing object or any other state gives Release. Any failure
	 * inside is rethrown as ChangeActionException without its cause.
	 */
	public static void setTargetStatusAccordingToOperation(Context context, RealizedActivity ra, String operation, String activityState, String activityPolicy) throws ChangeActionException, MatrixException {
		if (ra != null && operation.contains("ChangeStatus") && ra !=null && ra.getWhere().getObjectId(context)!=null && !ra.getWhere().getObjectId(context).isEmpty()) {
			//get target status according to operation
			if (activityPolicy!=null && !activityPolicy.isEmpty()) {
	    		if (activityState!=null && !activityState.isEmpty()) {
				    try {
				    	DomainObject itemDo = new DomainObject(ra.getWhere().getObjectId(context));
					   	if (itemDo.exists(context)) {
					   		String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, activityPolicy);
		    				if (obsoleteState!=null && !obsoleteState.isEmpty() && activityState.contains(obsoleteState)) {
	    						ra.setTargetForChangeStatus("Obsolete");
		    				} else {
	    						ra.setTargetForChangeStatus("Release");
		    				}
		    			} else {
			    			ra.setTargetForChangeStatus("Release");
		    			}
				    } catch (Exception e) {
	    				throw new ChangeActionException ("Unable to retrieve the correct status for last Change Status");
					} 
		    	}
	    	}
		}
		
	}
	
	/**
	 * Returns three entries: the rewritten operation, then state, then policy. Tokens are split on
	 * spaces and each gets a trailing space. State and policy stay empty unless a ChangeStatus
	 * token carries "policy.state", and the last such token wins. For example, "Modify
	 * ChangeStatus#P,A.In,Work" with no translation looks up "emxFramework.State.P_A.In_Work" and
	 * gives ["Modify ChangeStatus#In_Work ", "In Work", "P A"]. A null input, or one without
	 * ChangeStatus, is returned unchanged as the first entry.
	 */
	public static List<String> computeNLSifiedActivityOperation(Context context, String raOperation) {
		List<String> nlsifiedOperation = new ArrayList<String>();
		String operation ="";
		String policy="";
		String state="";
        if (raOperation!=null &&!raOperation.isEmpty() && raOperation.contains("ChangeStatus")) {
        	String[]activityOperationSplit = raOperation.split(" ");
        	for (int i =0; i < activityOperationSplit.length; i++) {
    			if (activityOperationSplit[i]!=null && !activityOperationSplit[i].isEmpty() && activityOperationSplit[i].contains("ChangeStatus")) {
    				_log.trace("Operation processed is : "+activityOperationSplit[i]);
    				String displayedStatus ="";
    				String[] splitPolicyState = activityOperationSplit[i].split("#");
    				if (splitPolicyState!=null && splitPolicyState.length>1 && splitPolicyState[1]!=null &&!splitPolicyState[1].isEmpty()) {
            			// get the displayed state in a nlsfied way
    					String stateString = "";
			        	String propertyKey = "emxFramework.State."+splitPolicyState[1].replace(",","_");
			        	try{
				        	stateString= i18nNow.getI18nString(propertyKey, "emxFrameworkStringResource", context.getSession().getLanguage());
			        	} catch (Exception nlsex) {
		    				_log.trace("Failed to get NLS for status");
				        	stateString = "unknown";
			        	}
	    				// The lookup returning the key itself means no translation was found. The
	    				// state is then taken from the text after the single dot, and any other
	    				// shape becomes "unknown".
	    				if (propertyKey.equalsIgnoreCase(stateString)) 
	    				{ 
	    				 // no translation found: use the raw state name after the policy
	    					String[] stringSplit = splitPolicyState[1].split(Pattern.quote("."));
	    					if (stringSplit!=null && stringSplit.length==2) {
	    						stateString = stringSplit[1].replace(",", " ");
	    					} else {
	    						stateString = "unknown";
	    					}
	        			}
	    				// Spaces become underscores so the status stays a single token in the
	    				// space-separated operation string.
	    				displayedStatus = stateString.replace(" ", "_");
	        			_log.trace("nlsStatus is : "+displayedStatus);
	    				operation+="ChangeStatus#"+displayedStatus+" ";
	    				// policy and state of the entity
    					String[] stringSplit = splitPolicyState[1].split(Pattern.quote("."));
    					if (stringSplit!=null && stringSplit.length==2) {
    						policy = stringSplit[0].replace(",", " ");
    						state = stringSplit[1].replace(",", " ");
    					}
    				} else {
    					operation+="ChangeStatus#unknown ";
    				}

    			} else {
    				operation+=activityOperationSplit[i]+" ";
            	}
        	}
        } else {
        	operation=raOperation;
        }
        nlsifiedOperation.add(operation);
        nlsifiedOperation.add(state);
        nlsifiedOperation.add(policy);
        return nlsifiedOperation;
	}


	/**
	 * @param ra a realizedactivity to be attach to a realized change 
	 * 
	 */
	public void attachRealizedActivity(RealizedActivity ra) 
	{
		_activities.add(ra);
		
	}
}
