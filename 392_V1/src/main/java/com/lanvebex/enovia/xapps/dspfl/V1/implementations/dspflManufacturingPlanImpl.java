/*
 * Creates manufacturing plans as first plans, revisions or branches. It also answers questions
 * about a plan's derivation tree, deletes leaf nodes and builds JSON summaries of the plans tied
 * to a product. The three creation methods read options from a parameter map, fill a title and
 * manufacturing-intent attribute map, and delegate object creation to ManufacturingPlan. They then
 * attach optional details to the new object by its physical id. Tree queries climb derivation
 * relationships backwards from a selected node and compare physical ids found on associated-plan
 * connections. Deletion checks every selected node before it adjusts any parent's child-node
 * available index, and only then deletes the objects; some reads and writes run under the
 * user-agent person between pushContext and popContext.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.governance.modeler.DerivationCommon;
import com.lanvebex.enovia.manufacturingplan.modeler.ManufacturingPlan;
import com.lanvebex.enovia.xapps.dspfl.implementations.dspflConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflManufacturingPlan;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The class holds no fields, and every method resolves its symbolic schema names through
 * PropertyUtil on each call, so nothing is kept between calls.
 */
public class dspflManufacturingPlanImpl implements IdspflManufacturingPlan 
{
	/**
	 * Creates a plan from a model version, passing the derivation kind "Revision", null where a
	 * source plan id would go and sourcePhysicalId in the last argument. Returns the physical id
	 * of the new plan rather than the object id that creation hands back.
	 */
	@SuppressWarnings({"null" , "unchecked" , "java:S3776"})
	@Override
	public String createManufacturingPlanOnModelVersion(Context context, String sourcePhysicalId,HashMap<String, String> params, Map<String, Object> details) throws Exception 
	{

		// Symbolic schema names are turned into real admin names here; the type and policy are the
		// defaults used when params gives no override.
		String ADMIN_TYPE_MFGPLAN = PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan"); 
		String POLICY_MFGPLAN = PropertyUtil.getSchemaProperty(context,"policy_ManufacturingPlan");
		
		String ATTRIBUTE_MANUFACTURING_INTENT = PropertyUtil.getSchemaProperty(context,"attribute_ManufacturingIntent");
		String ATTRIBUTE_TITLE = PropertyUtil.getSchemaProperty(context,"attribute_Title");

		HashMap<String, String> attributeMap = new HashMap<String, String>();
		
		//Name
		String generateName = "";
		String name = "";
		//Original Name
		String originalName = "";
		//Revision
		String revision = "";
		//description
		String description = "";
		//Policy
		String policy = POLICY_MFGPLAN;
		//Type
		String type = ADMIN_TYPE_MFGPLAN;
		//ManufacturingIntent
		String manufacturingIntent = "";
		// An absent key and a present key with an empty value are treated alike, and both fall
		// back to "Regular".
		if (params.containsKey("manufacturingIntent")	&& !ENOXMiscTools.isNullOrEmpty(params.get("manufacturingIntent"))) {
			manufacturingIntent = (String) params.get("manufacturingIntent");
		} else {
			// Default Prompted value
			manufacturingIntent = "Regular";
		}
		attributeMap.put(ATTRIBUTE_MANUFACTURING_INTENT, manufacturingIntent);

		// A caller-supplied type replaces the plan type and also drives the alias lookup used for
		// autonaming below.
		if (params.containsKey("type") && !ENOXMiscTools.isNullOrEmpty(params.get("type"))) {
			type = (String) params.get("type");

		}

		// Handle Name.
		if (params.containsKey("name") && !ENOXMiscTools.isNullOrEmpty(params.get("name"))) {
			name = (String) params.get("name");
		} else {
			// With no name given, the type's symbolic alias is looked up and handed to autoName to
			// generate one. That generated name also becomes the default title further down.
			generateName = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
			name = FrameworkUtil.autoName(context, generateName, "", "", "", "", true, false);
		}

		// Handle Revision.
		revision = params.get("revision");

		// Handle description.
		description = params.get("description");

		// Title defaults to the final name, so an autonamed plan gets its generated name as its
		// title.
		if(params.containsKey("title") && !ENOXMiscTools.isNullOrEmpty(params.get("title"))) {
			originalName = (String) params.get("title");
		}else {
			originalName = name; // Default same Name
		}			
		attributeMap.put(ATTRIBUTE_TITLE,originalName);



		//Creation
		ManufacturingPlan manufacturingPlan= new ManufacturingPlan();

		// Revision and description come straight from params and may still be null here; the
		// attribute map carries the intent and title, and the call returns an object id.
		String mpBusId = manufacturingPlan.createManufacturingPlanDerivation(context, type, name, revision, policy, null, context.getUser(), description, attributeMap, "Revision", null, sourcePhysicalId);

		// The physical id serves both to reopen the plan for its details and as the return value.
		String mpBusPhysicalId = dspflUtils.getPIDFromID(context, mpBusId);

		// Handle MPDetails data
		if(!ENOXMiscTools.isObjectNullOrEmpty(details)) {
			// Details are written only when the map is neither null nor empty, through a new
			// ManufacturingPlan bound to the physical id just created.
			new ManufacturingPlan(mpBusPhysicalId).setDetails(context,details);
		}

		return mpBusPhysicalId;

	}

