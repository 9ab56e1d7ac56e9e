package com.lanvebex.enovia.enterprisechangemgt.common;

import static com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants.*;

import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.lanvebex.enovia.e6w.foundation.jaxb.Status;
import com.lanvebex.enovia.enterprisechangemgt.admin.ECMAdmin;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.db.PolicyItr;
import matrix.db.PolicyList;
import matrix.util.StringList;

public class ChangeWidgets extends ChangeManagement{
	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor
	 */
	public ChangeWidgets() {

	}
	/**
	 * Constructor
	 * @param id
	 * @throws Exception
	 */
	public ChangeWidgets(String id) throws Exception {
		super(id);
	}
	
	/**
	 * Method to get changes count Other then Change Action
	 * @param context
	 * @param types
	 * @return
	 * @throws Exception 
	 */
	public MapList getMyChangeRequestsAndChangeOrdersForWidget(Context context, String types) throws Exception {
		
		String whereClause = DomainObject.SELECT_CURRENT + "!='"+STATE_FORMALCHANGE_IMPLEMENTED+"'" +"&&" + DomainObject.SELECT_CURRENT + "!='"+STATE_FORMALCHANGE_CANCEL+"'"   
											+"&&" + DomainObject.SELECT_CURRENT + "!='"+STATE_FORMALCHANGE_HOLD+"'";
		MapList changes = getMyChangesForWidget(context, types, whereClause);			
		return changes;
	}
	
	/**
	 * Method to get Change Action count
	 * @param context
	 * @param types
	 * @return
	 * @throws Exception 
	 */
	public MapList getMyChangeActionsForWidget(Context context, String types) throws Exception { 
		
		String whereClause = DomainObject.SELECT_CURRENT + "!='"+STATE_CHANGE_ACTION_CANCEL+"'"
							+"&&" + DomainObject.SELECT_CURRENT + "!='"+STATE_CHANGE_ACTION_HOLD+"'" ;
		MapList changeActions = getMyChangesForWidget(context, types, whereClause);
		loadStateIndexCache(context, changeActions);
		return changeActions;

		
	}
	private static volatile HashMap  _typePolicyStateIndexMap = null;
	
