/*
 * Declares a proposed change that is itself an IProposedActivity and also owns a list of
 * activities and a where business object. New modify, release or obsolete activities are created
 * on it, each with an int sequence, a why text and why arguments. Version-graph setters choose how
 * the change treats the object's version: none, minor or major version, evolution, creation or a
 * typed version-graph link. Deprecated forms without Context or with a FlowDown argument remain.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IProposedChanges extends IProposedActivity  {

	BusinessObject getWhere(Context context) throws Exception;

	/**
	 * Creation calls below take an int sequence, while getSequenceOrder returns a double.
	 */
	List<IProposedActivity> getActivites(Context context) throws Exception;
	
	// ----------------------------------------------------------------------------------
	//
	// 		Activity Creation
	//
	// ----------------------------------------------------------------------------------

	IProposedActivity createModifyActivity(Context context, int sequence, List<IOperationArgument> arguments, String why, List<IBusinessObjectOrRelationshipObject> businessObjectArguments) throws Exception;
	
	//
	// Create new activity to switch to BusinessObject to status Release
	//
	IProposedActivity createChangeStatusReleaseActivity(Context context, int sequence, String why, List<IBusinessObjectOrRelationshipObject> businessObjectArguments) throws Exception;
	
	//
	// Create new activity to switch to BusinessObject to status Obsolete
	//
	IProposedActivity createChangeStatusObsoleteActivity(Context context, int sequence, String why, List<IBusinessObjectOrRelationshipObject> businessObjectArguments) throws Exception;
	
	// ----------------------------------------------------------------------------------
	//
	// 		Version Graph Management
	//
	// ----------------------------------------------------------------------------------
	
	void setProposedChangeAsNone(Context context) throws Exception;
	
	/**
	 * The minor and major setters take only a why text; the next ones add more detail.
	 */
	void setProposedChangeAsNewMinorVersion(Context context, String why) throws Exception;
	
	void setProposedChangeAsNewMajorVersion(Context context, String why) throws Exception;

	/**
	 * Adds an evolution string to the why text.
	 */
	void setProposedChangeAsNewEvolution(Context context, String why, String evolution) throws Exception;

	/**
	 * Takes the evolution string plus a project id.
	 */
	void setProposedChangeAsCreate(Context context, String why, String evolution, String projectId) throws Exception;

	/**
	 * Takes a type_store string, a name and an ENOVersioningSemanticRelationType in addition to
	 * the why text.
	 */
	void setProposedChangeAsVersionGraph(Context context, String why, String type_store, String name, ENOVersioningSemanticRelationType relationType) throws Exception;

	void cleanDeprecatedFlowdownElements(Context context) throws Exception;
	
	
	// ----------------------------------------------------------------------------------
	//
	//	Properties
	//
	// ----------------------------------------------------------------------------------
	
	@Override
	List<String> getConsumedPlaceholders(Context context) throws Exception;
	
	/**
	 * Redeclared with the parameter named name instead of placeholder; the signature is unchanged,
	 * so callers see no difference.
	 */
	@Override
	void addConsumedPlaceholder(Context context, String name) throws Exception;
	
	@Override
	void removeConsumedPlaceholder(Context context, String name) throws Exception;
	
	// ----------------------------------------------------------------------------------
	//
	//	Deprecated
	//
	// ----------------------------------------------------------------------------------
	
	@Deprecated
	List<IProposedActivity> getActivites();
	
	/**
	 * The no-Context form of getWhere.
	 */
	@Deprecated
	BusinessObject getWhere();

	/**
	 * Takes only a why text, with no choice between minor and major.
	 */
	@Deprecated
	void setProposedChangeAsNewVersion(Context context, String why) throws Exception;
	
	/**
	 * Names the target object, an attribute map and a FlowDown, whereas the current
	 * createModifyActivity takes a list of IOperationArgument.
	 */
	@Deprecated
	IProposedActivity createModifyActivity(Context context, int sequence, IBusinessObjectOrRelationshipObject bo, Map<String, String> attributes, String why, List<IBusinessObjectOrRelationshipObject> businessObjectArguments, IProposedActivity.FlowDown flowDown) throws Exception;

	/**
	 * Takes the target status as a string, whereas the current API has separate release and
	 * obsolete creation calls.
	 */
	@Deprecated
	IProposedActivity createChangeStatusActivity(Context context, int sequence, BusinessObject bo, String status, String why, List<IBusinessObjectOrRelationshipObject> businessObjectArguments, IProposedActivity.FlowDown flowDown) throws Exception;
}
