/*
 * Adds change order behavior to the shared change helpers: policy choices for a type, history
 * filtering, and resuming the lifecycle. getPolicies returns the policies allowed for a type as
 * aligned value and display lists. History takes two steps: getCustomHistory fetches this object's
 * history.custom lines, then a getFilteredHistoryBasedOnAction overload keeps the lines that
 * mention an action. One overload returns them as raw strings and the other parses them into maps
 * keyed Date, Person, Action, State and Description. Instance methods need an object id set
 * through a constructor.
 */
package com.lanvebex.enovia.enterprisechangemgtapp.common;

import com.lanvebex.enovia.changeorder.factory.ChangeOrderFactory;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.db.PolicyItr;
import matrix.db.PolicyList;
import matrix.util.StringList;

public class ChangeOrder extends ChangeCommon {
	
	
    /**
	 * default generic serial version UID 
	 */
	private static final long serialVersionUID = -3104669849199551901L;

	/**
	 * Keys of the map returned by getPolicies: FIELD_CHOICES holds policy admin names and
	 * FIELD_DISPLAY_CHOICES their translated labels, at matching positions.
	 */
	public static String FIELD_CHOICES = "field_choices";
	public static String FIELD_DISPLAY_CHOICES = "field_display_choices";
	
	public ChangeOrder(String objectId) throws Exception {
        super(objectId);
    }
	public ChangeOrder(){
	}

	public ChangeOrder(BusinessObject object){
        super(object);
    }
	
	/**
	 * Returns the list of allowable policies for the selected type
	 * @param context
	 * @param typePropertyKey
	 * @param currentPolicy
	 * @param useAdminName
	 * @return
	 */
	public HashMap getPolicies(Context context, String typePropertyKey, String currentPolicy, boolean useAdminName) throws Exception {
		HashMap map = new HashMap();
		
		String selectedType = "";
		// A key of the form _selectedType:TypeName,... names the type directly, and only its first
		// comma-separated entry is used; any other key is resolved as a schema property to a type
		// name.
		if( typePropertyKey.startsWith("_selectedType:")){
			String[] typeParts = typePropertyKey.split("_selectedType:");
			StringList clean = FrameworkUtil.split(typeParts[1],",");
			selectedType = (String)clean.get(0);
		}
		else {
			selectedType =  PropertyUtil.getSchemaProperty(context,typePropertyKey);
		}
		
		String language = context.getSession().getLanguage();
		StringList names = null;
		StringList choices = null;
		
		try {
			BusinessType businessType = new BusinessType(selectedType, context.getVault());
			businessType.open(context);
			// The policy list is read before the type is closed, and the loop afterwards works
			// only from that list.
			PolicyList policyList = businessType.getPolicies(context);
			PolicyItr policyItr = new PolicyItr(policyList);
			businessType.close(context);
			Policy policy = new Policy();
			names = new StringList(policyList.size());
			choices = new StringList(policyList.size());
			
			while (policyItr.next()) {
				policy = policyItr.obj();
				String policyDisplay = policy.getName() ;
				String nlsString = i18nNow.getAdminI18NString("Policy", policy.getName(), language);
				
				//optionally exclude ECM Formal
				if ( (useAdminName) && (ChangeConstants.POLICY_FORMAL_CHANGE.equalsIgnoreCase(policyDisplay) ) ){
					continue;
				} 
				
					choices.add(policyDisplay);
					names.add(nlsString);
			}
			
			// Moves the current policy to the front by swapping it with entry 0 in both lists, so
			// they stay aligned; for choices A, B, C with current C the result is C, B, A. An
			// index of 0 or -1 (already first, or not present) leaves the order unchanged.
			int index =  choices.indexOf(currentPolicy);
			if (index > 0) {
				//swap pointers
				String displayPtr = (String) names.get(index);
				String valuePtr = (String) choices.get(index);
				
				names.set(index, names.get(0));
				choices.set(index, choices.get(0));
				
				names.set(0, displayPtr);
				choices.set(0, valuePtr);
			}
		} catch (Exception e) {
			// Failures are rethrown as a FrameworkException with only the message, so no map is
			// returned.
			e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}
		map.put(ChangeOrder.FIELD_CHOICES, choices);
		map.put(ChangeOrder.FIELD_DISPLAY_CHOICES, names);
		
		return map;
	}
	
   

	/**
	 * Returns a filtered StringList of all lines from the history
	 * based on the action.
	 * @throws Exception
	 */
	public static StringList getFilteredHistoryBasedOnAction(StringList historyInfo,
			String sAction) throws Exception {
		StringList lineInfo = new StringList();
		for( int i = 0; i < historyInfo.size(); i++) 
		{
			String line = (String)historyInfo.get(i);
			if(!ChangeUtil.isNullOrEmpty(line) && (line.indexOf(sAction) > -1))
			{
				lineInfo.addElement(line);
			}
		}
		return lineInfo;
	}

