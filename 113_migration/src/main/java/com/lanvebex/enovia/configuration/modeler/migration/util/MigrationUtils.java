/*
 * Wraps the database calls a configuration migration needs: reading the ids of objects related to
 * a model through relationship selects, checking that an interface is defined, adding an interface
 * while setting an attribute, and deleting a relationship. Each public method brackets its work
 * with TraceIn and TraceOut on one shared trace key. The two model-version and manufacturing-plan
 * readers pass the branching attributes of the related objects to isBranchingDataPresent and cut
 * their result short when any value is missing. getModelVersionsForModel returns physical ids in a
 * HashSet, which is the input type getManufacturingPlansForModelVersions takes for its batch
 * query.
 */
package com.lanvebex.enovia.configuration.modeler.migration.util;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.StringList;

public class MigrationUtils {
	

	
	/**
	 * Trace key used by every method of this instance, so all of their trace output lands under
	 * the same key.
	 */
	private String strTraceKey = "MigrationTraces";
	
	/**
	 * Sets one attribute on an object, first giving the object the named interface when it lacks
	 * it; the attribute is written in either case, replacing any earlier value.
	 */
	public void addInterfaceAndSetAttribute(Context ctx, String objectId, String interfaceName,String attribName,String attribValue) throws Exception{
		ConfigTrace.TraceIn(strTraceKey, "addInterfaceAndSetAttribute");
		DomainObject object = DomainObject.newInstance(ctx,objectId);
		// The interface[...] select answers TRUE when the object already has the interface, so
		// repeated calls add it only once instead of adding it again.
		if(!(MigrationStrings.MIG_TRUE.equalsIgnoreCase(object.getInfo(ctx, "interface["+interfaceName+"]")))){
			BusinessInterface businessInterface = new BusinessInterface(interfaceName,null);
			object.addBusinessInterface(ctx, businessInterface);			
		}
		object.setAttributeValue(ctx, attribName, attribValue);	
		ConfigTrace.TraceOut(strTraceKey);
	}	
	
	/**
	 * Removes the relationship with the given id in one call, with no check that it exists
	 * beforehand.
	 */
	public void deleteRelationship(Context ctx, String relId) throws Exception{
		ConfigTrace.TraceIn(strTraceKey, "deleteRelationship");
		Relationship rel = new Relationship(relId);
		rel.remove(ctx);
		ConfigTrace.TraceOut(strTraceKey);
	}	
	
