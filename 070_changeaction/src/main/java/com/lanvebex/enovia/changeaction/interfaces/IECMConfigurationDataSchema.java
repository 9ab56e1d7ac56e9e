/*
 * Declares a deprecated lookup contract over configuration: a String per policy for each of
 * Frozen, Approve, Release and Obsolete, the types allowed in the proposed, referential and
 * context roles, the types forbidden as referential, and reviewer group data keyed by type and
 * policy. Every method takes a Context and declares Exception, so callers must handle any failure
 * generically.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

@Deprecated
public interface IECMConfigurationDataSchema {

	/*
	 * ECM POLICY
	 */
	public String getECMFrozenFromPolicy(Context pContext, String pPolicy) throws Exception;
	public String getECMApproveFromPolicy(Context pContext,String pPolicy)throws Exception;
	public String getECMReleaseFromPolicy(Context pContext,String pPolicy)throws Exception;
	public String getECMObsoleteFromPolicy(Context pContext,String pPolicy)throws Exception;

	/*
	 * ECM TYPE ALLOWED FOR PROPOSED
	 */
	public StringList getAllowedTypesForProposed(Context context) throws Exception;
	/**
	 * Boolean counterpart of getAllowedTypesForProposed; the same list-plus-check pairing recurs
	 * for referential and context types below.
	 */
	public boolean isTypeAllowedForProposed(Context context, String pType) throws Exception;

	/*
	 * ECM TYPE ALLOWED FOR REFERENTIAL
	 */
	public StringList getAllowedTypesForReferential(Context context) throws Exception;
	public boolean isTypeAllowedForReferential(Context context, String pType) throws Exception;

	/*
	 * ECM TYPE ALLOWED FOR CONTEXT
	 */
	public StringList getAllowedTypesForContext(Context context) throws Exception;
	public boolean isTypeAllowedForContext(Context context, String pType) throws Exception;

	/*
	 * ECM REVIEWER GROUP
	 */
	public String getECMGroupFromTypeAndPolicy(Context context, String pType, String pPolicy) throws Exception;
	/**
	 * Takes the same type and policy as the group lookup above but returns a StringList instead of
	 * a single String.
	 */
	public StringList getECMChangeAssessmentFromTypeAndPolicy(Context context, String pType, String pPolicy) throws Exception;
	/**
	 * Returns a java.util.List, unlike the StringList returned by the other list lookups.
	 */
	public List<String> getECMReviewerRoleListFromGroup(Context pContext, String pGroup) throws Exception;
	
	/*
	 * ECM FORBIDDEN TYPE REFERENTIAL LIST
	 */
	public StringList getForbiddenTypesForReferential (Context pContext) throws Exception;

    
}
