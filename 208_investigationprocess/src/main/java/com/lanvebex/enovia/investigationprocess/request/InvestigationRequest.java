/*
 * Declares the full read-write contract for an investigation request. It layers state, people,
 * attribute, scope-analysis, disposition, resource-pointer and deletion operations on top of the
 * read-only InvestigationRequestReader and the manager mixins it extends. Instances come from
 * loadExistingInvestigationRequest, which builds them through InvestigationRequestComplex. Data is
 * brought in per area by the load methods, or by loadInvestigationBatch with a set of
 * InvestigationLoader values, and getInvestigationDAO maps those same values to DAOs. State
 * changes go through the transitions returned by getTransitionTo or
 * getAllowedInvestigationStateTransitions, which performBusinessInAction takes as its argument.
 */
package com.lanvebex.enovia.investigationprocess.request;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionCollection;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationAccessTable;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestState;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestTransition;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisCollection;
import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.modeler.IXInvestigationRequest;
import com.lanvebex.enovia.modeler.InvestigationRequestMember;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.impactedby.IXSecondaryImpactedByBuilder;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dao.BasicCommonManager;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public interface InvestigationRequest extends IXInvestigationRequest, InvestigationRequestReader, BasicCommonManager.CoordinatorManager, BasicCommonManager.AssigneeManager, BasicCommonManager.ContributorManager, BasicCommonManager.FollowerManager, IRCommonManager.ReportedAgainstManager, IRCommonManager.ScopeAnalysisManager, IRCommonManager.IssueManager {

	/**
	 * Each constant names one area of data that loadInvestigationBatch can fill and that
	 * getInvestigationDAO maps to a DAO; BASIC is the step the batch comment below uses to load a
	 * whole list before filtering it.
	 */
	public enum InvestigationLoader {
		BASIC, PEOPLE, REPORTED_AGAINST, SCOPE_ANALYSIS, ISSUE;
	}

	/**
	 * Builds a BusinessObject from the given id and selects its isSimple attribute, then produces
	 * the returned request with InvestigationRequestComplex.loadExistingInvestigationRequest using
	 * the same id; an exception from either step reaches the caller.
	 */
	public static InvestigationRequest loadExistingInvestigationRequest(final Context ctx, final String sIRId) throws Exception {
		BusinessObject boIR = new BusinessObject(sIRId);
		boIR.select(ctx, "attribute[isSimple]");
		InvestigationRequest request = null;
		request = InvestigationRequestComplex.loadExistingInvestigationRequest(ctx, sIRId);
		return request;
	}

	/** Fill the Basic metadata */
	public void loadBasic(final Context ctx) throws Exception;

	/**
	 * To be used to load a list of investigation request: <br/>
	 * 1) load the complete list with InvestigationLoader.BASIC;<br/>
	 * 2) apply a filter to reduce the list to what is needed <br/>
	 * 3) iterate to load the more precise information
	 */
	public void loadInvestigationBatch(final Context ctx, final EnumSet<InvestigationLoader> scopeOfWork) throws Exception;

	/** Returns the DAOs matching the given loaders */
	public List<? extends TemplateDAO<?>> getInvestigationDAO(Collection<InvestigationLoader> targetInvestigationLoaders);

	/**
	 * Single-loader form of the collection overload above.
	 */
	public TemplateDAO<?> getInvestigationDAO(InvestigationLoader e);

	// All access table
	public InvestigationAccessTable getIRAccessTable();

	// Underline Maturity
	public InvestigationRequestState getInvestigationRequestState();

	// People management mechanism (simple or complexe)
	public void loadPeople(Context ctx) throws Exception;

	@Override
	public InvestigationPeople getPeople();

	@Override
	public InvestigationPeople getPeople(Context ctx) throws Exception;

	/**
	 * The member roles come back as an EnumSet, which is a Collection and so can be passed to
	 * InvestigationAccessTable.checkAccessGranted to test whether any of them is granted a
	 * functionality in a state.
	 */
	public EnumSet<InvestigationRequestMember> getInvestigationMemberAccessSet(Context ctx) throws Exception;

	/**
	 * Each of the three roles (assignee, contributor, follower) has an add and a remove that take
	 * an ECMGroupUser, next to the managers inherited from BasicCommonManager.
	 */
	public void addGroupAsAssignee(Context ctx, ECMGroupUser ecmGroup) throws Exception;
	public void removeGroupAsAssignee(Context ctx, ECMGroupUser ecmGroup) throws Exception;
	
	public void addGroupAsContributor(Context context, ECMGroupUser ecmGroup) throws Exception;
	public void removeGroupAsContributor(Context context, ECMGroupUser ecmGroup) throws Exception;

	public void addGroupAsFollower(Context ctx, ECMGroupUser ecmGroup) throws Exception;
	public void removeGroupAsFollower(Context ctx, ECMGroupUser ecmGroup) throws Exception;

	// Business Attributes
	public AttributeList getAttributeList();
	/**
	 * Takes a Context and may throw, while getAttributeList takes neither.
	 */
	public void setAttributes(Context ctx, AttributeList attributeList) throws Exception;

	// Management of basic & business State 
	void initializeState(InvestigationRequestState state);

	/**
	 * Declares only MatrixException, unlike most methods here, so callers can handle it without
	 * catching a general Exception; deleteNoCheckPreProcess follows the same rule.
	 */
	void setStateNoCheck(Context ctx, InvestigationRequestState state_to) throws MatrixException;

	@Override
	public InvestigationRequestTransition getTransitionTo(Context ctx, InvestigationRequestBusinessState state) throws Exception;

	/**
	 * Transitions returned here or by getTransitionTo are what performBusinessInAction takes as
	 * its argument.
	 */
	public Iterable<InvestigationRequestTransition> getAllowedInvestigationStateTransitions(Context ctx) throws Exception;

	//State In Action 
	public void performBusinessInAction(Context ctx, InvestigationRequestTransition transition) throws Exception;

	// Preview number of sub-items
	public void loadIssues(Context ctx) throws Exception;

	@Override
	public Iterable<String> getIssueCollection();

	// Preview Scope
	public void loadScopeAnalysis(Context ctx) throws Exception;

	/**
	 * Takes a single ScopeAnalysis and no Context, unlike the scope-analysis loaders and getters
	 * around it.
	 */
	void updateScopeCache(ScopeAnalysis scope);

	/**
	 * Scope analyses are created from an XReportedAgainstKey, the same key type used to look up
	 * reported-against entries.
	 */
	@Override
	public ScopeAnalysis createScopeAnalysis(Context ctx, XReportedAgainstKey key) throws Exception;

	/**
	 * Narrows the reader's Collection<? extends ScopeAnalysisReader> to ScopeAnalysisCollection,
	 * which compiles only because that class is a subtype of the wildcard type.
	 */
	@Override
	public ScopeAnalysisCollection getScopeAnalysisCollection();

	@Override
	public ScopeAnalysisCollection getScopeAnalysisCollection(Context ctx) throws Exception;

	@Override
	public Disposition createDisposition(Context ctx, XImpactedByKey impactedByKey) throws Exception;

	/**
	 * Same as the two-argument form, but with a chosen DispositionType for the created
	 * disposition.
	 */
	@Override
	public Disposition createDisposition(Context ctx, XImpactedByKey impactedByKey, DispositionType targetDispositionType) throws Exception;

	/**
	 * Narrows the reader's wildcard return type to DispositionCollection, as with scope analyses.
	 */
	@Override
	public DispositionCollection getDispositionCollection();
	@Override
	public DispositionCollection getDispositionCollection(Context ctx) throws Exception;

	// Creation of disposition in compound action
	@Override
	public Disposition createDispositionThroughVerticalAssessment(final Context ctx, IXSecondaryImpactedByBuilder builder) throws Exception;

	@Override
	public ECMReport addResourcePointer(Context ctx, IXInvestigationResourcePointerBuilder builder) throws Exception;

	/**
	 * The collection forms of add and remove each return one ECMReport for the whole batch, not
	 * one per element.
	 */
	@Override
	public ECMReport addResourcePointer(Context ctx, Collection<? extends IXInvestigationResourcePointerBuilder> builderCollection) throws Exception;

	@Override
	public ECMReport removeResourcePointer(Context ctx, IXInvestigationResourcePointerKey key) throws Exception;

	@Override
	public ECMReport removeResourcePointer(Context ctx, Collection<? extends IXInvestigationResourcePointerKey> keyCollection) throws Exception;

	/**
	 * Like the other load methods it takes a Context and returns nothing; the getters below come
	 * in forms with and without a Context.
	 */
	public void loadReportedAgainst(Context ctx) throws Exception;

	@Override
	public ReportedAgainst getReportedAgainst(XReportedAgainstKey key);

	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection();

	@Override
	public ReportedAgainst getReportedAgainst(Context ctx, XReportedAgainstKey key) throws Exception;

	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection(Context ctx) throws Exception;

	public void loadImpactedBy(Context ctx) throws Exception;

	@Override
	public Collection<ImpactedBy> getImpactedByCollection();

	@Override
	public Collection<ImpactedBy> getImpactedByCollection(Context ctx) throws Exception;

	public void checkDeleteManagement(Context ctx) throws Exception;

	void deleteNoCheckPreProcess(final Context context) throws MatrixException;

	public Map<String, Boolean> getAccessMap(Context context) throws Exception;

	/**
	 * List-returning forms kept beside the collection getters and marked deprecated.
	 */
	@Deprecated
	public List<ScopeAnalysis> getScopeAnalysisList(Context ctx) throws Exception;

	@Deprecated
	public List<Disposition> getDispositionList(Context context) throws Exception;
}
