package com.lanvebex.enovia.query.bottomupview;

import com.lanvebex.enovia.query.IXInvestigatedResource;

import java.util.List;

import matrix.db.Context;

/**
 * This interface defines methods for querying vertical assessments of investigation resources.
 * It provides functionality to retrieve investigated resources based on a given context and relationships.
 */
public interface IXVerticalAssessmentQuery {

	/**
	 * Executes a generic vertical assessment query on the context of the vertical assessment query.
	 * 
	 * @param context The context used for querying investigation resources.
	 * 
	 * @return An iterable collection of investigated resources.
	 * 
	 * @throws Exception If an error occurs during the query execution.
	 */
	public Iterable<? extends IXInvestigatedResource> query(Context context) throws Exception;
	
	/**
	 * Executes a vertical assessment query on the context of the vertical assessment query,
	 * using the provided relationship patterns.
	 *
	 * @param context The context used for querying investigation resources.
	 * 
	 * @param relationshipNavigateList A list of relationship navigation patterns to follow during the query.
	 * 
	 * @return An iterable collection of investigated resources.
	 * 
	 * @throws Exception If an error occurs during the query execution.
	 */
	public Iterable<? extends IXInvestigatedResource> query(Context context, List<RelationshipNavigate> relationshipNavigateList) throws Exception;
}
