/*
 * Builds a table-ready history list for one object, and lists objects related to an item.
 * getHistory reads the object's history through UINavigatorUtil and strips brackets from custom
 * action names with trimCustomActionInList. It works out a policy name for each entry with
 * getPolicyListForHistory, then keeps the entries that match the requested action and filter text.
 * Each kept entry becomes one map built by populateHistoryData. getAllRelatedItems expands the
 * item's relationships in one direction and stamps every returned row with level "0". Both public
 * queries wrap any failure in LSAException.
 */
package com.lanvebex.enovia.lsa.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.services.HistoryService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * This class provides history and related item services for objects.
 * 
 */
public class HistoryServiceImpl extends AbstractService implements HistoryService {

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.services.HistoryService#getHistory(matrix.db.Context, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public MapList getHistory(Context context,String objectID, String action, String filter)throws LSAException {
		try{
			
			// Preconditions: objectID and filter must be non-null and action must be non-empty.
			// Action "All" selects every entry, and a filter of "*" matches every entry.
			Helper.ensureNotNull(objectID, Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.ObjectIdNull"));
			Helper.ensureNotEmpty(action, Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.ActionValueNull"));
			Helper.ensureNotNull(filter, Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.FilterValueNull"));
			
			MapList objectList  = new MapList();
			Map mapEachObject = new HashMap();
	
			Map historyData = UINavigatorUtil.getHistoryData(context,objectID);

			if(!Helper.isNullOrEmpty(historyData)){	

				DomainObject obj = DomainObject.newInstance(context, objectID);
				String name = obj.getInfo(context, DomainObject.SELECT_NAME);
				String type = obj.getInfo(context, DomainObject.SELECT_ID);	

				// These lists run in parallel with the action list: index i in each describes the
				// same history entry, and the loop below reads all of them at the same index.
				List timeList 			= (List) historyData.get("time");
				List descriptionList 	= (List) historyData.get("description");
				List stateList 			= (List) historyData.get("state");
				List userList 			= (List) historyData.get("user");
				List historyList 		= (List) historyData.get("action");

				//...this will have all actions is a single item except if its a custom action, in case it will be enclosed within brackets
				historyList = trimCustomActionInList(historyList);
				// The trimmed list has exactly as many entries as the raw action list, because
				// trimCustomActionInList adds one item for each input item. This keeps the indexes
				// aligned with the other lists.
				int historyListSize = historyList.size();

				boolean hasNoData = true;
				// Quick exit: unless action is "All" or some entry equals it exactly
				// (case-sensitive), no rows are built and an empty MapList is returned.
				if(action.equals("All") || historyList.contains(action)) {
					hasNoData = false;
				}

				if(!hasNoData) {

					// id and objectName are never reassigned, so every row gets empty "id" and
					// "name" values.
					String id = "";
					String objectName = "";
					String description = "";
					String time = "";
					String user = "";
					String state = "";
					String policyName = "";

					//..original change/value of policy will keep changing 
					if(!Helper.isNullOrEmpty(type)){						
						policyName = DomainObject.newInstance(context, type).getPolicy(context).getName();

					}

					List policyList  = new StringList();	
					// The returned list has one policy name per history entry, in the same order
					// as historyList. Each pass adds index+1 items before it cuts the list, and
					// the final branch adds one for each remaining entry.
					policyList = getPolicyListForHistory(descriptionList,historyList,policyName); 



					for (int i = 0; i < historyListSize; i++) {
						// Each user, state and time entry has the form "label: value". Splitting
						// on ": " and taking element 1 keeps the value. An entry without ": "
						// throws here, and the outer catch wraps that failure.
						String[] splittedWithColon = ((String) userList.get(i)).split(": ");
						String userName = splittedWithColon[1];						
						splittedWithColon = ((String) stateList.get(i)).split(": ");
						String stateVal = splittedWithColon[1];
						splittedWithColon = ((String) timeList.get(i)).split(": ");
						String timeVal = splittedWithColon[1];							
						String descVal = (String) descriptionList.get(i);
						String historyVal = (String) historyList.get(i);
						String policyVal = (String) policyList.get(i);


						//..find if filter text exists in any of word
						String strToBeSearched = userName + historyVal + stateVal + timeVal + descVal;

						if(action.equalsIgnoreCase(historyVal) || action.equalsIgnoreCase("All")){
							if(strToBeSearched.contains(filter) || filter.equals("*")){

								mapEachObject = populateHistoryData(id, objectName, userName, stateVal, timeVal, descVal, historyVal, policyVal);
								objectList.add(mapEachObject);
							}
						}

					}
				}

			}
			return objectList;
		}catch(Exception e){
			e.printStackTrace();
			throw new LSAException(e);
		}
	}

	/**
	 * Assigns a policy to each history entry by scanning for "change policy" entries. For a change
	 * entry at position k in the remaining list, the k entries before it get the policy named
	 * after the description's last ':' (plus two characters). The change entry itself gets the
	 * text between its first ':' (plus two) and two characters before "was". Scanning then
	 * continues after it. Entries after the last change get policyName. Example: [create, modify,
	 * change policy, promote] yields [new, new, triggered, policyName].
	 */
	private List getPolicyListForHistory(List descriptionList, List<String> historyList,
			String policyName) {

		String triggeredObjState="", setInState = "";
		String lastPolicy =  policyName;//..still confusion here
		List policyList  = new StringList();	
		StringList data = new StringList();
		boolean foundData=true;

		while(foundData){

			int listSize = historyList.size();

			if(historyList.contains("change policy")){
				int index = historyList.indexOf("change policy");
				String  description =  (String) descriptionList.get(index);
				// The substring call throws if the description lacks "was" or has it too close to
				// the first ':'. That failure reaches getHistory's catch.
				String newPolicy = description.substring(description.lastIndexOf(':')+2) ;
				triggeredObjState = description.substring(description.indexOf(':')+2, description.indexOf("was")-2);
				for (int temp =0;temp< index; temp++){
					policyList.add(newPolicy);
				}
				policyList.add(triggeredObjState);
				if(index != listSize-1){
					// subList returns a view of the entries after the change, so the next indexOf
					// counts positions from the start of that remainder.
					List newList = historyList.subList(index+1, listSize);
					historyList = newList;
				} else {
					foundData =  false;
				}
			} else {
				for (int head =0;head<historyList.size(); head++){
					policyList.add(lastPolicy);
				}
				foundData =  false;

			}


		}

		return policyList;
	}

	/***
	 * This method populate Data which helped to populate History list in table
	 * @param id
	 * @param objectName
	 * @param userName
	 * @param stateVal
	 * @param timeVal
	 * @param descVal
	 * @param action 
	 * @param policy 
	 * @return
	 */
	@Override
	public Map populateHistoryData(String id, String objectName, String userName,
			String stateVal, String timeVal, String descVal, String action, String policy) {
		// Row keys match what the history table reads. "level" is always "1" for history rows.
		Map data = new HashMap();
		data.put("id", id);
		data.put("name", objectName);
		data.put("time", timeVal);
		data.put("user", userName);
		data.put("state", stateVal);
		data.put("description", descVal);
		data.put("action", action);
		data.put("policy", policy);
		data.put("level", Integer.toString(1));

		return data;
	}
	/**
	 * This method traverses the list and
	 * removes the brackets if a string in list is surrounded between brackets
	 * 
	 * @param list
	 * @return list element with no bracket
	 */
	@Override
	public List trimCustomActionInList(List list) {

		// Builds a new list of the same size. Null or empty items become "". An item that starts
		// with '(' and whose first ')' is its last character loses both brackets: "(x)" becomes
		// "x" and "()" becomes "". "(a)(b)" stays unchanged, because its first ')' is not last.
		List trimmedList = new StringList();
		Iterator listIt = list.iterator();

		while (listIt.hasNext()) {
			String item = (String) listIt.next();

			if (!Helper.isNullOrEmpty(item)) {
				if (item.indexOf("(") == 0
						&& item.indexOf(")") == item.length() - 1) {

					item = item.substring(item.indexOf("(") + 1,
							item.length() - 1);

				}
				trimmedList.add(item);

			} else {

				trimmedList.add("");

			}
		}

		return trimmedList;
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.services.HistoryService#getAllRelatedItems(matrix.db.Context, com.calnera.apps.domain.DomainObject, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List<Map<?, ?>> getAllRelatedItems(Context context,
			DomainObject item, String strRel, String strType,
			String strDirection) throws LSAException {

		try {

			Helper.ensureNotNull(item,
					Helper.getI18NString(context,
							Helper.StringResource.LSA,
							"LSACommonFramework.Common.NullDomainObjectError"));
			Helper.ensureNotNull(strRel,
					Helper.getI18NString(context,
							Helper.StringResource.LSA,
							"LSACommonFramework.Common.NullRelationshipPatternError"));
			Helper.ensureNotNull(strType,
					Helper.getI18NString(context,
							Helper.StringResource.LSA,
							"LSACommonFramework.Common.NullTypePatternError"));
			Helper.ensureNotNull(strDirection,
					Helper.getI18NString(context,
							Helper.StringResource.LSA,
							"LSACommonFramework.Common.NullCardinalityError"));

			// Expansion defaults to the "from" side. Only the exact, case-sensitive string "to"
			// switches to the "to" side.
			boolean expand_from = true;
			boolean expand_to = false;

			if (strDirection.equals("to")) {

				expand_from = false;
				expand_to = true;

			}

			// strType is split on commas, and each piece is added to this one Pattern, which is
			// passed as the type pattern argument of getRelatedObjects.
			Pattern excludeTypes = new Pattern("");
			StringList excludePatterns = new StringList();
			excludePatterns = FrameworkUtil.split(strType, ",");

			for (String excludePattern : (List<String>) excludePatterns) {

				excludeTypes.addPattern(excludePattern);

			}

			// Selects id, level, name and type of each related object, plus the connection id,
			// across relationships matching strRel.
			List objList = QueryUtil.getRelatedObjects(context, item, strRel, "*",
					Helper.stringList(
							new String[] { "id",
									"level",
									DomainObject.SELECT_NAME,
									DomainObject.SELECT_TYPE }),
					Helper
					.stringList(new String[] { "id[connection]" }),
					expand_to, expand_from, "", "",
					Boolean.TRUE.booleanValue(), Boolean.TRUE.booleanValue(),
					excludeTypes, null, null);

			Iterator itr = objList.iterator();

			while (itr.hasNext()) {

				Map objMap = (Map) itr.next();
				// Each row's "level" is overwritten with "0", replacing whatever the query
				// returned.
				objMap.put("level", Integer.toString(0));

			}

			return objList;
		} catch (Exception e) {
			// Unlike getHistory, this path rethrows without printing the stack trace.
			throw new LSAException(e);
		}
	}


}
