/*
 * Models a change request on top of the shared change base class. The create method makes a new
 * auto-named object inside its own transaction and stamps its originator and optional
 * decomposition flag. The other methods act on the object this instance was built around: they
 * expand one level over the Change Order or Change Action relationships, or read and write the
 * decomposition attribute. Query methods fall back to the base class's basic object and
 * relationship selects when given a null or empty list, and they append extra selects to whichever
 * list they end up using.
 */
package com.lanvebex.enovia.enterprisechange.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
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
 * This class helps to model Change Request
 * 
 *
 */
public class ChangeRequest extends ChangeCommon {

	private static final long serialVersionUID = 7518454832837147951L;

	public ChangeRequest() throws Exception {
	    super();
	}

	public ChangeRequest(String objId) throws Exception {
		super(objId);
	}

	public ChangeRequest(BusinessObject bo) throws Exception {
		super(bo);
	}
	
	// ---------- Create

	public String create(Context context, String type, String policy, boolean isDecomposable)
			throws FrameworkException {

		// Stays empty until autoName succeeds; on any failure the method throws, so an empty value
		// is never returned.
		String changeRequestName = "";

		try {
			// Every step up to the commit runs in one update transaction, so a failure while
			// setting attributes is rolled back together with the object creation by the abort in
			// the catch.
			ContextUtil.startTransaction(context, true);
			policy = isNullOrEmpty(policy) ? PropertyUtil.getSchemaProperty(context, "policy_ChangeRequest") : policy;
			String vault = context.getVault().getName();
			type = isNullOrEmpty(type) ? PropertyUtil.getSchemaProperty(context, "type_ChangeRequest") : type; 
			
			// A value with "policy_" after its first character is used as it stands. Any other
			// value, including the schema name resolved just above, is turned into its symbolic
			// alias by getAliasForAdmin before it reaches autoName.
			String policyName = policy.indexOf("policy_") > 0 ? policy : FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
			type = type.indexOf("type_") > 0 ? type : FrameworkUtil.getAliasForAdmin(context, "type", type, true);
			
			// The value autoName returns is used right below to open the new object, and it is
			// also what the method returns to the caller.
			changeRequestName = FrameworkUtil.autoName(context, type, "", policyName, vault, "", false, false);
			
			DomainObject changeRequestObj = DomainObject.newInstance(context, changeRequestName);
			String originatorName = PropertyUtil.getSchemaProperty(context, "attribute_Originator");
			// The originator is always the user of the given context; no argument can override it.
			changeRequestObj.setAttributeValue(context, originatorName, context.getUser());
			
			if(isDecomposable) {
				String decompositionAttr = PropertyUtil.getSchemaProperty(context, "attribute_ChangeDecomposition");
				// Uses the same text as ENABLED, so isChangeDecompositionEnabled reports true for
				// a request created this way. When isDecomposable is false the attribute is not
				// written here.
				changeRequestObj.setAttributeValue(context, decompositionAttr, "Enabled");
			} //if
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			// Rolls back everything done since the transaction started and rethrows the cause
			// wrapped in a FrameworkException.
			throw new FrameworkException(e);
		} //catch(Exception)
		
		return changeRequestName;
		
	} //create()
	
	// ---------- Change Order

    public MapList getChangeOrders(Context context, StringList objectSelects, StringList relationshipSelects, String objectWhere, String relationshipWhere, boolean IncludeCO) throws FrameworkException {
		
		MapList changeOrders = new MapList();
		
        if(null == objectSelects || objectSelects.size() < 1) {
            objectSelects = getBasicObjectSelects(context);
        } //if(objectSelect is not empty)
        
        if(null == relationshipSelects || relationshipSelects.size() < 1){
            relationshipSelects = getBasicRelSelects(context);
        } //""
        
        // These six selects are appended to objectSelects itself. A list the caller passed in
        // therefore comes back holding them, and their keys appear in each returned map.
        if(IncludeCO){
            String strCoordinatorRel = PropertyUtil.getSchemaProperty(context, "relationship_ChangeCoordinator");
            String changeCoodrinatorPersonFN = PropertyUtil.getSchemaProperty(context, "attribute_FirstName");
            String changeCoodrinatorPersonLN = PropertyUtil.getSchemaProperty(context, "attribute_LastName");

            String selectChangeCoodrinatorPersonId = "from[" + strCoordinatorRel + "].to.id";
            String selectChangeCoodrinatorPersonName = "from[" + strCoordinatorRel + "].to.name";
            String selectChangeCoodrinatorPersonFN = "from[" + strCoordinatorRel + "].to.attribute[" + changeCoodrinatorPersonFN + "]";
            String selectChangeCoodrinatorPersonLN = "from[" + strCoordinatorRel + "].to.attribute[" + changeCoodrinatorPersonLN + "]";

            //CA Assignee
            String caAssigneeRel = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
            String selectCAAssgnPersonId = "from[" + caAssigneeRel + "].to.id";
            String selectCAAssgnPersonName = "from[" + caAssigneeRel + "].to.name";

            objectSelects.addElement(selectChangeCoodrinatorPersonId);
            objectSelects.addElement(selectChangeCoodrinatorPersonName);
            objectSelects.addElement(selectChangeCoodrinatorPersonFN);
            objectSelects.addElement(selectChangeCoodrinatorPersonLN);
            objectSelects.addElement(selectCAAssgnPersonId);
            objectSelects.addElement(selectCAAssgnPersonName);

        }//if

		try {
			
			String changeOrder = PropertyUtil.getSchemaProperty(context, "relationship_ChangeOrder");

			boolean getTo = false;
			boolean getFrom = true;

			// getRequiredResults is fixed at true, so the object limit passed below is always 0;
			// with recursion level 1, only objects one relationship away are returned.
			boolean getRequiredResults = true;
			short recurseToLevel = 1;

	        objectWhere = null; // where clauses are not applied
			relationshipWhere = null;

			changeOrders = getRelatedObjects(
					context,
					changeOrder,/* relation patterns to get the connected objects ids for. */
					"*",/* object patterns to get the connected objects ids for. */
					objectSelects,/* object selectables to be retrieved. */
					relationshipSelects, /* relationship selectables to be retrieved. */
					getTo, /* get To relationships. */
					getFrom, /* get From relationships. */
					recurseToLevel, /* the number of levels to expand, 0 equals expand all. */
					objectWhere, /* object where clause*/
					relationshipWhere, /* relationship where clause */
					(getRequiredResults ? 0 : (short)1) /* object limit */
					);

		} catch (Exception e) {
			throw new FrameworkException(e);
		} //catch(Exception)
		
		return changeOrders;
		
	} //getChangeOrders()
    
