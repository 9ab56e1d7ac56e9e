package com.lanvebex.enovia.investigationprocess.scope.state;

import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAccessTable;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisSymbolicState;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.versionutils.VersionGraphService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.Pair;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Base for the per-state behaviour of a scope analysis: subclasses decide which operations are
 * allowed in their state, while the validity checks shared by every state live here.
 */
public abstract class ScopeState {

	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	protected final ScopeAnalysis _scope;
	protected final ScopeAccessTable _table;
	private final ScopeAnalysisSymbolicState _state;

	public ScopeState(ScopeAnalysis scope, ScopeAccessTable table, ScopeAnalysisSymbolicState symbolicState) {
		super();
		this._scope = scope;
		this._table = table;
		this._state = symbolicState;
	}

	public ScopeAnalysisSymbolicState getSymbolicState() {
		return _state;
	}

	/* AU part */

	public abstract void checkCoordinatorManagement(Context ctx) throws Exception;

	public abstract void checkAssigneeManagement(Context ctx) throws Exception;

	public abstract void checkContributorManagement(Context ctx) throws Exception;

	public abstract void checkFollowerManagement(Context ctx) throws Exception;

	/* POINTERS part */
	public abstract void checkPromotionManagement(Context ctx) throws Exception;

	public abstract void performStateInitPromoteAction(Context ctx) throws Exception;

	public abstract void checkDemotionManagement(Context ctx) throws Exception;

	public abstract void performStateInitDemoteAction(Context ctx) throws Exception;

	public abstract void checkDispositionManagement(Context ctx) throws Exception;

	// Reported Against
	/**
	 * Operation to check if the Reported Against workflow operation is accessible
	 * for current state. (Add / Remove / Replace)
	 *
	 * @param ctx
	 * @throws Exception
	 */
	public abstract void checkReportedAgainstManagement(Context ctx) throws Exception;

