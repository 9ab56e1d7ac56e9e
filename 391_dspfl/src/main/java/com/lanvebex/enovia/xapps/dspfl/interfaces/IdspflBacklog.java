/*
 * Declares the backlog, planning, roadmap ordering and scoring operations of dspfl as a contract
 * over the database Context. Most methods take the raw request as a jsonInput string, some with
 * pre-parsed maps or ID lists beside it, and return a JsonObject. Requirement enablement is read
 * and set as a String. Every method declares throws Exception, so callers must handle any failure,
 * for instance by turning it into text with dspflError.getErrorMessage.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IdspflBacklog {
	public JsonObject getBacklogItems(Context context,String jsonInput) throws Exception;
	
	public JsonObject getPlannedItems(Context context,String jsonInput) throws Exception;
	
	public JsonObject getAllPlannedItems(Context context,String jsonInput) throws Exception;
	
	public JsonObject commitBacklog(Context context,String jsonInput,List<String> listPlanning) throws Exception;
	
	/**
	 * The nested map holds one string-to-string field map for each outer key, and the backlog type
	 * is passed separately.
	 */
	public JsonObject addBacklog (Context context,String jsonInput,Map<String, Map<String, String>> mapBacklog , String backlogType) throws Exception;

	public JsonObject addToPlanned (Context context,String jsonInput, Map<String, Map<String, String>> mapPlanned, String projectId) throws Exception;

	public JsonObject removeBacklog(Context context,String jsonInput , List<String> backlogIDs)throws Exception;

	public JsonObject detachBacklog(Context context,String jsonInput , List<String> plannings )throws Exception;

	public JsonObject changePlannedFor(Context context, String sSourceModelVersionID , String sTargetModelVersionID , List<String> alBacklogIds)throws Exception;
	
	public JsonObject reorderRoadmapItems(Context context, String jsonInput , Map<String, JsonObject> objectOrders) throws Exception;
	
	public JsonObject getScoringModel(Context context, String jsonInput ) throws Exception;
	
	public JsonObject updateScoringModel(Context context, String jsonInput ,String scoringModelId) throws Exception;
	
	public JsonObject setScoringValues(Context context, String jsonInput, Map<String, JsonObject> criteriaValuesMap) throws Exception;
	
	public JsonObject getScoringValues(Context context, String jsonInput, List<String> objectIdList,
			String scoringAttribute) throws Exception;
	
	/**
	 * Enablement is exchanged as a String here, not a boolean, and enableRequirement takes the new
	 * state the same way.
	 */
	public String isRequirementEnabled(Context context) throws Exception;
	
	public String enableRequirement(Context context, String requirementState) throws Exception;

	public JsonObject createAndAttachBacklog(Context context, Map<String, String> attributes, String jsonDynamicType, String backlogType) throws Exception;

	public JsonObject createAndAttachCommitment(Context context, Map<String, String> attributes, String jsonDynamicType, String backlogType) throws Exception;
}
