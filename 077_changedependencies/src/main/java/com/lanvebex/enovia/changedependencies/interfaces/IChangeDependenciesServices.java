/*
 * Declares the change dependency operations that ChangeDependenciesFactory returns: creating each
 * kind of link between two change ids, reading links and a dependency graph, checking edit rights
 * and answering relation explorer JSON requests. Every method takes the database Context first and
 * declares Exception.
 */
package com.lanvebex.enovia.changedependencies.interfaces;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.List;

import matrix.db.Context;

/**
 * Services for change dependency links.
 */
public interface IChangeDependenciesServices {
	IChangeDependencyLink createChangeDecompositionLink(Context context, String fromId, String toId) throws Exception;

	IChangeDependencyLink createPrerequisiteLink(Context context, String fromId, String toId, boolean iIsAUserIntent) throws Exception;

	IChangeDependencyLink createCorequisiteLink(Context context, String fromId, String toId, boolean iIsAUserIntent) throws Exception;

	IChangeDependencyLink createFlowdownLink(Context context, String fromId, String toId) throws Exception;

	IChangeDependencyLink createIndependencyLink(Context context, String fromId, String toId, boolean iIsAUserIntent) throws Exception;

	IChangeDependenciesGraph retrieveGraphWithDepthFromId(Context context, String fromId, int depth) throws Exception;

	IChangeDependencyLink retrieveLinkFromId(Context context, String iLinkId) throws Exception;

	/**
	 * Returns a list, so callers must handle no link or several links between the same pair.
	 */
	List<IChangeDependencyLink> retrieveLinkFromFromAndToId(Context context, String iFromId, String iToId) throws Exception;
	
	/**
	 * The two flowdown lookups take one change id and differ in which end of the link it must be.
	 */
	List<IChangeDependencyLink> retrieveFlowdownWhereInputIsDownstream(Context context, String iChangeId) throws Exception;

	List<IChangeDependencyLink> retrieveFlowdownWhereInputIsUpstream(Context context, String iChangeId) throws Exception;

	HashMap<String, Boolean> isEditGraphAllowedOnObject(Context context, String iObjectId) throws Exception;

	JsonObject changeDependenciesForRelationExplorer(Context context, JsonObject json) throws Exception;

	void checkEnrichAndPromoteAllChangesAtCompletionFromOriginChange(Context context, String iChangeId) throws Exception;

}
