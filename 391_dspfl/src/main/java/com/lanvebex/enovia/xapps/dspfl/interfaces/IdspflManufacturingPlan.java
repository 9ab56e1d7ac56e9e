/*
 * Declares manufacturing-plan operations. Plans can be created on a model version, as a revision
 * or as a derivation, and plans can be deleted. A plan's chain can be checked for a master, a root
 * or a latest plan, and its latest revision and derivation sources can be read. The three create
 * methods share one shape, taking an attribute map plus connection data and returning a String.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface IdspflManufacturingPlan {
	
	public String createManufacturingPlanOnModelVersion(Context context,String modelVersionId,HashMap<String, String> mfgPlanAttributes,Map<String, Object> connectionData) throws Exception;	;
	
	/**
	 * Revision and derivation both take the parent and latest plan IDs along with the attributes.
	 */
	public String createManufacturingPlanRevisionFrom(Context context,String parentId,String latestId,HashMap<String, String> mfgPlanAttributes,Map<String, Object> connectionData) throws Exception;

	public String createManufacturingPlanDerivationFrom(Context context,String parentId,String latestId,HashMap<String, String> mfgPlanAttributes,Map<String, Object> connectionData) throws Exception;
	
	public void deleteManufacturingPlan(Context context, StringList mfgPlanIds) throws Exception;

	public boolean hasManufacturingPlanMaster(Context context, String mfgPlanId) throws Exception;

	public boolean hasRootMPInBackwardChain(Context context, String mfgPlanId) throws Exception;

	public boolean hasLatestMPInBackwardChain(Context context, String mfgPlanId) throws Exception;

	public String getLatestRevision(Context context, String mfgPlanId) throws Exception;

	public List<String> getDeriveFromMP(Context context, String mfgPlanId) throws Exception;
	
	public JsonObject getAllMfgPlanDetails(Context context, String jsonInput) throws Exception;
	
	
}