	/**
	 * Creates the next revision of an existing plan. Name and title fall back to the source plan's
	 * values, a revision must be supplied, and both source ids go to creation with the derivation
	 * kind "Revision".
	 */
	@SuppressWarnings({ "unused", "null" , "java:S3776" })
	@Override
	public String createManufacturingPlanRevisionFrom(Context context, String sourcePhysicalId, String sourceObjectId, HashMap<String, String> params, Map<String, Object> details) throws Exception {


		String ADMIN_TYPE_MFGPLAN = PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan"); 
		String POLICY_MFGPLAN = PropertyUtil.getSchemaProperty(context,"policy_ManufacturingPlan");

		String ATTRIBUTE_MANUFACTURING_INTENT = PropertyUtil.getSchemaProperty(context,"attribute_ManufacturingIntent");
		String ATTRIBUTE_TITLE = PropertyUtil.getSchemaProperty(context,"attribute_Title");

		HashMap<String, String> attributeMap = new HashMap<String, String>();

		// Reads the source plan's values in one call so they can stand in for params that are
		// missing.
		StringList selectList = new StringList();
		selectList.add("name");
		selectList.add("revision");
		selectList.add("attribute[Title]");
		
		//Name
		String name = "";
		//Original Name
		String originalName = "";
		//Revision
		String revision = "";
		//description
		String description = "";
		//Policy
		String policy = POLICY_MFGPLAN;
		//Type
		String type = ADMIN_TYPE_MFGPLAN;
		//ManufacturingIntent
		String manufacturingIntent = "";

		// The source is read before any param check, so a bad sourcePhysicalId fails here even
		// when the revision is also missing.
		DomainObject doSrc = DomainObject.newInstance(context,sourcePhysicalId);
		Map <String,String>mapSourceMfgPlan = doSrc.getInfo(context,selectList);

		if (params.containsKey("manufacturingIntent") && !ENOXMiscTools.isNullOrEmpty(params.get("manufacturingIntent"))) {
			manufacturingIntent = (String) params.get("manufacturingIntent");
		} else {
			manufacturingIntent = "Regular";
		}
		attributeMap.put(ATTRIBUTE_MANUFACTURING_INTENT, manufacturingIntent);



		if (params.containsKey("name") && !ENOXMiscTools.isNullOrEmpty(params.get("name"))) {
			name = (String) params.get("name");
		} else {
			// Without a name param the new revision keeps the source plan's name.
			name = mapSourceMfgPlan.get("name");
		}

		// Handle Revision.
		if (params.containsKey("revision") && !ENOXMiscTools.isNullOrEmpty(params.get("revision"))) {
			revision = (String) params.get("revision");
		}else {
			// A revision is mandatory. A missing or empty value stops with a 400 ENOXException
			// carrying a translated message, before anything is created.
			throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.ManufacturingPlan.Revision.Error", new String[]{}));
		}

		// Handle description.
		description = params.get("description");

		if(params.containsKey("title") && !ENOXMiscTools.isNullOrEmpty(params.get("title"))) {
			originalName = (String) params.get("title");
		}else {
			// The fallback is the source plan's title attribute, not the name chosen above.
			originalName = mapSourceMfgPlan.get("attribute[Title]");
		}			
		attributeMap.put(ATTRIBUTE_TITLE,originalName);


		//Creation
		ManufacturingPlan manufacturingPlan= new ManufacturingPlan();

		// Unlike the model-version path, sourcePhysicalId is passed as the source plan and
		// sourceObjectId goes last, with the derivation kind "Revision".
		String mpBusId = manufacturingPlan.createManufacturingPlanDerivation(context, type, name, revision, policy, null, context.getUser(), description, attributeMap, "Revision", sourcePhysicalId, sourceObjectId);

		String mpBusPhysicalId = dspflUtils.getPIDFromID(context, mpBusId);

		// Handle MPDetails data
		if(!ENOXMiscTools.isObjectNullOrEmpty(details)) {
			new ManufacturingPlan(mpBusPhysicalId).setDetails(context,details);
		}

		return mpBusPhysicalId;
	}


	/**
	 * Creates a branch from an existing plan. It follows createManufacturingPlanRevisionFrom step
	 * for step and differs only in the derivation kind passed to creation.
	 */
	@SuppressWarnings({ "unused", "null" , "java:S3776" })
	@Override
	public String createManufacturingPlanDerivationFrom(Context context, String sourcePhysicalId, String sourceObjectId, HashMap<String, String> params, Map<String, Object> details) 	throws Exception {


		String ADMIN_TYPE_MFGPLAN = PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan"); 
		String POLICY_MFGPLAN = PropertyUtil.getSchemaProperty(context,"policy_ManufacturingPlan");

		String ATTRIBUTE_MANUFACTURING_INTENT = PropertyUtil.getSchemaProperty(context,"attribute_ManufacturingIntent");
		String ATTRIBUTE_TITLE = PropertyUtil.getSchemaProperty(context,"attribute_Title");

		HashMap<String, String> attributeMap = new HashMap<String, String>();

		StringList selectList = new StringList();
		selectList.add("name");
		selectList.add("revision");
		selectList.add("attribute[Title]");

		//Name
		String name = "";
		//Original Name
		String originalName = "";
		//Revision
		String revision = "";
		//description
		String description = "";
		//Policy
		String policy = POLICY_MFGPLAN;
		//Type
		String type = ADMIN_TYPE_MFGPLAN;
		//ManufacturingIntent
		String manufacturingIntent = "";

		DomainObject doSrc = DomainObject.newInstance(context,sourcePhysicalId);
		Map <String,String>mapSourceMfgPlan = doSrc.getInfo(context,selectList);

		if (params.containsKey("manufacturingIntent") && !ENOXMiscTools.isNullOrEmpty(params.get("manufacturingIntent"))) {
			manufacturingIntent = (String) params.get("manufacturingIntent");
		} else {
			manufacturingIntent = "Regular";
		}
		attributeMap.put(ATTRIBUTE_MANUFACTURING_INTENT, manufacturingIntent);



		if (params.containsKey("name") && !ENOXMiscTools.isNullOrEmpty(params.get("name"))) {
			name = (String) params.get("name");
		} else {
			name = mapSourceMfgPlan.get("name");
		}

		// Handle Revision.
		if (params.containsKey("revision") && !ENOXMiscTools.isNullOrEmpty(params.get("revision"))) {
			revision = (String) params.get("revision");
		}else {
			// As with revisions, a branch needs an explicit revision value or fails with a 400
			// error before creation.
			throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.ManufacturingPlan.Revision.Error", new String[]{}));
		}

		// Handle description.
		description = params.get("description");

		if(params.containsKey("title") && !ENOXMiscTools.isNullOrEmpty(params.get("title"))) {
			originalName = (String) params.get("title");
		}else {
			originalName = mapSourceMfgPlan.get("attribute[Title]");
		}			
		attributeMap.put(ATTRIBUTE_TITLE,originalName);


		//Creation
		ManufacturingPlan manufacturingPlan= new ManufacturingPlan();

		// "Branch" is the only argument that sets this call apart from the revision path.
		String mpBusId = manufacturingPlan.createManufacturingPlanDerivation(context, type, name, revision, policy, null, context.getUser(), description, attributeMap, "Branch", sourcePhysicalId, sourceObjectId);

		String mpBusPhysicalId = dspflUtils.getPIDFromID(context, mpBusId);

		// Handle MPDetails data
		if(!ENOXMiscTools.isObjectNullOrEmpty(details)) {
			new ManufacturingPlan(mpBusPhysicalId).setDetails(context,details);
		}

		return mpBusPhysicalId;
	}


