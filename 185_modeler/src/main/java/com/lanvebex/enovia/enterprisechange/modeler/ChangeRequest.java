package com.lanvebex.enovia.enterprisechange.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

/**
 * Modeler for a change request object; every public operation is deprecated and wraps failures in
 * FrameworkException.
 */
public class ChangeRequest extends ChangeCommon {

	private static final long serialVersionUID = 7518454832837147951L;

	/**
     * Default constructor
     */

    @Deprecated	
	public ChangeRequest()throws Exception {
         super();
    }

    /**
     * @param id
     * @exception Exception if the operation fails
     */

    @Deprecated	
	public ChangeRequest(String id) throws Exception {
    	super(id);
    }

    /**
     * @param boChangeRequest BusinessObject instance
     * @exception Exception if the operation fails
     */

    @Deprecated	
	public ChangeRequest(BusinessObject boChangeRequest)throws Exception {
        super(boChangeRequest);
    }

    /**
    *Creates the ChangeRequest.
    *
    * @param context the eMatrix <code>Context</code> object
    * @param strType - type
    * @param strPolicy - policy
    * @param bEnableDecomposition - enableDecomposition
    * @returns ChangeRequest object id
    * @throws Exception if the operation fails
    */

    @Deprecated	
	public String create(Context context, String strType, String strPolicy, boolean bEnableDecomposition) throws FrameworkException {
    	// Stays empty unless the transaction commits; on failure the method throws instead of
    	// returning it.
    	String objectId = "";
    	try {
    			// Object creation and both attribute writes run in one transaction so a failure
    			// leaves no half-built request behind.
    			ContextUtil.startTransaction(context,true);     

    			// Policy and type fall back to the schema's request-for-change policy and change
    			// request type when blank.
    			if(isNullOrEmpty(strPolicy))
    				strPolicy = PropertyUtil.getSchemaProperty(context, "policy_RequestForChange");
    			String strVault = context.getVault().getName();

    			if(isNullOrEmpty(strType)) 
    			    strType = PropertyUtil.getSchemaProperty( context, "type_ChangeRequest");
    			
    			// A value that already contains "policy_" past its first character is kept as an
    			// alias; otherwise the admin name is turned into its alias before auto-naming.
    			strPolicy =(strPolicy.indexOf("policy_")>0) ? strPolicy : FrameworkUtil.getAliasForAdmin(context, "policy", strPolicy, true);
    			
    			// The returned value is used both to open the new object and as the returned id,
    			// so it must identify the created object.
    			String sCRName = FrameworkUtil.autoName(
					context,
					(strType.indexOf("type_")>0) ? strType : FrameworkUtil.getAliasForAdmin(context, "type", strType,  true),
					"",
					strPolicy,
					strVault,
					"",
					false,
					false);
 			
    			DomainObject doCR = DomainObject.newInstance(context,sCRName);

    			// Now set the originator to be the current user
    			String strAttrOriginator    	= PropertyUtil.getSchemaProperty(context, "attribute_Originator");
    			String strOriginator			= context.getUser();
    			// Originator is always the logged-in user, never a caller-supplied name.
    			doCR.setAttributeValue(context, strAttrOriginator, strOriginator);

    			// Now Set the ChangeDecomposition attribute as passed

    			if(bEnableDecomposition) {
    				String strChangeDecompositionAttr		= PropertyUtil.getSchemaProperty(context, "attribute_ChangeDecomposition");
    				doCR.setAttributeValue(context, strChangeDecompositionAttr, "Enabled");
    			}

    			ContextUtil.commitTransaction(context);
    			objectId = sCRName;
    		} 
    	catch(Exception e) {
	    	// Any failure, including in attribute writes, rolls back the created object before
	    	// rethrowing.
	    	ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
    		}	
	return objectId;
    }

    /**
    * returns the <mx:list> of ChangeOrder associated with ChangeRequest.
    *
    * @param context the eMatrix <code>Context</code> object
    * @param objectSelects - list of object selects
    * @param relSelects - list of relationship selects
    * @param objectWhere - object where condition (not applied)
    * @param relationshipWhere - relationship where condition (not applied)
    * @param getCoordinator - also select the coordinator and ChangeAction information
    * @returns MapList - MapList or ChangeOrder object
    * * @throws FrameworkException if the operation fails
    */

