package com.lanvebex.enovia.enterprisechangemgt.admin;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class ECMAdmin extends DomainObject{

	 public ECMAdmin() throws Exception
	    {
	        super();
	    }

	    public ECMAdmin(String doId)throws Exception
	    {
	        super(doId);
	    }

	    /**
	     * Returns a map containing name, type and policy of the object.
	     * @param context ematrix business context
	     * @param objectId object id
	     * @return Map containing the name, type and policy
	     */
    public Map getObjectInfo (Context context, String objectId) throws Exception {

        Map objectInformation = new HashMap();
        try {

            //storing all the selectables according to StringList.
            StringList objSelectStmts = new StringList("name");
            objSelectStmts.add("type");
            objSelectStmts.add("policy");

            // The id is set before the emptiness check, so an empty id still replaces this
            // object's previous id even though no data is read.
            setId(objectId);

            //Make sure if the object id is not already empty.
            if (objectId != null && !objectId.isEmpty())
            {
            	objectInformation = getInfo(context,objSelectStmts);
            }

        } catch (Exception ex) {
            // The exception is logged and then rethrown unchanged, so callers still see the
            // failure.
            ex.printStackTrace();
            throw ex;

        }
        return objectInformation;

    }

    /**
     * Returns the configured requested change if defined, otherwise "None", "For Release" or "For Revise"
     * depending on the current state of object.
     * @param context
     * @param objectId
     */
    public static String getDefaultRequestedChange(Context context,String objectId,String objectType,String objectPolicy) throws Exception{
		
		DomainObject obj = new DomainObject(objectId);
		
		// Type and policy are looked up only when the caller does not supply them, which saves a
		// database read per value that is passed in.
		if(UIUtil.isNullOrEmpty(objectType))
		{
			objectType = obj.getInfo(context,DomainObject.SELECT_TYPE);	
		}
		
		if(UIUtil.isNullOrEmpty(objectPolicy))
		{
			objectPolicy = obj.getInfo(context,DomainObject.SELECT_POLICY);
		}
		    	
		String requestChangeEx = ECMAdmin.getRequestedChangeValue(context,objectType,objectPolicy);
		
		//If requested change is defined.
		if(!UIUtil.isNullOrEmpty(requestChangeEx))
		{
			return requestChangeEx;
		}
		
		String requestedChange = "";    //To hold value of For Revise or For Release
    	String objectState = obj.getInfo(context,DomainObject.SELECT_CURRENT);
    	
    	String releaseState = ECMAdmin.getReleaseStateValue(context,objectType,objectPolicy);
    	StringList policyStates = ECMAdmin.getPolicyStates(context,objectPolicy);
    	
		// No release state configured
		if(UIUtil.isNullOrEmpty(releaseState))
		{
			return "None";
		}

		//For Release if object state is before release state
		else if(policyStates.indexOf(objectState)<policyStates.indexOf(releaseState))
		{
			requestedChange = "For Release";
		}
		else
		{
			requestedChange = "For Revise";
		}
		
		return requestedChange;
    }


    /**
     * Checks if an object is revisionable or not based on it's type and policy.
     * @param context
     * @param type object type
     * @param policy object policy
     * @return 'TRUE' if object is revisionable else 'FALSE'
     */
	public static boolean isObjectRevisionable(Context context,String type, String policy) throws Exception
    {
		ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
		
		if(configData != null){
			StringList revisionablePolicyStates = configData.getRevisionalblePolicyStates(context);
		
			// Entries in the revisionable list are keyed as "type:policy", for example "Part:EC
			// Part". Lookups must use the same separator.
			String typePolicy = type + ":" + policy;
			
			if(revisionablePolicyStates.contains(typePolicy))
				return true;
			else
				return false;
		}
		else
			return false;
	}

    /**
     * Returns RTO expression for the given Group Name
     * @param context
     * @param groupName
     * @return
     */
    public static String getRTOExpression(Context context,String groupName) throws Exception{

    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	String rtoExpression ="";

    	// An empty group name gives an empty expression. A name with no configured group makes
    	// tempGroup null, and getRTO then throws.
    	if(!UIUtil.isNullOrEmpty(groupName)){
    		HashMap configMap = configData.getGroups(context);

    		ECMConfigurationData.Group tempGroup =  (ECMConfigurationData.Group)configMap.get(groupName);
    		rtoExpression = tempGroup.getRTO();
    	}

    	return rtoExpression;
    }

    /**
     * Returns RTO expression for the given type policy combination
     * @param context
     * @param type
     * @param policy
     * @return
     */
    public static String getRTOExpression(Context context, String type, String policy) throws Exception{
   	
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);    	
    	// The group is looked up by the "type:policy" key. A pair with no group passes null, which
    	// the overload treats as empty and answers with "".
    	String rtoExpression = getRTOExpression(context, (String)configData.getGroupByItems(context).get(type + ":" + policy));

    	return rtoExpression;
    }

    /**
     * Returns technical assignee role name specified in the config file.
     * @param context
     * @param type
     * @param policy
     * @return Technical assignee role name, empty if no group is configured.
     * @throws Exception
     */
    public static String getTechAssigneeRole(Context context, String type, String policy) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);    	
    	String techRole = "";
    	
    	String groupName = (String)configData.getGroupByItems(context).get(type + ":" + policy);    			
    	
    	// An empty string here also covers a type/policy pair with no group. A group name that has
    	// no entry in getGroups still throws on the next line.
    	if(UIUtil.isNotNullAndNotEmpty(groupName)) {
    		ECMConfigurationData.Group group =  (ECMConfigurationData.Group)configData.getGroups(context).get(groupName);
    		techRole = group.getTechRole();	
    	}
    	
    	return techRole;
    }

    /**
     * Returns senior technical assignee role name specified in the config file.
     * @param context
     * @param type
     * @param policy
     * @return Senior technical assignee role name, empty if no group is configured.
     * @throws Exception
     */      	
    public static String getSrTechAssigneeRole(Context context, String type, String policy) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);    	
    	String srTechRole = "";
    	
    	String groupName = (String)configData.getGroupByItems(context).get(type + ":" + policy);
    	
    	if(UIUtil.isNotNullAndNotEmpty(groupName)) {
    		ECMConfigurationData.Group group =  (ECMConfigurationData.Group)configData.getGroups(context).get(groupName);
    		srTechRole = group.getSrTechRole();	
    	}
    	
    	return srTechRole;    	
    }
    
    /**
     * Returns AffectedItems for the type & policy combination given
     * @param context
     * @param type
     * @param policy
     * @return
     */
    private static ECMConfigurationData.AffectedItems getConfigItem(Context context, String type, String policy) throws Exception{	

		ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
		
		Map allAffectedItems = configData.getAllConfigItems(context);
		// The configuration is nested by type, then by policy. A null result means neither exists,
		// and every caller treats null as "not configured".
		Map affectedItemsMap = (HashMap)allAffectedItems.get(type);

		if (affectedItemsMap != null) {
			ECMConfigurationData.AffectedItems affectedItems=(ECMConfigurationData.AffectedItems)affectedItemsMap.get(policy);
			return affectedItems;
		} else {
			return null;
		}
	}
    
    /**
     * Returns actual expand relationship names as StringList for the Item represented by the type and policy.
     * @param context Matrix context object
     * @param type
     * @param policy
     * @return Actual expand relationship names
     */
	public static StringList getExpandRelActual(Context context, String type, String policy) throws Exception	{
	    
	      ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy);   
	      
		  if (items != null) {
			  return items.getExpandRelActual(context); 
		  } 
  		
		  return new StringList();	  
	   }
	   
	   /**
		* Returns the expand Relationship name for the given type and policy.
		* 
		* @param context
		* @param type
		* @param policy
		* @return
		*/
	   public static String getExpandRel(Context context, String type, String policy) throws Exception
	   {        
          ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy);          	
          if (items != null) {
        	  // When the item is configured but the key is absent, this returns null rather than
        	  // "". Callers must handle both.
        	  return (String)items.getConfigSettings().get("EXPANDREL");        	  
          } 
  		  return "";  
       }
	   
	   /**
		* Returns the related expand Relationship name for the given type and policy.
		* 
		* @param context
		* @param type
		* @param policy
		* @return
		*/
	   public static String getRelatedExpression(Context context, String type, String policy) throws Exception
	   {	
          ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy);   
          
          if (items != null) {
        	  return (String)items.getConfigSettings().get("RELATED");        	  
          } 

          return "";
   	  }
       
       /**
		* Returns configuration value of the object.
		* 
		* @param context
		* @param type
		* @param policy
		* @return
		*/
       public static Boolean getConfigurationValue(Context context, String type, String policy) throws Exception {
		  
          ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy); 	  
          if (items != null) {
        	  // Only a case-insensitive "true" counts. A missing key or any other text yields
        	  // false.
        	  return "true".equalsIgnoreCase((String)items.getConfigSettings().get("CONFIGURATION"));        	  
          } 
          
          return false;
       }
       
       public static Boolean getAutoApprovalValue(Context context, String type, String policy) throws Exception	{
    	   ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy); 
    	   
    	   if (items != null) {
         	  return "true".equalsIgnoreCase((String)items.getConfigSettings().get("AUTOAPPROVAL"));         	  
           } 
    	   
    	   return false;	   
       }

    /**
     * Returns requested change given in the config file for the combination of type policy.
     *
     * @param context
     * @param type
     * @param policy
     * @return Null if requested Change is not set in the config file. else value from the file.
     */
    public static String getRequestedChangeValue(Context context, String type, String policy) throws Exception {	   
    	
    	ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy); 
    	
        if (items != null) {
        	// This returns null when the item is configured without this key, and "" when the item
        	// is not configured. getDefaultRequestedChange treats both as undefined.
        	return (String)items.getConfigSettings().get("REQUESTED_CHANGE");         	  
        }    	
    	
    	return "";    
    }

    /**
     * Returns list of relationships for which release order enforcement is set to true.
     * @param context Matrix context object
     * @param type
     * @param policy
     * @return Actual expand relationship names
     */
    public static StringList getRelsForPromotionOrder(Context context, String type, String policy) throws Exception
	{
		 StringList returnSl=new StringList();    	 
    	 ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy);
		 if (items != null) {
			 // When the item is configured but has no RELEASEORDER key, this returns null.
			 // promoteAffectedItemsInOrder guards against that.
			 returnSl = (StringList)items.getConfigSettings().get("RELEASEORDER");        	  
		 } else {
			 // The shared EMPTY_STRINGLIST is returned here, so callers must not add to the
			 // returned list.
			 returnSl = EMPTY_STRINGLIST;
		 }
    	 return returnSl; 	 
    }
    
    /**
     * Returns list of relationships for which we need to check for assessment
     * @param context Matrix context object
     * @param type
     * @param policy
     * @return Expande relationship names whcih must be assessed
     */
    public static StringList getChangeAssessmentRels(Context context, String type, String policy) throws Exception {
    	// Callers receive the shared EMPTY_STRINGLIST when nothing is configured, so it must be
    	// treated as read-only.
    	StringList assessmentRels = EMPTY_STRINGLIST;
		
		ECMConfigurationData.AffectedItems affItem = getConfigItem(context, type, policy);		
		if ((affItem != null) && (affItem.getConfigSettings().containsKey("CHANGE_ASSESSMENT"))) {
			assessmentRels = (StringList) affItem.getConfigSettings().get("CHANGE_ASSESSMENT");
		}
		
		return assessmentRels;
    }
    
    /**
     * Returns dynamic online release state from config file for given item. 
     * If not found for specified item, returns default value from schema property values.
     * @param context Matrix context object
     * @param type
     * @param policy
     * @return Release State value.
     */
    public static String getReleaseStateValue(Context context, String type, String policy) throws Exception
	{
    	String stateReleaseValue="";
    	
    	ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy);
    	
    	// A configured item without a RELEASE key yields null. The schema-property fallback is
    	// used only when the type/policy pair is not configured at all.
    	if (items != null) {
    		stateReleaseValue = (String)items.getConfigSettings().get("RELEASE");
    	} else {
    		stateReleaseValue = PropertyUtil.getSchemaProperty(context,"policy", policy, "state_Release");
    	}  	
    	
    	return stateReleaseValue;
    }
    
    /**
     * Returns additional Obsolete state name 
     * @param context Matrix context object
     * @param type
     * @param policy
     * @return State name value.
     */
    public static String getObsoleteStateValue(Context context, String type, String policy) throws Exception
	{
    	String stateObsoleteValue="";
    	ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy);	 
    	if (items != null) {
    		stateObsoleteValue = (String)items.getConfigSettings().get("OBSOLETE");
    	} else {
    		stateObsoleteValue = PropertyUtil.getSchemaProperty(context,"policy", policy, "state_Obsolete");
    	}  	
    	
    	return stateObsoleteValue;
    }
    
    /**
     * Returns dynamic online approve state from config file for given item. 
     * If not found for specified item, returns default value from schema property values.
     * @param context Matrix context object
     * @param type
     * @param policy
     * @return Approve State value.
     */
    public static String getApproveStateValue(Context context, String type, String policy) throws Exception
	{
    	String stateApproveValue="";    	
    	ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy);    	
    	if (items != null) {
    		stateApproveValue = (String)items.getConfigSettings().get("APPROVE");    		
    	} else {
    		stateApproveValue = PropertyUtil.getSchemaProperty(context,"policy", policy, "state_Approved");
    	}  	
    	
    	return stateApproveValue;
    }
    
    /**
     * Returns RTO Object Id from config file
     * @param context Matrix context object
     * @param objectId
     * @param type
     * @param policy
     * @return RTO Object Id.
     */
    public static String getRTOId(Context context, String objectId, String type, String policy) throws Exception {
    	String RTOId = "";
    	String RTOExpression = getRTOExpression(context, type, policy);
    	DomainObject obj = new DomainObject(objectId);
    	
    	if (!UIUtil.isNullOrEmpty(RTOExpression))
    	{
    		// The RTO expression is evaluated as a select on the given object. Its value is
    		// returned as the id, with null turned into "".
    		String RTO = obj.getInfo(context,RTOExpression);
    		if(UIUtil.isNullOrEmpty(RTO))
    		{
    			RTO = "";
    		}
    		RTOId = RTO;
    	}
    	return RTOId;
    }

    /**
     * Returns all the Types from the interface file
     * @param context
     */
    public static StringList getRegisteredTypesActual(Context context) throws Exception {
        ECMConfigurationData configData = ECMConfigurationData.getInstance(context);

        StringList registeredTypes = new StringList();

        registeredTypes = configData.getTypesActual(context);
        return registeredTypes;
    }
    
    /**
     * Returns all the policies from the interface file
     * @param context
     */
    public static StringList getRegisteredPoliciesActual(Context context) throws Exception {
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);

        StringList registeredPolicies = new StringList();

        registeredPolicies = configData.getPoliciesActual(context);
        return registeredPolicies;
    }
    /**
     * Returns all the Types from the interface file
     * @param context
     */
    public static StringList getRegisteredTypes(Context context) throws Exception {

        ECMConfigurationData configData = ECMConfigurationData.getInstance(context);

        StringList registeredTypes = new StringList();

        registeredTypes = configData.getTypes(context);
        return registeredTypes;

    }


    /**
     * Returns all the policies from the interface file
     * @param context
     */
    public static StringList getRegisteredPolicies(Context context) throws Exception{

        ECMConfigurationData configData = ECMConfigurationData.getInstance(context);

        StringList registeredPolicies = new StringList();

        registeredPolicies = configData.getPolicies(context);
        return registeredPolicies;
    }


    /**
     * Returns true if the type is allowed else returns false
     * @param context
     * @param objectType
     * @return true if the type is allowed
     */
    public static Boolean isRegisteredType(Context context,String objectType) throws Exception {

        ECMConfigurationData registeredTypesPolicies = ECMConfigurationData.getInstance(context);
        StringList policies = registeredTypesPolicies.getAllowedPolicyList(context,objectType);

        // A type counts as registered when any allowed-policy list exists for it, even an empty
        // one.
        return policies != null ? true : false;

    }

    /**
     * Returns true if the Type and Policy combination is allowed else returns false
     * @param context
     * @param objectType
     * @param objectPolicy
     * @return true if the policy is allowed
     */
    public static Boolean isRegisteredTypePolicy(Context context,String objectType,String objectPolicy) throws Exception {
        ECMConfigurationData registeredTypesPolicies = ECMConfigurationData.getInstance(context);
        StringList policies = registeredTypesPolicies.getAllowedPolicyList(context,objectType);

        return policies!= null && policies.contains(objectPolicy) ? true : false;

    }

    /**
     * Promotes the items of the passed map to their release state, respecting the configured release order.
     * @param context The ematrix context
     * @param itemMap <objectId,type policy combination>
     * @throws Exception if promotion fails
     */
	public static void enforceReleaseOrder(Context context, Map itemMap) throws Exception
	{
		promoteAffectedItemsInOrder(context, itemMap, "Release");
	}

	/**
     * Promotes the items of the passed map to their approve state, respecting the configured release order.
     * @param context The ematrix context
     * @param itemMap <objectId,type policy combination>
     * @throws Exception if promotion fails
     */
	public static void enforceApproveOrder(Context context, Map itemMap) throws Exception
	{
		promoteAffectedItemsInOrder(context, itemMap, "Approve");
	}

	/**
	 * Promote Affected Item with same order by object id 
	 * 
	 * @param context   the eMatrix <code>Context</code> object
     * @param itemMap <objectId,type policy combination>
	 * @param mode - Promotion Mode - Release/Approve 
	 * @throws Exception
	 */
	private static void promoteAffectedItemsInOrder( Context context,
													 Map      itemMap,
													 String   mode )
	             throws Exception
	{		
		// Walks every item once to build two ordered sets: items with no release-order rule go
		// into releaseOrderSet, and items whose relationships point at other items in the map go
		// into dependencySet. After the loop, releaseOrderSet.addAll(dependencySet) puts the
		// independent items first, so their states are set before the dependency-ordered ones.
		// Both sets are LinkedHashSet because promotion order is the insertion order; a plain
		// HashSet would promote in arbitrary order.
		Set dependencySet = new LinkedHashSet();
		Set releaseOrderSet = new LinkedHashSet();
		// sortList is never cleared between items or relationships, so ids collected for earlier
		// keys stay in it. Since dependencySet is a set, re-adding them does not change their
		// first-seen position.
		StringList sortList = new StringList();
		StringList expandRelSL = new StringList();
		// The key set is a live view of itemMap and is later passed to retainAll as the filter, so
		// itemMap must not be modified while this method runs.
		Set itemMapKeys = itemMap.keySet();
		Iterator itemMapItr = itemMapKeys.iterator();
		String key = "";
		// One DomainObject is reused for every item by resetting its id. Each getRelatedObjects
		// and setState call therefore acts on whatever id was set last.
		DomainObject dobj = new DomainObject();
		MapList masterList = null;
        boolean isRelease = mode.equalsIgnoreCase("Release");
        boolean isApprove = mode.equalsIgnoreCase("Approve");
        
		while (itemMapItr.hasNext()) {
			key = (String)itemMapItr.next();
			dobj.setId(key);
			String value = (String)itemMap.get(key);
			// Each itemMap value must hold at least two '|' separated parts, policy first and type
			// second, for example "MyPolicy|MyType". With fewer than two parts, la.get(1) throws
			// and no item is promoted.
			StringList la = FrameworkUtil.split(value, "|");
			String policy = (String)la.get(0);
			String type = (String)la.get(1);
			// An empty list, or a null from a configured item without RELEASEORDER, sends the item
			// down the no-dependency branch.
			expandRelSL = getRelsForPromotionOrder(context, type, policy);

			if((expandRelSL != null) && (!expandRelSL.isEmpty())) {
				
				Iterator itr = expandRelSL.iterator();	
				
				while(itr.hasNext())
				{
					String strPromotionOrderRel = (String)itr.next();
					// relationship name is the part before the first comma
				    String relTypeActual = strPromotionOrderRel.split(",")[0];
					
					// This expands one level from the current item in the direction given by the
					// two boolean flags, with no object or relationship filter. It returns only
					// the ids of the related objects.
					masterList = dobj.getRelatedObjects(context,
													    relTypeActual,
													    "*",
													    new StringList(DomainObject.SELECT_ID),
													    null,
													    false,
													    true,
													    (short)0,
													    "",//basewhere
													    "",//relwhere
													    0);
					Iterator masterListItr = masterList.iterator();
					
					while (masterListItr.hasNext()) {
						Map otherEnd = (Map) masterListItr.next();
						String otherObjId = (String) otherEnd.get(DomainObject.SELECT_ID);
						// Each related id is inserted at index 0, so ids found later come first.
						// That reverses the order returned by the expansion, and it also puts them
						// ahead of ids from earlier items.
						sortList.add(0, otherObjId);
					}
					// Only related objects that are themselves keys of itemMap are kept, so
					// objects outside this promotion batch are never promoted here.
					sortList.retainAll(itemMapKeys);
					dependencySet.addAll(sortList);
				}
			} else if (!releaseOrderSet.contains(key)) {
				releaseOrderSet.add(key);
			}
			
			// A key goes into dependencySet unless it is already in both sets, so it lands after
			// any related ids added just before it. Because the sets are merged at the end, a key
			// already in releaseOrderSet keeps its earlier position there.
			if( !( dependencySet.contains(key) && releaseOrderSet.contains(key) ) ){
				  dependencySet.add(key);
			}
		}

		// Entries already present in releaseOrderSet keep their original position. Only dependency
		// entries not already present are appended, in dependency order.
		releaseOrderSet.addAll(dependencySet);
		String strDynamicReleaseState = "";
		String strDynamicApproveState = "";

		Iterator releaseOrderSetItr = releaseOrderSet.iterator();
		
		while (releaseOrderSetItr.hasNext()) {
			key = (String)releaseOrderSetItr.next();
			dobj.setId(key);
			String value = (String)itemMap.get(key);
			StringList la = FrameworkUtil.split(value, "|");
			String policy = (String)la.get(0);
			String type = (String)la.get(1);
			
			if(isRelease) {
				strDynamicReleaseState = getReleaseStateValue(context,type,policy);
			} else if (isApprove) {
				strDynamicApproveState = getApproveStateValue(context,type,policy);
			}
			
			String strDynamicPromoteState = "";
			
			if(isRelease) {
				strDynamicPromoteState = strDynamicReleaseState;
			} else if (isApprove) {
				strDynamicPromoteState = strDynamicApproveState;
			}
			
			
			// When no target state is configured or found for an item's type and policy, or when
			// mode is neither Release nor Approve, the item is left in its current state.
			if(UIUtil.isNotNullAndNotEmpty(strDynamicPromoteState))
				dobj.setState(context, strDynamicPromoteState);
		}
	}

	
    /**
     * Returns Custom Attributes name-value pair string with # as separator given 
     * in the config file for the affected items of given type and policy.
     * 
     * @param context
     * @param type
     * @param policy
     * @return Null if custom Attributes are not set in the config file. else value from the file.
     * 					name1=value1#name2=value2...
     */
    public static String getCustomAttributes(Context context, String type, String policy) throws Exception {	       
 
    	ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy);
    	
    	if (items != null) {
    		return (String)items.getConfigSettings().get("CUSTOM_ATTRIBUTES");          	  	  
    	}    	
    	
    	return "";
    }
    
    /**
     *Gets the Custom ChangeName from the Config file for the Item.
     * 
     * @param context
     * @param type
     * @param policy
     * @return The custom Change attribute Value.
     * @throws Exception
     */
    
    public static String getCustomChangeValue(Context context, String type, String policy) throws Exception {	   
	
		ECMConfigurationData.AffectedItems items = getConfigItem(context, type, policy);			
    	
		if (items != null) {
    		return (String)items.getConfigSettings().get("CUSTOMCHANGE");          	  	  
    	}    	
    	
    	return "";
	}
    
    
    
    /**
	 * Method to get PolicyStates List with given policy 
	 * @param context Matrix context
	 * @param policy PolicyStates
	 * @return StringList sa policy states are added to this List
	 * @throws Exception if operation fails
	 */
    public static StringList getPolicyStates(Context context,String policy) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);    	
		StringList returnSL=new StringList();
		if(configData!=null) {
			Map policyStateMap=configData.getPolicyStateMap(context);
			// This is null for a policy with no entry in the state map, and null when configData
			// is null is not possible here since the initial list is kept.
			returnSL=(StringList)policyStateMap.get(policy);
		}
		 return returnSL;
    }
    
    /**
     * Returns Interface attributes of the ECM as String for the given key.
     * @param context 
     * @param key type or policy
     * @return Interface attributes of ECM.
     * @throws Exception -- Fails to get interface attribute for key
     */
    public static String getInterfaceAttributes(Context context,String key) throws Exception{
    	String keyAtts = "";
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
		if(configData!=null) {
			Map itfAttMap=configData.getInterfaceAttributeMap(context);
			// This yields null for keys that are absent from the interface attribute map.
			keyAtts=(String)itfAttMap.get(key);
		}    			
    	
		return keyAtts;
    }    
    
	/**
	 * Returns CustomChange for the Item specified.
	 * @param context 
	 * @param customChangeName
	 * @return Custom Change, null if not found.
	 * @throws Exception
	 */
    public static ECMConfigurationData.CustomChange getCustomChange(Context context,String customChangeName) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	ECMConfigurationData.CustomChange customChange = null;
    	
    	if(!UIUtil.isNullOrEmpty(customChangeName)) {    			
    		HashMap configMap = configData.getCustomChanges(context);
    		customChange =  (ECMConfigurationData.CustomChange)configMap.get(customChangeName);
   		}
    	
		return customChange;
    }
    
    /**
     * Returns Relationship for the Custom Change.
     * @param context -- Matrix Context.
     * @param customChangeName -- Name of Custom Change.
     * @return -- Relationship name of Custom Change.
     * 
     */    
    public static String getCustomChangeRelationship(Context context,String customChangeName) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	String customChangeRel = "";
    	
    	if(!UIUtil.isNullOrEmpty(customChangeName)) {    			
    		HashMap configMap = configData.getCustomChanges(context);
    		// A missing custom change leaves the default "", so an unknown name does not throw.
    		// The same pattern is used in the accessors below.
    		ECMConfigurationData.CustomChange tempCustomChange =  (ECMConfigurationData.CustomChange)configMap.get(customChangeName);
    		
    		if(tempCustomChange != null){
    			customChangeRel = tempCustomChange.getCustomRel();    		
    		}
    	}	
    	    	
    	return customChangeRel;    	
    }
    
    /**
     * Returns RTO Relationship for the Custom Change.
     * @param context -- Matrix Context.
     * @param customChangeName -- Name of Custom Change.
     * @return -- RTO Relationship name of Custom Change.
     * 
     */     
    public static String getCustomChangeRTORelationship(Context context,String customChangeName) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	String customChangeRTORel = "";
    	
    	if(!UIUtil.isNullOrEmpty(customChangeName)) {    			
    		HashMap configMap = configData.getCustomChanges(context);
    		ECMConfigurationData.CustomChange tempCustomChange =  (ECMConfigurationData.CustomChange)configMap.get(customChangeName);
    		
    		if(tempCustomChange != null){
    			customChangeRTORel = tempCustomChange.getCustomChangeRTORel();    	
    		}
    	}	
    	
    	return customChangeRTORel;
    }
    
    /**
     * Returns RTO Relationship Direction for the Custom Change.
     * @param context -- Matrix Context.
     * @param customChangeName -- Name of Custom Change.
     * @return -- RTO Relationship Direction of Custom Change.
     * 
     */     
    public static String getCustomChangeRTORelationshipDirection(Context context,String customChangeName) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	String customChangeRTORelDir = "";
    	
    	if(!UIUtil.isNullOrEmpty(customChangeName)) {    			
    		HashMap configMap = configData.getCustomChanges(context);
    		ECMConfigurationData.CustomChange tempCustomChange =  (ECMConfigurationData.CustomChange)configMap.get(customChangeName);
    		
    		if(tempCustomChange != null){
    			customChangeRTORelDir = tempCustomChange.getCustomChangeRTORelDirection();    	
    		}
    	}	
    	    	
    	return customChangeRTORelDir;
    }
    
    /**
     * Returns RTO Select Expression for the Custom Change.
     * @param context -- Matrix Context.
     * @param customChangeName -- Name of Custom Change.
     * @return -- RTO Select Expression of Custom Change.
     * 
     */         
    public static String getCustomChangeRTORelationshipSelectExp(Context context,String customChangeName) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	String customChangeRTOSelExp = "";
    	
    	if(!UIUtil.isNullOrEmpty(customChangeName)) {    			
    		HashMap configMap = configData.getCustomChanges(context);
    		ECMConfigurationData.CustomChange tempCustomChange =  (ECMConfigurationData.CustomChange)configMap.get(customChangeName);
    		
    		if(tempCustomChange != null){
    			customChangeRTOSelExp = tempCustomChange.getCustomChangeRTOSelectExpression();    	
    		}
    	}	
    	    	
    	return customChangeRTOSelExp;
    }          
    
    /**
     * Returns Create JPO for the Custom Change.
     * @param context -- Matrix Context.
     * @param customChangeName -- Name of Custom Change.
     * @return -- Create JPO value of Custom Change.
     * 
     */             
    public static String getCustomChangeCreateJPO(Context context,String customChangeName) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	String customChangeCreateJPO = "";
    	
    	if(!UIUtil.isNullOrEmpty(customChangeName)) {    			
    		HashMap configMap = configData.getCustomChanges(context);
    		ECMConfigurationData.CustomChange tempCustomChange =  (ECMConfigurationData.CustomChange)configMap.get(customChangeName);
    		
    		if(tempCustomChange != null){
    			customChangeCreateJPO = tempCustomChange.getCreateJPO();    	
    		}
    	}	
    	    	
    	return customChangeCreateJPO;
    }
    
    
    /**
     * Returns Last Pending State for the Custom Change.
     * @param context -- Matrix Context.
     * @param customChangeName -- Name of Custom Change.
     * @return -- Last Pending State of the Custom Change.
     * 
     */         
    public static String getCustomChangeLastPendingState(Context context,String customChangeName) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	String customChangeLastPendingState = "";
    	
    	if(!UIUtil.isNullOrEmpty(customChangeName)) {    			
    		HashMap configMap = configData.getCustomChanges(context);
    		ECMConfigurationData.CustomChange tempCustomChange =  (ECMConfigurationData.CustomChange)configMap.get(customChangeName);
    		
    		if(tempCustomChange != null){
    			customChangeLastPendingState = tempCustomChange.getCustomChangeLastPendingState();    	
    		}
    	}	
    	    	
    	return customChangeLastPendingState;    	
    }
    
    /**
     * Returns Release State for the Custom Change.
     * @param context -- Matrix Context.
     * @param customChangeName -- Name of Custom Change.
     * @return -- Release State of the Custom Change.
     * 
     */             
   public static String getCustomChangeReleaseState(Context context,String customChangeName) throws Exception{
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	String customChangeReleaseState = "";
    	
    	if(!UIUtil.isNullOrEmpty(customChangeName)) {    			
    		HashMap configMap = configData.getCustomChanges(context);
    		ECMConfigurationData.CustomChange tempCustomChange =  (ECMConfigurationData.CustomChange)configMap.get(customChangeName);
    		
    		if(tempCustomChange != null){
    			customChangeReleaseState = tempCustomChange.getCustomChangeReleaseState();    	
    		}
    	}	
    	    	
    	return customChangeReleaseState;    	
    } 
   
   /**
    * Returns All Custom Change Types configured in Admin
    * @param context -- Matrix Context.
    * @return -- Custom Change type names.
    * 
    */                
   public static StringList getAllCustomChangeTypes(Context context) throws Exception{
   	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
   	StringList customChangeTypes = new StringList();
   	
   	if(configData != null){
   		customChangeTypes = configData.getCustomChangeTypeNames(context);
   	}
   	    	
   	return customChangeTypes;    	
   }       
   
   /**
    * Returns All Custom Change Relationships configured in Admin
    * @param context -- Matrix Context.
    * @return -- Custom Change Relationship names.
    * 
    */                
   public static StringList getAllCustomChangeRels(Context context) throws Exception{
   	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
   	StringList customChangeRels = new StringList();
   	
   	if(configData != null){
   		customChangeRels = configData.getCustomChangeRelNames(context);
   	}
   	    	
   	return customChangeRels;    	
   }          
  
}