	/**
	 * Operation to check if the Reported Against is valid for the current scope. By
	 * valid, we mean that the resource can get the role 'Reported Against' in the
	 * scope (thus, no other scope already contain this Reported Against, ...)
	 *
	 * @param ctx
	 * @param reportedAgainst
	 * @throws Exception
	 */
	public void checkReportedAgainstValid(Context ctx, ReportedAgainst reportedAgainst) throws Exception {
		// A scope holds at most one Reported Against; adding a second one is rejected.
		if (_scope.getReportedAgainst() != null) {
			throw new ECMErrorException(reportedAgainst.getPointedResource().getURI(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
							reportedAgainst.getPointedResource().getURI(),
							"emxInvestigationRequestManagementStringResource", "Scope.Notice.ReportedAgainstMultiple"));
		}

		// Reported Against must not be present in any existing scope
		// (otherwise we will have it twice in the current child scope plus the sub one
		// ...)
		InvestigationRequest request = _scope.getScopeHolder();

		// The Reported Against must already be held by the parent Investigation Request before a
		// scope can take it.
		if (!request.containsReportedAgainst(reportedAgainst.getKey())) {
			throw new ECMErrorException(reportedAgainst.getPointedResource().getURI(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
							reportedAgainst.getPointedResource().getURI(),
							"emxInvestigationRequestManagementStringResource",
							"Scope.Notice.ReportedAgainstNotContainedInParent"));
		}

		// No scope of the same request may hold this Reported Against, including the current one.
		for (ScopeAnalysis scope : request.getScopeAnalysisList()) {
			if (scope.containsReportedAgainst(reportedAgainst.getKey())) {
				throw new ECMErrorException(reportedAgainst.getPointedResource().getURI(),
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
								reportedAgainst.getPointedResource().getURI(),
								"emxInvestigationRequestManagementStringResource",
								"Scope.Notice.ReportedAgainstAlreadyUsed"));
			}
		}
	}

	// Fixed in
	/**
	 * Operation to check if the Fixed In workflow operation is accessible for
	 * current state. (Add / Remove / Replace)
	 *
	 * @param ctx
	 * @throws Exception
	 */
	public abstract void checkFixedInManagement(Context ctx) throws Exception;

	/**
	 * Operation to check if the Fixed In is valid for the current scope. By valid,
	 * we mean that the resource can get the role 'Fixed In' in the scope.
	 *
	 * @param ctx
	 * @param fixedIn
	 * @throws Exception
	 */
	public void checkFixedInValid(Context ctx, FixedIn fixedIn) throws Exception {
		String fixedInUri = fixedIn.getPointedResource().getURI();

		ReportedAgainst reportedAgainst = _scope.getReportedAgainst();
		if (reportedAgainst == null) {
			throw new ECMErrorException(fixedInUri, "Scope Analysis requires a Reported Against to perform analysis");
		}

		// Resources are compared with equals on the handler, not by URI.
		if (reportedAgainst.getPointedResource().equals(fixedIn.getPointedResource())) {
			throw new ECMErrorException(fixedInUri, "Fixed In cannot be the same as Reported Against");
		}

		List<IntroducedIn> introducedIn = _scope.getIntroducedInList();
		if (introducedIn.stream()
				.anyMatch(intro -> intro.getPointedResource().equals(fixedIn.getPointedResource()))) {
			throw new ECMErrorException(fixedInUri, "Fixed In cannot be the same as Introduced In");
		}

		// Check if the resource URIs are on the same Version Graph as the Reported
		// Against resource(s)
		List<String> versionGraphResourceUris = VersionGraphService.getAllVersions(ctx, reportedAgainst.getPointedResource().getURI());
		// The Fixed In URI must appear among all versions of the Reported Against, so it must be
		// in the same version graph.
		if (!versionGraphResourceUris.stream().anyMatch(uri -> fixedInUri.equals(uri))) {
			throw new ECMErrorException(fixedInUri, "Fixed In must belong to the same version graph as Reported Against");
		}
	}

	// Introduced In
	/**
	 * Operation to check if the Introduced In workflow operation is accessible for
	 * current state. (Add / Remove / Replace)
	 *
	 * @param ctx
	 * @throws Exception
	 */
	public abstract void checkIntroducedInManagement(Context ctx) throws Exception;

	/**
	 * Operation to check if the Introduced In is valid for the current scope. By
	 * valid, we mean that the resource can get the role 'Introduced In' in the
	 * scope.
	 *
	 * @param ctx
	 * @param introducedIn
	 * @throws Exception
	 */
	public void checkIntroducedInValid(Context ctx, IntroducedIn introducedIn) throws Exception {
		ReportedAgainst reportedAgainst = _scope.getReportedAgainst();
		// Unlike checkFixedInValid, a missing Reported Against raises a plain Exception here
		// rather than an ECMErrorException.
		if (reportedAgainst == null) {
			throw new Exception("Scope Analysis requires a Reported Against to perform analysis");
		}

		// Check if the resource URIs are on the same Version Graph as the Reported
		// Against resource(s)
		String introducedInUri = introducedIn.getPointedResource().getURI();

		List<String> versionGraphResourceUris = VersionGraphService.getAllVersions(ctx, reportedAgainst.getPointedResource().getURI());
		if (!versionGraphResourceUris.stream().anyMatch(uri -> introducedInUri.equals(uri))) {
			throw new ECMErrorException(reportedAgainst.getPointedResource().getURI(),
					"Introduced In must belong to the same version graph as Reported Against");
		}
	}

	// Impacted by
	/**
	 * Operation to check if the Impacted by workflow operation is accessible for
	 * current state. (Add / Remove / Replace)
	 *
	 * @param ctx
	 * @throws Exception
	 */
	public abstract void checkImpactedByManagement(Context ctx) throws Exception;

	/**
	 * Operation to check if the Impacted by is valid for the current scope. By
	 * valid, we mean that the resource can get the role 'Impacted by' in the scope.
	 * Accepts every Impacted by.
	 *
	 * @param ctx
	 * @param impactedBy
	 */
	public void checkImpactedByValid(Context ctx, ImpactedBy impactedBy) {
	}

	/**
	 * Operation to compute all resources (across relations) that are impacted by
	 * the current change process.
	 *
	 * @param ctx
	 */
	public void computeImpactedBy(Context ctx) throws Exception {
		_log.trace("computeImpactedBy start");

		// All pointer kinds are loaded in one batch because the computation below reads Reported
		// Against, Fixed In and Introduced In together.
		_scope.loadScopeBatch(ctx, EnumSet.of(ScopeAnalysis.ScopeLoader.BASIC, ScopeAnalysis.ScopeLoader.PEOPLE,
				ScopeAnalysis.ScopeLoader.REPORTED_AGAINST, ScopeAnalysis.ScopeLoader.FIXED_IN,
				ScopeAnalysis.ScopeLoader.INTRODUCED_IN, ScopeAnalysis.ScopeLoader.IMPACTED_BY));

		ReportedAgainst reportedAgainst = _scope.getReportedAgainst();
		if (reportedAgainst == null) {
			throw new Exception("Scope Analysis must contain a reported against");
		}

		// first get Reported Against ResourceHandler
		final ResourceHandler reportedAgainstRH = reportedAgainst.getPointedResource();

		// Access for the current state is checked only after the Reported Against presence check,
		// so a missing Reported Against fails first.
		checkImpactedByManagement(ctx);

		// resourcesList contains all the Reported Against, Fixed In and Introduced In
		final List<Pair<InvestigationPointerType, List<String>>> resourcesList = new ArrayList<>();

		resourcesList.add(Pair.make(InvestigationPointerType.REPORTED_AGAINST,
				VersionGraphService.getVersionSuccessors(ctx, reportedAgainstRH.getURI())));

		List<FixedIn> fixedInList = _scope.getFixedInList();
		for (FixedIn fixedIn : fixedInList) {
			final ResourceHandler fixedInRH = fixedIn.getPointedResource();
			resourcesList.add(Pair.make(InvestigationPointerType.FIXED_IN,
					VersionGraphService.getVersionSuccessors(ctx, fixedInRH.getURI())));
		}

		List<IntroducedIn> introducedInList = _scope.getIntroducedInList();
		for (IntroducedIn introducedIn : introducedInList) {
			final ResourceHandler introducedInRH = introducedIn.getPointedResource();
			resourcesList.add(Pair.make(InvestigationPointerType.INTRODUCED_IN,
					VersionGraphService.getVersionSuccessors(ctx, introducedInRH.getURI())));
		}

		_log.trace("resourcesList: {}", resourcesList);

		// sorting resources to be treated from higher list to lower For Fixed In case
		Collections.sort(resourcesList, (x, y) -> Integer.compare(y.getValue().size(), x.getValue().size()));
		_log.trace("resourcesList after sorting : {}", resourcesList);

		// Getting type, service and environment of the Reported Against resource
		final String type = reportedAgainstRH.getType();
		final String service = reportedAgainstRH.getService();
		final String environment = reportedAgainstRH.getEnvironment();

		// process to find out Final ImpactedBy Ids depending on Fixed In
		final Set<String> finalImpactedByIds = new HashSet<>();
		// Reported Against and Introduced In successors are added to the set and Fixed In
		// successors are removed from it, so the result depends on the sorted order above;
		// duplicates across lists collapse in the HashSet.
		for (Pair<InvestigationPointerType, List<String>> resourcesPairs : resourcesList) {
			switch (resourcesPairs.getKey()) {
				case REPORTED_AGAINST:
				case INTRODUCED_IN:
					finalImpactedByIds.addAll(resourcesPairs.getValue());
					break;
				case FIXED_IN:
					finalImpactedByIds.removeAll(resourcesPairs.getValue());
					break;
				default:
			}
		}
		_log.trace("finalImpactedByIds: {}", finalImpactedByIds);
		ResourceFactory resourceFactory = ResourceFactory.getInstance();
		for (String impactedId : finalImpactedByIds) {
			// Every impacted resource is built with the type, service and environment of the
			// Reported Against, not of the pointer it came from.
			ResourceHandler impactedRH = resourceFactory.createResourceHandlerFromData(ctx, impactedId, type, service,
					environment);
			ImpactedBy.InternalBuilder builder = new ImpactedBy.InternalBuilder(this._scope);
			ImpactedBy instance = builder.setResourceHandler(impactedRH).build();
			// Added without the validity checks, since checkImpactedByManagement already ran for
			// this state and the ids come from the scope's own version graphs.
			_scope.addNoCheckImpactedBy(ctx, instance);
		}

		// The input stamp is updated before the scope is saved, so the stored stamp matches the
		// recomputed Impacted By set.
		_scope.updateInputStamp(ctx);
		_scope.update(ctx);

		_log.trace("end computeImpactedBy");
	}

	/* LIFESYCLE part */

	public abstract void checkDeleteManagement(Context ctx) throws Exception;
}