    @Deprecated	
	public MapList getChangeOrders(Context context, StringList objectSelects, StringList relSelects, String objectWhere, String relationshipWhere, boolean getCoordinator) throws FrameworkException {

    	MapList changeOrders = new MapList();
    	
    	// Empty or null select lists are replaced by the basic selects, so callers never get rows
    	// without id and name fields.
    	if(objectSelects == null || objectSelects.size() < 1)
    		objectSelects = getBasicObjectSelects(context);
    	if(relSelects == null || relSelects.size() < 1)
    		relSelects = getBasicRelSelects(context);

    		// These selects are appended to the caller's list itself, so a list passed in grows
    		// with each call that asks for coordinator data.
    		if(getCoordinator) {
    			// Add the selectables for the coordinator information
    			String strRelChangeCoordinator 			= PropertyUtil.getSchemaProperty(context, "relationship_ChangeCoordinator");
    			String strAttrFirstName    				= PropertyUtil.getSchemaProperty(context, "attribute_FirstName");
    			String strAttrLastName    				= PropertyUtil.getSchemaProperty(context, "attribute_LastName");
    			String selKeyChangeCoordId = "from["+strRelChangeCoordinator+"].to.id";
    			String selKeyChangeCoordName = "from["+strRelChangeCoordinator+"].to.name";
    			String selKeyChangeCoordFName = "from["+strRelChangeCoordinator+"].to.attribute["+strAttrFirstName+"]";
    			String selKeyChangeCoordLName = "from["+strRelChangeCoordinator+"].to.attribute["+strAttrLastName+"]";
    			
    			// Add the selectables for the ChangeAction information
    			String strRelChangeAction 			    = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
    			String selKeyChangeActionId = "from["+strRelChangeAction+"].to.id";
    			String selKeyChangeActionName = "from["+strRelChangeAction+"].to.name";
    			
    			objectSelects.addElement(selKeyChangeCoordId);
    			objectSelects.addElement(selKeyChangeCoordName);
    			objectSelects.addElement(selKeyChangeCoordFName);
    			objectSelects.addElement(selKeyChangeCoordLName);
    			objectSelects.addElement(selKeyChangeActionId);
    			objectSelects.addElement(selKeyChangeActionName);
    		}
    		
    		// Now fetch the child objects

    		try {
    	    		String strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ChangeOrder");
    				String objectPattern = "*";
    				// Both where clauses are not passed on; only outgoing change-order links one
    				// level deep are followed.
    				changeOrders = getRelatedObjects(context, strRelName, objectPattern,  objectSelects, relSelects, false, true, (short) 1, null, null,0);
    			}
    		catch(Exception ex) {
    			throw new FrameworkException(ex);
    			}

 	return changeOrders;
    }

    /**
    * Associate the ChangeOrders with the ChangeRequest
    *
    * @param context the eMatrix <code>Context</code> object
    * @param arrIds array of ChangeOrder id's
    * @returns Map having key as item id and value as relId
    * @throws FrameworkException if the operation fails
    */

    @Deprecated	
	public Map<String,String> addChangeOrders(Context context ,String[] arrIds) throws FrameworkException {
    	Map hmAddedIds = new HashMap();
    	// Null or empty input connects nothing and returns an empty map without touching the
    	// database.
    	if(arrIds != null && arrIds.length >= 1) {
    		try {
    			String strRelChangeOrder=PropertyUtil.getSchemaProperty(context, "relationship_ChangeOrder");
				RelationshipType cChangeOrder = new RelationshipType(strRelChangeOrder);
				hmAddedIds = addRelatedObjects(context,cChangeOrder,true,arrIds);
    		} catch(Exception ex) {
    			throw new FrameworkException(ex);
    			}
    	}
    	return hmAddedIds;
    }
    
    /**
    * Returns the <mx:list> of objects of all ChangeAction related to the ChangeRequest which is not govern by ChangeOrders.
    *
    * @param context the eMatrix <code>Context</code> object
    * @param objectSelects - list of object selects
    * @param relSelects - list of relationship selects
    * @param objectWhere - object where condition
    * @param relationshipWhere - relationship where condition
    * @returns MapList MapList 
    * @throws FrameworkException if the operation fails
    */
        
