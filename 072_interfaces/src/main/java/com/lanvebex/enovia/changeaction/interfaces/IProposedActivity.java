/*
 * Declares one proposed activity of a change, arranged by what, why, when, where and how. Most
 * getters come in pairs: one takes a Context and may throw, the other takes none. Setters turn the
 * activity into a modification or a release or obsolete status change, edit the why text, delete
 * it, set its status and track consumed placeholder names. Activities are Comparable, so they can
 * be sorted directly.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.versioning.util.AddVersionRequest;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Implementations define the natural order that sorting of activity lists relies on.
 */
public interface IProposedActivity extends Comparable<IProposedActivity> {

	/**
	 * A mutable holder of three public fields with no constructor of its own; each field is null
	 * until set.
	 */
	final static public class FlowDown {
		
		public IRealizedActivity	activity;
		public IBusinessObjectOrRelationshipObject whichAfter;
		public IChangeAction 		changeAction;
	}
	
	
	// ----------------------------------------------------------------------------------
	//
	// 		WHAT ???
	//
	// ----------------------------------------------------------------------------------
	
	String getPhysicalId();

	String getcestamp(Context context) throws Exception;

	/**
	 * Like the other no-Context getters here, it declares no checked exception.
	 */
	String getcestamp();
	
	String getStatus(Context context) throws Exception;

	String getStatus();
	
	IOperation getProposedOperation(Context context) throws Exception;

	IOperation getProposedOperation();
	
	String getWhat(Context context) throws Exception;
	/**
	 * The one no-Context getter here that still declares throws Exception.
	 */
	String getWhat() throws Exception;

	/**
	 * What-arguments are IOperationArgument values, whereas why-arguments are
	 * IBusinessObjectOrRelationshipObject values.
	 */
	List<IOperationArgument> getWhatArguments(Context context) throws Exception;
	
	List<IOperationArgument> getWhatArguments();
	
	// ----------------------------------------------------------------------------------
	//
	// 		WHY ???
	//
	// ----------------------------------------------------------------------------------
	
	String getWhy(Context context) throws Exception;

	String getWhy();
	
	List<IBusinessObjectOrRelationshipObject> getWhyArguments(Context context) throws Exception;

	List<IBusinessObjectOrRelationshipObject> getWhyArguments();
	
	// ----------------------------------------------------------------------------------
	//
	// 		WHEN???
	//
	// ----------------------------------------------------------------------------------
	
	double getSequenceOrder(); 
	
	// ----------------------------------------------------------------------------------
	//
	// 		WHERE ???
	//
	// ----------------------------------------------------------------------------------
		
	@Deprecated
	BusinessObject getBusinessObject();

	// ----------------------------------------------------------------------------------
	//
	// 		HOW ???
	//
	// ----------------------------------------------------------------------------------
	
	//
	// Set the activity as a modification with the given arguments
	//
	void setProposedActivityAsModify(Context context, List<IOperationArgument> attributes) throws Exception;
	
	//
	// Set the activity as a change of status to release
	//
	void setProposedActivityAsChangeStatusRelease(Context context) throws Exception;
	//
	// Set the activity as a change of status to obsolete
	// 
	void setProposedActivityAsChangeStatusObsolete(Context context) throws Exception;
	
	// Change "why"	
	void modifyWhy(Context context, String comment, List<IBusinessObjectOrRelationshipObject> businessObjectArguments) throws Exception;
	
	// Simply delete an activity from a change.
	void delete(Context context) throws Exception;
		
	// ----------------------------------------------------------------------------------
	//
	//	Properties
	//
	// ----------------------------------------------------------------------------------
	
	//
	// Mark an activity as completed
	//
	void setStatusAsCompleted(Context context) throws Exception;

	//
	// Mark an activity status to specified value
	//
	void setStatusAs(Context context, String status) throws Exception;
	
	//
	// To control change action that modify values
	//
 	void ownerPerformedOperation(Context context, Map<String, String> attributes, List<AddVersionRequest> addVersionRequests, Map<String, List<AddVersionRequest>> addVersionRequestsByTypeRef) throws Exception;
 	
	/**
	 * Placeholders are plain strings, added and removed one at a time by the two calls that
	 * follow.
	 */
	List<String> getConsumedPlaceholders(Context context) throws Exception;
	
	void addConsumedPlaceholder(Context context, String placeholder) throws Exception;
	
	void removeConsumedPlaceholder(Context context, String placeholder) throws Exception;
	
	/**
	 * Takes only the comment, while modifyWhy takes the comment together with the argument list.
	 */
	@Deprecated
	void SetWhyComment(Context context, String comment) throws Exception;

}
