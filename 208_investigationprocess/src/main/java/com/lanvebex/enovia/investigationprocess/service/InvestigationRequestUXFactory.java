/*
 * Creates and loads investigation requests, scope analyses and dispositions, and builds query
 * parameter and factory objects, behind the IXInvestigationRequestUXFactory interface. Every
 * method forwards straight to a static method or constructor of a concrete class, and the class
 * holds no state of its own. Creation goes through InvestigationRequestComplex, ScopeAnalysisItem
 * and DispositionFix, while loading goes through InvestigationRequest, ScopeAnalysis and
 * DispositionItem. Methods that take an interface type cast it to the concrete class, so passing
 * any other implementation throws ClassCastException.
 */
package com.lanvebex.enovia.investigationprocess.service;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionFix;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionItem;
import com.lanvebex.enovia.investigationprocess.query.bottomupview.VerticalAssessmentQueryFactory;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.index.InvestigationQueryIndexParameters;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.realtime.InvestigationQueryRealTimeParameters;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequestComplex;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisItem;
import com.lanvebex.enovia.modeler.IXInvestigationRequest;
import com.lanvebex.enovia.scope.IXScopeAnalysis;
import com.lanvebex.enovia.service.IXInvestigationRequestUXFactory;

import java.util.Map;

import matrix.db.Context;

public class InvestigationRequestUXFactory implements IXInvestigationRequestUXFactory {
	
	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#createInvestigationRequest(matrix.db.Context, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public InvestigationRequest createInvestigationRequest(Context context, String creationType, String policyName, String creationId) throws Exception
	{
		// The overload without extra attributes passes null for them, so both overloads share one
		// creation path.
		return InvestigationRequestComplex.createInvestigationRequest(context, creationType, policyName, creationId, null);
	}

	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#createInvestigationRequest(matrix.db.Context, java.lang.String, java.lang.String, java.lang.String, java.util.Map)
	 */
	@Override
	public InvestigationRequest createInvestigationRequest(Context context, String creationType, String policyName, String creationId, Map<String, String> extraAttributes)	throws Exception
	{
		return InvestigationRequestComplex.createInvestigationRequest(context, creationType, policyName, creationId, extraAttributes);
	}

	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#loadExistingInvestigationRequest(matrix.db.Context, java.lang.String)
	 */
	@Override
	public InvestigationRequest loadExistingInvestigationRequest(Context context, String busId) throws Exception
	{
		return InvestigationRequest.loadExistingInvestigationRequest(context, busId);
	}

	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#createScopeAnalysis(matrix.db.Context, com.lanvebex.enovia.modeler.IXInvestigationRequest, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public ScopeAnalysis createScopeAnalysis(Context context, IXInvestigationRequest investigation, String creationType, String policyName, String sufix) throws Exception
	{
		// The cast requires the argument to be an InvestigationRequest; the null passes no extra
		// attributes, as in the shorter request overload.
		return ScopeAnalysisItem.createScopeAnalysis(context, (InvestigationRequest)investigation, creationType, policyName, sufix, null);
	}

	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#createScopeAnalysis(matrix.db.Context, com.lanvebex.enovia.modeler.IXInvestigationRequest, java.lang.String, java.lang.String, java.lang.String, java.util.Map)
	 */
	@Override
	public ScopeAnalysis createScopeAnalysis(Context context, IXInvestigationRequest investigation, String creationType, String policyName, String sufix, Map<String, String> extraAttributes) throws Exception
	{
		return ScopeAnalysisItem.createScopeAnalysis(context, (InvestigationRequest)investigation, creationType, policyName, sufix, extraAttributes);
	}

	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#loadExistingScopeAnalysis(matrix.db.Context, java.lang.String)
	 */
	@Override
	public ScopeAnalysis loadExistingScopeAnalysis(Context context, String busId) throws Exception
	{
		// Loading uses ScopeAnalysis, while creation above goes through ScopeAnalysisItem.
		return ScopeAnalysis.loadExistingScopeAnalysis(context, busId);
	}

	
	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#createDisposition(matrix.db.Context, com.lanvebex.enovia.scope.IXScopeAnalysis, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Disposition createDisposition(Context context, IXScopeAnalysis scopeAnalysis, String creationType, String policyName, String sufix) throws Exception
	{
		// This class has only this disposition creation method, and it always passes null extra
		// attributes; creation goes through DispositionFix, while loading below uses
		// DispositionItem.
		return DispositionFix.createDisposition(context, (ScopeAnalysis)scopeAnalysis, creationType, policyName, sufix, null);
	}

	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#loadExistingDisposition(matrix.db.Context, java.lang.String)
	 */
	@Override
	public Disposition loadExistingDisposition(Context context, String busId) throws Exception
	{
		return DispositionItem.loadExistingDisposition(context, busId);
	}

	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#buildQueryRealTimeParameters()
	 */
	@Override
	public InvestigationQueryRealTimeParameters buildQueryRealTimeParameters() {
		// A new parameter object is returned on each call; callers add clauses to it and run the
		// query themselves.
		return new InvestigationQueryRealTimeParameters();
	}

	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#buildQueryIndexParameters()
	 */
	@Override
	public InvestigationQueryIndexParameters buildQueryIndexParameters() {
		return new InvestigationQueryIndexParameters();
	}

	/**
	 * @see com.lanvebex.enovia.service.IXInvestigationRequestUXFactory#buildVerticalAssessmentQueryFactory(com.lanvebex.enovia.modeler.IXInvestigationRequest)
	 */
	@Override
	public VerticalAssessmentQueryFactory buildVerticalAssessmentQueryFactory(IXInvestigationRequest investigationRequest) {
		// The request is cast to InvestigationRequest, so a different IXInvestigationRequest
		// implementation throws ClassCastException here.
		return new VerticalAssessmentQueryFactory((InvestigationRequest)investigationRequest);
	}

}