	/*
	 * check if the object is in Frozen State
	 * 
	 */
	@SuppressWarnings({"unchecked" , "java:S125"})
	private boolean isFrozenState(Context context, String objectId) throws Exception {

		// Reads the object's policy and current state, then tests them against a configured list
		// of frozen policy and state pairs keyed by the type's alias.
		String ADMIN_TYPE_MFGPLAN = PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan");

		boolean frozen = false;
		String expr = "";
		String type = "";

		DomainObject domObj = new DomainObject(objectId);
		StringList selectStmts = new StringList();
		selectStmts.add("policy");
		selectStmts.add("current");

		Hashtable objInfo = (Hashtable) domObj.getInfo(context, selectStmts);
		String policy = (String) objInfo.get("policy");
		String state = (String) objInfo.get("current");

		// type stays empty unless the object is a kind of the plan type, and the property key is
		// built from the alias of whatever type holds.
		if (domObj.isKindOf(context, ADMIN_TYPE_MFGPLAN)) {
			type = ADMIN_TYPE_MFGPLAN;
		}
		// The property value is split on commas; each entry is a policy symbol and a state symbol
		// joined by a dot.
		expr = EnoviaResourceBundle.getProperty(context, "DMCPlanning.FrozenStates."+ FrameworkUtil.getAliasForAdmin(context, "type", type, true));
		StringTokenizer st = new StringTokenizer(expr, ",");

		while (st.hasMoreTokens()) {
			String policyStateName = st.nextToken();
			// Every token must contain a dot, because index 1 is read without a check; a token
			// without one throws ArrayIndexOutOfBoundsException.
			String[]policyStateData = policyStateName.split("\\.");
			String policyIndicator = policyStateData[0];
			String stateIndicator = policyStateData[1];

			// Both halves become real names: the policy through the schema property, and the state
			// through a lookup within that policy.
			String symbolicPolicyName = PropertyUtil.getSchemaProperty(context, policyIndicator);
			String symbolicStateName = FrameworkUtil.lookupStateName(context, symbolicPolicyName, stateIndicator);


			// Pairs whose names do not resolve are skipped. A match sets frozen but the loop keeps
			// scanning, so the result is true when any pair matches.
			if(symbolicStateName!=null && symbolicPolicyName!=null) {
				if (symbolicStateName.equals(state) && symbolicPolicyName.equals(policy)) {
					frozen = true;
				}
			}
		}
		return frozen;
	}

	/*
	 * Method to check if MPMaster exists for the given product
	 * if MPMaster is not null, MPMaster exists else not exists
	 * 
	 */
	@Override
	public boolean hasManufacturingPlanMaster(Context context, String seriesMasterObjectId) throws Exception {

		// True exactly when getMPMasterFromProduct yields an id that is neither null nor empty.
		boolean result = false;

		String mpMaster = getMPMasterFromProduct( context,  seriesMasterObjectId);

		if(ENOXMiscTools.isNullOrEmpty(mpMaster)) {
			result = false;
		}else {
			result = true;
		}

		return result;
	}


	/*
	 * Method to get the Manufacturing Plan Master physical ID for a product:
	 * 
	 * 1 - Get the main product of the given product
	 * 2 - Get the Manufacturing Plan Master connected to that main product via the Series Master relationship
	 * 
	 */
	@SuppressWarnings("unchecked")
	String getMPMasterFromProduct(Context context, String productMasterObjectId) throws Exception {

		// First finds the product's parent product id in the info map, then reads the physical id
		// of the object linked to that parent over Series Master in the to direction.
		String relationship_SeriesMaster = PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster");
		String mainProductId = null;
		String mpMasterId = null;

		Map <String,String>mapProduct = (Map<String, String>) DomainObject.newInstance(context, productMasterObjectId)
				.getInfo(context, new StringList("to[Products].from.physicalid"));

		// The Main Product key is tried before the Products key, and the first key present wins.
		if(mapProduct.containsKey("to[Main Product].from.physicalid")) {
			mainProductId = mapProduct.get("to[Main Product].from.physicalid");
		}else if(mapProduct.containsKey("to[Products].from.physicalid")) {
			mainProductId = mapProduct.get("to[Products].from.physicalid");
		}
		// When neither key yields an id, null is returned and no second read happens.
		if (!ENOXMiscTools.isNullOrEmpty(mainProductId)) {
			DomainObject mainProduct = DomainObject.newInstance(context, mainProductId);
			mpMasterId = mainProduct.getInfo(context,
					"to[" + relationship_SeriesMaster + "].from.physicalid");
		}

		return mpMasterId;
	}

	/* 
	 * Method to delete the selected ManufacturingPlan tree nodes.
	 * 
	 * @param context
	 * @param sl ids of the nodes to delete
	 * @throws Exception
	 * 
	 */
	@Override
	public void deleteManufacturingPlan(Context context, StringList sl) throws Exception {

		// The array is built before the loop so that the same ids feed both the index update and
		// the delete.
		String[] listForDeletion= (String[])sl.toArray(new String[sl.size()]);
		// Every id is checked before anything changes. The first node that is not a leaf, or is
		// frozen, throws a 400 ENOXException with its error code, and no index or object is
		// touched.
		for (Iterator iterator = sl.iterator(); iterator.hasNext();) 
		{
			String selectedId = (String) iterator.next();

			if(!isLeafNode( context,  selectedId)) {
				throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.ManufacturingPlan.Delete.NodeError", new String[]{}) + " ErrorCode : XMDLERROR000033");
			}
			if(isFrozenState( context,  selectedId)) {
				throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.ManufacturingPlan.Delete.StateError", new String[]{}) + " ErrorCode : XMDLERROR000034");
			}
		}

		// Parent indexes are updated while the children still exist, because the update reads each
		// child's own indexes and parent links.
		updateParentNodeAvailableIndexForNodeDeletion(context, listForDeletion);

		DomainObject.deleteObjects(context, listForDeletion);

	}