	public void loadStateIndexCache(Context context, MapList changeActions) throws Exception{
		HashMap typePolicyStateIndexMap = new HashMap();
		ChangeUtil changeUtil = new ChangeUtil();
		StringList typeList = changeUtil.getStringListFromMapList(changeActions,DomainObject.SELECT_TYPE);
		HashSet typeSet = new HashSet();
		typeSet.addAll(typeList);
		
		Map policyAttributeMap = null;
		Policy _policyObject = null;
		
		String type = null;
		 int size = 0;
		 float size2 = 0f;
		 int i = 0;
		
		
			for (Iterator iterator = typeSet.iterator(); iterator.hasNext();) {
				type = (String) iterator.next();
				BusinessType _businessTypeObject = new BusinessType(type,context.getVault());
				_businessTypeObject.open(context);
				PolicyList policyList = _businessTypeObject.getPolicies(context);
				PolicyItr itr=new PolicyItr(policyList);
			
				_businessTypeObject.close(context);
				_policyObject = new Policy();
				while (itr.next()) {
				
					String policyName = itr.obj().getName();
					String states = getPolicyStates(context, policyName);
					StringList statesList = FrameworkUtil.split(states, ",");
					removeNotNeededStates(statesList);
					size = statesList.size();
					size2 = (float)(size -1);
					for (i=0; i< size ;i++) {
						typePolicyStateIndexMap.put(policyName+":"+statesList.get(i), i==0?0: (int)(i/size2*100));
					}
				}
	

		}

		synchronized (ChangeWidgets.class) {
			HashMap mergedMap = _typePolicyStateIndexMap == null ? new HashMap() : new HashMap(_typePolicyStateIndexMap);
			mergedMap.putAll(typePolicyStateIndexMap);
			_typePolicyStateIndexMap = mergedMap;
		}
		
	}
	/**
	 * Method to get the status (progress or badge) for change Orders and change Requests followed by state name 
	 * @param context
	 * @param columnName
	 * @param changeOrders
	 * @throws Exception
	 */
	public void getBadgeStatusForWidgets(Context context, String columnName, MapList changeOrders) throws Exception { 
		getProgressOrBadgeStatus(context, columnName, changeOrders, true , true);
	}
	
	
    public void getProgressOrBadgeStatus(Context context, String columnName, MapList changeOrdersList,boolean isBadgeStatus,boolean isPercentage) throws Exception {
    	
		if (isPercentage){
			
			getPercentageCompletion(context, changeOrdersList);
		}
		FieldValue fv = null;
		Map changeOrders = null;
		String changeOrderId = null;
		
		String statusValue;
		Locale locale = new Locale(context.getSession().getLanguage());
		String notStartedProgressStr = EnoviaResourceBundle.getProperty(context,RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.InactiveProgress");
		String inProgressStr = EnoviaResourceBundle.getProperty(context,RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.InworkProgress");
    	String completedButLateProgressStr = EnoviaResourceBundle.getProperty(context,RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.CompleteButLateProgress");
    	String lateProgressStr = EnoviaResourceBundle.getProperty(context,RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.LateProgress");
    	String completedProgressStr = EnoviaResourceBundle.getProperty(context,RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.CompleteProgress");

		for (int i = 0; i < changeOrdersList.size(); i++) {
			changeOrders = (Map) changeOrdersList.get(i);
			changeOrderId = (String) changeOrders.get(DomainObject.SELECT_ID);					
			statusValue = getStatusValue(context,changeOrderId,isPercentage?(String) changeOrders.get(changeOrderId): String.valueOf(_typePolicyStateIndexMap.get((String) changeOrders.get(DomainObject.SELECT_POLICY)+":"+(String) changeOrders.get(DomainObject.SELECT_CURRENT))));
			fv = new FieldValue();

			if("NotStarted".equalsIgnoreCase(statusValue) || "InProgress".equalsIgnoreCase(statusValue)  ){
				
				if(isBadgeStatus){

					fv.setBadgeTitle("NotStarted".equalsIgnoreCase(statusValue)?notStartedProgressStr:inProgressStr);
				
					fv.setBadgeStatus(Status.INFO);
					fv.setValue(statusValue);
				}else {
					fv.setStatus(Status.INFO);
					fv.setValue(isPercentage?(String) changeOrders.get(changeOrderId):String.valueOf(_typePolicyStateIndexMap.get((String) changeOrders.get(DomainObject.SELECT_POLICY)+":"+(String) changeOrders.get(DomainObject.SELECT_CURRENT))));
					
				}
			}
			else if("CompletedButLate".equalsIgnoreCase(statusValue) || "Complete".equalsIgnoreCase(statusValue)){
				if(isBadgeStatus){
					fv.setBadgeTitle("CompletedButLate".equalsIgnoreCase(statusValue)?completedButLateProgressStr:completedProgressStr);
					fv.setBadgeStatus(Status.DONE);
					fv.setValue(statusValue);
				}else {
					fv.setStatus(Status.DONE);
					fv.setValue(isPercentage?(String) changeOrders.get(changeOrderId):String.valueOf(_typePolicyStateIndexMap.get((String) changeOrders.get(DomainObject.SELECT_POLICY)+":"+(String) changeOrders.get(DomainObject.SELECT_CURRENT))));
				}
				
			}
			else if("Late".equalsIgnoreCase(statusValue)){
				if(isBadgeStatus){
					fv.setBadgeTitle(lateProgressStr);
					fv.setBadgeStatus(Status.ERROR);
					fv.setValue("Late");
				}
				else{
					fv.setStatus(Status.ERROR);
					fv.setValue(isPercentage?(String) changeOrders.get(changeOrderId):String.valueOf(_typePolicyStateIndexMap.get((String) changeOrders.get(DomainObject.SELECT_POLICY)+":"+(String) changeOrders.get(DomainObject.SELECT_CURRENT))));
				}
			}

			changeOrders.put(columnName, fv);
		}
	}
    
	/**
	 * Method to get Progress Status
	 * @param context
	 * @param columnName
	 * @param changes
	 * @throws Exception
	 */
	public void getProgressStatus(Context context, String columnName, MapList changes) throws Exception { 
		
		getProgressOrBadgeStatus(context, columnName, changes, false , true);
		
 	}
	
	public void getProgressStatusForChangeAction(Context context, String columnName, MapList changes) throws Exception { 
		
		getProgressOrBadgeStatus(context, columnName, changes, false , false);
        
    }
	public void getBadgeStatusForChangeAction(Context context, String columnName, MapList changes) throws Exception { 
		
		getProgressOrBadgeStatus(context, columnName, changes, true , false);
 	}
	
	/**
	 * Method to get Status value
	 * @param context
	 * @param Id
	 * @param stateIndex
	 * @return
	 * @throws Exception
	 */
	public String getStatusValue(Context context,String Id,String stateIndex) throws Exception {
		
		StringList selectable = new StringList();
		selectable.addElement(DomainObject.SELECT_TYPE);
		selectable.addElement(DomainObject.SELECT_CURRENT);
		selectable.addElement(DomainObject.SELECT_POLICY);
		selectable.addElement(ChangeConstants.SELECT_ATTRIBUTE_ESTIMATED_COMPLETION_DATE);
		selectable.addElement(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
		String type ="";
		String policy="";
		String current ="";
		String estimatedCompletionDate ="";
		String actualCompletionDate ="";
		String status ="";
		String effectivity = null;
		Map<String,String> object= null;

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		String currentDateStr = formatter.format(new Date());		
		Date todayDate = formatter.parse(currentDateStr);
		int percentage =  Integer.parseInt(stateIndex);
		try{
			
			setId(Id);
		 	object = getInfo(context, selectable);
		 	type = (String)object.get(DomainObject.SELECT_TYPE);
			policy = (String)object.get(DomainObject.SELECT_POLICY);
			current = (String)object.get(DomainObject.SELECT_CURRENT);
			
			ChangeUtil changeUtil= new ChangeUtil();
			
			int currentIndex = changeUtil.getStateIndex(context, policy, current);
			int completeIndex = changeUtil.getStateIndex(context, policy, "Complete");
			estimatedCompletionDate = (String)object.get(ChangeConstants.SELECT_ATTRIBUTE_ESTIMATED_COMPLETION_DATE);
			actualCompletionDate = (String)object.get(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
			Date estimatedDate =  null;
			if(UIUtil.isNotNullAndNotEmpty(estimatedCompletionDate)){
				estimatedDate =  formatter.parse(formatter.format(eMatrixDateFormat.getJavaDate(estimatedCompletionDate)));
			}
			// Getting Change Order Status
			if(type.equals(ChangeConstants.TYPE_CHANGE_ORDER)){									// If type is Change Order
				if( (currentIndex==0) || (  (estimatedDate==null) && (currentIndex<3) && !(POLICY_FASTTRACK_CHANGE.equals(policy))  )   ){
					status = "NotStarted";										// Change Order Not started to work on (% completion as 0 )							
				}
				if( ( (POLICY_FASTTRACK_CHANGE.equals(policy)) && (currentIndex==1) ) || 
						( (estimatedDate==null) && (currentIndex>2) && (currentIndex<completeIndex) )  ){
					status = "InProgress";										// Change Order is in progress  
				}
				if( ( estimatedDate!=null ) && ( todayDate.after(estimatedDate) ) && ( (currentIndex>0) && (currentIndex<completeIndex) )  ){ 
					status = "Late"; 											// Change Order is Late.
				}
				if( (estimatedDate!=null) && ((todayDate.before(estimatedDate)) || (todayDate.equals(estimatedDate))) 
						&& (STATE_FORMALCHANGE_COMPLETE.equals(current) || STATE_FORMALCHANGE_IMPLEMENTED.equals(current))  ){
					status = "Complete"; 										// Change Order is Completed. 
			
				}
				if( (estimatedDate!=null) && ((todayDate.before(estimatedDate)) || (todayDate.equals(estimatedDate))) 
						&&(currentIndex>0) && (currentIndex<completeIndex) ){
					status = "InProgress"; 										// Change Order is in Progress. 
																								
				}
				if( (estimatedDate!=null) && (todayDate.after(estimatedDate)) && 
						(STATE_FORMALCHANGE_COMPLETE.equals(current) || STATE_FORMALCHANGE_IMPLEMENTED.equals(current)) ){
					status = "CompletedButLate"; 								// Change Order is Completed But Late. 
				} 


			}
			
			// Getting Change Action Status
			if(type.equals(ChangeConstants.TYPE_CHANGE_ACTION))	{	
				Date actualCompletionDateObj =  (!(ChangeUtil.isNullOrEmpty(actualCompletionDate)))? formatter.parse(formatter.format(eMatrixDateFormat.getJavaDate(actualCompletionDate))):null;
				estimatedDate = (!(ChangeUtil.isNullOrEmpty(estimatedCompletionDate)))?formatter.parse(formatter.format(eMatrixDateFormat.getJavaDate(estimatedCompletionDate))):null;
				
				if(currentIndex==0){
					status = "NotStarted";										// Change Action Not started or in parked State
				}
				if( (currentIndex>0) && (currentIndex<completeIndex) 
						&& (estimatedDate!=null) && ( (estimatedDate.after(todayDate) || estimatedDate.equals(todayDate))  )  ){
					status = "InProgress"; 										// Change Action is In Progress and/or not marked as LATE
				}
				if( (currentIndex>0) && (currentIndex<completeIndex) 
						&& ( (estimatedDate!=null) && (estimatedDate.before(todayDate)) )  ){
					status = "Late"; 												// Change Action is Late
				}
				if( (STATE_CHANGE_ACTION_COMPLETE.equals(current)) && 
						(  (estimatedDate!=null) && (actualCompletionDateObj!=null) && ( actualCompletionDateObj.after(estimatedDate) ) ) ){
					status = "CompletedButLate"; 								// Change Action is Completed But Late
				}
				if( (STATE_CHANGE_ACTION_COMPLETE.equals(current)) && 
						(  (estimatedDate!=null) && (actualCompletionDateObj!=null) && ((actualCompletionDateObj.before(estimatedDate)) || (actualCompletionDateObj.equals(estimatedDate))) ) ){
					status = "Complete"; 											// Change Action is Completed	
				}

			}
			
			// Getting Change Request Status	
			if(type.equals(ChangeConstants.TYPE_CHANGE_REQUEST)){									
				actualCompletionDate = (String)object.get(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
				Date actualCompletionDateObj =  (!(ChangeUtil.isNullOrEmpty(actualCompletionDate)))? formatter.parse(formatter.format(eMatrixDateFormat.getJavaDate(actualCompletionDate))):null;
				estimatedDate = (!(ChangeUtil.isNullOrEmpty(estimatedCompletionDate)))?formatter.parse(formatter.format(eMatrixDateFormat.getJavaDate(estimatedCompletionDate))):null;
				
				if( (currentIndex==0) ||  (  ( estimatedDate==null ) && (currentIndex<3) )  ){
					status = "NotStarted";										// Change Request Not started or in parked State
				}
				if(  ( (currentIndex>0) && (currentIndex<completeIndex) 
						&& ( (estimatedDate!=null) && ( (estimatedDate.after(todayDate) || estimatedDate.equals(todayDate))  ) ) ) ||
						( ChangeConstants.STATE_CHANGEREQUEST_INPROCESSCO.equals(current) )  ){
					status = "InProgress"; 										// Change Request is In Progress and/or not marked as LATE
				}
				if( ( (currentIndex>0) && (currentIndex<completeIndex) 
						&& ( (estimatedDate!=null) && (estimatedDate.before(todayDate)) ) ) ){
					status = "Late"; 												// Change Request is  Late
				}
				if( ( ChangeConstants.STATE_CHANGEREQUEST_COMPLETE.equals(current) ) && 
						( (estimatedDate!=null) && (actualCompletionDateObj!=null) && (actualCompletionDateObj.after(estimatedDate)) ) ){
					status = "CompletedButLate"; 								// Change Request is   Completed But Late
				}
				if( ( ( ChangeConstants.STATE_CHANGEREQUEST_COMPLETE.equals(current) ) && 
						( (estimatedDate!=null) && (actualCompletionDateObj!=null) && ( (actualCompletionDateObj.before(estimatedDate)) || (actualCompletionDateObj.equals(estimatedDate)) ) ) )
						|| ( "Complete".equals(current) )
						){																		

					status = "Complete"; 											// Change Request is Completed	
	
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return status;
	}
	
	/**
	 * Method to get Percentage Completion
	 * @param context
	 * @param expansionList
	 * @throws Exception
	 */

	private void getPercentageCompletion(Context context,MapList expansionList) throws Exception
	{
	
		ChangeUtil changeUtil = new ChangeUtil();
		float percentCompletion = 0.0f;
		StringList changeOrderRequestIdList = changeUtil.getStringListFromMapList(expansionList,DomainObject.SELECT_ID);
		String relChangeActionTo = "from["+RELATIONSHIP_CHANGE_ACTION+"].to";
		String relchangeActionToId = relChangeActionTo+".id";
		String relchangeActionToType = relChangeActionTo+".type";
		String relchangeActionToPolicy = relChangeActionTo+".policy";
		String relchangeActionToCurrent = relChangeActionTo+".current";
		
		StringList selectables = new StringList(4);
		selectables.addElement(DomainObject.SELECT_ID);
		selectables.addElement(relchangeActionToId);
		selectables.addElement(relchangeActionToType);
		selectables.addElement(relchangeActionToPolicy);
		selectables.addElement(relchangeActionToCurrent);
		
		
		MapList changeActionInfo = 	DomainObject.getInfo(context, (String[])changeOrderRequestIdList.toArray(new String[changeOrderRequestIdList.size()]), selectables);
		StringList changeActionState = null;
		StringList changeActionType = null;
		StringList changeActionPolicy = null;
		Map actionInfo;
		Map requestInfo;
		int releasedOrCompleteStateCount = 0;
		String releaseState = "";
		for(int i=0; i< changeActionInfo.size();i++){
			actionInfo = (Map) changeActionInfo.get(i);
			changeActionType = FrameworkUtil.split((String)actionInfo.get(relchangeActionToType),
					"\u0007");
			changeActionPolicy = FrameworkUtil.split((String)actionInfo.get(relchangeActionToPolicy),
					"\u0007");
			changeActionState = FrameworkUtil.split((String)actionInfo.get(relchangeActionToCurrent),
					"\u0007");
			releasedOrCompleteStateCount = 0;
			requestInfo = (Map) expansionList.get(i);
			if(changeUtil.isNullOrEmpty(changeActionState)){
				requestInfo.put(actionInfo.get(DomainObject.SELECT_ID) ,"0");
			}
			else{
				releaseState = "";
				for(int j=0;j<changeActionState.size();j++){
					if (!TYPE_CHANGE_ACTION.equalsIgnoreCase((String)changeActionType.get(j)))
					{
						releaseState = ECMAdmin.getCustomChangeReleaseState(context,(String)changeActionType.get(j)+":"+(String)changeActionPolicy.get(j));
					}
					if( "Complete".equalsIgnoreCase((String)changeActionState.get(j)) || "Release".equalsIgnoreCase((String)changeActionState.get(j)) || releaseState.equalsIgnoreCase((String)changeActionState.get(j)) ){
						releasedOrCompleteStateCount += 1.0f;
					}
				}
				percentCompletion =  (releasedOrCompleteStateCount/(float)changeActionState.size())*100;
				
				requestInfo.put(actionInfo.get(DomainObject.SELECT_ID) ,String.valueOf((int)percentCompletion));
			}
		}
	
	}
	
	/**
	 * This method returns the states of the given policy as a comma separated string
	 * @throws Exception 
	 */
	public static String getPolicyStates(Context context, String policyName) throws Exception{
		String allStates = null;
		if(!ChangeUtil.isNullOrEmpty(policyName)){
			String mqlStatement="print policy $1 select $2 dump $3";
			allStates = MqlUtil.mqlCommand(context, mqlStatement, true, new String[]{policyName, "state", ","});
		}
		return allStates;
	}

	/**
	 * This Method removes the state from list which are Cancelled, Implemented & OnHold 
	 */
	private static void removeNotNeededStates(StringList statesList) {

		if(statesList !=null){
			if (statesList.contains("Cancelled"))
				statesList.remove("Cancelled");
			if (statesList.contains("On Hold"))
				statesList.remove("On Hold");
			if (statesList.contains("Implemented"))
				statesList.remove("Implemented");
		}


	}
	/**
	 * Method to get changes count
	 * @param context
	 * @param types
	 * @return
	 * @throws Exception
	 */
	public MapList getMyLegacyChangesForWidget(Context context, String types) throws Exception {
		
		try
		{
			ComponentsUtil.checkLicenseReserved(context,"ENO_XCE_TP");
		}
		catch (Exception e)
		{
			
			StringList typeList = FrameworkUtil.split(types, ",")	;	
			typeList.removeElement(PropertyUtil.getSchemaProperty(context,"type_PUEECO"));
			typeList.removeElement(PropertyUtil.getSchemaProperty(context,"type_ConfiguredChangeAction"));
			ChangeUtil changeUtil = new ChangeUtil();
			types = changeUtil.toString(typeList, ",");
		}
		
		String implementedState = PropertyUtil.getSchemaProperty(context,"policy",POLICY_ECO,"state_Implemented");
		String cancelledState = PropertyUtil.getSchemaProperty(context,"policy",POLICY_ECO,"state_Cancelled");

		

		String whereClause = DomainObject.SELECT_CURRENT + "!=" + implementedState +" && "+ DomainObject.SELECT_CURRENT + "!=" + cancelledState  
											+" && "+ DomainObject.SELECT_CURRENT + "!=Close" +" && "+ DomainObject.SELECT_CURRENT + "!=Reject" ;									
		MapList changes = getMyChangesForWidget(context, types, whereClause,false);
		return changes;

	}
	/**
	 * Method to get changes count
	 * @param context
	 * @param types
	 * @return
	 * @throws Exception
	 */
	public MapList getMyManufacturingChangesForWidget(Context context, String types) throws Exception {

		String implementedState = PropertyUtil.getSchemaProperty(context,"policy","MCO","state_Implemented");
		String cancelledState = PropertyUtil.getSchemaProperty(context,"policy","DCR","state_Cancelled");

		

		String whereClause = DomainObject.SELECT_CURRENT + "!=" + implementedState +"&&"+ DomainObject.SELECT_CURRENT + "!=" + cancelledState;									

		MapList changes = getMyChangesForWidget(context, types, whereClause);
		return changes;

	}
	
	/**
	 * Method to get changes count
	 * @param context
	 * @param types
	 * @return
	 * @throws Exception
	 */
	public MapList getMyChangesForWidget(Context context, String types, String extraWhereClause) throws Exception {
		return getMyChangesForWidget(context,types,extraWhereClause,true);
	}
		
	/**
	 * Method to get changes count
	 * @param context
	 * @param types
	 * @return
	 * @throws Exception
	 */
	public MapList getMyChangesForWidget(Context context, String types, String extraWhereClause, boolean includeSubTypes) throws Exception {
				
		String property = EnoviaResourceBundle.getProperty(context, "EnterpriseChangeMgt.WidgetPreference.DefaultNoOfDays");		
		String dateAfter = getDateAfter(Integer.parseInt(property));

		String user = context.getUser();
		
		StringList objectSelects = new StringList(4);
		objectSelects.addElement(DomainObject.SELECT_ID);
		objectSelects.addElement(DomainObject.SELECT_TYPE);
		objectSelects.addElement(DomainObject.SELECT_POLICY);
		objectSelects.addElement(DomainObject.SELECT_CURRENT);
		objectSelects.addElement(DomainObject.SELECT_MODIFIED);

		String whereClause = "("+DomainObject.SELECT_OWNER+"=='"+user+"'||"+SELECT_ORIGINATOR+"=='"+user+"') && (" +DomainObject.SELECT_MODIFIED+">='"+dateAfter+"') "+
								"&& ("+extraWhereClause+")" ;	
		MapList combinedList = DomainObject.findObjects(context,types,"*","*","*", "*",whereClause,includeSubTypes,objectSelects);
		
		return combinedList;
	}
	
	/**
	 * Method to get the date
	 * @param nuberOfDays
	 * @return String
	 */
	public String getDateAfter(int nuberOfDays)
    {
		int enoviaMonth;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_MONTH, 0-nuberOfDays);
		enoviaMonth = calendar.get(Calendar.MONTH) + 1;
		String dateAfter = ""+(enoviaMonth)+"/"+calendar.get(Calendar.DAY_OF_MONTH)+"/"+calendar.get(Calendar.YEAR);
		return dateAfter;
    }

	/**
	 * Method to get affected, Applicable AND Linked Items count
	 * @param context
	 * @param columnName
	 * @param changes
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void getRelatedObjectsCount(Context context, String columnName, MapList changes) throws Exception {
		if (null != changes) {
			for (int i = 0; i < changes.size(); i++) {
				Map object = (Map) changes.get(i);
				StringList objects = FrameworkUtil.split((String) object.get(columnName),"\u0007");
				if(objects != null && objects.size() > 0){
					object.put(columnName, "<b>"+String.valueOf(objects.size()+"</b>"));
				}else{
					object.put(columnName, "<b>0</b>");
				}
			}
		}
	}
	
	/**
	 * Returns HTML which will be displayed in ECM Dashboard widget
	 * @param context
	 * @param columnName
	 * @param changes
	 * @param countLabel
	 * @param actualLabel
	 * @param publicLink
	 * @throws Exception
	 */
	public void getHTMLForCountAndLabel(Context context, String columnName, MapList changes,String countLabel,String actualLabel, String publicLink) throws Exception {
		
		String countLabelStr = EnoviaResourceBundle.getProperty(context,RESOURCE_BUNDLE_ENTERPRISE_STR,context.getLocale(), countLabel);
		String actualLabelStr = EnoviaResourceBundle.getProperty(context,RESOURCE_BUNDLE_ENTERPRISE_STR,context.getLocale(), actualLabel);
		
		if (null != changes) {
			for (int i = 0; i < changes.size(); i++) {
				Map result = (Map) changes.get(i);
				String detailValue = (String) result.get(columnName);
				String id = (String) result.get(DomainObject.SELECT_ID);
				String type = (String) result.get(DomainObject.SELECT_TYPE);
				StringList objects = FrameworkUtil.split(detailValue,"\u0007");
				String value = "";
				if(objects != null){
					value = String.valueOf(objects.size());
				}else{
					value = "0";
				}
				result.put(columnName, getHTMLForCountAndLabel(value, countLabelStr, id, actualLabelStr, publicLink));
				
			}
		}
	}
	
	/**
	 * Quick call action in Legacy & MFG widget
	 * @param context
	 * @param columnName
	 * @param changes
	 * @throws Exception
	 */
	public void getDefaultCommandForLegacyAndMFGChanges(Context context, String columnName, MapList changes, Map changeTypePublicLinkMap) throws Exception {
		
		if (null != changes) 
		{
			for (int i = 0; i < changes.size(); i++) 
			{
				Map result = (Map) changes.get(i);
				String detailValue = (String) result.get(columnName);
				String id = (String) result.get(DomainObject.SELECT_ID);
				String type = (String) result.get(DomainObject.SELECT_TYPE);
				String publicLink = (String) changeTypePublicLinkMap.get(type);
				result.put(columnName,publicLink);
			}
		}
	}

	
	/**
	 * Returns HTML Code
	 * @param value
	 * @param countLabel
	 * @param id
	 * @param actualLabel
	 * @param publicLink
	 * @return
	 */
	private String getHTMLForCountAndLabel(String value,String countLabel,String id, String actualLabel,String publicLink)
	{
		return "<span>" +
			"<div style=\"width: 70px;text-decoration:none;text-align: center;font-weight: bold;color: #333333;padding: 6px 8px;-moz-box-sizing: border-box;background: linear-gradient(to bottom, #EDF2F4 0%, #94B1BE 100%) repeat scroll 0 0 transparent;border: 1px solid #7A7A7A;box-shadow: 0 0 4px 1px #666666;height: 62px;margin-left: auto;margin-right: auto;\" "+
			"title=\""+actualLabel+"\">"+value+"<br>"+countLabel+""+
			"</div></span>";
		
	}

	
	
}