    @Deprecated	
	public MapList getChangeActionsNotGovernedByCO(Context context, StringList objectSelects, StringList relSelects,  String objectWhere, String relationshipWhere) throws FrameworkException {
        // Lists change actions directly under this request that no change order also points to.
        String strRelName         = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
        String strChangeActionType   = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
        String strChangeOrderType   = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
        
        MapList mList = new MapList();
        
        try {
               	if(objectSelects == null || objectSelects.size() < 1)
            		objectSelects = getBasicObjectSelects(context);
            	if(relSelects == null || relSelects.size() < 1)
            		relSelects = getBasicRelSelects(context);
            	
            	// Select yields "True" when the action has an incoming change-action link from any
            	// change order kind, else "False".
            	String sTo = "to[" + strRelName + "|from.type.kindof[" + strChangeOrderType + "]]";
            	// Appended to the caller's list, so the passed-in selects are changed by this
            	// call.
            	objectSelects.addElement(sTo);
                MapList relatedContent = getRelatedObjects(context, strRelName, strChangeActionType,  objectSelects, relSelects, false, true, (short) 1, objectWhere, relationshipWhere,0);
                
                Iterator itr = relatedContent.iterator();
                while(itr.hasNext()) {
                	Map mapInfo = (Map)itr.next();
                	String sGovernedByCO = (String)mapInfo.get(sTo);                	
                	// Only an explicit "False" is kept; a missing value drops the row, and the
                	// helper key is removed so callers see only their own selects.
                	if("False".equalsIgnoreCase(sGovernedByCO)) {
                		mapInfo.remove(sTo);                		
                		mList.add(mapInfo);
                	}                	
                }
        }
        catch (Exception e) {
               throw new FrameworkException(e);
        }
        return mList;
    }
    
    /**
    * Check if change Decomposition is allowed for this ChangeRequest
    *
    * @param context the eMatrix <code>Context</code> object
    * @return TRUE if the decomposition is allowed otherwise FALSE
    * @exception Exception if the operation fails
    */

    @Deprecated	
	public boolean isChangeDecompositionEnabled(Context context) throws FrameworkException {
    	boolean isEnabled = false;
    	
    	String strChangeDecompositionAttr = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ChangeDecomposition") +"]";
    	try {
    			String str = getInfo(context, strChangeDecompositionAttr);

    			// Any value other than "Enabled", including empty or missing, counts as disabled.
    			if("Enabled".equalsIgnoreCase(str)){
    				isEnabled = true;
    			}
    		}
    	catch(Exception ex) {
    		throw new FrameworkException(ex);
    		}

return isEnabled;
    }

    /**
    * Set the change Decomposition attribute of this ChangeRequest
    * @param context the eMatrix <code>Context</code> object
    * @param enable - enable or disable changeDecomposition
    * @exception Exception if the operation fails
    */

	private void setChangeDecomposition( Context context, boolean enable) throws FrameworkException{
    	String strChangeDecompositionAttr		= PropertyUtil.getSchemaProperty(context, "attribute_ChangeDecomposition");   	
    	try {
    			// Writes exactly "Enabled" or "Disabled", matching the check in
    			// isChangeDecompositionEnabled.
    			setAttributeValue(context, strChangeDecompositionAttr, enable ? "Enabled" : "Disabled");
    		}
    	catch(Exception ex) {
    		throw new FrameworkException(ex);
    		}	
    }

    /**
    * Enable the change Decomposition for this ChangeRequest
    
    * @param context the eMatrix <code>Context</code> object
    * @exception Exception if the operation fails
   */

    @Deprecated	
	public void enableChangeDecomposition(Context context) throws FrameworkException {
      setChangeDecomposition(context,true);
    }

    /**
    * Disable the change Decomposition for this ChangeRequest
    
    * @param context the eMatrix <code>Context</code> object
    * @exception Exception if the operation fails
   */

    @Deprecated	
	public void disableChangeDecomposition(Context context) throws FrameworkException {
      setChangeDecomposition(context,false);
    }


@Override
@Deprecated	
	public Map<String,String> addChangeActions(Context context , String arrIds[]) throws FrameworkException {
	        Map hmAddedIds = new HashMap();
	        try {
				// License check comes first, so without the reserved license nothing is connected.
				FrameworkLicenseUtil.checkLicenseReserved(context,new String[] {"ENO_ECM_TP"});
				// Delegates to a fresh ChangeCommon on the same id to run the base behaviour
				// rather than this override.
				ChangeCommon changeCommon = new ChangeCommon(getObjectId(context));
		        hmAddedIds = changeCommon.addChangeActions(context ,arrIds);
		    	 }
	        	catch(Exception ex) {
	    			throw new FrameworkException(ex);
	    			}
			return hmAddedIds;
	    }

@Deprecated	
	public void removeChangeActions(Context context, String[] arrIds) throws FrameworkException  {
	    try {
				FrameworkLicenseUtil.checkLicenseReserved(context,new String[] {"ENO_ECM_TP"});
	    		// The ids are relationship ids, disconnected directly; null or empty input only
	    		// runs the license check.
	    		if(!(arrIds == null || arrIds.length == 0))
	    			DomainRelationship. disconnect(context, arrIds);
	    		}
	        	catch(Exception ex) {
	    			throw new FrameworkException(ex);
	    			}
	    }
}