	/**
	 * Parses each history line containing sAction into one row. The state is translated through
	 * this object's policy name, and the time is formatted with the timeZone offset and the user's
	 * date format preference.
	 */
	public MapList getFilteredHistoryBasedOnAction(Context context, String timeZone,
			StringList historyInfo, String sAction) throws Exception {

		Map customHistoryMap = new HashMap();
		MapList returnMapList = new MapList();
		String personFullname=null, displayState=null, sDate=null, action=null, description=null;
		String policyName  = "";
		String sLanguage = context.getSession().getLanguage();
		// The action label comes from a property key in which the action's spaces become
		// underscores, and it is the same on every row.
		final String ACTION_KEY = "EnterpriseChangeMgt.History." + sAction.replace(' ', '_');

		policyName = getPolicy(context).getName();
        action = EnoviaResourceBundle.getProperty(context, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, context.getLocale(), ACTION_KEY);
        
        String translatedComment = EnoviaResourceBundle.getProperty(context, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, context.getLocale(), "EnterpriseChangeMgt.History.comment");
        String translatedNewOwner = EnoviaResourceBundle.getProperty(context, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, context.getLocale(), "EnterpriseChangeMgt.History.NewOwner");
        String translatedTransferComments = EnoviaResourceBundle.getProperty(context, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, context.getLocale(), "EnterpriseChangeMgt.History.TransferComments");
        
        //date formatting
        Double dbTimeZone = new Double(timeZone);
        int iDateFormat = PersonUtil.getPreferenceDateFormatValue(context);		
        boolean cutTimeFlag = true;
		
        for( int i = 0; i < historyInfo.size(); i++) 
		{
			String line = (String)historyInfo.get(i);
			if(!ChangeUtil.isNullOrEmpty(line) && (line.indexOf(sAction) > -1))
			{
				int userNdx=line.indexOf("user:");
				int timeNdx=line.indexOf("time:");
				int stateNdx=line.indexOf("state:");
				int commentNdx=line.indexOf("comment:");

				// Each offset skips its label plus one following character and stops two
				// characters before the next label, so a line must hold user, time, state and
				// comment in that order with that spacing; labels out of order make substring
				// throw StringIndexOutOfBoundsException.
				personFullname = line.substring(userNdx+6, timeNdx-2);
				sDate = line.substring(timeNdx+6, stateNdx-2);
				displayState = line.substring(stateNdx + 7, commentNdx - 2);
				// The description starts at the comment: label itself, so the replacement below
				// translates that label along with any other occurrence of the word.
				description = line.substring(commentNdx);
				
				//substitute out any English description for user translate
				if (description.contains("comment")) {
					description = description.replace("comment", translatedComment);
				}
				if (description.contains("New Owner")) {
					description = description.replace("New Owner", translatedNewOwner);

				}
				if (description.contains("Transfer Comments")) {
					description = description.replace("Transfer Comments", translatedTransferComments);
				}				

				try {
					// If the full name cannot be resolved, the user name as recorded in the
					// history stays in the row.
					personFullname = PersonUtil.getFullName(context, personFullname);
				} catch (Exception e) {// keep the user name as recorded in the history
					
				}
				
				// Dates are formatted with the US locale and with cutTimeFlag set to true,
				// whatever the session language.
				sDate = eMatrixDateFormat.getFormattedDisplayDateTime(sDate, cutTimeFlag, iDateFormat, dbTimeZone, Locale.US);
	        	customHistoryMap.put("Date", sDate); 
	        	customHistoryMap.put("Person", personFullname);
	        	customHistoryMap.put("Action", action);
	        	customHistoryMap.put("State", i18nNow.getStateI18NString(policyName, displayState.trim(), sLanguage));
	        	customHistoryMap.put("Description", description);
			}
		
    	// A row is added only after a line matched, and a fresh map is then started so each row is
    	// a separate object; an unmatched line leaves the map empty and adds nothing.
    	if (!customHistoryMap.isEmpty()) {
			returnMapList.add(customHistoryMap);
			customHistoryMap = new HashMap();
    	}
		}
    	return returnMapList;
	}
	
	public StringList getCustomHistory(Context context) throws Exception{

		BusinessObject obj = new BusinessObject(this.getId(context));
		StringList selects = new StringList(1);
		selects.addElement("history.custom");
        BusinessObjectWithSelect selectStmts = obj.select(context, selects);
        // A null select result becomes an empty list, so callers never receive null.
        StringList custHistory = selectStmts.getSelectDataList("history.custom");
        custHistory = custHistory != null ? custHistory : new StringList();
        return custHistory; 
	}

	
	/**
	 * API method to obtain a changeorder from the database and call the "resume"
	 * method to restore the lifecycle.
	 * @param context
	 * @throws Exception 
	 */
	public void resumeChangeOrder(matrix.db.Context context) throws Exception {
    	
		// Resumes with an empty comment.
		this.resumeChangeOrder(context, "");
	}

	public void resumeChangeOrder(matrix.db.Context context, String strComment) throws Exception {

		// The object is opened before the factory reads it; the factory returns the stored change
		// order, whose resume call carries the comment.
		this.open(context);
    	ChangeOrderFactory.createChangeOrderFactory().retrieveChangeOrderFromDatabase(context, this).resume(context, strComment);
	}
	
}
