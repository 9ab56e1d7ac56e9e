package com.lanvebex.enovia.enterprisechangemgt.util;

import com.lanvebex.enovia.enterprisechangemgt.admin.ECMAdmin;
import com.lanvebex.enovia.enterprisechangemgt.admin.ECMConfigurationData;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeManagement;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessType;
import matrix.db.BusinessTypeItr;
import matrix.db.BusinessTypeList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class ChangeUtil extends ChangeManagement {

	public ChangeUtil() throws Exception{
		super();
	}

	public ChangeUtil(String id) throws Exception {
		super(id);
	}

	/**
	 * Cache of the configured types string. isReportedAgainstItemPart fills it lazily and
	 * isTypeConfigureFor3DLive reads it. Both methods are static synchronized, so the
	 * check-and-fill runs under the class lock. An empty JPO result leaves it empty, and the JPO
	 * is invoked again on the next call.
	 */
	static String configuredTypes = "";

		/**
		 * Extract object Ids and rel Ids and put both in Map
		 * @param strListofRowIds : It should be in the following format
		 *  stored in the form relID|objectId|level or objectId|objectId|level
		 * @return Map:contains both objects and relationship Ids
		 *
		 */

		public static Map getObjectIdsRelIdsMapFromTableRowID(String[] strListofRowIds){

		    Map objectsRelsMap = new HashMap();
		    int idxOfObjectsId =0;
		    //created a list to contain all the objectids
		    StringList listOfObjectsId =  new StringList();
		    StringList listOfRelsId = new StringList();
		    StringList listTemp = new StringList();

		    if (strListofRowIds != null) {
		        // loop through the rows and collect the object and relationship ids
		        for (String s: strListofRowIds) {
		            //this split the row value where the data is Rel ID|Object Id|Object Level for example 163.15748.23067|1051.36992.18994|3
		            listTemp = FrameworkUtil.split(s, "|");
		            // Exactly three parts is read as a row without a relationship, with the object
		            // id first. Every other part count takes part 0 as the rel id and part 1 as
		            // the object id, so such rows need at least two parts.
		            if(listTemp.size() == 3){//if no relationship
		                listOfObjectsId.addElement((String)listTemp.get(0));
		            }else{
		                listOfRelsId.addElement((String)listTemp.get(0));
		                listOfObjectsId.addElement((String)listTemp.get(1));
		            }
		        }
		    }
		    // Both keys are always present, with empty lists for null input. RelId can be shorter
		    // than ObjId, because rows without a relationship add only an object id.
		    objectsRelsMap.put("ObjId", listOfObjectsId);
		    objectsRelsMap.put("RelId", listOfRelsId);
		    return objectsRelsMap;
		}//end of function


		/**
		 * Extract object Ids, rel Ids and row Ids and put them in Map
		 * @param strListofRowIds : It should be in the following format
		 *  stored in the form relID|objectId|level or objectId|objectId|level
		 * @return Map:contains objects, relationship and row Ids
		 *
		 */

		public static Map getObjRelRowIdsMapFromTableRowID(String[] strListofRowIds){

		    Map objectsRelsMap = new HashMap();
		    int idxOfObjectsId =0;
		    //created a list to contain all the objectids
		    StringList listOfObjectsId =  new StringList();
		    StringList listOfRelsId = new StringList();
		    StringList listOfRowId = new StringList();
		    StringList listTemp = new StringList();

		    if (strListofRowIds != null) {
		        // loop through the rows and collect the object, relationship and row ids
		        for (String s: strListofRowIds) {
		            //this split the row value where the data is Rel ID|Object Id|Object Level|Row ID for example 163.15748.23067|1051.36992.18994|3|1.2.3.4
		            listTemp = FrameworkUtil.split(s, "|");
		            // Three-part rows take the row id from part 2. All other rows take it from
		            // part 3, so they need at least four parts. ObjId and RowId stay parallel, one
		            // entry per row.
		            if(listTemp.size() == 3){//if no relationship
		                listOfObjectsId.addElement((String)listTemp.get(0));
		                listOfRowId.addElement((String)listTemp.get(2));
		            }else{
		                listOfRelsId.addElement((String)listTemp.get(0));
		                listOfObjectsId.addElement((String)listTemp.get(1));
		                listOfRowId.addElement((String)listTemp.get(3));
		            }
		        }
		    }
		    objectsRelsMap.put("ObjId", listOfObjectsId);
		    objectsRelsMap.put("RelId", listOfRelsId);
		    objectsRelsMap.put("RowId", listOfRowId);
		    return objectsRelsMap;
		}//end of function

		/**
		 * Retrieve the objectIds list of objects selected in structure broswer.
		 *
		 * @param strListofRowIds
		 *            : It should be in the following format stored in the form
		 *            relID|objectId|level or objectId|objectId|level
		 * @return list of object Ids
		 */
		public StringList getObjectIdsFromTableRowID(String[] strListofRowIds) {
		    int strListofRowIdsLength = strListofRowIds == null ? 0 : strListofRowIds.length;
			StringList listTemp = null;
		    StringList objectsList = new StringList();
		    for ( int i =0; i <strListofRowIdsLength; i++ ) {
		        listTemp = FrameworkUtil.split(strListofRowIds[i], "|");
		        // A single part is a bare object id and three parts is an object row without a
		        // relationship. Anything else has the object id in part 1. Row order is kept and
		        // duplicates are not removed.
		        if(listTemp.size() == 1){
		            objectsList.addElement((String)listTemp.get(0));
		        } else if(listTemp.size() == 3){//if no relationship
		              objectsList.addElement((String)listTemp.get(0));
		        } else{
		        	objectsList.addElement((String)listTemp.get(1));
		        }
		    }
		    return objectsList;
		}
		/**
		 * Retrieve the relIds list of objects selected in structure broswer.
		 *
		 * @param strListofRowIds
		 *            : It should be in the following format stored in the form
		 *            relID|objectId|level or objectId|objectId|level
		 * @return list of relationship Ids
		 */
		public StringList getRelIdsFromTableRowID(String[] strListofRowIds) {
		    int strListofRowIdsLength = strListofRowIds == null ? 0 : strListofRowIds.length;
		    StringList listTemp = null;
		    StringList relList = new StringList();
		    for ( int i =0; i <strListofRowIdsLength; i++ ) {
		        listTemp = FrameworkUtil.split(strListofRowIds[i], "|");
		        // Part 0 of every row is taken, whatever the part count.
		        relList.addElement((String)listTemp.get(0));
		    }
		    return relList;
		}
		/**
		 * Get the StringList from MapList based on the relIds
		 * @param ctx the eMatrix <code>Context</code> object
		 * @param stringList list of relationship ids
		 * @return Returns the StringList objects ids
		 * @throws FrameworkException if the operation fails.
		 */
		public  StringList getObjectListFromRelIds(Context ctx ,StringList stringList) throws FrameworkException {
			StringList objectIds = new StringList();
			if(stringList!=null && !stringList.isEmpty()){
				StringList bSelects = new StringList();
				bSelects.add("to.id");
				MapList maplist = DomainRelationship.getInfo(
						ctx,(String[])stringList.toArray(new String[stringList.size()]),bSelects);
				objectIds  = getStringListFromMapList(maplist, "to.id");
			}
			return objectIds;
		}

		/**
		 * Retrieve the List of relIds of the object selected in structure broswer.
		 *
		 * @param strListofRowIds
		 *            : It should be in the following format stored in the form
		 *            relID|objectId|level or objectId|objectId|level
		 * @return Map of object Id and rel id
		 */

		public static Map getObjToRelIdMapfromSBRow(String[] strListofRowIds){
		    // The array must not be null because its length is read directly. Rel ids for the same
		    // object are joined with "|" in row order. For example, rows "r1|o1|..." and
		    // "r2|o1|..." give {o1: "r1|r2"}.
		    Map objectsRelsMap = new HashMap();
		    int idxOfObjectsId =0;
		    /**
		     * get all the values int he RowId, we need to extract the RelId from that
		     */
		    int strListofRowIdsLength = strListofRowIds.length;
		    StringList listTemp = new StringList();

		    String obj ="";
		    String relId = "";
		    String oldRelId = "";
		    for ( int i =0; i <strListofRowIdsLength; i++ ) {
		        listTemp = FrameworkUtil.split(strListofRowIds[i], "|");
		        if(listTemp.size() > 0){
		            obj = (String)listTemp.get(1);
		            relId = (String)listTemp.get(0);
		            //check if the map already contains any rel id for the object
		            if(objectsRelsMap.containsKey(obj)){
		                String oldrelIds = (String)objectsRelsMap.get(obj);
		                String newRelIds = oldrelIds + "|" + relId;
		                objectsRelsMap.put(obj, newRelIds);
		            }else{
		                objectsRelsMap.put(obj, relId);
		            }
		        }
		    }
		    return objectsRelsMap;

		}

	    /**
	     * Get Map of Rel id with their object id
	     * @param context the eMatrix <code>Context</code> object
	     * @param strListofRowIds
	     * @return Returns the map of Rel ID and object id.
	     * @throws Exception if the operation fails.
	     */
		public Map getCAToAffectedRelMap(Context context, String[] strListofRowIds) throws Exception {

	    	// Groups the selected rel ids by the id on their from side, all read in one batched
	    	// getInfo. For example, r1 and r2 from c1 give {c1: "r1|r2"}. The returned map is
	    	// never null; it is empty when there are no rows.
	    	Map calToAIMap = null;
	    	StringList strListRelIds = getRelIdsFromTableRowID(strListofRowIds);
	    	MapList infoList;
	    	Map map;
	    	String relId;
			calToAIMap = new HashMap();
	    	if(strListRelIds!=null && strListRelIds.size()>0){
				StringList busSelects = new StringList(2);
				busSelects.add("id");
				busSelects.add("from.id");
				infoList = DomainRelationship.getInfo(context, (String[])strListRelIds.toArray(new String[strListRelIds.size()]), busSelects);
				int infoListSize = infoList.size();
				for(int i=0; i<infoListSize; i++){
					map = (Map)infoList.get(i);
					String fromId = (String)map.get("from.id");
					relId = (String)map.get("id");
					if(calToAIMap.containsKey(fromId)){
						String oldrelIds = (String)calToAIMap.get(fromId);
						String newRelIds = oldrelIds + "|" + relId;
						calToAIMap.put(fromId, newRelIds);
					}
					else{
						calToAIMap.put(fromId, relId);
					}
				}
			}
	    	return calToAIMap;
	    }

		/**
		 * Retrieve the objectIds to row id.
		 *
		 * @param strListofRowIds
		 *            : It should be in the following format stored in the form
		 *            relID|objectId|level or objectId|objectId|level
		 * @return map of object id and row id
		 */
		public static Map getObjToRowIdMapfromTableRowID(String[] strListofRowIds){
	        // The array must not be null. When the same object id appears in several rows, the
	        // later row's row id wins.
	        Map objectsRelsMap = new HashMap();
	        /**
	         * get all the values int he RowId, we need to extract the RelId from that
	         */
	        int strListofRowIdsLength = strListofRowIds.length;
	        StringList listTemp = new StringList();
			for ( int i =0; i <strListofRowIdsLength; i++ ) {
	            listTemp = FrameworkUtil.split(strListofRowIds[i], "|");
	            if(listTemp.size() == 3){//if no relationship
	            	objectsRelsMap.put((String)listTemp.get(0), (String)listTemp.get(2));
	            }else{
	            	objectsRelsMap.put((String)listTemp.get(1), (String)listTemp.get(3));
	            }
	        }
			return objectsRelsMap;

	    }

	    /**
	     * Disconnects the relationship from given object
	     * @param context the eMatrix <code>Context</code> object
	     * @param objectId the object id
	     * @param relName the Relationship name
	     * @param fromSide side from which relationship will be disconnected
	     * @throws Exception if the operation fails.
	     */
	    public void disconnectRELIDs(Context context,String objectId,String relName,boolean fromSide) throws Exception{
	    	// Does nothing when the object id or rel name is null, blank or the literal "null".
	    	if(!isNullOrEmpty(objectId) && !isNullOrEmpty(relName))
	    		disconnectRELIDs(context, new StringList(objectId),new StringList(relName), fromSide);
	    }
	    /**
	     * Disconnects the relationship from given relationship names.
	     * @param context the eMatrix <code>Context</code> object
	     * @param objectIdList the object id list
	     * @param relNameList relationship name list
	     * @param fromSide side from which relationship will be disconnected
	     * @throws Exception if the operation fails.
	     */
		public void disconnectRELIDs(Context context, StringList objectIdList,StringList relNameList, boolean fromSide) throws Exception{

	    	    // All disconnects run in one transaction, and any failure aborts the whole batch.
	    	    // The failure is rethrown as a FrameworkException carrying only the message. No
	    	    // transaction is opened for a null or empty id list. relNameList must be non-null
	    	    // whenever ids are given.
	    	    String objectId;
	    	    DomainObject domObj;
	    	    StringList relIdList;
	    	    int relNameListSize;
	    	    String[] relIds;
	    	    relIdList = null;
	    	try{
	    	    if(objectIdList != null && objectIdList.size()>0){

	    			ContextUtil.startTransaction(context, true);

	        	    for(Iterator iterator = objectIdList.iterator(); iterator.hasNext();){
	        	    	objectId = (String)iterator.next();
	        	    	domObj = DomainObject.newInstance(context,objectId);

	        	    	relNameListSize = relNameList.size();
	        			for(int i=0;i<relNameListSize;i++){
	        				String relationshipName = "";
	        				String strRel = (String)relNameList.get(i);
	        				// A name with "_" after its first character is taken as a symbolic
	        				// name and resolved to the schema name. Other names are used as they
	        				// are.
	        				if( strRel.indexOf("_") > 0){
	        					relationshipName = PropertyUtil.getSchemaProperty(context,(String)relNameList.get(i));
	        				}else{
	        					relationshipName = strRel;
	        				}

	            		    // true removes relationships where the object is on the from end;
	            		    // false removes those where it is on the to end.
	            		    if(fromSide)
	            		    	relIdList = domObj.getInfoList(context,"from["+relationshipName+"].id");
	            		    else
	            		    	relIdList = domObj.getInfoList(context,"to["+relationshipName+"].id");
	            	    	//disconnects if found any relationship
	            		    if(relIdList.size() > 0){
	            		    	relIds = (String[]) relIdList.toArray(new String[relIdList.size()]);
	            		    	DomainRelationship.disconnect(context, relIds);
	            		    }
	        			}
	        	    }
	    			ContextUtil.commitTransaction(context);
	    	    }

	    	}catch (Exception e) {
	    		ContextUtil.abortTransaction(context);
				e.printStackTrace();
				throw new FrameworkException(e.getMessage());
			}
	    }

		/**
		 * Sets the given state on the objects and optionally adds a history entry.
		 * @param context the eMatrix <code>Context</code> object
		 * @param objectIdList the object id list
		 * @param state the state to set
		 * @param argStr1 the history action
		 * @param argStr2 the history comment
		 * @param addHistory whether a history entry is added
		 * @throws Exception if the operation fails.
		 */
	    public void promoteObjectsToGivenBranch(Context context, StringList objectIdList, String state, String argStr1, String argStr2, boolean addHistory) throws Exception {

		    // Calls setId for each object, so afterwards this instance points at the last object
		    // in the list. States are set directly rather than promoted one step. The whole list
		    // succeeds or is rolled back together.
		    try {
					ContextUtil.startTransaction(context, true);
			    	String objectId;
			    	for(int i = 0; i < objectIdList.size(); i++ ){
			    		objectId = (String) objectIdList.get(i);
			    		setId(objectId);
						setState(context,state);
			    		// argStr1 becomes the history action and argStr2 the comment, recorded
			    		// against each object.
			    		if(addHistory)
			    			addHistory(context, objectId, argStr1, argStr2);
					}
					ContextUtil.commitTransaction(context);
			} catch (Exception e) {
					ContextUtil.abortTransaction(context);
					e.printStackTrace();
					throw new FrameworkException(e.getMessage());
			}
	    }

		/**
		 * Demotes objects to prior state.
		 * @param context the eMatrix <code>Context</code> object
		 * @param objectIdList the object id list
		 * @throws Exception if the operation fails.
		 */
		public void demoteObjectsToPriorState(Context context, StringList objectIdList) throws Exception {
				try {
					ContextUtil.startTransaction(context, true);
					String objectId;
					boolean openFlag;
					// Each object is demoted one state. A failure on any object aborts the
					// transaction, so demotes already made in this call are rolled back too.
					for(int i = 0; i < objectIdList.size(); i++ ){
						objectId = (String) objectIdList.get(i);
						this.setId(objectId);
						// The flag returned by openObject is handed back to closeObject for the
						// same object.
						openFlag = this.openObject(context);
						this.demote(context);
						this.closeObject(context, openFlag);
					}
					ContextUtil.commitTransaction(context);

				} catch (Exception e) {
					ContextUtil.abortTransaction(context);
					e.printStackTrace();
					throw new FrameworkException(e.getMessage());
			    }
	   }

		  /**
		   * Besides null and whitespace-only strings, the literal "null" also counts as empty. The
		   * match is case-sensitive, so "NULL" is not empty.
		   */
		  public static boolean isNullOrEmpty(String value)
		  {
		    return (value == null) || ("null".equals(value)) || (value.trim().length() == 0);
		  }
			
			public boolean isNullOrEmpty(StringList strl) {
		    	return (strl==null)||(strl.isEmpty())||(strl.size()<1);
		    }

			/**
			 * Arguments are bound to $1..$3 in this order: object id, history action, comment.
			 */
			public static void addHistory(Context context, String objectId, String action, String comment) throws Exception {
		        String[] args = { objectId, action, comment };
		        MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		 }

			public static String getHistory(Context context, String objectId, String select) throws Exception {
		        String[] args = { objectId, select };
		        return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", args);
			}

			  /**
			   * Retrieves the StringList from the map using busSelect expression returning list.
			   * The getInfoList method sets list of StringList, this method will retrieve that data from
			   * the map
			   *
			   * @param map the map containing the selectable result
			   * @param busSelect the selected bus string
			   * @return StringList
			   */
			  public static StringList getListValue (Map map, String busSelect)
			  {
			    // Normalises a selectable value into a list. A missing value gives an empty list
			    // and a single String gives one element. Any other value must already be a
			    // StringList or the cast throws.
			    Object obj = map.get (busSelect);
			    if (obj == null)
			      return new StringList(0);
			    else if (obj instanceof String)
			      return new StringList((String)obj);
			    else
			      return (StringList)obj;
			  }
			  
			  /**
				 * Get the merged string list of the given selectable from all maps
				 * of the MapList.
				 *
				 */

				public StringList getStringListFromMapList(MapList mapList, String strSelectable) {
				        // Concatenates the values from every map in order, without removing
				        // duplicates. mapList must be non-null.
				        int mapListSize = mapList.size();
				        StringList stringList = new StringList(mapListSize);
				        for (int i = 0; i < mapListSize; i++){
				            StringList tempList = (StringList) getListValue((Map)mapList.get(i), strSelectable);
				            stringList.addAll(tempList);
				        }
				    return stringList;
				}
				
				public StringList getStringListFromObject(Object object){
					if (object == null)
					      return new StringList(0);
					    else if (object instanceof String)
					      return new StringList((String)object);
					    else
					      return (StringList)object;
				}

			  /**
			   * Checks the current state of input object ids to be in specific state or not
			   *  This is required to throw exception on "More WOrk Requested" button on CA,CO
			   *  this is needed to check pending state of CA or CO
			   * @param context the eMatrix <code>Context</code> object
			   * @param objectIdList the object id list
			   * @param checkStateList the state list
			   * @return true or false
			   * @throws Exception if the operation fails.
			   */
			  @SuppressWarnings("unused")
			public boolean checkObjectsAreinGivenState(Context context, StringList objectIdList, StringList checkStateList) throws Exception {
				  // Returns true at the first object whose current state is in checkStateList,
				  // querying one object at a time until then. A null id list gives false.
				  boolean isGivenStateFound = false;
				  if(objectIdList!=null){
					  int objectIdListSize = objectIdList.size();
					  for(int j=0; j<objectIdListSize; j++){
						  if(checkStateList.contains(DomainObject.newInstance(context, (String)objectIdList.get(j)).
										getInfo(context, DomainConstants.SELECT_CURRENT)))
							  return true;
					  }
				  }
				return isGivenStateFound;
			  }

				/**
				 * Check the current state of the given object to any given state
				 * @param context The ematrix context parameter.
				 * @param objectId The object id of the object
				 * @param state The state with which it will be compared
				 * @param stateCheckFlag  0 Less than , 1 Greater than, 2 Equal to, 3 Less than or equal to, 4 Greater than or equal to, 5 Not equal to
				 * @return  0===> Success and state are satisfying
				 * @return  1===> Success and state are not satisfying
				 * @return  2===> for query exception
				 * @return  3===> state belongs to another policy
				 * @return  4===> invalid flag
				 */
				public int checkObjState(Context context,String objectId, String state, int stateCheckFlag) {
					try {
						// first element is the current state, the rest are the policy states
						StringList stateList = FrameworkUtil.split(MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", new String[]{ objectId, "current", "state", "|" }), "|");
						String objCurrent = (String) stateList.get(0);
						stateList.remove(0);
						return checkObjState(context, stateList, objCurrent, state, stateCheckFlag);

					} catch (Exception e) {
						return 2;
					}
				}

				/**
				 * Check the current state of the given object to any given state
				 * @param context The ematrix context parameter.
				 * @param stateList states of the policy
				 * @param objCurrent current state of the object
				 * @param comparatorState Comparator state
				 * @param stateCheckFlag  0 Less than , 1 Greater than, 2 Equal to, 3 Less than or equal to, 4 Greater than or equal to, 5 Not equal to
				 * @return  0===> Success and state are satisfying
				 * @return  1===> Success and state are not satisfying
				 * @return  2===> for query exception
				 * @return  3===> state belongs to another policy
				 * @return  4===> invalid flag
				 */

				public int checkObjState(Context bContext, StringList stateList, String objCurrent,String comparatorState, int stateCheckFlag) {
					 // Positions come from lastIndexOf in the policy state list. A current state
					 // that is not in the list gets index -1, so it ranks before every state. For
					 // example, with states [S1,S2,S3], current S2 (1) and comparator S3 (2), flag
					 // 0 gives 0 and flag 4 gives 1.
					 try {
						 // get true index of desired state
						 int compIndex = stateList.lastIndexOf(comparatorState);
						 // get true index of object at current state
						 int objCurrentState = stateList.lastIndexOf(objCurrent);

						 //if index of desired state is -1, state belongs to another policy
						 if (compIndex < 0){
							 return 3;
						 }

						 //now compare different states
						 switch (stateCheckFlag){
						 	case 0://Is the object's current state less than the comparator state ?
						 		if (objCurrentState < compIndex)
						 			return 0;
						 		else
						 			return 1;
						 	case 1://Is the object's current state greater than the comparator state ?
						 		if (objCurrentState > compIndex)
						 			return 0;
						 		else
						 			return 1;
						 	case 2://Is the object's current state equal to the comparator state ?
						 		if (objCurrentState == compIndex)
						 			return 0;
						 		else
						 			return 1;
						 	case 3://Is the object's current state less than or equal to the comparator state ?
						 		if (objCurrentState <= compIndex)
						 			return 0;
						 		else
						 			return 1;
						 	case 4://Is the object's current state greater than or equal to the comparator state ?
						 		if (objCurrentState >= compIndex)
						 			return 0;
						 		else
						 			return 1;
						 	case 5://Is the object's current state not equal to the comparator state ?
						 		if (objCurrentState == compIndex)
						 			return 1;
						 		else
						 			return 0;
						 	default://invalid flag
						 		return 4;
						 }// switch
					 }catch(Exception e){
						 //exception handling where code 2 means query exception
						 return 2;
					 }

				}

				/**
				 * Adds each related object's "owner" value to resultList, skipping ones already
				 * there. A row is kept when its level equals paramLevel, or always when paramLevel
				 * is 1. "owner" is read from each row, so getAttrList has to select it. Exceptions
				 * are printed and swallowed, and resultList keeps whatever was added before the
				 * failure.
				 */
				public void getToListForGivenRel(Context context,String objectId ,String relName,StringList getAttrList, StringList getRelAttrList , int paramLevel, boolean fromSide,StringList resultList) throws Exception{
				   MapList mapList = new MapList();
				     try{

				       StringList objSelect = getAttrList;
				       StringList relSelect = getRelAttrList;
				       mapList = this.getRelatedObjects(context,objectId,relName,objSelect,
				                                   relSelect,
				                                   !fromSide,       //expand to side
				                                   fromSide,        //expand from side
				                                   (short)paramLevel,
				                                   null,
				                                   null,0);
				       int mapListLength = 0;
				       mapListLength = mapList.size();
				       for (int i=0; i < mapListLength ; i++)
				       {
				           Map tempMap = (Map)mapList.get(i);
				           int level = Integer.parseInt((String)tempMap.get("level"));
				           String owner = (String)tempMap.get("owner");
				           if(paramLevel == level || paramLevel == 1){
				        	   if(!resultList.contains(owner)){
				        		   resultList.addElement(owner);
				        	   }
				           }
				       }
				     }catch(Exception e){
				    	 e.printStackTrace();
				    }
				}

				/**
				 * @param context
				 * @param relName
				 * @param checkto
				 * @param checkProtocol
				 * @param excludedTypes
				 * @return
				 * @throws FrameworkException
				 */
				public String getRelationshipTypes(Context context, String relName, boolean checkto, boolean checkProtocol, StringList excludedTypes) throws FrameworkException{
				    // Returns comma-separated symbolic type names allowed on the to end (checkto)
				    // or from end of the relationship. Types whose symbolic name is in
				    // excludedTypes are dropped. checkProtocol picks between the RelationshipType
				    // API and an MQL print.
				    String relTypes= "";
				    String adminName= "";
				    Map msgMap = new HashMap(2);
				    StringBuffer allowedRelTypes = new StringBuffer(1024);
				    RelationshipType relType = null;
				    String searchTypes="";
				    BusinessTypeList btl = null;
				    BusinessTypeItr bti = null;
				    StringBuffer typeIdBuf =new StringBuffer(1024);
				    BusinessType bt;
				    String busObjectTypes="";
				    String adminAliasName="";
				    String adminTypeName="";
				    StringList excludedTypesList = (excludedTypes == null) ? new StringList() : excludedTypes;
				    String schemaRelName = (relName.indexOf("_")>0) ? PropertyUtil.getSchemaProperty(context, relName) : relName;

				    try {
				        if(checkProtocol){
				            relType = new RelationshipType (schemaRelName);
				            relType.open(context);
				            //find types from / to
				            btl = (checkto ? relType.getToTypes(context, false) : relType.getFromTypes(context, false));
				            searchTypes = getTypes(context, btl, excludedTypesList);
				        }else{
				            String selectable = checkto ? "totype" : "fromtype";
				            String str = MqlUtil.mqlCommand(context, "print relationship $1 select $2 dump", new String[]{ schemaRelName, selectable });
				            StringList busObjTypeList = FrameworkUtil.splitString(str,",");
				            for (Iterator iterator = busObjTypeList.iterator(); iterator.hasNext();) {
				                if(allowedRelTypes.length() > 0){
				                    allowedRelTypes.append(",");
				                }
				                adminTypeName = iterator.next().toString();
				                adminAliasName = FrameworkUtil.getAliasForAdmin(context, "Type", adminTypeName, true);
				                allowedRelTypes = (excludedTypesList.contains(adminAliasName))?allowedRelTypes:allowedRelTypes.append(adminAliasName);
				            }
				            String typeTemp =  allowedRelTypes.toString();
				            // A trailing comma remains when the last type was excluded, so one
				            // trailing comma is cut here.
				            typeTemp = typeTemp.endsWith(",") ? typeTemp.substring(0, typeTemp.lastIndexOf(",")): typeTemp;
				            searchTypes = (typeTemp == null || "null".equalsIgnoreCase(typeTemp))?"":typeTemp;
				         }
				    } catch (Exception e) {
				    	e.printStackTrace();
				        throw new FrameworkException(e);
				    }

				    return searchTypes;
				}

				private String getTypes(Context context, BusinessTypeList btl, StringList excludedTypes) throws FrameworkException{
					StringBuffer typeIdBuf =new StringBuffer(1024);
					BusinessTypeItr bti = new BusinessTypeItr(btl);
					String finalType ="";
					BusinessType bt;
					String adminAliasName="";
					while (bti.next()) {
						bt = bti.obj();
						// The separator goes before every type, and the leading one is stripped
						// once the loop ends.
						typeIdBuf.append(",");
						adminAliasName = FrameworkUtil.getAliasForAdmin(context, "Type", bt.getName(), true);
						typeIdBuf = (excludedTypes.contains(adminAliasName))?typeIdBuf:typeIdBuf.append(adminAliasName);
					}
					finalType = typeIdBuf.toString();
					finalType= finalType.startsWith(",") ? finalType.substring(1): finalType;

					return finalType;
				}

				/**
				 * A null list returns null, not an empty MapList.
				 */
				private MapList getMapListFromStringList(Context context, StringList objectIdList){
					MapList toBeMergedObjectMapList=null;
					Map toMergeObjectsMap;
					int objectIdListSize;
					if(objectIdList!=null){
						toMergeObjectsMap = null;
						objectIdListSize = objectIdList.size();
						toBeMergedObjectMapList = new MapList(objectIdListSize);
						for(int i = 0; i < objectIdListSize; i++){
							toMergeObjectsMap = new HashMap();
							toMergeObjectsMap.put(DomainObject.SELECT_ID, objectIdList.get(i));
							toBeMergedObjectMapList.add(toMergeObjectsMap);
						}
					}

					return toBeMergedObjectMapList;

				}

				private String[] getArrayOfObjectsFromMapList(Context context, MapList mapList){
					String array[]=null;
					Map toMergeObjectsMap;
					int mapListSize;
					if(mapList!=null){
						toMergeObjectsMap = null;
						mapListSize = mapList.size();
						array = new String[mapListSize];
						for(int i = 0; i < mapListSize; i++){
							// Each entry must be a HashMap, because of the cast.
							toMergeObjectsMap = (HashMap)mapList.get(i);
							array[i]=(String)toMergeObjectsMap.get(DomainObject.SELECT_ID);
						}
					}

					return array;
				}

				
				/**
				 * Reverses the "|"-joined values built above. For example, {c1:"r1|r2", c2:"r3"}
				 * with "|" gives r1, r2, r3 in the map's iteration order. A value only splits when
				 * the delimiter appears after its first character.
				 */
				public StringList getStringListfromMapValues(Map inputMap, String delim){
					StringList objectsList =  new StringList();
					if(inputMap != null){
						String strObjectIds = "";
						StringList tempList = null;
			            for(Iterator iterator = inputMap.values().iterator(); iterator.hasNext();){
			            	strObjectIds = (String)iterator.next() ;
			            	tempList = (strObjectIds.indexOf(delim) > 0) ? FrameworkUtil.split(strObjectIds, delim) : new StringList(strObjectIds);
			            	objectsList.addAll(tempList) ;

				}
			        }
					return objectsList;
				
				}


				/**
				 * Get From or To Objects connected to given object id and relationship.
				 * @param context the eMatrix <code>Context</code> object
				 * @param objectId
				 * @param relName
				 * @param level
				 * @param isFrom
				 * @return
				 * @throws FrameworkException
				 */
			    public MapList getFromOrToObjects(Context context, String objectId, String relName, int level, boolean isFrom) throws FrameworkException{
			        // isFrom true follows relationships where the given object is on the from end.
			        // Only default selectables are returned.
			        return getRelatedObjects(context, objectId, relName, null, null, !isFrom, isFrom, (short) level, null, null, 0);
			    }


				public String getItemXMLFromList(StringList objectIdList) {
					StringBuffer finalXMLBuf=null;
					if(objectIdList!=null){
						finalXMLBuf = new StringBuffer(1024);
						for(Iterator iterator = objectIdList.iterator(); iterator.hasNext();){
							// For example, ["a","b"] gives "<item id='a'/><item id='b'/>".
							finalXMLBuf.append("<item id='" + (String)iterator.next() +"'/>");
						}
					}
					return finalXMLBuf.toString();
				}


				/**
				 * return the state Index
				 * @param context the eMatrix <code>Context</code> object
				 * @param policy policy of the object to be checked
				 * @param index state of the object
				 * @return integer value of the index
				 * @throws FrameworkException
				 */

				public int getStateIndex(Context context,String policy,String index) throws FrameworkException
				{
					try
					{
						// The index parameter is a state name. The result is its position in the
						// policy's state list, or -1 when the policy has no such state.
						String out = MqlUtil.mqlCommand(context,"print policy $1 select $2 dump $3", new String[]{ policy, "state", "|" });
						StringList states_list = FrameworkUtil.split(out, "|");
						return states_list.indexOf(index);

					} catch (Exception e)
					{
						return 2;
					}
				}


				  /** This will return the registered types.
				   *
				   *@param context the eMatrix <code>Context</code> object
				   *@return String
				   *@throws Exception
				   */
				  public String getSearchTypesForAffectedItem(Context context) throws Exception
				  {
					// Result format is "types:POLICY=policies", for example
					// "type_A,type_B:POLICY=policy_X". The registered policies are copied into a
					// local list first, so the removal below only touches that copy.
					StringList allRegisteredTypes = ECMAdmin.getRegisteredTypes(context);
					String searchTypes = "";
					searchTypes = FrameworkUtil.join(allRegisteredTypes, ",");
					StringList allRegisteredPolicies = new StringList();
					allRegisteredPolicies.addAll(ECMAdmin.getRegisteredPolicies(context));
					allRegisteredPolicies.remove("policy_ConfiguredPart");
					String temp = FrameworkUtil.join(allRegisteredPolicies, ",");
					searchTypes = new StringBuffer(searchTypes).append(":POLICY=").append(temp).toString();

					return searchTypes;
				  }

				  public String getSearchTypesForAffectedItem(Context context, String objID) throws Exception
				  {
					StringList allRegisteredTypes = ECMAdmin.getRegisteredTypes(context);
					String searchTypes = "";
					searchTypes = FrameworkUtil.join(allRegisteredTypes, ",");
					StringList allRegisteredPolicies = new StringList();
					allRegisteredPolicies.addAll(ECMAdmin.getRegisteredPolicies(context));
					
					// The configured part policy is kept only when the object already has a CCA
					// connected through a Change Action relationship.
					String sCCA = DomainObject.newInstance(context, objID).getInfo(context, "from["+ChangeConstants.RELATIONSHIP_CHANGE_ACTION+"].to["+ChangeConstants.TYPE_CCA+"].id");
					if (UIUtil.isNullOrEmpty(sCCA))
						allRegisteredPolicies.remove("policy_ConfiguredPart");
					
					String temp = FrameworkUtil.join(allRegisteredPolicies, ",");
					searchTypes = new StringBuffer(searchTypes).append(":POLICY=").append(temp).toString();

					return searchTypes;
				  }
				  
				  public String getSearchTypesForCRAffectedItem(Context context) throws Exception{
					  	
						// Appends ":CURRENT=" with the release states of every configuration item
						// of each registered type, skipping duplicates. Every type from
						// getRegisteredTypesActual needs an entry in the configuration items,
						// because keySet is called on it unchecked.
						ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
						StringList allRegisteredTypes = ECMAdmin.getRegisteredTypesActual(context);
						
						StringBuffer currentStates = new StringBuffer();
//						Iterate over type to get current state for ECM types
						for (int i =0; i < allRegisteredTypes.size(); i++ ){
							String strType = (String) allRegisteredTypes.get(i);
							HashMap allTypeCIs = (HashMap)(configData.getAllConfigItems(context).get(strType));
							
							for (String strCI : (Set<String>) allTypeCIs.keySet()){
								String currentState = ECMAdmin.getReleaseStateValue(context, strType, strCI);
								if (!currentStates.toString().contains(currentState)){
									if (currentStates.length() > 0){
										currentStates.append(",");
									}
									currentStates.append(currentState);
								}
							}
							
						}
						String searchTypes = FrameworkUtil.join(ECMAdmin.getRegisteredTypes(context), ",");
						String searchPolicies = FrameworkUtil.join(ECMAdmin.getRegisteredPolicies(context), ",");
						
						return new StringBuffer(searchTypes).append(":POLICY=").append(searchPolicies)
								.append(":CURRENT=").append(currentStates).toString();
						  }

				/**
				 * Get a list of object Ids of the selected affected item from structure broswer
				 * @param context the eMatrix <code>Context</code> object
				 * @param strListofRowIds the selected row ids
				 * @return Returns list of Ids
				 * @throws Exception
				 */
				@SuppressWarnings("rawtypes")
				public StringList getAffectedItemsIds(Context context, String[] strListofRowIds) throws Exception{

					// Only rows that carry a relationship contribute. Each rel id is resolved to
					// its to-end object, so three-part rows add nothing.
					StringList objectIds = new StringList();
					StringList relIdsList = null;
					try{
							Map objectRelIdsMap = getObjectIdsRelIdsMapFromTableRowID(strListofRowIds);
							relIdsList = (StringList) objectRelIdsMap.get("RelId");

							MapList infoList =  DomainRelationship.getInfo(context, (String[])relIdsList.toArray(new String[relIdsList.size()]),
									new StringList("to.id"));
							
							objectIds = this.getStringListFromMapList(infoList, "to.id");

					}catch(Exception e){
						e.printStackTrace();
						throw e;
					}
					return objectIds;
				}

				/**
				 * Setting selectable of the objects to variables for selected objects
				 *
				 * @param context the eMatrix <code>Context</code> object
				 * @param objectIdList
				 * @throws Exception
				 * @return Map (contains the error message and the governed objects with their types and policies)
				 */
	public static Map checkForChangeControlledItems(Context context,
			StringList objectIdList) throws Exception {
		Map tempmap = new HashMap();
		String[] objectIdArr = (String[]) objectIdList.toArray(new String[objectIdList
				.size()]);
		StringList selectList = new StringList(DomainConstants.SELECT_TYPE);
		selectList.addElement(DomainConstants.SELECT_POLICY);
		selectList.addElement(DomainConstants.SELECT_NAME);
		selectList.addElement(DomainConstants.SELECT_ID);
		MapList mList = DomainObject.getInfo(context, objectIdArr, selectList);
		
			return checkForChangeControlledItems(context, mList);
	}

	/**
	 * ErrorMsg holds the comma-joined names of objects whose type and policy pair is not
	 * registered; it is an empty buffer when all pass. The other three lists are parallel, one
	 * entry per registered object, in input order. Each map must be a HashMap.
	 */
	public static Map checkForChangeControlledItems(Context context, MapList mList)
			throws Exception {
		Map tempmap;
		String strType = "";
  		String strPolicy = "";
  		String objectId = "";
  		String objName = "";
  		StringBuffer strBuffer = new StringBuffer();
  		StringList objectsToConnect = new StringList();
  		StringList objectsTypeList = new StringList();
  		StringList objectsPolicyList = new StringList();

  		for (Iterator iterator = mList.iterator(); iterator.hasNext();) {
  			tempmap = (HashMap) iterator.next();
  			strType = (String) tempmap.get("type");
  			strPolicy = (String) tempmap.get(DomainConstants.SELECT_POLICY);
  			objectId = (String)tempmap.get("id");
  			objName = (String) tempmap.get("name");

  			if (!ECMAdmin.isRegisteredTypePolicy(context, strType, strPolicy)) {
  				if (!strBuffer.toString().isEmpty())
  					strBuffer.append(",");
  				strBuffer.append(objName);
  				continue;
  			}
  			objectsToConnect.addElement(objectId);
  			objectsTypeList.addElement(strType);
  			objectsPolicyList.addElement(strPolicy);
  		}
  		tempmap = new HashMap();
  		tempmap.put("ErrorMsg", strBuffer);
  		tempmap.put("objectsToConnect", objectsToConnect);
  		tempmap.put("objectsTypeList", objectsTypeList);
  		tempmap.put("objectsPolicyList", objectsPolicyList);

  		return tempmap;

			}

				@SuppressWarnings("rawtypes")
				public MapList getTypeNamePolicyForObjList(Context context, StringList idList) throws Exception{
					StringList selectList = new StringList(DomainConstants.SELECT_TYPE);
					selectList.add(DomainConstants.SELECT_ID);
					selectList.add(DomainConstants.SELECT_POLICY);
					selectList.add(DomainConstants.SELECT_NAME);

					MapList objList = DomainObject.getInfo(context, (String[])idList.toArray(new String[idList.size()]), selectList);

					return objList;
				}

				/**
				 * Checking the selected items for the release or obsolescence criteria with
				 * respect to change management.
				 *
				 * @param context
				 *            the eMatrix <code>Context</code> object
				 * @param objMapList (Object information map)
				 * @param paramMode "For Obsolescence" to check for obsolescence, otherwise the check is for release
				 * @throws Exception listing the objects which do not satisfy the criteria
				 */

				@SuppressWarnings({ "rawtypes", "unused" })
				public void checkForMassReleaseOrObsolete(Context context,MapList objMapList,String paramMode) throws Exception{

					// Returns normally only when every object passes, and otherwise throws one
					// Exception listing the failures. In obsolescence mode an object must be
					// exactly in its release state (flag 2). Otherwise it must be before its
					// release state (flag 0). Any non-zero checkObjState result counts as a
					// failure, including 2 (query error) and 3 (state not in the policy).
					int nonGovernedFlag =0;//set when a selected object is not governed by change management
					StringBuffer nonGovernedTypes = new StringBuffer();//this will show the non governed object names

					int implementedFlag =0;//set when an object to be made obsolete is not in its release state
					StringBuffer implementedItems = new StringBuffer();//names of the objects not in their release state

					ECMAdmin managementUtil = new ECMAdmin();
					int currentReleasedFlag =0;//set when an object to be released is not prior to its release state

					StringBuffer currentReleasedItems = new StringBuffer();//names of the objects not prior to their release state

					StringList idList = new StringList();

					for(Iterator iterator = objMapList.iterator(); iterator.hasNext();){
						Map tempMap = null;
						String id=null;
						String bname=null;
						String type = null;
						String policy = null;

						tempMap = (Map)iterator.next();
						id = (String)tempMap.get(DomainConstants.SELECT_ID);
						bname = (String) tempMap.get("name");
						type = (String)tempMap.get("type");
						policy = (String) tempMap.get(DomainConstants.SELECT_POLICY);

						boolean notGoverned = false;
				        if (!ECMAdmin.isRegisteredTypePolicy(context, type, policy))
				        	notGoverned = true;
				        if(notGoverned){
				        	nonGovernedFlag = 1;
							if (!isNullOrEmpty(nonGovernedTypes.toString()))
								nonGovernedTypes.append(", ");
							nonGovernedTypes.append(bname);
				        }
				        else if ("For Obsolescence".equals(paramMode)) {
							if (checkObjState(context, id, ECMAdmin.getReleaseStateValue(context, type, policy), 2) != 0) {

								implementedFlag = 1;

								if (!isNullOrEmpty(implementedItems.toString()))
									implementedItems.append(", ");
								implementedItems.append(" " + bname);
							}
							else{
								idList.add(id);
							}
						}
						
						else {
							if (checkObjState(context, id, ECMAdmin.getReleaseStateValue(context, type, policy), 0) != 0 ) {

								currentReleasedFlag = 1;

								if (!isNullOrEmpty(currentReleasedItems.toString()))
									currentReleasedItems.append(", ");
								currentReleasedItems.append(" "+ bname);

							} else{
								idList.add(id);
							}
						}

					}//loop end

					if( nonGovernedFlag == 0 && currentReleasedFlag == 0 && implementedFlag ==0 ){
						return;
					}
					else {
						StringBuffer failedMsg = new StringBuffer();
						if(nonGovernedFlag !=0){
							String notice = EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.Notice.NonGovernedTypes");
							failedMsg = failedMsg.append(nonGovernedTypes+" "+notice);
						}
						if(currentReleasedFlag !=0){
							String notice = EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.Notice.PriorToReleasedState");
							failedMsg = failedMsg.append(currentReleasedItems+" "+notice);
						}
						if(implementedFlag !=0){
							String notice = EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.Notice.InReleasedState");
							failedMsg = failedMsg.append(implementedItems+" "+notice);
						}
						// Newlines in the resource strings are flattened to spaces so the message
						// stays on one line.
						throw new Exception(failedMsg.toString().replace("\n", " "));
					}

				}

				/**
				 * Comma-joins the elements, and a null element appends "null". A separator is
				 * written only once the buffer is non-empty, so an empty first element produces no
				 * comma: ["","a"] gives "a".
				 */
				public static String convertingListToString(Context context, StringList emxList) throws Exception{
					StringBuffer strBuffer = new StringBuffer();
					String strElement;

					try {

					strElement = "";
				    for(int y=0; y< emxList.size(); y++)
				    {
				        strElement = (String)emxList.get(y);
				        if(strBuffer.length() != 0) {
				        	strBuffer.append(",");
				        	strBuffer.append(strElement);
				        } else {
				        	strBuffer.append(strElement);
				        }
				    }
					}
					catch (Exception e)
					{
						e.printStackTrace();
						throw e;
					}
				    return strBuffer.toString();

				}

				/**
				 * Expects args packed by JPO with an "objectId" entry. For a Change Order or
				 * Change Request, the reported-against item is read directly. For a Change Action,
				 * it is read through the change on the from side of its Change Action
				 * relationship. It returns false when no item is found or the item's type is not
				 * configured.
				 */
				public static synchronized boolean isReportedAgainstItemPart(
						Context context, String[] args) throws Exception {
					HashMap programMap = (HashMap) JPO.unpackArgs(args);
					boolean isReportedAgainstItemPart = true;
					String objectId = (String) programMap.get("objectId");
					DomainObject domObj = new DomainObject(objectId);
					String strReportAgainst = null;
					if (domObj
							.isKindOf(
									context,
									ChangeConstants.TYPE_CHANGE_ORDER) || domObj.isKindOf(context, ChangeConstants.TYPE_CHANGE_REQUEST)) {
						strReportAgainst = domObj
								.getInfo(
										context,
										"from["
												+ PropertyUtil
														.getSchemaProperty(
																context,
																"relationship_ReportedAgainstChange")
												+ "].to.id");
					} else if (domObj.isKindOf(context,
							ChangeConstants.TYPE_CHANGE_ACTION)) {
						strReportAgainst = domObj
								.getInfo(
										context,
										"to["
												+ PropertyUtil
														.getSchemaProperty(
																context,
																"relationship_ChangeAction")
												+ "].from.from["
												+ PropertyUtil
														.getSchemaProperty(
																context,
																"relationship_ReportedAgainstChange")
												+ "].to.id");
					}
					// The JPO is invoked only while the cache is null or empty, so the configured
					// types are fetched once per class load.
					if (configuredTypes == null || "".equals(configuredTypes)) {
						configuredTypes = (String) JPO
								.invoke(context,
										"jpo.plmprovider.MetaDataBase",
										null,
										"getConfiguredTypes",
										JPO.packArgs(new HashMap()),
										String.class);
					}
					if (UIUtil.isNullOrEmpty(strReportAgainst)
							|| !isTypeConfigureFor3DLive(context,
									strReportAgainst)) {
						isReportedAgainstItemPart = false;
					}
					return isReportedAgainstItemPart;
				}

				/**
				 * This only reads configuredTypes and never fills it. Until
				 * isReportedAgainstItemPart has loaded the cache, it returns false for every
				 * object. Otherwise it tests whether the symbolic name of the object's type occurs
				 * within the cached string.
				 */
				public static synchronized boolean isTypeConfigureFor3DLive(
						Context context, String objectId) throws Exception {
					boolean isAllowed = false;
					Object object = null;
					Object result = null;
					if (configuredTypes != null && !"".equals(configuredTypes)) {
						DomainObject domobj = new DomainObject(objectId);
						String objType = domobj.getInfo(context,
								DomainConstants.SELECT_TYPE);

						String typeSymbolicName = FrameworkUtil
								.getAliasForAdmin(context, "type", objType,
										true);
						isAllowed = configuredTypes.indexOf(typeSymbolicName) != -1;
					} else {
						isAllowed = false;
					}
					return isAllowed;

				}

				public static StringList getconnectedCRs(Context context,
						StringList stringlist) throws Exception {
					// Walks from each item back through Change Affected Item to its Change Action,
					// then to the change connected to that action. One query is made per object,
					// and duplicate change ids are kept.
					String CR_Types = "to["
							+ ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM
							+ "].from.to["
							+ ChangeConstants.RELATIONSHIP_CHANGE_ACTION
							+ "].from.id";
					return getconnectedCRs(context, stringlist, CR_Types);

				}

				public static StringList getconnectedCRs(Context context,
						StringList stringlist, String CR_Types) throws Exception {
					DomainObject domObj = null;
					String ObjectId = "";
					StringList changeIds = new StringList();
					for (int i = 0; i < stringlist.size(); i++) {

						ObjectId = (String) stringlist.get(i);
						domObj = new DomainObject(ObjectId);
						changeIds.addAll(domObj.getInfoList(context, CR_Types));
					}
					return changeIds;
				}

				/**
				 * Skips null, blank and "null" elements. For example, ["a","","b"] with "," gives
				 * "a,b". strl must be non-null.
				 */
				public String toString(StringList strl, String delimiter) {
		        	String str = "";
		        	if (strl.isEmpty())
		        		return "";
		        	StringBuilder strBuilder = new StringBuilder();
		        	for(Iterator iterator = strl.iterator(); iterator.hasNext();){
		        		str = (String)iterator.next();
		        		if (isNullOrEmpty(str))
		        			continue;
		        		strBuilder.append(str).append(delimiter);
		        	}
		        	if (strBuilder.length() > 0)
		        		str = strBuilder.substring(0, strBuilder.lastIndexOf(delimiter));
		        	else
		        		str = "";
		        	return str;
		        }
				
				public static boolean isCFFInstalled(Context context) {
				    return FrameworkUtil.isSuiteRegistered(context,"appVersionEngineeringConfigurationCentral",false,null,null);
				    
				}
				
				
				/**
				 * Maps each policy to its release state. The Change Action and Formal Change
				 * policies default to their Complete state. Custom changes are added afterwards,
				 * so one that uses the same policy overrides that default.
				 */
				public static HashMap getReleasePolicyStates(Context context) throws Exception {
					ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
					HashMap hashMap = new HashMap();
					
					hashMap.put(ChangeConstants.POLICY_CHANGE_ACTION, PropertyUtil.getSchemaProperty(context, "policy", ChangeConstants.POLICY_CHANGE_ACTION, "state_Complete" ));
					hashMap.put(ChangeConstants.POLICY_FORMAL_CHANGE, PropertyUtil.getSchemaProperty(context, "policy", ChangeConstants.POLICY_FORMAL_CHANGE , "state_Complete" ));
					
					HashMap allFCs = configData.getCustomChanges(context);
					for (Object typeName : allFCs.keySet()){
						typeName = (String) typeName;
						ECMConfigurationData.CustomChange configItem = (ECMConfigurationData.CustomChange) allFCs.get(typeName);						
						hashMap.put(configItem.getPolicy(), configItem.getCustomChangeReleaseState());
					}

					return hashMap;
				}
				
				public static StringList getAllStates(Context context, String strPolicyName) throws Exception {
					ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
					StringList policyStates = new StringList();
							
					// A null policy gives an empty list. A policy missing from the configuration
					// map gives null.
					if (strPolicyName!=null)
					{
						HashMap allPolicyStates = configData.getPolicyStateMap(context);
						policyStates = (StringList) allPolicyStates.get(strPolicyName);
					}
				
					return policyStates;
				}
				//get RTO ID from its Name
				public static String getRtoIdFromName(Context context, String strRtoName)throws Exception {
					// Each result line ends with the selected id after "|", so the last part is an
					// id. When several organizations match, it is the id from the last line. An
					// empty result is returned as it is.
					String result = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 dump $5", new String[]{ TYPE_ORGANIZATION, strRtoName,"*","id","|"});
	                if (UIUtil.isNotNullAndNotEmpty(result))
	                {
	                    result = (String)FrameworkUtil.splitString(result,"|").lastElement();
	                }
			        return result;
				}
				
				/** Check objects in affected items as per its release state
				 * @param context
				 * @param strObjID
				 * @return
				 * @throws Exception
				 */
			public String validateAffectedItemForChange(Context context, String strObjID) throws Exception {

				StringList objSelects = new StringList();
				objSelects.add(DomainConstants.SELECT_ID);
				objSelects.add(DomainConstants.SELECT_NAME);
				objSelects.add(DomainConstants.SELECT_TYPE);
				objSelects.add(DomainConstants.SELECT_REVISION);
				objSelects.add(DomainConstants.SELECT_POLICY);
				objSelects.add(DomainConstants.SELECT_CURRENT);

				// Calls setId, so this instance is left pointing at strObjID.
				setId(strObjID);
				Map objMap = this.getInfo(context, objSelects);

				String strType = (String) objMap.get(DomainConstants.SELECT_TYPE);
				String strPolicy = (String) objMap.get(DomainConstants.SELECT_POLICY);
				String strCurState = (String) objMap.get(DomainConstants.SELECT_CURRENT);

				// Get release state from custom changes
				String strReleaseState = ECMAdmin.getReleaseStateValue(context, strType, strPolicy);
				// Get all states of Policy
				StringList lstStates = ECMAdmin.getPolicyStates(context, strPolicy);

				// A current state that is not in the policy list gets index -1, so it counts as
				// before the release state.
				if (UIUtil.isNotNullAndNotEmpty(strReleaseState)
						&& lstStates.indexOf(objMap.get(DomainConstants.SELECT_CURRENT)) < lstStates.indexOf(strReleaseState)) {

					StringList objSelectStmt = new StringList(SELECT_ID);

					StringList relSelectStmt = new StringList("id[connection]");

					// getTo is true, so this finds Change Actions on the from end that hold the
					// item as affected or implemented. Only Change Actions in Pending, In Work or
					// In Approval match, and only one level is expanded.
					MapList mlObjects = getRelatedObjects(context, ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM + ","
							+ ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM, ChangeConstants.TYPE_CHANGE_ACTION, objSelects,
							relSelectStmt, true, false, (short) 1, "current == '" + ChangeConstants.STATE_CHANGE_ACTION_PENDING + "' || current == '"+ ChangeConstants.STATE_CHANGE_ACTION_INWORK + "' || current == '"+ ChangeConstants.STATE_CHANGE_ACTION_INAPPROVAL + "'", "", 0);

					// Returns "'type' 'name' revision " for an item that is before release and
					// already held by an open Change Action, and "" otherwise.
					if (mlObjects != null && mlObjects.size() > 0) {
						return "'" + strType + "' '" + objMap.get(DomainConstants.SELECT_NAME) + "' "
								+ objMap.get(DomainConstants.SELECT_REVISION) + " ";
					}
				}
				return "";
					}
			
		    public static String getDefaultProject(Context context) throws FrameworkException
		    {
		    	String defaultProject = "";

		    	defaultProject = PersonUtil.getDefaultProject(context, context.getUser());

		        // The context-wide default project is the fallback when the user has none.
		        if (UIUtil.isNullOrEmpty(defaultProject))
		        {
		        	defaultProject = DomainAccess.getDefaultProject(context);
		        }
		        return defaultProject;
		    }
		    /**
			     * check if the configured part is selected or not
			     * Check for the policy object is unresolved
			     * @param context : the eMatrix <code>Context</code> object
			     * @param strListofRowIds : rowIds of the objects
			     * @return boolean : returns true if an object with unresolved policy classification is selected, otherwise false
			     */
		    public boolean isConfiguredPartSelected(Context context, String[] strListofRowIds) throws Exception{

		    	boolean isConfigured = false;

		    	if(strListofRowIds != null && strListofRowIds.length > 0){
		    		String policyClassification = SELECT_POLICY+".property[PolicyClassification].value";
		    		// One batched query over all selected objects. It stops at the first policy
		    		// whose PolicyClassification property is "Unresolved".
		    		Iterator i = getInfo(context, (String[])this.getObjectIdsFromTableRowID(strListofRowIds).toArray(new String[0]), new StringList(policyClassification)).iterator();
		    		while(i.hasNext()){
		    			if ("Unresolved".equals(((Map)i.next()).get(policyClassification))){
		    				isConfigured = true;
		    				break;
		    			}
		    		}
		    	}

		    	return isConfigured;
		    }
		    /**
		     * Gets the Change Administration Roles.
		     * @param context the eMatrix <code>Context</code> object
		     */
			public static StringList getChangeAdministrationRoles(Context context) {
				StringList strList = new StringList();
				// A configuration failure is printed and yields an empty list, which makes the
				// access checks below return false.
				try {
					ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
					strList = configData.getChangeAdministrationRoles(context);
				}catch(Exception e) {
					e.printStackTrace();
				}
				return strList;
			}

			public static StringList getChangeCoordinatorRoles(Context context) {
				StringList strList = new StringList();
				try {
					ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
					strList = configData.getChangeCoordinatorRoles(context);
				}catch(Exception e) {
					e.printStackTrace();
				}
				return strList;
			}
			
			public static boolean hasChangeAdministrationAccess(Context context) throws FrameworkException {
				boolean hasAccess = false;
				StringList roles = getChangeAdministrationRoles(context);				
				// Access is granted when the user is assigned to any one of the configured roles.
				for(int i=0; i<roles.size(); i++) {
					if (PersonUtil.hasAssignment(context, roles.get(i).toString())) {
						hasAccess = true;
						break;
					}
				}
				return hasAccess;
			}
			
			public static boolean hasChangeCoordinatorAccess(Context context) throws FrameworkException {
				boolean hasAccess = false;
				StringList roles = getChangeCoordinatorRoles(context);				
				for(int i=0; i<roles.size(); i++) {
					if (PersonUtil.hasAssignment(context, roles.get(i).toString())) {
						hasAccess = true;
						break;
					}
				}
				return hasAccess;
			}
			
			/**
			 * The change objects in which each of the objects is proposed: its Change Actions
			 * (through Change Affected Item, level 1) and, up to iLevels, the Change Orders
			 * above them and the Change Requests above those.
			 *
			 * @param context the eMatrix Context object
			 * @param slSelects the selects of each change object ("level" is added to each)
			 * @param strObjectIds the objects
			 * @param iLevels how many levels of change objects to go up
			 * @return for each object id, the list of its change objects (empty for none)
			 * @throws FrameworkException
			 */
			public static Map getChangeObjectsInProposed(Context context, StringList slSelects, String[] strObjectIds,
					int iLevels) throws FrameworkException {
				return getChangeObjects(context, ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM, slSelects, strObjectIds, iLevels);
			}

			/**
			 * The change objects in which each of the objects is realized: its Change Actions
			 * (through Implemented Item, level 1) and, up to iLevels, the change objects above
			 * them, as getChangeObjectsInProposed.
			 */
			public static Map getChangeObjectsInRealized(Context context, StringList slSelects, String[] strObjectIds,
					int iLevels) throws FrameworkException {
				return getChangeObjects(context, ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM, slSelects, strObjectIds, iLevels);
			}

			private static Map getChangeObjects(Context context, String strItemRelationship, StringList slSelects,
					String[] strObjectIds, int iLevels) throws FrameworkException {
				String strRelPattern = strItemRelationship + "," + ChangeConstants.RELATIONSHIP_CHANGE_ACTION + ","
						+ ChangeConstants.RELATIONSHIP_CHANGE_ORDER;
				Map mapChangeObjects = new HashMap();
				for (String strObjectId : strObjectIds) {
					MapList mlChanges = DomainObject.newInstance(context, strObjectId).getRelatedObjects(context,
							strRelPattern, "*", new StringList(slSelects), null, true, false, (short) iLevels, null, null);
					mapChangeObjects.put(strObjectId, mlChanges);
				}
				return mapChangeObjects;
			}

}