	/*
	 * This method is used to check if the last revision of the management root object
	 * is present in the derive from chain
	 * 
	 */
	@SuppressWarnings({"unchecked" , "java:S3776" , "java:S1168"})
	@Override
	public boolean hasLatestMPInBackwardChain(Context context, String selectedNodeId)throws Exception{
		String relationship_ManagedRoot = PropertyUtil.getSchemaProperty(context,"relationship_ManagedRoot");
		String relationship_AssociatedManufacturingPlans = PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans");
		String relationship_DERIVED_ABSTRACT = PropertyUtil.getSchemaProperty(context,"relationship_DERIVED_ABSTRACT");

		boolean hasLatestMP = false;
		Map<Object,Object> parentInfo = null;
		String managedRootPID = "";
		// The selected node leads to its plan master, and the master's Managed Root connection
		// gives the root whose last revision is the target.
		String mpMasterId = getMPMasterFromProduct(context,selectedNodeId);
		if (!ENOXMiscTools.isNullOrEmpty(mpMasterId)) {
			managedRootPID =(String) DomainObject.newInstance(context, mpMasterId).getInfo(context, "from["+relationship_ManagedRoot+"].to.physicalid");
		}

		// The last revision of the managed root is used; the plan associated with that revision is
		// the one searched for.
		BusinessObject boTemp = DomainObject.newInstance(context,managedRootPID).getLastRevision(context);

		StringBuffer sbRevSelect=new StringBuffer();
		sbRevSelect.append("to[").append(relationship_AssociatedManufacturingPlans).append("].from.physicalid");    
		// lastRevisionId is the physical id of the object that points to the last root revision
		// over Associated Manufacturing Plans.
		String lastRevisionId = DomainObject.newInstance(context, boTemp).getInfo(context, sbRevSelect.toString());

		String nextId = selectedNodeId;
		// A selected node that is itself the target returns true without any traversal.
		if(nextId.equals(lastRevisionId)) {
			hasLatestMP = true;
		}else {
			DomainObject dmoObject = new DomainObject(nextId);

			StringList relnSelectable = new StringList("physicalid");
			StringList relnSelectables = new StringList("id[connection]");

			// Otherwise the derivation ancestors of type Products are fetched in the to direction,
			// and the loop stops at the first one whose physical id equals lastRevisionId.
			MapList	connectedObjectList = dmoObject.getRelatedObjects(context,relationship_DERIVED_ABSTRACT,"Products",
					relnSelectable,relnSelectables,true,false,(short) 0,null,null,0);

			for (Iterator iterator = connectedObjectList.iterator(); iterator.hasNext();) {
				parentInfo = (Map<Object,Object>)iterator.next();

				// lastRevisionId is null when the last root revision has no associated plan, and
				// then no ancestor matches.
				if(lastRevisionId != null && lastRevisionId.equals((String)parentInfo.get("physicalid"))) {
					hasLatestMP = true;
					break;
				}
			}
		}
		return hasLatestMP;
	}