	/**
	 * Returns the physical ids of all objects reached from the model over Model Build connections,
	 * or an empty set when there are none.
	 */
	public HashSet<String> getBuildsForModel(Context ctx, String modelId) throws Exception{
		ConfigTrace.TraceIn(strTraceKey, "getBuildsForModel");
		HashSet<String> buildList = new HashSet<String>();
		try {
			String[] objectIds = new String[1];
			objectIds[0] = modelId;
			StringList selectables = new StringList();

			selectables.add(MigrationStrings.MIG_PHYSICALID);
			// One select yields a list with one physical id per connected object, so all builds
			// come back in a single query.
			selectables.add(MigrationStrings.MIG_MODELTOBUILD+MigrationStrings.MIG_PHYSICALID);

			BusinessObjectWithSelectList busWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, objectIds,
					selectables, false);
			if (busWithSelectList != null) {
				// Only one id was queried, so the single result is at index 0.
				BusinessObjectWithSelect element = (BusinessObjectWithSelect) busWithSelectList.getElement(0);
				String modelPhysicalId = element.getSelectData(MigrationStrings.MIG_PHYSICALID);
				StringList builds = element.getSelectDataList(MigrationStrings.MIG_MODELTOBUILD+MigrationStrings.MIG_PHYSICALID);

				// A null or empty list means the model has no builds; the set drops duplicate ids.
				if(builds!=null && builds.size()>0){
					ConfigTrace.Trace(strTraceKey, "For Model - "+modelPhysicalId+" , Builds - "+builds.toString());
					buildList.addAll(builds);
				}
			}
		} catch (Exception e) {
			// Logs the message and closes the trace before rethrowing, so the caller still gets
			// the exception with the trace bracket balanced.
			ConfigTrace.Trace(strTraceKey, "ERROR - "+e.getMessage());
			ConfigTrace.TraceOut(strTraceKey);
			throw e;
		}
		ConfigTrace.TraceOut(strTraceKey);
		return buildList;
	}

	public boolean checkIfPreComputedFilterInterfaceExists(Context ctx) throws Exception {
		ConfigTrace.TraceIn(strTraceKey, "checkIfPreComputedFilterInterfaceExists");
		boolean result = false;
		// $1 is replaced by the interface name; any non-empty output of list interface is taken to
		// mean the interface is defined.
		String MQLResult = MqlUtil.mqlCommand(ctx, "list interface $1", new String[] {MigrationStrings.MIG_PRECOMPCFGFILTER});
		if (MQLResult != null && !MQLResult.isEmpty()) {
			result = true;
			ConfigTrace.Trace(strTraceKey, MigrationStrings.MIG_PRECOMPCFGFILTER + " interface exists");

		} else {
			ConfigTrace.Trace(strTraceKey, "PrecomputedCfgFilter interface does not exist, MQLResult is null or empty");
			result = false;
		}
		ConfigTrace.TraceOut(strTraceKey);
		return result;

	}

	/**
	 * Returns false when the list is null or empty, or when any entry is null or empty; for
	 * example, ["1", "", "3"] stops at the second entry. attName only labels the warning trace.
	 */
	private boolean isBranchingDataPresent(StringList branchingDataList, String attName) throws Exception
	{		
		boolean bDataPresent = true;

		if(null == branchingDataList || branchingDataList.size() < 1)
			bDataPresent = false;
		else
		{
			// Every value of the branching attribute must be filled
			for(String attValue : branchingDataList)
			{
				if(null == attValue || attValue.isEmpty())
				{
					bDataPresent = false;
					break;
				}
			}
		}

		if(!bDataPresent)
		{
			ConfigTrace.Trace(strTraceKey,"WARNING: Model contains corrupted Model Version(s) - no or only partial branching data exists.");
			ConfigTrace.Trace(strTraceKey,""+attName+"List="+ branchingDataList);
		}
		return bDataPresent;
	}	
	
	/**
	 * Returns the physical ids of the model versions reached over Main Product and Products
	 * connections, merged into one set. A null or empty modelId skips the query and yields an
	 * empty set.
	 */
	public HashSet<String> getModelVersionsForModel(Context ctx, String modelId) throws Exception{
		ConfigTrace.TraceIn(strTraceKey, "getModelVersionsForModel");
		HashSet<String> mvList = new HashSet<String>();
		if (modelId != null && !modelId.isEmpty()) 
		{
			String[] objectIds = new String[1];
			objectIds[0] = modelId;
			StringList selectables = new StringList();

			selectables.add(MigrationStrings.MIG_PHYSICALID);
			selectables.add(MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT+MigrationStrings.MIG_PHYSICALID);
			selectables.add(MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS+MigrationStrings.MIG_PHYSICALID);
			
			//Branching data
			selectables.add(MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT+MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX);
			// After the .to. prefix these selects read each attribute from every connected model
			// version, one value per connection.
			selectables.add(MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT+MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL);
			selectables.add(MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT+MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX);
			selectables.add(MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS+MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX);
			selectables.add(MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS+MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL);
			selectables.add(MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS+MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX);
			
			
			BusinessObjectWithSelectList busWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, objectIds,
					selectables, false);
			if (busWithSelectList != null) 
			{
				BusinessObjectWithSelect element = (BusinessObjectWithSelect) busWithSelectList.getElement(0);
				String modelPhysicalId = element.getSelectData(MigrationStrings.MIG_PHYSICALID);
				StringList mainProducts = element.getSelectDataList(MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT+MigrationStrings.MIG_PHYSICALID);
				StringList products = element.getSelectDataList(MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS+MigrationStrings.MIG_PHYSICALID);

				if(mainProducts!=null && mainProducts.size()>0)
					mvList.addAll(mainProducts);
				if(products!=null && products.size()>0)
					mvList.addAll(products);

				// Branching checks run only when at least one model version was found; with none,
				// the empty set is returned without them.
				if(mvList!=null && mvList.size()>0)
				{
					ConfigTrace.Trace(strTraceKey, "For Model - "+modelPhysicalId+" , Model Versions - "+mvList.toString());

					// Check node index, derivation level and child node available index
					StringList branchingDataList;
					// Six checks follow, one for each of the three attributes on each of the two
					// relationships. The first failure returns a new empty set, discarding the
					// versions already collected, so an empty result can mean either no versions
					// or incomplete branching data. Both relationships must pass: a model with two
					// Products versions but no Main Product connection gets a null or empty
					// main-product list here and returns empty.
					branchingDataList = element.getSelectDataList(MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT+MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX);
					ConfigTrace.Trace(strTraceKey,"MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT + MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX=" + MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT + MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX);
					ConfigTrace.Trace(strTraceKey,"branchingDataList="+ branchingDataList);
					if(!isBranchingDataPresent(branchingDataList, MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX))
					{
						ConfigTrace.TraceOut(strTraceKey);
						return new HashSet<String>();
					}
					
					branchingDataList = element.getSelectDataList(MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT+MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL);
					ConfigTrace.Trace(strTraceKey,"MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT + MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL=" + MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT + MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL);
					ConfigTrace.Trace(strTraceKey,"branchingDataList="+ branchingDataList);
					if(!isBranchingDataPresent(branchingDataList, MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL))
					{
						ConfigTrace.TraceOut(strTraceKey);
						return new HashSet<String>();
					}
					
					branchingDataList = element.getSelectDataList(MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT+MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX);
					ConfigTrace.Trace(strTraceKey,"MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT + MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX=" + MigrationStrings.MIG_MODELTOMODELVERSION_MAINPRODUCT + MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX);
					ConfigTrace.Trace(strTraceKey,"branchingDataList="+ branchingDataList);
					if(!isBranchingDataPresent(branchingDataList, MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX))
					{
						ConfigTrace.TraceOut(strTraceKey);
						return new HashSet<String>();
					}
					
					branchingDataList = element.getSelectDataList(MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS+MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX);
					ConfigTrace.Trace(strTraceKey,"MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS + MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX=" + MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS + MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX);
					ConfigTrace.Trace(strTraceKey,"branchingDataList="+ branchingDataList);
					if(!isBranchingDataPresent(branchingDataList, MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX))
					{
						ConfigTrace.TraceOut(strTraceKey);
						return new HashSet<String>();
					}
					
					branchingDataList = element.getSelectDataList(MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS+MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL);
					ConfigTrace.Trace(strTraceKey,"MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS + MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL=" + MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS + MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL);
					ConfigTrace.Trace(strTraceKey,"branchingDataList="+ branchingDataList);
					if(!isBranchingDataPresent(branchingDataList, MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL))
					{
						ConfigTrace.TraceOut(strTraceKey);
						return new HashSet<String>();
					}
					
					branchingDataList = element.getSelectDataList(MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS+MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX);
					ConfigTrace.Trace(strTraceKey,"MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS + MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX=" + MigrationStrings.MIG_MODELTOMODELVERSION_PRODUCTS + MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX);
					ConfigTrace.Trace(strTraceKey,"branchingDataList="+ branchingDataList);
					if(!isBranchingDataPresent(branchingDataList, MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX))
					{
						ConfigTrace.TraceOut(strTraceKey);
						return new HashSet<String>();
						
					}
				}
			}
		}
		ConfigTrace.TraceOut(strTraceKey);
		return mvList;
	}

	/**
	 * Maps each model version's physical id to the set of physical ids of its Associated
	 * Manufacturing Plans. A null or empty input yields an empty map, and versions without plans
	 * get no entry.
	 */
	public Map<String, HashSet<String>> getManufacturingPlansForModelVersions(Context ctx,HashSet<String> modelVersionList) throws Exception
	{
		ConfigTrace.TraceIn(strTraceKey, "getManufacturingPlansForModelVersions");
		Map<String,HashSet<String>> mvVsMPlanList = new HashMap<String,HashSet<String>>();
		if(modelVersionList!=null && modelVersionList.size()>0){
			// The set becomes an array so that every model version is read in one batch query.
			String[] objectIds = new String[modelVersionList.size()];
			modelVersionList.toArray(objectIds);

			StringList selectables = new StringList();

			selectables.add(MigrationStrings.MIG_PHYSICALID);
			selectables.add(MigrationStrings.MIG_MODELVERSIONTOMANUFPLAN+MigrationStrings.MIG_PHYSICALID);
			selectables.add(MigrationStrings.MIG_MODELVERSIONTOMANUFPLAN+MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX);
			selectables.add(MigrationStrings.MIG_MODELVERSIONTOMANUFPLAN+MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL);
			selectables.add(MigrationStrings.MIG_MODELVERSIONTOMANUFPLAN+MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX);

			BusinessObjectWithSelectList busWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, objectIds,
					selectables, false);
			if (busWithSelectList != null) {
				for(int i=0;i<busWithSelectList.size();i++){
					BusinessObjectWithSelect element = (BusinessObjectWithSelect) busWithSelectList.getElement(i);
					// The map key is the physical id read back from the database, not the id the
					// caller passed in.
					String mvPhysicalId = element.getSelectData(MigrationStrings.MIG_PHYSICALID);
					StringList manufplanList = element.getSelectDataList(MigrationStrings.MIG_MODELVERSIONTOMANUFPLAN+MigrationStrings.MIG_PHYSICALID);
					if(manufplanList!=null && manufplanList.size()>0){
                    	ConfigTrace.Trace(strTraceKey, "For Model Version - "+mvPhysicalId+" , Manufacturing plans - "+manufplanList.toString());
                    	
                    	// Check node index, derivation level and child node available index
    					StringList branchingDataList;
    					// Branching checks run per model version that has plans. The first failure
    					// returns the map as filled so far rather than an empty one, and no later
    					// element is examined: if the second of three versions fails, only the
    					// first version's entry, if any, is returned.
    					branchingDataList = element.getSelectDataList(MigrationStrings.MIG_MODELVERSIONTOMANUFPLAN + MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX);
    					if(!isBranchingDataPresent(branchingDataList, MigrationStrings.MIG_SELECT_ATTR_NODE_INDEX))
    					{
    						ConfigTrace.TraceOut(strTraceKey);
    						return mvVsMPlanList;
    					}
    					
    					branchingDataList = element.getSelectDataList(MigrationStrings.MIG_MODELVERSIONTOMANUFPLAN + MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL);
    					if(!isBranchingDataPresent(branchingDataList, MigrationStrings.MIG_SELECT_ATTR_DERIVATION_LEVEL))
    					{
    						ConfigTrace.TraceOut(strTraceKey);
    						return mvVsMPlanList;
    					}
    					
    					branchingDataList = element.getSelectDataList(MigrationStrings.MIG_MODELVERSIONTOMANUFPLAN + MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX);
    					if(!isBranchingDataPresent(branchingDataList, MigrationStrings.MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX))
    					{
    						ConfigTrace.TraceOut(strTraceKey);
    						return mvVsMPlanList;
    					}
    					
                        // Copying into a fresh HashSet removes duplicate plan ids and gives each
                        // key its own set.
                        HashSet<String> tmpIdList = new HashSet<String>();
                        tmpIdList.addAll(manufplanList);
                        mvVsMPlanList.put(mvPhysicalId,tmpIdList);
                    }
				}
			}
		}
		ConfigTrace.TraceOut(strTraceKey);
		return mvVsMPlanList;
	}	
}
