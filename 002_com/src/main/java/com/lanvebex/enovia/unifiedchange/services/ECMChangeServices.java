/*
 * Computes the set of change impacts that tie change objects to one object, given by its physical
 * id. Each public entry point runs one navigation over the union of the impact types it needs. It
 * then slices the returned map by type name into impact objects, drops proposed impacts that
 * repeat a proposed change id, and adds sigma/delta impacts. Sigma/delta impacts come from an
 * index query of change objects whose compiled configuration expression intersects the object's
 * own compiled form and, for SIGMA, also that of its single ancestor version. Only objects of kind
 * Model Version, Manufacturing Plan or Products get sigma/delta impacts.
 */
package com.lanvebex.enovia.unifiedchange.services;

import com.lanvebex.enovia.changecommon.interfaces.IBrowseChangeObject;
import com.lanvebex.enovia.changecommon.interfaces.IChangeImpact;
import com.lanvebex.enovia.changecommon.interfaces.IECMChangeServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMDSLCChangeImpact;
import com.lanvebex.enovia.changecommon.interfaces.IECMDSLCServices;
import com.lanvebex.enovia.unifiedchange.changeutils.ChangeImpactType;
import com.lanvebex.enovia.unifiedchange.changeutils.ChangeObjectWhere;
import com.lanvebex.enovia.unifiedchange.changeutils.ECMDSLCChangeImpact;
import com.lanvebex.enovia.unifiedchange.cvutils.navParams.CVNavigateParams;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraph;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.BrowseChangeObject;
import com.lanvebex.enovia.unifiedchange.queryutils.ChangeObjectQuery;
import com.lanvebex.enovia.unifiedchange.queryutils.ChangeObjectQueryParameters;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ECMChangeServices implements IECMChangeServices, IECMDSLCServices {
	/**
	 * Shared logger under the ChangeCommon category; every call in this class logs at trace level,
	 * so nothing appears unless that level is enabled.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	/**
	 * Runs the read-licence check before anything else, so it happens before any query. A null or
	 * empty pid yields an empty list without querying. Otherwise the full impact computation is
	 * reused and only impacts whose type name contains Applicability are kept, each wrapped in an
	 * ECMDSLCChangeImpact.
	 */
	@Override
	public List<IECMDSLCChangeImpact> getChangeImpactsFromPid(final Context context, final String pid) throws Exception{
		_log.trace("getChangeImpactsFromPid starts for {}",pid);

		PLMJUnifiedChangeUtils.checkForReadLicenseAllowed(context);
		List<IECMDSLCChangeImpact> lstDSLCImpacts = new ArrayList<>();

		if(pid != null && !pid.isEmpty()){
			Set<IChangeImpact> allImpactsFound = this.getChangeImpactForObject(context, pid);
			for(IChangeImpact impact : allImpactsFound){
				// Null impacts and impacts without a type are skipped rather than wrapped.
				if(impact != null && impact.getImpactType() != null && impact.getImpactType().contains("Applicability")){
					lstDSLCImpacts.add(new ECMDSLCChangeImpact(impact));
				}
			}
		}
		else {
			_log.trace("input empty");
		}
		return lstDSLCImpacts;
	}

	/**
	 * Full impact view for all three change categories: one navigation for nine graph-based types,
	 * three extractions from the same result map, and sigma/delta impacts for CA, CR and CO.
	 * Everything is merged into the set returned by the first extraction, and that set is what the
	 * caller gets.
	 */
	@Override
	public Set<IChangeImpact> getChangeImpactForObject(final Context context, final String pid) throws Exception {
		EnumSet<ChangeImpactType> sigmaDeltaTypes = EnumSet.of(ChangeImpactType.SIGMADELTACA,ChangeImpactType.SIGMADELTACR,ChangeImpactType.SIGMADELTACO);

		//Get all Change impact ca/cr/co
		EnumSet<ChangeImpactType> changeImpactsToDisplay = EnumSet.of( ChangeImpactType.PROPOSED_WHERE_CHANGE, ChangeImpactType.PROPOSED_WHAT_CHANGE,ChangeImpactType.PROPOSED_ACTIVITY_WHAT_CHANGE,
				ChangeImpactType.RESOLUTION_ITEM, ChangeImpactType.REALIZED_WHERE_CHANGE, ChangeImpactType.REALIZED_BEFORE_CHANGE , ChangeImpactType.REALIZED_AFTER_CHANGE,
				ChangeImpactType.AFFECTED_ITEM, ChangeImpactType.IMPACT_BASIS );

		// One query serves every extraction below; a type with no entry in the result map is
		// simply skipped during extraction.
		Map<String,CVNavigateGraph> changeImpactsResultNavigate = getChangeImpactNavGraph(context, pid,changeImpactsToDisplay);

		// Realized, resolution, affected-item and impact-basis impacts form the base set that the
		// other groups are added to.
		Set<IChangeImpact> lstChangeImpacts = getChangeImpactsFromGraph(pid, EnumSet.of(ChangeImpactType.RESOLUTION_ITEM,ChangeImpactType.REALIZED_AFTER_CHANGE,ChangeImpactType.REALIZED_BEFORE_CHANGE , ChangeImpactType.REALIZED_WHERE_CHANGE, ChangeImpactType.AFFECTED_ITEM,
				ChangeImpactType.IMPACT_BASIS ),changeImpactsResultNavigate);

		Set<IChangeImpact> proposedLstChangeImpacts = getChangeImpactsFromGraph(pid,EnumSet.of(ChangeImpactType.PROPOSED_WHERE_CHANGE, ChangeImpactType.PROPOSED_WHAT_CHANGE),changeImpactsResultNavigate);

		// Next, proposed-activity impacts are dropped when any proposed where/what impact has the
		// same proposed change pid, e.g. PA {X, Y} against proposed {X} leaves PA {Y}. The test
		// calls equals on each proposed where/what impact's pid, so that pid must be non-null
		// whenever both groups are non-empty.
		Set<IChangeImpact> proposedActivityLstChangeImpacts = getChangeImpactsFromGraph(pid,EnumSet.of(ChangeImpactType.PROPOSED_ACTIVITY_WHAT_CHANGE),changeImpactsResultNavigate);

		//Remove any duplicate PA in case other Proposed is also there
		proposedActivityLstChangeImpacts = proposedActivityLstChangeImpacts.stream()
				.filter(a -> proposedLstChangeImpacts.stream()
						.noneMatch(b -> b.getProposedChangePid().equals(a.getProposedChangePid())))
				.collect(Collectors.toSet());

		//Compute Sigma Delta specific Impact
		Set<IChangeImpact> sigmaDeltaChangeImpacts = getSigmaDeltaChangeImpacts(context, pid,sigmaDeltaTypes);

		//Merge all impacts
		lstChangeImpacts.addAll(proposedActivityLstChangeImpacts);
		// Adding to a HashSet collapses impacts that are equal by their own equals and hashCode.
		lstChangeImpacts.addAll(proposedLstChangeImpacts);
		lstChangeImpacts.addAll(sigmaDeltaChangeImpacts);

		return lstChangeImpacts;
	}

	/**
	 * Same flow as getChangeImpactForObject with two differences. The base extraction leaves out
	 * AFFECTED_ITEM and IMPACT_BASIS, although both are still navigated. The deduplication runs
	 * the other way round: proposed where/what impacts are dropped when a proposed-activity impact
	 * shares their proposed change pid, so PA {X} against proposed {X, Y} keeps proposed {Y}.
	 */
	@Override
	public Set<IChangeImpact> getDetailedChangeImpactForObject(final Context context, final String pid) throws Exception{

		EnumSet<ChangeImpactType> sigmaDeltaTypes = EnumSet.of(ChangeImpactType.SIGMADELTACA,ChangeImpactType.SIGMADELTACR,ChangeImpactType.SIGMADELTACO);

		//Get all Change impact ca/cr/co
		EnumSet<ChangeImpactType> changeImpactsToDisplay = EnumSet.of( ChangeImpactType.PROPOSED_WHERE_CHANGE, ChangeImpactType.PROPOSED_WHAT_CHANGE,ChangeImpactType.PROPOSED_ACTIVITY_WHAT_CHANGE,
				ChangeImpactType.RESOLUTION_ITEM, ChangeImpactType.REALIZED_WHERE_CHANGE, ChangeImpactType.REALIZED_BEFORE_CHANGE , ChangeImpactType.REALIZED_AFTER_CHANGE,
				ChangeImpactType.AFFECTED_ITEM, ChangeImpactType.IMPACT_BASIS );

		Map<String,CVNavigateGraph> changeImpactsResultNavigate = getChangeImpactNavGraph(context, pid,changeImpactsToDisplay);

		Set<IChangeImpact> lstChangeImpacts = getChangeImpactsFromGraph(pid, EnumSet.of(ChangeImpactType.RESOLUTION_ITEM,ChangeImpactType.REALIZED_AFTER_CHANGE,ChangeImpactType.REALIZED_BEFORE_CHANGE , ChangeImpactType.REALIZED_WHERE_CHANGE
				),changeImpactsResultNavigate);

		// The proposed-activity set is extracted first because the filter below reads it.
		Set<IChangeImpact> proposedActivityLstChangeImpacts = getChangeImpactsFromGraph(pid,EnumSet.of(ChangeImpactType.PROPOSED_ACTIVITY_WHAT_CHANGE),changeImpactsResultNavigate);

		Set<IChangeImpact> proposedLstChangeImpacts = getChangeImpactsFromGraph(pid,EnumSet.of(ChangeImpactType.PROPOSED_WHERE_CHANGE, ChangeImpactType.PROPOSED_WHAT_CHANGE),changeImpactsResultNavigate);

		//Remove any duplicate PW in case other PA is also there
		proposedLstChangeImpacts = proposedLstChangeImpacts.stream()
				.filter(a -> proposedActivityLstChangeImpacts.stream()
						.noneMatch(b -> b.getProposedChangePid().equals(a.getProposedChangePid())))
				.collect(Collectors.toSet());

		//Compute Sigma Delta specific Impact
		Set<IChangeImpact> sigmaDeltaChangeImpacts = getSigmaDeltaChangeImpacts(context,pid,sigmaDeltaTypes);


		// Proposed-activity impacts are merged unfiltered here; only the proposed where/what group
		// was reduced.
		lstChangeImpacts.addAll(proposedActivityLstChangeImpacts);
		lstChangeImpacts.addAll(proposedLstChangeImpacts);
		lstChangeImpacts.addAll(sigmaDeltaChangeImpacts);

		return lstChangeImpacts;
	}

	/**
	 * Change-action view: navigation covers seven types, without AFFECTED_ITEM and IMPACT_BASIS,
	 * and sigma/delta is computed for SIGMADELTACA only. Deduplication keeps proposed where/what
	 * impacts over proposed-activity ones, as in getChangeImpactForObject.
	 */
	@Override
	public Set<IChangeImpact> getChangeActionImpactForObject(final Context context, final String pid) throws Exception{

		//Get all Change impact ca
		EnumSet<ChangeImpactType> changeImpactsToDisplay = EnumSet.of( ChangeImpactType.PROPOSED_WHERE_CHANGE, ChangeImpactType.PROPOSED_WHAT_CHANGE,ChangeImpactType.PROPOSED_ACTIVITY_WHAT_CHANGE,
				ChangeImpactType.RESOLUTION_ITEM, ChangeImpactType.REALIZED_WHERE_CHANGE, ChangeImpactType.REALIZED_BEFORE_CHANGE , ChangeImpactType.REALIZED_AFTER_CHANGE );

		// Only the seven navigated types can yield graph results here; a requested type without a
		// map entry adds nothing.
		Map<String,CVNavigateGraph> changeImpactsResultNavigate = getChangeImpactNavGraph(context, pid,changeImpactsToDisplay);

		Set<IChangeImpact> changeImpactsLst = getChangeImpactsFromGraph(pid, EnumSet.of(ChangeImpactType.RESOLUTION_ITEM,ChangeImpactType.REALIZED_AFTER_CHANGE,ChangeImpactType.REALIZED_BEFORE_CHANGE , ChangeImpactType.REALIZED_WHERE_CHANGE, ChangeImpactType.AFFECTED_ITEM,
				ChangeImpactType.IMPACT_BASIS ),changeImpactsResultNavigate);

		Set<IChangeImpact> proposedChangeImpactsLst = getChangeImpactsFromGraph(pid,EnumSet.of(ChangeImpactType.PROPOSED_WHERE_CHANGE, ChangeImpactType.PROPOSED_WHAT_CHANGE),changeImpactsResultNavigate);

		Set<IChangeImpact> proposedActivityChangeImpactsLst = getChangeImpactsFromGraph(pid,EnumSet.of(ChangeImpactType.PROPOSED_ACTIVITY_WHAT_CHANGE),changeImpactsResultNavigate);

		//Remove any duplicate PA in case other Proposed is also there
		proposedActivityChangeImpactsLst = proposedActivityChangeImpactsLst.stream()
				.filter(a -> proposedChangeImpactsLst.stream()
						.noneMatch(b -> b.getProposedChangePid().equals(a.getProposedChangePid())))
				.collect(Collectors.toSet());

		//Compute Sigma Delta specific Impact
		Set<IChangeImpact> sigmaDeltaChangeImpacts = getSigmaDeltaChangeImpacts(context, pid,EnumSet.of(ChangeImpactType.SIGMADELTACA));
		changeImpactsLst.addAll(proposedActivityChangeImpactsLst);
		changeImpactsLst.addAll(proposedChangeImpactsLst);
		changeImpactsLst.addAll(sigmaDeltaChangeImpacts);

		changeImpactsLst.addAll(sigmaDeltaChangeImpacts);

		return changeImpactsLst;
	}

	/**
	 * Detailed change-action view: the same seven navigated types, the base extraction limited to
	 * the four realized/resolution types, and proposed where/what impacts dropped in favour of
	 * proposed-activity impacts with the same proposed change pid. Sigma/delta covers SIGMADELTACA
	 * only.
	 */
	@Override
	public Set<IChangeImpact> getDetailedChangeActionImpactForObject(final Context context, final String pid) throws Exception{

		//Get all Change impact ca
		EnumSet<ChangeImpactType> changeImpactsToDisplay = EnumSet.of( ChangeImpactType.PROPOSED_WHERE_CHANGE, ChangeImpactType.PROPOSED_WHAT_CHANGE,ChangeImpactType.PROPOSED_ACTIVITY_WHAT_CHANGE,
				ChangeImpactType.RESOLUTION_ITEM, ChangeImpactType.REALIZED_WHERE_CHANGE, ChangeImpactType.REALIZED_BEFORE_CHANGE , ChangeImpactType.REALIZED_AFTER_CHANGE);

		Map<String,CVNavigateGraph> changeImpactsResultNavigate = getChangeImpactNavGraph(context, pid,changeImpactsToDisplay);

		Set<IChangeImpact> changeImpactsLst = getChangeImpactsFromGraph(pid, EnumSet.of(ChangeImpactType.RESOLUTION_ITEM,ChangeImpactType.REALIZED_AFTER_CHANGE,ChangeImpactType.REALIZED_BEFORE_CHANGE , ChangeImpactType.REALIZED_WHERE_CHANGE
				),changeImpactsResultNavigate);

		Set<IChangeImpact> proposedActivityChangeImpactsLst = getChangeImpactsFromGraph(pid,EnumSet.of(ChangeImpactType.PROPOSED_ACTIVITY_WHAT_CHANGE),changeImpactsResultNavigate);

		Set<IChangeImpact> proposedChangeImpactsLst = getChangeImpactsFromGraph(pid,EnumSet.of(ChangeImpactType.PROPOSED_WHERE_CHANGE, ChangeImpactType.PROPOSED_WHAT_CHANGE),changeImpactsResultNavigate);

		//Remove any duplicate PW in case other PA is also there
		proposedChangeImpactsLst = proposedChangeImpactsLst.stream()
				.filter(a -> proposedActivityChangeImpactsLst.stream()
						.noneMatch(b -> b.getProposedChangePid().equals(a.getProposedChangePid())))
				.collect(Collectors.toSet());

		// Sigma/delta impacts return an empty set unless the object is a Model Version,
		// Manufacturing Plan or Products kind.
		Set<IChangeImpact> sigmaDeltaChangeImpacts = getSigmaDeltaChangeImpacts(context, pid,EnumSet.of(ChangeImpactType.SIGMADELTACA));

		changeImpactsLst.addAll(proposedActivityChangeImpactsLst);
		changeImpactsLst.addAll(proposedChangeImpactsLst);
		changeImpactsLst.addAll(sigmaDeltaChangeImpacts);

		return changeImpactsLst;
	}

	/**
	 * Change-request view: the same two types drive both the navigation and the extraction, there
	 * is no proposed-impact deduplication, and sigma/delta covers SIGMADELTACR only.
	 */
	@Override
	public Set<IChangeImpact> getChangeRequestImpactForObject(final Context context, final String pid) throws Exception{

		//Get all Change Impact CR
		EnumSet<ChangeImpactType> changeImpactsToDisplay = EnumSet.of( ChangeImpactType.AFFECTED_ITEM,ChangeImpactType.IMPACT_BASIS);
		Map<String,CVNavigateGraph> changeImpactsResultNavigate = getChangeImpactNavGraph(context, pid,changeImpactsToDisplay);

		Set<IChangeImpact> changeImpactsLst = getChangeImpactsFromGraph(pid,changeImpactsToDisplay,changeImpactsResultNavigate);

		Set<IChangeImpact> sigmaDeltaChangeImpacts = getSigmaDeltaChangeImpacts(context, pid,EnumSet.of(ChangeImpactType.SIGMADELTACR));

		changeImpactsLst.addAll(sigmaDeltaChangeImpacts);

		return changeImpactsLst;
	}

	/**
	 * returns a Map whose keys are the names of the different change impact types processed in the Navigate. The value is the results of this specific navigate
	 * @param changeImpactsToDisplay : List of change impact types that we are going to search. This is used to determine which navigate will be performed
	 * @return a Map with the results of all navigations
	 * @throws Exception if anything goes wrong
	 */
	private Map<String,CVNavigateGraph> getChangeImpactNavGraph(Context context, String pid, EnumSet<ChangeImpactType> changeImpactsToDisplay) throws Exception {
		_log.trace("getChangeImpactNavGraph start : {}",changeImpactsToDisplay);

		CVNavigateParams navigateParamsCA = new CVNavigateParams();
		navigateParamsCA.addPid(pid);
		// The same attribute list is requested whatever subset of types is navigated.
		navigateParamsCA.addAttribute(ChangeImpactType.getAttributesToQuery());

		for (ChangeImpactType changeImpactType : changeImpactsToDisplay) {
			// Each type adds its own navigate pattern to one parameter object, so any number of
			// types costs a single query call below.
			navigateParamsCA.merge(changeImpactType.getNavigatePattern());
		}
		// Keys of the returned map are impact type names, which is how getChangeImpactsFromGraph
		// looks them up.
		Map<String, CVNavigateGraph> changeImpactsResultNavigate = navigateParamsCA.query(context);
		_log.trace("getChangeImpactNavGraph end : {}",changeImpactsToDisplay);

		return changeImpactsResultNavigate;
	}

	/**
	 * find the results of the navigations for the change impact Types asked and transform them into change impacts
	 * @param types : List of change impact types asked for
	 * @return A list of all the ChangeImpacts. It could be of as many change impact types that asked for
	 * @throws Exception If anything goes wrong
	 */
	private Set<IChangeImpact> getChangeImpactsFromGraph(String pid, EnumSet<ChangeImpactType> types, Map<String, CVNavigateGraph> results) throws Exception {
		_log.trace("getChangeImpactsFromGraph start : {}", types);

		Set<IChangeImpact> lstChangeImpact = new HashSet<>();

		for (ChangeImpactType changeImpactType : types) {
			_log.trace("checking for changeImpactType : {}", changeImpactType.name());

			// Lookup is by enum name; a type missing from the map, for example one that was not
			// navigated, adds nothing rather than failing.
			CVNavigateGraph result = results.get(changeImpactType.name());
			if(result == null) {
				continue;
			}
			_log.trace("{} found in results", changeImpactType.name() );

			// Only the node of the starting pid is read; the type's own builder turns that node
			// into impacts.
			List<IChangeImpact> lstImpactObjects = changeImpactType.buildChangeImpactsListFromNode(result.getNode(pid));
			lstChangeImpact.addAll(lstImpactObjects);
		}
		_log.trace("getChangeImpactsFromGraph end : {}", types);
		return lstChangeImpact;
	}


	/**
	 * Returns sigma/delta impacts of the requested categories, or an empty set when the object is
	 * of another kind, has no compiled form, or no indexed change object has one. A change object
	 * is kept when its compiled form intersects the object's compiled form (DELTA) and is marked
	 * SIGMA when it also intersects the compiled form of the single ancestor version. With root R
	 * and ancestor A, an object meeting R only is DELTA, one meeting both is SIGMA, and one
	 * meeting only A is left out.
	 */
	private Set<IChangeImpact> getSigmaDeltaChangeImpacts(Context context,String pid, EnumSet<ChangeImpactType> typeToGet) throws Exception{

		_log.trace("getSigmaDletaChangeImpacts start {}, {}",pid,typeToGet.toString());

		Set<IChangeImpact> lstChangeImpacts = new HashSet<>();

		// The type check comes first, so other kinds of object never trigger the compiled-form or
		// index queries.
		if(isCriteriaModelVersionOrManufPlanOrProduct(context, pid)){
			String rootCriteriaBinary = getCriteriaBinary(context, pid);

			// Without a root compiled form there is nothing to intersect against, so the index is
			// not queried.
			if(rootCriteriaBinary == null || rootCriteriaBinary.isEmpty()){
				return lstChangeImpacts;
			}

			//Retrieve all the BOs of this category (CA, CR or CO) from the index
			List<BrowseChangeObject> changeObjectFound = getChangeObjectsFromIndexForSigmaDeltaImpactTypes(context, typeToGet);

			//Filter on compiled form
			changeObjectFound = changeObjectFound.stream().filter(b-> (null !=b.getCompiledForm() && !b.getCompiledForm().isEmpty() )).collect(Collectors.toList());

			// Change objects without a compiled form were filtered out above, since they cannot be
			// tested for intersection.
			if( changeObjectFound == null || changeObjectFound.isEmpty())
				return lstChangeImpacts;

			// Once the block below runs, this holds the ancestor's compiled form, not its id. It
			// stays null, which turns off the SIGMA test, when the ancestor lookup does not yield
			// exactly one version or the ancestor has no compiled form.
			String criteriaAncestorId = null;

			//Try to search the ancestor of the current criteria object
			LinkedList<ENOVersioningVersion> lstVersions = VersioningFactory.getVersioningServices().getGraphSubset(context, pid,GraphSubsetMode.ANCESTOR,null);


			//Only a single ancestor is handled
			if(lstVersions != null && lstVersions.size() == 1){
				// Reached only when the versioning graph returns exactly one ancestor; zero or
				// several ancestors leave only DELTA possible.
				ENOVersioningVersion ancestorCriteria = lstVersions.get(0);

				criteriaAncestorId = ancestorCriteria.getPhysicalId();

				_log.trace("criteriaAncestorId : {}, ",criteriaAncestorId);

				//Retrieve the CompiledForm of the criteria

				if(criteriaAncestorId != null && !criteriaAncestorId.isEmpty()){
					// From here on the variable holds the ancestor's compiled form, which
					// getCriteriaBinary returns as null when empty.
					criteriaAncestorId = getCriteriaBinary(context, criteriaAncestorId);
				}

			}

			//Now extract each change objects and compare them to the binary
			IConfigExpressionAnalysisServices  configAnalyzeServices = ConfigServicesToolbox.getExpressionAnalysisServices(context, ConfigExpressionXMLServices.getXSDPath(context), true);
			// Collects only the change objects that intersect the root compiled form; the others
			// are not turned into impacts.
			List<BrowseChangeObject> lstToBeAdded = new ArrayList<>();
			for (BrowseChangeObject changeObject : changeObjectFound) {
				String changeObjectCompiledForm = changeObject.getCompiledForm();
				_log.trace("changeObjectCompiledForm: {}",changeObjectCompiledForm);
				if(changeObjectCompiledForm != null && !changeObjectCompiledForm.isEmpty()){
					try{
						// Both expressions are compared in the current expression view, for the
						// root test and for the ancestor test alike.
						if(configAnalyzeServices.isIntersect(changeObjectCompiledForm, rootCriteriaBinary, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT)){
							// DELTA is set first and replaced by SIGMA only if the ancestor test
							// also passes, so the final value reflects both checks.
							changeObject.setSigmaDeltaChangeValue(IBrowseChangeObject.SigmaDelta.DELTA);
							//We enter in this condition when Delta is true
							// Check if ancestor Delta is also true
							if (criteriaAncestorId != null && !criteriaAncestorId.isEmpty() && configAnalyzeServices.isIntersect(changeObjectCompiledForm, criteriaAncestorId, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT)) {
								changeObject.setSigmaDeltaChangeValue(IBrowseChangeObject.SigmaDelta.SIGMA);
							}
                            lstToBeAdded.add(changeObject);
						 }
					} catch (Exception e) {
						// A failing intersection test is logged and that change object is left
						// out, because the add comes after both tests; the other objects are still
						// processed.
						_log.trace("Exception processing sigma/delta for identifier: {}", changeObject.getPhysicalId());
					}

				}

			}


			// Each requested type builds impacts from the whole kept list, so with several types
			// every kept object is offered to each type's builder and the results share one set.
			for (ChangeImpactType changeImpactType : typeToGet) {
				lstChangeImpacts.addAll(changeImpactType.buildChangeImpactsListFromBrowseObject(lstToBeAdded));

			}
		}

		return lstChangeImpacts;
	}

	/**
	 * Reads three type.kindof selectables for the object in one query and returns true when any of
	 * them is the string TRUE. A null or empty pid returns false without querying.
	 */
	private boolean isCriteriaModelVersionOrManufPlanOrProduct(Context context, String pid) throws Exception {
		_log.trace("isCriteriaModelVersionOrManufPlan start : {}",pid);

		boolean isCriteriaModelVersionOrManufPlan = false;

		if(pid != null && !pid.isEmpty()){
			SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();

			String TYPE_CONFIGURATION_MODEL_VERSION = "type.kindof[Model Version]";
			String TYPE_MANUF_PLAN = "type.kindof[Manufacturing Plan]";
			String TYPE_PRODUCTS = "type.kindof[Products]";

			params.addPid(pid);
			params.addSelectable(TYPE_CONFIGURATION_MODEL_VERSION);
			params.addSelectable(TYPE_MANUF_PLAN);
			params.addSelectable(TYPE_PRODUCTS);

			BusinessObjectWithSelect obj = params.query(context).getElementWithSelect(pid);

			String modelVersionType = obj.getSelectData(TYPE_CONFIGURATION_MODEL_VERSION);

			_log.trace("modelVersionType : {}",modelVersionType);

			String manufacturingPlanType = obj.getSelectData(TYPE_MANUF_PLAN);

			_log.trace("manufacturingPlanType : {}",manufacturingPlanType);

			String productsType = obj.getSelectData(TYPE_PRODUCTS);

			_log.trace("productsType : {}",productsType);

			// Exact, case-sensitive match on TRUE; any other value, null included, counts as not
			// of that kind.
			if("TRUE".equals(modelVersionType) || "TRUE".equals(manufacturingPlanType) || "TRUE".equals(productsType) ){
				isCriteriaModelVersionOrManufPlan = true;
			}

		}

		return isCriteriaModelVersionOrManufPlan;

	}

	/**
	 * Fetches the compiled-form attribute of one object. It returns null for a null or empty id,
	 * and also turns an empty attribute value into null, so a null check alone covers both cases.
	 */
	private String getCriteriaBinary(Context context, String physicalId) throws Exception{
		_log.trace("getCriteriaBinary start : {}",physicalId);
		String criteriaBinary = null;
		if(physicalId != null && !physicalId.isEmpty()){
			SingleObjectQuerySelectParams queryParams = new SingleObjectQuerySelectParams();
			queryParams.addPid(physicalId);
			queryParams.addSelectable(PLMJUnifiedChangeConstants.ATTRIBUTE_COMPILED_FORM);

			BusinessObjectWithSelect obj = queryParams.query(context).getElementWithSelect(physicalId);

			criteriaBinary = obj.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_COMPILED_FORM);

			_log.trace("criteriaBinary : {}",criteriaBinary);

			if(null == criteriaBinary || criteriaBinary.isEmpty()){
				criteriaBinary = null;
			}
		}
		return criteriaBinary;
	}

	/**
	 * Queries the index to find the list of change objects related to the given impact types
	 *
	 * @param typesForChangeActions change impact types whose change objects are searched
	 * @return List of IndexedObjects
	 * @throws Exception if the query fails
	 */
	private List<BrowseChangeObject> getChangeObjectsFromIndexForSigmaDeltaImpactTypes(Context context,EnumSet<ChangeImpactType> typesForChangeActions) throws Exception{
		_log.trace("getChangeObjectsFromIndexForSigmaDeltaImpactTypes start changeObjectTypeToRetrieve:{}",typesForChangeActions);

		List<BrowseChangeObject> lstChangeObject = new ArrayList<>();

		List<ChangeObjectWhere> lstWhereClauses = new ArrayList<>();

		//Build a list of where clause to be processed
		for (ChangeImpactType type : typesForChangeActions) {

			// One where clause per requested type, so SIGMADELTACA, SIGMADELTACR and SIGMADELTACO
			// together put three clauses on one query.
			lstWhereClauses.add(type.getChangeObjectWhere());
		}

		ChangeObjectQueryParameters queryParamsForSimgaDelta = new ChangeObjectQueryParameters();

		//Prepare the query parameters
		for (ChangeObjectWhere whereClause : lstWhereClauses) {
			queryParamsForSimgaDelta.addChangeObjectWhereClause(whereClause);
		}

		Set<String> selectables = new HashSet<>();

		// The selectables are the union of the general impact attributes and the
		// sigma/delta-specific ones; the set keeps one copy of any attribute named in both lists.
		selectables.addAll(ChangeImpactType.getAttributesToQuery());
		selectables.addAll(ChangeImpactType.getAttributesToQueryForSigmaDelta());

		queryParamsForSimgaDelta.addSelectables(selectables);

		ChangeObjectQuery query = new ChangeObjectQuery(context, queryParamsForSimgaDelta);

		List<JSONHit> indexedChangeObjects = query.getAllResults();

		for (JSONHit jsonHit : indexedChangeObjects) {
			// Each hit is wrapped together with the same selectable set that was requested in the
			// query.
			BrowseChangeObject browseChangeObject = new BrowseChangeObject(context, jsonHit, selectables);
			lstChangeObject.add(browseChangeObject);
	    }
		_log.trace("getChangeObjectsFromIndexForSigmaDeltaImpactTypes ends");

		return lstChangeObject;
	}

}