    public Map<String, String> addChangeOrders(Context context, String[] coIds) throws FrameworkException {
        
        Map<String, String> mapRelIds = new HashMap<String, String>();

        try {
            
            // A null or empty array skips the database and returns an empty map. Otherwise the map
            // built by addRelatedObjects over the Change Order relationship is returned unchanged.
            if(null != coIds && coIds.length >= 1) {
                RelationshipType relType = new RelationshipType(PropertyUtil.getSchemaProperty(context, "relationship_ChangeOrder"));
                mapRelIds = addRelatedObjects(context, relType, true, coIds);
            } //if(CO is not empty)
            
        } catch(Exception e) {
            throw new FrameworkException(e);
        } //catch(Exception)
        
        return mapRelIds;
        
    } //addChangeOrders()
	
	// ---------- Change Action/Change Instance/Affected Item/Baseline/Realized Item 

    public MapList getChangeActionsNotGovernedByCO(Context context, StringList objectSelects, StringList relationshipSelects, String objectWhere, String relationshipWhere) throws FrameworkException {

    	MapList changeActions = new MapList();

		String strRelPattern = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
		String strObjectPattern = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
        String strOrderType = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");

		try {

	        if(null == objectSelects || objectSelects.size() < 1) {
	            objectSelects = getBasicObjectSelects(context);
	        } //if(objectSelect is not empty)
	        
	        if(null == relationshipSelects || relationshipSelects.size() < 1){
	            relationshipSelects = getBasicRelSelects(context);
	        } //""

            // Evaluates, for each change action, to True or False: whether it has an incoming
            // Change Action relationship from an object whose type is the change order type or
            // derives from it.
            String selectChangeOrderId = "to[" + strRelPattern + "|from.type.kindof[" + strOrderType + "]]";

            // Appended to objectSelects, so a caller-supplied list keeps this entry after the
            // call.
            objectSelects.addElement(selectChangeOrderId);
	        
			// Unlike getChangeOrders, this call passes the caller's where clauses through.
			MapList caList = getRelatedObjects(context, strRelPattern, strObjectPattern, objectSelects, relationshipSelects, false, true, (short)1, objectWhere, relationshipWhere, 0);
			
			for (Iterator iterator = caList.iterator(); iterator.hasNext();) {
				Map objectMap = (Map) iterator.next();
				String returnValue = (String)objectMap.get(selectChangeOrderId);
                // Only actions whose test reads False are kept, and the test key is removed so
                // each map holds only the requested selects. For example, an action also linked
                // from a change order yields True and is dropped. A missing value is not False, so
                // such an action is dropped as well.
                if("False".equalsIgnoreCase(returnValue)){
                    objectMap.remove(selectChangeOrderId);
                    changeActions.add(objectMap);
                } //if(CO = False)
			} //for
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		} //catch(Exception)
		
		return changeActions;
		
	} //getChangeActionsNotGovernedByCO()

    // ---------- Change Decomposition

    public boolean isChangeDecompositionEnabled(Context context) throws FrameworkException {

    	boolean isChangeDecompositionEnabled = false;

    	String changeDecompositionAttr = PropertyUtil.getSchemaProperty(context, "attribute_ChangeDecomposition");
		String changeDecompositionAttrSelect = "attribute["+ changeDecompositionAttr +"]";

		try {
		    String changeDecomposition = (String) getInfo(context, changeDecompositionAttrSelect);

		    // The comparison ignores case, so "enabled" also counts; any other value, including an
		    // empty one, gives false.
		    if(ENABLED.equalsIgnoreCase(changeDecomposition)){
		        isChangeDecompositionEnabled = true;
		    } //if(Change Decomposition is enabled)
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		} //catch(Exception)
		
		return isChangeDecompositionEnabled;
		
	} //isChangeDecompositionEnabled()

    private void setChangeDecomposition(Context context, boolean value) throws FrameworkException { 
    	
    	String changeDecompositionAttr = PropertyUtil.getSchemaProperty(context, "attribute_ChangeDecomposition");
				
		try {
			
		    // Only the ENABLED or DISABLED constant is ever written here, which keeps the
		    // attribute within the two values isChangeDecompositionEnabled distinguishes.
		    this.setAttributeValue(context, changeDecompositionAttr, value ? ENABLED : DISABLED);
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		} //catch(Exception)
		
	} //setChangeDecomposition()

    /**
     * Both public switches act on the object this instance holds and go through
     * setChangeDecomposition, so they share its error wrapping.
     */
    public void enableChangeDecomposition(Context context) throws FrameworkException {
		setChangeDecomposition(context, true);
    } //enableChangeDecomposition()

    public void disableChangeDecomposition(Context context) throws FrameworkException {
		setChangeDecomposition(context, false);
    } //disableChangeDecomposition()

} //ChangeRequest