	/**
	 * Returns true when the selected node, or any of its derivation ancestors of type Products,
	 * has Associated Manufacturing Plans connections.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean hasRootMPInBackwardChain(Context context, String selectedNodeId) throws Exception {
		String relationship_AssociatedManufacturingPlans = PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans");
		String relationship_DERIVED_ABSTRACT = PropertyUtil.getSchemaProperty(context,"relationship_DERIVED_ABSTRACT");
		Map<Object,Object> objectInfo = null;
		boolean flag=false;
        String fromObjects="";

        String nextId = selectedNodeId;
        StringList objectSelects = new StringList("physicalid");
        StringList relationshipSelects = new StringList("name[connection]");
        // The select string is kept in a variable so the same key can be looked up in each
        // ancestor's info map.
        fromObjects= "from["+relationship_AssociatedManufacturingPlans+"].physicalid";
        objectSelects.add(fromObjects);
       
        
        DomainObject dmoObject = new DomainObject(nextId);
        // A node with associated plans of its own ends the check at once, without querying
        // ancestors.
        if(dmoObject.hasRelatedObjects(context, relationship_AssociatedManufacturingPlans, true)) {
   		 	flag=true;
   	 	}else {
   	 		// Ancestors are fetched in the to direction over the derivation relationship, each
   	 		// with its physical id and associated-plan ids.
   	 		MapList connectedObjectList = dmoObject.getRelatedObjects(context,
		                relationship_DERIVED_ABSTRACT, "Products", objectSelects, relationshipSelects, true, false, (short) 0,
		                null, null, (short) 0, true, false, (short) 1000, null, null, null, "", "", (short) 1);

		  // stop at the first ancestor that has associated manufacturing plans
		  for (Iterator iterator = connectedObjectList.iterator(); iterator.hasNext();) {   
			  objectInfo = (Map<Object,Object>)iterator.next();
			  if((objectInfo.containsKey(fromObjects))) {
				  // The value can be a single string or a list, so it is normalised to a
				  // StringList; an empty list does not count as a match.
				  StringList fromList= dspflUtils.convertObjToStringList(context,(objectInfo.get(fromObjects)));
				  if(fromList.size()>0) {
					  flag=true;
					  break;
				  }
			  }
		  }
   	 	}
        return flag;
	}
	/*
	 * method to update the next available index for parent node on deletion
	 * based on selectedMPObjectId
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void updateParentNodeAvailableIndexForNodeDeletion(Context context, String[] selectedMPObjectId)
			throws Exception {


		// For each node being deleted, asks DerivationCommon for the parent's new child-node
		// available index and writes it to the parent, skipping nodes with no usable parent data.
		String relationship_DERIVED_ABSTRACT = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");
		String relationship_MainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
		String relationship_Derived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");

		// These selects reach through a to-relationship to the parent, so a single batched read
		// can return a child's own indexes together with its parent's id and available index.
		String relationship_DERIVED_ABSTRACT_ID_SELECT = "to[" + relationship_DERIVED_ABSTRACT + "].from.id";
		String relationship_MAIN_DERIVED_ID_SELECT = "to[" + relationship_MainDerived + "].from.id";
		String relationship_DERIVED_ID_SELECT = "to[" + relationship_Derived + "].from.id";
		
		String relationship_DERIVED_ABSTRACT_CHILD_NODE_AVAILABLE_INDEX_SELECT = "to[" + relationship_DERIVED_ABSTRACT
				+ "].from." + dspflConstants.SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX;
		String relationship_MAIN_DERIVED_CHILD_NODE_AVAILABLE_INDEX_SELECT = "to[" + relationship_MainDerived
				+ "].from." + dspflConstants.SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX;
		String relationship_DERIVED_CHILD_NODE_AVAILABLE_INDEX_SELECT = "to[" + relationship_Derived + "].from."
				+ dspflConstants.SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX;

		StringList nodeList = new StringList();

		nodeList.add("id");
		nodeList.add(dspflConstants.SELECT_ATTRIBUTE_NODE_INDEX);
		nodeList.add(dspflConstants.SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
		nodeList.add(relationship_DERIVED_ABSTRACT_ID_SELECT);
		nodeList.add(relationship_DERIVED_ABSTRACT_CHILD_NODE_AVAILABLE_INDEX_SELECT);
		nodeList.add("type");

		String childMPId = null;
		String leafDerivationType = null;
		String childNodeIndex = null;
		String childNodeAvailableIndex = null;
		String parentMPId = null;
		String parentMPAvailableIndex = null;
		String newParentMPAvailableIndex = null;
		DomainObject doParentMP = null;
		// One getInfo call covers all ids, and the loop walks the returned rows.
		MapList nodeInfoList = DomainObject.getInfo(context, selectedMPObjectId, nodeList);
		DerivationCommon dCommon=new DerivationCommon();
		for (int i = 0; i < nodeInfoList.size(); i++) {
			Map nodeInfoMap = (Map) nodeInfoList.get(i);
			childMPId = (String) nodeInfoMap.get("id");
			leafDerivationType = (String) nodeInfoMap.get("type");
			childNodeIndex = (String) nodeInfoMap.get(dspflConstants.SELECT_ATTRIBUTE_NODE_INDEX);
			childNodeAvailableIndex = (String) nodeInfoMap.get(dspflConstants.SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);

			// The Main Derived parent is preferred, and the Derived parent is the fallback; the
			// parent's available index is looked up in the same order.
			parentMPId = (String) nodeInfoMap.get(relationship_MAIN_DERIVED_ID_SELECT);

			if (ENOXMiscTools.isNullOrEmpty(parentMPId)) {
				parentMPId = (String) nodeInfoMap.get(relationship_DERIVED_ID_SELECT); 
			}

			parentMPAvailableIndex = (String) nodeInfoMap.get(relationship_MAIN_DERIVED_CHILD_NODE_AVAILABLE_INDEX_SELECT);
			if (ENOXMiscTools.isNullOrEmpty(parentMPAvailableIndex)) {
				parentMPAvailableIndex = (String) nodeInfoMap.get(relationship_DERIVED_CHILD_NODE_AVAILABLE_INDEX_SELECT);
			}			
			// Roots and parents without an available index are skipped and keep their current
			// value.
			if (ENOXMiscTools.isNullOrEmpty(parentMPId) || ENOXMiscTools.isNullOrEmpty(parentMPAvailableIndex)){
				continue; // no parent or no parent 'childNodeAvailableIndex'
			}
			// The new value is computed from the child's type, its node index, its own available
			// index and the parent's current available index.
			newParentMPAvailableIndex = dCommon.computeParentNodeAvailableIndexForNodeDeletion( context,  leafDerivationType,
					childNodeIndex,   childNodeAvailableIndex,
					parentMPAvailableIndex) ;

			
			doParentMP = new DomainObject(parentMPId);
			// The write runs under the user-agent person pushed onto the context, and popContext
			// restores the caller before the next row.
			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "", "");
			doParentMP.setAttributeValue(context, dspflConstants.ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX,
					newParentMPAvailableIndex);
			ContextUtil.popContext(context);

		}

	}

	/*
	 * method to get the derivation Type of selected node on Hierarchical tree custom mask
	 * 
	 */
	public static String getDerivationType(Context context, String objectID) throws Exception {

		// Classifies a node as "Revision", "Branch" or "Root" according to which relationship key
		// its info map contains.
		String relationship_DERIVED_ABSTRACT = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");
		String relationship_MainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
		String relationship_Derived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");

		String relationship_MAIN_DERIVED_ID_SELECT = "to[" + relationship_MainDerived + "].id";
		String relationship_DERIVED_ABSTRACT_ID_SELECT = "to[" + relationship_DERIVED_ABSTRACT + "].id";
		String relationship_DERIVED_ID_SELECT = "to[" + relationship_Derived + "].id";

		DomainObject dObj = new DomainObject(objectID);
		Map mpMap = dObj.getInfo(context, new StringList(relationship_DERIVED_ABSTRACT_ID_SELECT));

		String derivationType = "";

		// Main Derived is checked before Derived, and a map with neither key gives "Root";
		// isLeafNode treats "Revision" and an empty string alike.
		if (mpMap.containsKey(relationship_MAIN_DERIVED_ID_SELECT)) {
			derivationType = "Revision";
		} else if (mpMap.containsKey(relationship_DERIVED_ID_SELECT)) {
			derivationType = "Branch";
		} else {
			derivationType = "Root";
		}
		return derivationType;
	}

