/*
 * Collects change impacts for one resource by combining two query paths: a graph navigation that
 * starts from the resource, and an index browse of change objects filtered by configuration
 * criteria. One of the consume callbacks must run first, because it stores the resource in a
 * shared field that every query reads. The getECM…FromResource entry points split the requested
 * impact types into navigate kinds and browse kinds, run both paths and merge the results into a
 * ChangeImpactSet, where equal impacts are merged together. When both proposed-where and
 * proposed-activity navigate kinds are requested, a where impact is dropped if an activity impact
 * already names its proposed change. The browse path marks each matching change object DELTA or
 * SIGMA by intersecting its compiled expression with a criteria expression and with the expression
 * of that criteria's single ancestor.
 */
package com.lanvebex.enovia.unifiedchange.changedata.changeimpact;

import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.ECMDSLCChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.IChangeImpactQuery;
import com.lanvebex.enovia.changecommon.changeimpact.IECMDSLCChangeImpactQuery;
import com.lanvebex.enovia.changecommon.interfaces.IBrowseChangeObject;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactoryConsumer;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changequery.BrowseChangeObject;
import com.lanvebex.enovia.unifiedchange.changequery.ChangeObjectQuery;
import com.lanvebex.enovia.unifiedchange.changequery.ChangeObjectQueryParameters;
import com.lanvebex.enovia.unifiedchange.changequery.SigmaDeltaInternalService;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.CVNavigateParams;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.federated_search.exceptions.FederatedSearchException;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeImpactQuery extends ResourceFactoryConsumer<Void>
		implements IChangeImpactQuery, IECMDSLCChangeImpactQuery {

	/**
	 * Shared by all instances and used only for trace output, so logging never changes a result.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	/**
	 * The resource every query runs against. Each consume call overwrites it, so only the last
	 * handler passed in is queried; while it is null the getECM…FromResource entry points return
	 * an empty set.
	 */
	private ResourceHandler _resource = null;

	/**
	 * Navigate kinds of the proposed-where family; the proposed-activity constant below is the
	 * other family, and the merge rule in getChangeImpactsProposedFromGraph applies only when both
	 * families are requested together.
	 */
	private static final EnumSet<ChangeImpactTypeNavigate> PROPOSED_CHANGE_NAVIGATE = EnumSet.of(ChangeImpactTypeNavigate.PROPOSED_WHERE_CHANGE, ChangeImpactTypeNavigate.PROPOSED_WHERE_CHANGE_FROM_CSL);
	private static final EnumSet<ChangeImpactTypeNavigate> PROPOSED_ACTIVITY_NAVIGATE = EnumSet.of(ChangeImpactTypeNavigate.PROPOSED_ACTIVITY_WHAT_CHANGE, ChangeImpactTypeNavigate.PROPOSED_ACTIVITY_WHAT_CHANGE_FROM_CSL, ChangeImpactTypeNavigate.PROPOSED_ACTIVITY_WHAT_CHANGE_TO_CSL, ChangeImpactTypeNavigate.PROPOSED_ACTIVITY_WHAT_CHANGE_FROM_TO_CSL);

	/**
	 * Each consume callback only stores its handler as the resource and returns null, as the Void
	 * result type requires; the query methods do the real work.
	 */
	@Override
	public Void consumeBusinessObject(BusinessObjectHandler ocLink) {
		_resource = ocLink;
		return null;
	}

	/**
	 * A relationship handler is stored the same way; REALIZED_BEFORE_CHANGE is skipped only for
	 * business objects, so it is still navigated for a relationship.
	 */
	@Override
	public Void consumeRelationship(RelationshipHandler ocLink) {
		_resource = ocLink;
		return null;
	}

	@Override
	public Void consumeExternalLink(ExternalLinkHandler ocLink) {
		_resource = ocLink;
		return null;
	}

	@Override
	public Void consumeComposee(ComposeeHandler<?> object) {
		_resource = object;
		return null;
	}

	/**
	 * Queries every ECM impact type, so both the navigate path and the browse path run with all
	 * the kinds that map to them.
	 */
	@Override
	public ChangeImpactSet getECMChangeImpactsFromResource(Context context) throws Exception {
        return getECMChangeImpactsFromResource(context, EnumSet.allOf(ECMChangeImpactType.class));
    }

    @Override
	public ChangeImpactSet getECMChangeImpactsFromResource(Context context, ECMChangeImpactType changeImpactTypeToQuery) throws Exception {
	    // Wraps the single type in a one-element set and delegates, so the empty-resource rule and
	    // the merge logic are the same as for a collection.
	    return getECMChangeImpactsFromResource(context, EnumSet.of(changeImpactTypeToQuery));
	}

    /**
     * A DSLC type goes to the DSLC method, which adds a read-license check and filters out
     * UNDEFINED impacts.
     */
    @Override
    public ChangeImpactSet getECMChangeImpactsFromResource(Context context, ECMDSLCChangeImpactType changeImpactTypeToQuery) throws Exception {
        return getECMDSLCChangeImpactsFromResource(context, EnumSet.of(changeImpactTypeToQuery));
    }

	@Override
	public ChangeImpactSet getECMChangeImpactsFromResource(final Context context, Collection<ECMChangeImpactType> changeImpactsTypeToQuery) throws Exception {
		// Navigate impacts are added first, then browse impacts; equal impacts from the two paths
		// merge inside the set instead of appearing twice.
		_log.trace("getDetailedECMChangeImpactsFromPid starts for {}", _resource);
		ChangeImpactSet changeImpactSet = new ChangeImpactSet();

		if (_resource == null) {
			_log.trace("input empty");
			return changeImpactSet;
		}

        changeImpactSet.addAll(getECMChangeImpactsFromPidNavigate(context, ChangeImpactTypeNavigate.getECMChangeImpactTypeToQuery(changeImpactsTypeToQuery)));
		changeImpactSet.addAll(getECMChangeImpactsFromResourceBrowse(context, ChangeImpactTypeBrowse.getECMChangeImpactTypeToQuery(changeImpactsTypeToQuery)));

		_log.trace("getDetailedECMChangeImpactsFromPid end for {}", _resource);
		return changeImpactSet;
	}

	@Override
	public ChangeImpactSet getECMDSLCChangeImpactsFromResource(final Context context, Collection<ECMDSLCChangeImpactType> changeImpactsTypeToQuery) throws Exception {
	    _log.trace("getDetailedECMChangeImpactsFromPid starts for {}", _resource);
	    // The license check runs before the null-resource test, so it applies even when there is
	    // nothing to query.
	    PLMJUnifiedChangeUtils.checkForReadLicenseAllowed(context);
	    
	    ChangeImpactSet changeImpactSet = new ChangeImpactSet();

	    if (_resource == null) {
	        _log.trace("input empty");
	        return changeImpactSet;
	    }

	    changeImpactSet.addAll(getECMChangeImpactsFromPidNavigate(context, ChangeImpactTypeNavigate.getECMDSLCChangeImpactTypeToQuery(changeImpactsTypeToQuery)));
	    changeImpactSet.addAll(getECMChangeImpactsFromResourceBrowse(context, ChangeImpactTypeBrowse.getECMDSLCChangeImpactTypeToQuery(changeImpactsTypeToQuery)));

	    // Drops every impact that has no DSLC classification, so callers of this method only
	    // receive impacts with a defined DSLC type.
	    changeImpactSet.removeIf( dslciti -> ECMDSLCChangeImpactType.UNDEFINED == dslciti.getECMDSLCImpactType());
	    
	    _log.trace("getDetailedECMChangeImpactsFromPid end for {}", _resource);
	    return changeImpactSet;
	}

	/**
	 * Runs one navigate query for all requested kinds, then chooses how to turn the resulting
	 * graphs into impacts.
	 */
	public ChangeImpactSet getECMChangeImpactsFromPidNavigate(Context context, EnumSet<ChangeImpactTypeNavigate> changeImpactsTypeToQuery) throws Exception {
		Map<String, CVGraph> queryResults = getChangeImpactNavGraph(context, changeImpactsTypeToQuery);

		// An empty map also comes back when the query raised FederatedSearchException, so an
		// invalid query yields an empty set, not an error.
		if (queryResults.isEmpty()) {
			return new ChangeImpactSet();
		}

        // Both families must be present. For example, {PROPOSED_WHERE_CHANGE,
        // PROPOSED_ACTIVITY_WHAT_CHANGE_TO_CSL} takes the proposed branch, while
        // {PROPOSED_WHERE_CHANGE} alone takes the plain branch and keeps every where impact.
        if(changeImpactsTypeToQuery.stream().anyMatch(cit -> PROPOSED_CHANGE_NAVIGATE.contains(cit)) && changeImpactsTypeToQuery.stream().anyMatch(cit -> PROPOSED_ACTIVITY_NAVIGATE.contains(cit))) {
			return getChangeImpactsProposedFromGraph(changeImpactsTypeToQuery, queryResults);
		} else {
			return getChangeImpactsFromGraph(changeImpactsTypeToQuery, queryResults);
		}
	}

	/**
	 * Builds a single navigate request that holds the resource, the shared attribute list and one
	 * pattern per kind. The result maps a kind's name to its graph, which is how
	 * getChangeImpactsFromGraph looks graphs up.
	 */
	private Map<String, CVGraph> getChangeImpactNavGraph(final Context context, final Collection<ChangeImpactTypeNavigate> changeImpactsTypeToQuery) throws Exception {
		try {
			_log.trace("getChangeImpactNavGraph start : {}", changeImpactsTypeToQuery);

			CVNavigateParams navigateQueryParams = new CVNavigateParams();

			navigateQueryParams.addResourceHandler(_resource);
			navigateQueryParams.addAttribute(ChangeImpactTypeNavigate.getAttributesToQuery());

			for (ChangeImpactTypeNavigate changeImpactTypeToQuery : changeImpactsTypeToQuery) {
				// REALIZED_BEFORE_CHANGE is not navigated for business objects
				if (_resource instanceof BusinessObjectHandler && changeImpactTypeToQuery == ChangeImpactTypeNavigate.REALIZED_BEFORE_CHANGE)
					continue;
				// Adds this kind's navigation pattern into the shared parameters rather than
				// returning a value; the request is only sent after the loop.
				changeImpactTypeToQuery.getNavigatePattern(navigateQueryParams);
			}
			Map<String, CVGraph> result = navigateQueryParams.query(context);
			_log.trace("getChangeImpactNavGraph end : {}", changeImpactsTypeToQuery);

			return result;
		} catch (FederatedSearchException e) {
			_log.trace("Invalid query for navigate Change Impact");
			return new HashMap<String, CVGraph>();
		}
	}

	/**
	 * Splits the requested kinds into three disjoint groups (where, activity, and the rest) so
	 * each group can be built separately before the where group is filtered.
	 */
	private ChangeImpactSet getChangeImpactsProposedFromGraph(Collection<ChangeImpactTypeNavigate> changeImpactsTypeToQuery, Map<String, CVGraph> queryResults) {
		EnumSet<ChangeImpactTypeNavigate> whereNavigates = EnumSet.copyOf(changeImpactsTypeToQuery);
		whereNavigates.retainAll(PROPOSED_CHANGE_NAVIGATE);
		EnumSet<ChangeImpactTypeNavigate> activityNavigates = EnumSet.copyOf(changeImpactsTypeToQuery);
		activityNavigates.retainAll(PROPOSED_ACTIVITY_NAVIGATE);
		EnumSet<ChangeImpactTypeNavigate> queryRemainingNavigates = EnumSet.copyOf(changeImpactsTypeToQuery);
		queryRemainingNavigates.removeAll(whereNavigates);
		queryRemainingNavigates.removeAll(activityNavigates);

		ChangeImpactSet changeImpactSetFromRemaining = getChangeImpactsFromGraph(queryRemainingNavigates, queryResults);
		ChangeImpactSet changeImpactSetFromActivities = getChangeImpactsFromGraph(activityNavigates, queryResults);
		// Keeps only where impacts whose proposed change appears in no activity impact. For
		// example, if the activity impacts name P1 and the where impacts name P1 and P2, only the
		// P2 where impact survives.
		ChangeImpactSet changeImpactSetFromWhere = getChangeImpactsFromGraph(whereNavigates, queryResults).stream()
					.filter(whereImpact -> changeImpactSetFromActivities.stream().noneMatch(activityImpact -> activityImpact.getProposedChangePid().equals(whereImpact.getProposedChangePid())))
					.collect(Collectors.toCollection(ChangeImpactSet::new));
		// Activity and filtered where impacts go into the remaining set, and equal impacts merge
		// there.
		changeImpactSetFromRemaining.addAll(changeImpactSetFromActivities);
		changeImpactSetFromRemaining.addAll(changeImpactSetFromWhere);
		return changeImpactSetFromRemaining;
	}

	/**
	 * Builds impacts for each requested kind from the graph stored under that kind's name,
	 * starting at the resource's node.
	 */
	private ChangeImpactSet getChangeImpactsFromGraph(Collection<ChangeImpactTypeNavigate> changeImpactsTypeToQuery, Map<String, CVGraph> queryResults) {
		_log.trace("getChangeImpactsFromGraph start : {}", changeImpactsTypeToQuery);

		ChangeImpactSet changeImpactSet = new ChangeImpactSet();

		for (ChangeImpactTypeNavigate changeImpactTypeToQuery : changeImpactsTypeToQuery) {
			// Each kind is built inside its own ECMUtils.ignoreException call, so each kind is
			// handled separately from the others.
			ECMUtils.ignoreException(() -> {
				_log.trace("checking for changeImpactType : {}", changeImpactTypeToQuery.name());
				CVGraph graph = queryResults.get(changeImpactTypeToQuery.name());
				
				// This return only leaves the lambda, so a kind with no graph in the results is
				// skipped and the loop goes on to the next kind.
				if (graph == null) return;

				_log.trace("{} found in results", changeImpactTypeToQuery.name());
				// The node is found by the resource URI, because the navigation was started from
				// that resource.
				changeImpactSet.addAll(changeImpactTypeToQuery.buildChangeImpactsListFromNode(graph, graph.getNode(_resource.getURI())));

			});
		}

		_log.trace("getChangeImpactsFromGraph end : {}", changeImpactsTypeToQuery);

		return changeImpactSet;
	}

	/**
	 * The browse path works from a list of versions that holds the resource URI only when the
	 * resource resolves to a business object that exists.
	 */
	public ChangeImpactSet getECMChangeImpactsFromResourceBrowse(final Context context, final EnumSet<ChangeImpactTypeBrowse> changeImpactsTypeToQuery) throws Exception {
        List<String> versions = new ArrayList<String>();

        BusinessObjectHandler cr;
		try {
			cr = _resource.getAsBusinessObjectHandler();
			if (cr != null && cr.elementExists(context))
	            versions.add(cr.getURI());
		} catch(ClassCastException e) {
		    _log.trace("removing resource {} from browse query", _resource);
		}

		if (_resource != null)
		    return getSigmaDeltaChangeImpacts(context, versions, changeImpactsTypeToQuery);
		else 
		    return new ChangeImpactSet();
	}
	
	/**
	 * For each non-empty criteria of the resource, finds the change objects whose compiled
	 * expression intersects it and builds browse impacts from them. Returns early, with an empty
	 * set, when there are no criteria objects, no non-empty criteria, or no change objects with a
	 * compiled form.
	 */
	private ChangeImpactSet getSigmaDeltaChangeImpacts(final Context context, final List<String> versions, final Collection<ChangeImpactTypeBrowse> changeImpactsTypeToQuery ) throws Exception {
        _log.trace("getSigmaDeltaChangeImpacts start {}, {}", this._resource, changeImpactsTypeToQuery.toString());
        
        ChangeImpactSet changeImpactList = new ChangeImpactSet();

        List<String> criteriaObjectList = SigmaDeltaInternalService.findCriteriaModelVersionOrManufPlanOrProduct(context, versions);
        
        if (criteriaObjectList.isEmpty()) {
            return changeImpactList;
        }
        
        // Maps each criteria id to its criteria XML; only criteria with non-empty content are
        // included, and the loop below runs once per entry.
        Map<String, String> nonEmptyCriteria = SigmaDeltaInternalService.getNonEmptyCriteriaBinary(context, criteriaObjectList);
        
        if (nonEmptyCriteria.isEmpty()) {
            return changeImpactList;
        }
        
        // The index is queried once, before the criteria loop, and change objects without a
        // compiled form are dropped, so the same list is tested against every criteria.
        List<BrowseChangeObject> changeObjectsRetrievedFromIndex = getChangeImpactBrowseChangeObject(context, changeImpactsTypeToQuery).stream().filter(bco -> null != bco.getCompiledForm() && !bco.getCompiledForm().isEmpty()).collect(Collectors.toList());
        
        if (changeObjectsRetrievedFromIndex == null || changeObjectsRetrievedFromIndex.isEmpty())
            return changeImpactList;
        
        IVersioningServices versioningService = VersioningFactory.getVersioningServices();
        // The versioning and expression-analysis services are fetched once and reused for every
        // criteria and change object.
        IConfigExpressionAnalysisServices analysisService = ConfigServicesToolbox.getExpressionAnalysisServices(context, ConfigExpressionXMLServices.getXSDPath(context), true);
        
        for (Map.Entry<String, String> criteria : nonEmptyCriteria.entrySet()) {
            
            String criteriaID = criteria.getKey();
            String criteriaXML = criteria.getValue();
            
            // Fetches the ancestors of the criteria in the version graph; the ancestor expression
            // is what separates SIGMA from DELTA.
            LinkedList<ENOVersioningVersion> criteriaAncestor = versioningService.getGraphSubset(context, criteriaID, GraphSubsetMode.ANCESTOR, null);
            
            String criteriaAncestorXML = null;
            
            // An ancestor expression is used only when there is exactly one ancestor. With none or
            // several, criteriaAncestorXML stays null and every match is marked DELTA.
            if (criteriaAncestor != null && criteriaAncestor.size() == 1) {
                //Ancestor is unique 
                String criteriaAncestorId = criteriaAncestor.get(0).getPhysicalId();
                
                _log.trace("criteriaAncestorId : {}, ", criteriaAncestorId);
                if (criteriaAncestorId != null && !criteriaAncestorId.isEmpty()) {
                    criteriaAncestorXML = SigmaDeltaInternalService.getNonEmptyCriteriaBinary(context, Arrays.asList(criteriaAncestorId)).get(criteriaAncestorId);
                }
            }
            
            List<BrowseChangeObject> changeObjectImpactedList = new ArrayList<>();
            
            for (BrowseChangeObject changeObject : changeObjectsRetrievedFromIndex) {
                String changeObjectCompiledForm = changeObject.getCompiledForm();
                _log.trace("changeObjectCompiledForm: {}", changeObjectCompiledForm);
                if (changeObjectCompiledForm == null || changeObjectCompiledForm.isEmpty())
                    continue;
                try {
                    // A match on the current criteria is marked DELTA. If it also matches the
                    // ancestor's criteria, it is upgraded to SIGMA. For example, an expression
                    // that intersects both versions is SIGMA, while one that intersects only the
                    // new version is DELTA; a change object that intersects neither is not added.
                    if (analysisService.isIntersect(changeObjectCompiledForm, criteriaXML, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT)) {
                        changeObject.setSigmaDeltaChangeValue(IBrowseChangeObject.SigmaDelta.DELTA);
                        if (criteriaAncestorXML != null && !criteriaAncestorXML.isEmpty()) 
                        {
                            if(analysisService.isIntersect(changeObjectCompiledForm, criteriaAncestorXML, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT))
                            {
                                changeObject.setSigmaDeltaChangeValue(IBrowseChangeObject.SigmaDelta.SIGMA);
                            }
                        }
                        changeObjectImpactedList.add(changeObject);
                    }
                }
                catch (Exception e) {
                    // A failure on one change object is only logged; that object is left out for
                    // this criteria and the loop continues.
                    _log.trace("Exception processing sigma/delta for identifier: {}",  changeObject.getPhysicalId());
                }
            }
            // Every requested browse kind builds impacts from the same impacted list, and because
            // the loop sits inside the criteria loop, impacts from every criteria add up in one
            // set.
            for (ChangeImpactTypeBrowse changeImpactTypeToQuery : changeImpactsTypeToQuery) {
                changeImpactList.addAll(changeImpactTypeToQuery.buildChangeImpactsListFromBrowseObject(changeObjectImpactedList));
            }
        }
        _log.trace("changeImpactList : {}", changeImpactList);

        _log.trace("getSigmaDeltaChangeImpacts end {}, {}", this._resource, changeImpactsTypeToQuery.toString());

        return changeImpactList;
    }
	
	/**
	 * Builds one index query with a where clause from each requested browse kind and the shared
	 * selectables, then wraps every hit in a BrowseChangeObject that reads those same attributes.
	 */
	private List<BrowseChangeObject> getChangeImpactBrowseChangeObject(final Context context, final Collection<ChangeImpactTypeBrowse> changeObjectTypeToRetrieve) throws Exception {
        _log.trace("getChangeObjectsFromIndexForSigmaDeltaImpactTypes start changeObjectTypeToRetrieve:{}", changeObjectTypeToRetrieve );

        List<BrowseChangeObject> browseChangeObjectList = new ArrayList<BrowseChangeObject>();
        
        ChangeObjectQueryParameters changeObjectSearchParameters = new ChangeObjectQueryParameters();

        for (ChangeImpactTypeBrowse changeImpactTypeBrowse : changeObjectTypeToRetrieve) {
            changeObjectSearchParameters.addChangeObjectWhereClause(changeImpactTypeBrowse.getChangeObjectWhere());
        }
        changeObjectSearchParameters.addSelectables(ChangeImpactTypeBrowse.getAttributesToQuery());
        
        ChangeObjectQuery changeObjectQuery = new ChangeObjectQuery(context, changeObjectSearchParameters);
       
        // Fetches all hits at once; every hit becomes a BrowseChangeObject before any filtering
        // happens in the caller.
        List<JSONHit> details = changeObjectQuery.getAllResults();
        
        for (JSONHit hit : details) {
            BrowseChangeObject browseChangeObject = new BrowseChangeObject(context, hit, ChangeImpactTypeBrowse.getAttributesToQuery());
            browseChangeObjectList.add(browseChangeObject);
        }

        _log.trace("getChangeObjectsFromIndexForSigmaDeltaImpactTypes ends");

        return browseChangeObjectList;
    }
	
	@Deprecated
	public ChangeImpactSet getSimpleECMChangeImpactsFromPid(final Context context, final Collection<ECMChangeImpactType> changeImpactsTypeToQuery) throws Exception {
		// Same flow as getECMChangeImpactsFromResource with a collection of types, except that
		// navigate impacts come from the simple proposed merge rule.
		_log.trace("getSimpleECMChangeImpactsFromPid starts for {}", _resource);
		ChangeImpactSet changeImpactSet = new ChangeImpactSet();

		if (_resource == null) {
			_log.trace("input empty");
			return changeImpactSet;
		}
		
        changeImpactSet.addAll(getSimpleECMChangeImpactsFromResourceNavigate(context, ChangeImpactTypeNavigate.getECMChangeImpactTypeToQuery(changeImpactsTypeToQuery)));
		changeImpactSet.addAll(getECMChangeImpactsFromResourceBrowse(context, ChangeImpactTypeBrowse.getECMChangeImpactTypeToQuery(changeImpactsTypeToQuery)));

		_log.trace("getSimpleECMChangeImpactsFromPid end for {}", _resource);
		return changeImpactSet;
	}

	@Deprecated
	public ChangeImpactSet getSimpleECMChangeImpactsFromResourceNavigate(Context context, Collection<ChangeImpactTypeNavigate> changeImpactsTypeToQuery) throws Exception {
		Map<String, CVGraph> queryResults = getChangeImpactNavGraph(context, changeImpactsTypeToQuery);

		if (queryResults.isEmpty()) {
			return new ChangeImpactSet();
		}

		if(changeImpactsTypeToQuery.containsAll(EnumSet.of(ChangeImpactTypeNavigate.PROPOSED_WHERE_CHANGE, ChangeImpactTypeNavigate.PROPOSED_ACTIVITY_WHAT_CHANGE))) {
			return getChangeImpactsWithSimpleProposedFromGraph(changeImpactsTypeToQuery, queryResults);
		} else {
			return getChangeImpactsFromGraph(changeImpactsTypeToQuery, queryResults);
		}
	}

	@Deprecated
	private ChangeImpactSet getChangeImpactsWithSimpleProposedFromGraph(Collection<ChangeImpactTypeNavigate> changeImpactsTypeToQuery, Map<String, CVGraph> queryResults) {
		EnumSet<ChangeImpactTypeNavigate> queryRemainingNavigates = EnumSet.copyOf(changeImpactsTypeToQuery);
		// Kinds other than these two, including the CSL variants, fall into the remaining group
		// and are built with no filtering.
		queryRemainingNavigates.removeAll(EnumSet.of(ChangeImpactTypeNavigate.PROPOSED_WHERE_CHANGE, ChangeImpactTypeNavigate.PROPOSED_ACTIVITY_WHAT_CHANGE));

		ChangeImpactSet changeImpactSetFromRemaining = getChangeImpactsFromGraph(queryRemainingNavigates, queryResults);
		ChangeImpactSet changeImpactSetFromWhere = getChangeImpactsFromGraph(EnumSet.of(ChangeImpactTypeNavigate.PROPOSED_WHERE_CHANGE), queryResults);
		ChangeImpactSet changeImpactSetFromActivities = getChangeImpactsFromGraph(EnumSet.of(ChangeImpactTypeNavigate.PROPOSED_ACTIVITY_WHAT_CHANGE), queryResults).stream().filter(activityImpact -> changeImpactSetFromWhere.stream().noneMatch(whereImpact -> whereImpact.getProposedChangePid().equals(activityImpact.getProposedChangePid()))).collect(Collectors.toCollection(ChangeImpactSet::new));
		changeImpactSetFromRemaining.addAll(changeImpactSetFromActivities);
		changeImpactSetFromRemaining.addAll(changeImpactSetFromWhere);
		return changeImpactSetFromRemaining;
	}

}
