package com.lanvebex.enovia.service;

import com.lanvebex.enovia.disposition.IXDisposition;
import com.lanvebex.enovia.modeler.IXInvestigationRequest;
import com.lanvebex.enovia.query.IXInvestigationQueryParameters;
import com.lanvebex.enovia.query.bottomupview.IXVerticalAssessmentQueryFactory;
import com.lanvebex.enovia.scope.IXScopeAnalysis;

import java.util.Map;

import matrix.db.Context;

/**
 * Factory for the investigation objects and their query helpers, meant to be called behind the UX
 * layer. The two createInvestigationRequest overloads take their strings in different orders: the
 * four-argument form is (type, name, rev), while the map form is (name, type, revision). Calls
 * that switch between them must reorder these arguments, because all three are Strings and a swap
 * still compiles. The createScopeAnalysis overloads both keep the (type, name, revision) order.
 * The objects form a chain: a scope analysis is created against an existing investigation request,
 * and a disposition is created against an existing scope analysis. Each load method takes a
 * parameter named id that the docs describe as a name, and throws unless exactly one object
 * matches it. The two query parameter builders and the vertical assessment builder take no
 * Context, so they do not throw checked exceptions.
 */
public interface IXInvestigationRequestUXFactory {

	/**
	 * Create an Investigation Request
	 * 
	 * @param context request context
	 * @param type    type of object to be created (can be null)
	 * @param name    name of object to be created
	 * @param rev     Revision of object to be created
	 * @return an new instance of the appropriate {@link IXInvestigationRequest}
	 * @throws Exception if the creation fails
	 */
	public IXInvestigationRequest createInvestigationRequest(Context context, String type, String name, String rev)
			throws Exception;

	/**
	 * Create an Investigation Request (with more parameters - question and report)
	 * 
	 * @param context        request context
	 * @param name           name of object to be created
	 * @param type           type of object to be created (can be null)
	 * @param revision       Revision of object to be created
	 * @param ixInvReqParams Map containing extra parameters like question and reports
	 * @return an new instance of the appropriate {@link IXInvestigationRequest}
	 * @throws Exception if the creation fails
	 */
	public IXInvestigationRequest createInvestigationRequest(Context context, String name, String type,
			String revision, Map<String, String > ixInvReqParams) throws Exception;

	/**
	 * Finds the appropriate {@link IXInvestigationRequest} for an input string name
	 * 
	 * @param context request context
	 * @param id      name of the Investigation Request
	 * @return the {@link IXInvestigationRequest} matching that name
	 * @throws Exception if no unique {@link IXInvestigationRequest} matches the
	 *                   name
	 */
	public IXInvestigationRequest loadExistingInvestigationRequest(Context context, String id) throws Exception;

	/**
	 * Create a scope analysis
	 * 
	 * @param context                    request context
	 * @param ixInvestigationRequest     related Investigation Request
	 * @param type                       type of object to be created (can be null)
	 * @param name                       name of object to be created
	 * @param rev                        Revision of object to be created
	 * @return an new instance of the appropriate {@link IXScopeAnalysis}
	 * @throws Exception if the creation fails
	 */
	public IXScopeAnalysis createScopeAnalysis( Context context,
			IXInvestigationRequest ixInvestigationRequest , String type, String name, String rev)
			throws Exception;
	
	/**
	 * Create a scope analysis (with more parameters)
	 * 
	 * @param context                    request context
	 * @param ixInvestigationRequest     related Investigation Request
	 * @param type                       type of object to be created
	 * @param name                       name of object to be created
	 * @param revision                   Revision of object to be created
	 * @param ixInvReqParams             Map containing extra parameters
	 * @return an new instance of the appropriate {@link IXScopeAnalysis}
	 * @throws Exception if the creation fails
	 */
	public IXScopeAnalysis createScopeAnalysis( Context context, IXInvestigationRequest ixInvestigationRequest ,
			String type, String name, String revision, Map<String, String > ixInvReqParams)
			throws Exception;

	/**
	 * Finds the appropriate {@link IXScopeAnalysis} for an input string name
	 * 
	 * @param context request context
	 * @param id      name of the Scope Analysis
	 * @return the {@link IXScopeAnalysis} matching that name
	 * @throws Exception if no unique {@link IXScopeAnalysis} matches the
	 *                   name
	 */
	public IXScopeAnalysis loadExistingScopeAnalysis(Context context, String id) throws Exception;

	/**
	 * Create a disposition
	 * 
	 * @param context                  request context
	 * @param ixScopeAnalysis          related Scope Analysis
	 * @param type                     type of object to be created (can be null)
	 * @param name                     name of object to be created
	 * @param rev                      Revision of object to be created
	 * @return an new instance of the appropriate {@link IXDisposition}
	 * @throws Exception if the creation fails
	 */
	public IXDisposition createDisposition( Context context, IXScopeAnalysis ixScopeAnalysis , String type, String name, String rev)
			throws Exception;

	/**
	 * Finds the appropriate {@link IXDisposition} for an input string name
	 * 
	 * @param context request context
	 * @param id      name of the Disposition
	 * @return the {@link IXDisposition} matching that name
	 * @throws Exception if no unique {@link IXDisposition} matches the
	 *                   name
	 */
	public IXDisposition loadExistingDisposition(Context context, String id) throws Exception;
	
	/**
	 * Instantiate IXInvestigationQueryParameters for the Investigation Request real time query service.
	 * 
	 * @return the {@link IXInvestigationQueryParameters} instance
	 */
	public IXInvestigationQueryParameters buildQueryRealTimeParameters();
	
	/**
	 * Instantiate IXInvestigationQueryParameters for the Investigation Request index query service.
	 * 
	 * @return the {@link IXInvestigationQueryParameters} instance
	 */
	public IXInvestigationQueryParameters buildQueryIndexParameters();
	
	/**
	 * Build the vertical assessment query factory for an Investigation Request.
	 * 
	 * @param IXInvReq the Investigation Request
	 * @return the {@link IXVerticalAssessmentQueryFactory} instance
	 */
	public IXVerticalAssessmentQueryFactory buildVerticalAssessmentQueryFactory(IXInvestigationRequest IXInvReq);
	
}