	/*
	 * method to get Next Revision Value for the given product
	 */
	public String getLatestRevision(Context context, String mainProductPID) throws Exception {
		// Returns one more than the highest numeric revision among the plans under the product's
		// plan master, or "1" when there is none.
		String ADMIN_TYPE_MFGPLAN = PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan");
		String revision="";
		MapList revisionList=new MapList();
		// With no plan master the product has no plans to number from, so the result is "1".
		String mpMaster=getMPMasterFromProduct(context ,mainProductPID);
		if(!ENOXMiscTools.isNullOrEmpty(mpMaster)) {
			// Lists the plans under the master over Managed Series, filtered to the plan type,
			// passing levels and limit as 0 and empty extra selects.
			MapList mJobs = getChildsFromMaster(context, mpMaster ,new StringList(),
					new StringList(), 0, 0, ADMIN_TYPE_MFGPLAN);

			HashMap mapObj = null;
			Hashtable<String, Object> objectInfo = null;
			for (int i = 0; i < mJobs.size(); i++) {

				objectInfo = (Hashtable<String, Object>) mJobs.get(i);
				mapObj = new HashMap();

				try {
					// only numeric revisions are considered
					Integer.parseInt((String) objectInfo.get("revision"));
					// Non-numeric revisions throw NumberFormatException above and are dropped by
					// the empty catch, so for revisions 1, 3 and A only 1 and 3 are kept.
					mapObj.put("revision", (String) objectInfo.get("revision"));
					mapObj.put("id", (String) objectInfo.get("id"));
					revisionList.add(mapObj);

				} catch (Exception ex) {

				}
			}
			if (!revisionList.isEmpty()) {

				// Sorting as integers puts "10" after "9". The last entry holds the highest
				// number, so revisions 1 and 3 give 3 and the method returns "4".
				revisionList.sort("revision", "ascending", "integer");
				int revInt = Integer.parseInt((String) ((Map) revisionList.get(revisionList.size() - 1)).get("revision"));
				revision= String.valueOf(revInt+1);
			}else {
				// A master whose plans all have non-numeric revisions also yields "1".
				revision="1";
			}

		}else {
			revision="1";
		}

		return revision;
	}
	
	/**
	 * Gets the mPs from master.
	 *
	 * @param context the context
	 * @param Objectid the objectid
	 * @param busSelect the bus select
	 * @param relSelect the rel select
	 * @param levels the levels
	 * @param limit the limit
	 * @param busType the bus type
	 * @return the mPs from master
	 * @throws Exception the exception
	 */
	public MapList getChildsFromMaster(Context context, String Objectid, StringList busSelect, StringList relSelect, int levels, int limit ,String busType)
			throws Exception {

		// Reads the objects linked from the given object over Managed Series, restricted to
		// busType, under the user-agent person.
		String relationship_ManagedSeries = PropertyUtil.getSchemaProperty(context, "relationship_ManagedSeries");
		MapList mapList_Table_Data = new MapList();
		DomainObject domObject = new DomainObject(Objectid);
		String filter = busType;
		// id, type, name and revision are always selected, and the caller's selects are appended
		// after them.
		StringList sInfoList = new StringList("id");
		sInfoList.add("type");
		sInfoList.add("name");
		sInfoList.add("revision");

		if (busSelect.size() > 0) {
			sInfoList.addAll(busSelect);
		}

		StringList sRelList = new StringList("id[connection]");

		if (relSelect.size() > 0) {
			sRelList.addAll(relSelect);
		}
		String relPattern = relationship_ManagedSeries;

		// The query runs as the user-agent person, and popContext follows it before the result is
		// returned.
		ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"),
				"", "");
		mapList_Table_Data = domObject.getRelatedObjects(context, relPattern, // relationship pattern
				filter, // object pattern
				sInfoList, // object selects
				sRelList, // relationship selects
				false, // to direction
				true, // from direction
				(short) levels, // recursion level
				null, // object where clause
				"", // relationship where clause
				limit,
				null,
				null,
				null);
		ContextUtil.popContext(context);
		return mapList_Table_Data;
	}

	/**
	 * This method is used to get all the revisions and versions in the chain from all the mps in
	 * derived from chain of the selected node
	 * 
	 * @param context
	 * @param selectedNodeId
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public java.util.List<String> getDeriveFromMP(Context context, String selectedNodeId) throws Exception {

		// Collects the physical ids of the associated plans of the selected node and of each of
		// its derivation ancestors.
		String relationship_AssociatedMPs = PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans");
		String relationship_DERIVED_ABSTRACT = PropertyUtil.getSchemaProperty(context,"relationship_DERIVED_ABSTRACT");

		java.util.List<String> physicalIdList=new ArrayList<String>();

		String nextId = selectedNodeId;
		StringList objectSelects = new StringList("physicalid");
		StringList relationshipSelects = new StringList("name[connection]");

		// The same select key is used for the node itself and for every ancestor's info map.
		String relToPhysicalIDSelects="from["+relationship_AssociatedMPs+"].to.physicalid";
		objectSelects.add(relToPhysicalIDSelects);

		
		DomainObject dmoObject = new DomainObject(nextId);
		 
		 java.util.List<String> selectStatements = new ArrayList<>();
		 selectStatements.add("from["+relationship_AssociatedMPs+"].to.physicalid");
		 // The selected node's own associated plans come first in the list, and the value may be
		 // either a single string or a StringList.
		 Map fromobj = dmoObject.getInfo(context,objectSelects,selectStatements);
		 if(fromobj.containsKey(relToPhysicalIDSelects)) {
			 if(fromobj.get(relToPhysicalIDSelects) instanceof StringList) {
				 physicalIdList.addAll((StringList) fromobj.get(relToPhysicalIDSelects));
			}else {
				physicalIdList.add((String) fromobj.get(relToPhysicalIDSelects));
			}
		 }
		 
		// Each derivation ancestor of type Products, fetched in the to direction, then adds its
		// associated plans in the order returned.
		MapList connectedObjectList = dmoObject.getRelatedObjects(context,
				relationship_DERIVED_ABSTRACT, "Products", objectSelects, relationshipSelects, true, false, (short) 0,
				null, null, (short) 0, true, false, (short) 1000, null, null, null, "", "", (short) 1);

		  for (Iterator iterator = connectedObjectList.iterator(); iterator.hasNext();) {   
			  Map objectInfo = (Map<Object,Object>)iterator.next();

			  if((objectInfo.containsKey(relToPhysicalIDSelects))) {
				  if(objectInfo.get(relToPhysicalIDSelects) instanceof StringList) {
					  StringList fromList= dspflUtils.convertObjToStringList(context,(objectInfo.get(relToPhysicalIDSelects)));

					  physicalIdList.addAll(fromList);
				  }else {
					  // A single value is added through toString, and ids are appended without
					  // removing repeats.
					  physicalIdList.add(objectInfo.get(relToPhysicalIDSelects).toString());
				  }

			  }

		  }

		return physicalIdList;
	}

	private boolean isLeafNode(Context context, String mpObjectId) throws Exception {

		// A node counts as a leaf when no further derivation hangs from it;
		// deleteManufacturingPlan refuses any node for which this returns false.
		String relationship_DERIVED_ABSTRACT = PropertyUtil.getSchemaProperty(context,"relationship_DERIVED_ABSTRACT");
		String relationship_MainDerived = PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
		String relationship_Derived = PropertyUtil.getSchemaProperty(context,"relationship_Derived");

		String relationship_DERIVED_ID_SELECT = "from["+relationship_Derived+"].id";
		String relationship_DERIVED_ABSTRACT_ID_SELECT = "from["+relationship_DERIVED_ABSTRACT+"].id";
		String relationship_MAIN_DERIVED_ID_SELECT = "from["+relationship_MainDerived+"].id";

		boolean isLeafNode = true;
		//used to check if the node is a revision node and if it has children
		String derivationType=getDerivationType(context, mpObjectId);
		// Revision nodes, and nodes whose type comes back empty, are leaves unless they have a
		// Main Derived connection.
		if(derivationType.equals("Revision") || derivationType.isEmpty()) {
			if(new DomainObject(mpObjectId).hasRelatedObjects(context, relationship_MainDerived, true)) {
				isLeafNode=false;
			}
		}else {
			// Branch and Root nodes are not leaves when their info map holds a Derived or Main
			// Derived from-key.
			DomainObject mpDocObject = new DomainObject(mpObjectId);
			Map mapObj = mpDocObject.getInfo(context, new StringList(relationship_DERIVED_ABSTRACT_ID_SELECT));
			if ((mapObj.containsKey(relationship_DERIVED_ID_SELECT))||mapObj.containsKey(relationship_MAIN_DERIVED_ID_SELECT)) {
				isLeafNode=false;
			}
		}
		
		return isLeafNode;

	}
	
	/**
	 * Get manufacturing plan Information of the manufacturing plans associated to a product
	 */
	@SuppressWarnings("unchecked")
	@Override
	public JsonObject getAllMfgPlanDetails(Context context, String productId) throws Exception {

		// Builds a JSON response listing every plan associated with the product, with a count and
		// a translated UI label.
		String relationship_AssociatedMPs = PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans");
		
		String relToPhysicalIDSelects="from["+relationship_AssociatedMPs+"].to.physicalid";
		
		// The print command with dump returns the associated plans' physical ids as one
		// comma-separated string, so "a,b" becomes two ids after the split below.
		String IDs = MqlUtil.mqlCommand(context , "print bus $1 select $2 $3", productId , relToPhysicalIDSelects ,"dump");
		JsonObjectBuilder responseBuilderProdObj = dspflUtils.jsonFactory.createObjectBuilder();
		JsonArrayBuilder memberInJson = dspflUtils.jsonFactory.createArrayBuilder();
		
		
		// With no ids the response still has totalItems 0, an empty member array and the label, so
		// callers always get the same shape.
		if(ENOXMiscTools.isNullOrEmpty(IDs)) {
			responseBuilderProdObj.add("totalItems" , 0);
			responseBuilderProdObj.add("member" , memberInJson);
			responseBuilderProdObj.add("nlsLabel" , dspflUtils.getNlsLabel(context, "dsmvpfl:ManufacturingPlanUIMask"));
			return responseBuilderProdObj.build();
		}
		String[] mpIDs = IDs.split(",");
		MapList mapList = null;
		StringList busSelects = getMfgPlanSelects(context);
		// One batched read covers all ids, using the selects whose keys constructMgfPlanJSONInfo
		// reads back.
		mapList = DomainObject.getInfo(context, mpIDs, busSelects);
		int size = mapList.size();
		for (int i = 0; i < mapList.size(); i++) {
			memberInJson.add(constructMgfPlanJSONInfo(context, (Map) mapList.get(i)));
		}
			
		// totalItems is the number of rows the read returned.
		responseBuilderProdObj.add("totalItems" , size);
		responseBuilderProdObj.add("member" , memberInJson);
		responseBuilderProdObj.add("nlsLabel" , dspflUtils.getNlsLabel(context, "dsmvpfl:ManufacturingPlanUIMask"));
		return responseBuilderProdObj.build();
	}
	
	
	@SuppressWarnings({"unchecked" , "rawtypes" })
	public static StringList getMfgPlanSelects(Context context) {
		// The image and image-holder selects here are built from the same strings that
		// constructMgfPlanJSONInfo uses as lookup keys, so the two must change together.
		StringList busSelectable = new StringList();
		String primaryImage = "relationship["+dspflConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.id";
		
		String primaryImageKey = "relationship["+dspflConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.format[mxLarge Image].file.name";
		
		String ImageHolderID = "relationship[Image Holder].from.id";
	    String IHPrimaryImage="relationship[Image Holder].from.attribute[Primary Image].value";
		
		String relAssociatedMPs = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");
		// Adds the id of the incoming derivation connection to each row.
		String relToPhysicalIDSelects = "to[" + relAssociatedMPs + "].id";
		

		busSelectable.add("physicalid");
		busSelectable.add("owner");
		busSelectable.add("description");
		busSelectable.add("name");
		busSelectable.add("type");
		busSelectable.add("revision");
		busSelectable.add("project");
		busSelectable.add("current");
		busSelectable.add("organization");
		busSelectable.add("policy");
		busSelectable.add("attribute[Title]");
		busSelectable.add(relToPhysicalIDSelects);
		
		// The generic dates are selected here and turned into UTC strings when the JSON is built.
		busSelectable.add("originated.generic");
		busSelectable.add("modified.generic");
		busSelectable.add(primaryImage);
		busSelectable.add(primaryImageKey);
		busSelectable.add(ImageHolderID);
		busSelectable.add(IHPrimaryImage);
		
		return busSelectable;
	}
	
	@SuppressWarnings({"unchecked","rawtypes" , "UseOfObsoleteCollectionType"})
	public static JsonObjectBuilder constructMgfPlanJSONInfo(Context context,Map objData) throws Exception {
		// The session language drives the translated type and state labels at the end.
		String language = context.getSession().getLanguage();

		// A missing date becomes a single space rather than null, so the created and modified
		// fields always hold a string.
		String objCreatedDate = " ";
		if(!Objects.isNull(objData.get("originated.generic"))) {
			objCreatedDate = dspflUtils.getUTCFormattedDate(context,(String)objData.get("originated.generic"));
		}

		String objModifiedDate = " ";
		if(!Objects.isNull(objData.get("modified.generic"))) {
			objModifiedDate = dspflUtils.getUTCFormattedDate(context,(String)objData.get("modified.generic"));
		}
		
		String relMainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
		String relDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
		String relToMainDerivedPhysicalIDSelects="to["+relMainDerived+"].id";
		String relToDerivedPhysicalIDSelects="to["+relDerived+"].id";
		String deriveType="";
		
		String primaryImage = "relationship["+dspflConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.id";		
		String primaryImageKey = "relationship["+dspflConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.format[mxLarge Image].file.name";
		
		String ImageHolderID = "relationship[Image Holder].from.id";
	    String IHPrimaryImage="relationship[Image Holder].from.attribute[Primary Image].value";
	    
		String defaultImgURL ="";

		String primaryIconId = "";
		String primaryIcon = "";
		String imageHolderId = "";
		String holder= "";
		
		primaryIconId=(String) objData.get(primaryImage);           
		primaryIcon=(String) objData.get(primaryImageKey);
		imageHolderId=(String) objData.get(ImageHolderID);
		holder=(String) objData.get(IHPrimaryImage);
				
		java.util.List<String>Ids = new ArrayList<>();
		java.util.List<String>imageKeys = new ArrayList<String>();
		String [] images;
		
		// The primary image wins over the image holder, and the type's default large icon is used
		// only when both ids are absent.
		if(primaryIconId!=null){
			// when primary icon id is present		
			Ids.add(primaryIconId);
			imageKeys.add(primaryIcon);
			images = dspflUtils.getImageUrls(context,Ids, imageKeys);
			defaultImgURL = images[0];
		}
		else if(imageHolderId != null){
			// when the image comes from an image holder
			Ids.add(imageHolderId);
			imageKeys.add(holder);
			images = dspflUtils.getImageUrls(context,Ids, imageKeys);
			defaultImgURL = images[0];
		}
		else {
			// when no image is present
			defaultImgURL = dspflUtils.getDefaultIconForBus(context,objData,"LARGE");
	    }
        
		
		
		// The derivation kind follows the same key order as getDerivationType: Main Derived, then
		// Derived, otherwise Root.
		if(objData.containsKey(relToMainDerivedPhysicalIDSelects)) {
			deriveType="Revision";
		}else if(objData.containsKey(relToDerivedPhysicalIDSelects)) {
			deriveType="Branch";
		}else {
			deriveType="Root";				
		}
		
		JsonObjectBuilder imgProductBuilderObj = dspflUtils.jsonFactory.createObjectBuilder();
		JsonObjectBuilder nlsProductBuilderObj = dspflUtils.jsonFactory.createObjectBuilder();

		// JsonObjectBuilder.add throws NullPointerException for a null String value, so each of
		// these fields must be present in objData.
		imgProductBuilderObj.add("name", (String) objData.get("name"));
		imgProductBuilderObj.add("id", (String) objData.get("physicalid"));
		imgProductBuilderObj.add("type", (String) objData.get("type"));
		imgProductBuilderObj.add("description", (String) objData.get("description"));
		imgProductBuilderObj.add("title", (String) objData.get("attribute[Title]"));
		imgProductBuilderObj.add("revision", (String) objData.get("revision"));
		imgProductBuilderObj.add("state", (String) objData.get("current"));
		// The owner is shown by full name, and collabspace and organization also get display
		// titles next to their raw names.
		imgProductBuilderObj.add("owner",  PersonUtil.getFullName(context, (String) objData.get("owner")));
		imgProductBuilderObj.add("collabspace", (String) objData.get("project"));
		imgProductBuilderObj.add("organization", (String) objData.get("organization"));
		imgProductBuilderObj.add("collabSpaceTitle", dspflUtils.getCollabspaceTitlefromName(context,
				(String) objData.get("project")));
		imgProductBuilderObj.add("organizationTitle", dspflUtils.getOrganizationTitlefromName(context,
				(String) objData.get("organization")));

		imgProductBuilderObj.add("created", objCreatedDate);
		imgProductBuilderObj.add("modified", objModifiedDate);
		imgProductBuilderObj.add("deriveType", deriveType);
		imgProductBuilderObj.add("image", defaultImgURL);
		// I18N
		nlsProductBuilderObj.add("nlsType", EnoviaResourceBundle.getAdminI18NString(context, "Type", (String) objData.get("type"), language));
		// The state label is translated within the object's policy, since the same state name can
		// appear in more than one policy.
		nlsProductBuilderObj.add("nlsState", EnoviaResourceBundle.getMXI18NString(context, (String) objData.get("current"), 
				(String) objData.get("policy"),
				language, "State"));

		// Translations are nested under nlsValues, and the builder is returned unbuilt so the
		// caller can add it to its member array.
		imgProductBuilderObj.add("nlsValues", nlsProductBuilderObj);

		return imgProductBuilderObj;

	}
	
	

}
