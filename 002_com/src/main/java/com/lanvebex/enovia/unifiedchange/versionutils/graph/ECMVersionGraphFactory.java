/*
 * Builds ECMVersionGraph instances from versioning-service results and resolves a family
 * identifier for a resource. The two buildECMVersionGraphFromSuccessor overloads query the
 * DESCENDANT subset, filtered by VersionGraphService.VERSION_TYPES, for one or several object ids.
 * They then pass the combined version list to buildECMVersionGraph, which turns each version's
 * primary and secondary ancestor lists into edges. getFamilyIdentifierFromResource does not use
 * the graph; it falls back from a selected attribute, to the main-root version id, to the resource
 * URI.
 */
package com.lanvebex.enovia.unifiedchange.versionutils.graph;

import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.versionutils.VersionGraphService;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.enovia.versioning.util.GraphSubsetParameters;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ECMVersionGraphFactory {

	protected final static XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");
	
	public static ECMVersionGraph buildECMVersionGraphFromSuccessor(Context cx,String objectId) throws Exception {
		
		IVersioningServices versioningServices = VersioningFactory.getVersioningServices();
		GraphSubsetParameters gsp = new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.DESCENDANT).setIntentsList(VersionGraphService.VERSION_TYPES).build();

		return buildECMVersionGraph(versioningServices.getGraphSubset(cx, objectId, gsp));
	}
	
	public static ECMVersionGraph buildECMVersionGraphFromSuccessor(Context cx,Collection<String> objectIds) throws Exception {
		
		IVersioningServices versioningServices = VersioningFactory.getVersioningServices();
		GraphSubsetParameters gsp = new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.DESCENDANT).setIntentsList(VersionGraphService.VERSION_TYPES).build();
		List<ENOVersioningVersion> versions = new ArrayList<>();
		for(String objectId : objectIds) {
		// Results for different ids are concatenated without removing duplicates; the graph
		// absorbs them because nodes are keyed by physical id and edges are kept in sets.
		versions.addAll( versioningServices.getGraphSubset(cx, objectId, gsp));
		}

		return buildECMVersionGraph(versions);
	}

	public static ECMVersionGraph buildECMVersionGraph(List<ENOVersioningVersion> versions) {

		_log.trace("buildECMVersionGraph start");
		ECMVersionGraph versionGraph = new ECMVersionGraph();

		// Ids are gathered before any edge is added, so an ancestor is linked only when it is
		// itself in the input: for versions A and B where B lists ancestors A and Z, only the edge
		// A to B is created and Z is ignored.
		final Set<String> versionPhyIds = versions.stream().map(ENOVersioningVersion::getPhysicalId).collect(Collectors.toSet());

		for (ENOVersioningVersion version : versions) {

			_log.trace("found version : {}", version.getPhysicalId());

			ECMVersionNode currentNode = new ECMVersionNode(version.getPhysicalId());
			// Every version becomes a node even when none of its ancestors are in the list, so it
			// can still show up as a root.
			versionGraph.addNode(currentNode);

			List<ENOVersioningAncestor> primaryGraph = version.getPrimaryVersionGraph();
			if (primaryGraph != null) {

				for (ENOVersioningAncestor entry : primaryGraph) {
					if (versionPhyIds.contains(entry.getAncestorPhyId())) {
						_log.trace("adding ancestor : {}", entry.getAncestorPhyId());
						// The edge runs from ancestor to current version; primary and secondary
						// ancestors are treated alike, and an ancestor listed in both yields a
						// single edge since the adjacency sets ignore repeats.
						versionGraph.addEdge(new ECMVersionNode(entry.getAncestorPhyId()), currentNode);
					}
				}
			}

			List<ENOVersioningAncestor> secondaryGraph = version.getSecondaryVersionGraph();
			if (secondaryGraph != null) {

				for (ENOVersioningAncestor entry : secondaryGraph) {
					if (versionPhyIds.contains(entry.getAncestorPhyId())) {
						_log.trace("adding ancestor : {}", entry.getAncestorPhyId());
						versionGraph.addEdge(new ECMVersionNode(entry.getAncestorPhyId()), currentNode);
					}
				}
			}
		}
		
		_log.trace("final graph : {}", versionGraph);

		_log.trace("buildECMVersionGraph end");
		return versionGraph;

	}
	
	public static String getFamilyIdentifierFromResource(Context cx, ResourceHandler target) throws Exception{
		_log.trace("getFamilyIdentifierFromResource start for {}", target);
		// Resources that are not business objects, and business objects that do not exist, both
		// return the URI unchanged.
		if (!(target instanceof BusinessObjectHandler)) {
			return target.getURI();
		}
		_log.trace("Resource is a BusinessObject");
		BusinessObject ipImpactedItem =  target.getAsBusinessObjectHandler().getBusinessObject();
		if (!ipImpactedItem.exists(cx)) {
			return target.getURI();
		}
		_log.trace("Resource exists");
		
		StringList busSelects = new StringList();
		String familyIdSelectKey = "from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]";
		busSelects.add(familyIdSelectKey);
		
		// Selects the family id attribute by following isVersionOf to the GenericPLMItem object; a
		// null or blank result triggers the versioning fallback below.
		String familyIdentifier = ipImpactedItem.select(cx, busSelects, false).getSelectData(familyIdSelectKey);
		_log.trace("familyIdentifier : {}", familyIdentifier);
		
		// the relationship isVersionOf could be not present
		if (familyIdentifier == null || familyIdentifier.isBlank()) {
			try { 
				// The pushed context is popped in the finally block, so it is restored whether the
				// method returns a version id, falls through, or the service throws.
				ContextUtil.pushContext(cx, null, null, null);
				IVersioningServices versioningServices = VersioningFactory.getVersioningServices();
				GraphSubsetParameters gsp = new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.MAIN_ROOT).build();							
				List<ENOVersioningVersion> iterationGraph = versioningServices.getGraphSubset(cx, target.getURI(), gsp);
				if (iterationGraph != null && !iterationGraph.isEmpty()) {
					// Only the first version of the MAIN_ROOT subset is checked; a null or empty
					// list, or a blank version id, leads to the URI fallback.
					ENOVersioningVersion version = iterationGraph.get(0);
					if (version.getVersionId() != null && !version.getVersionId().isBlank()) {
						_log.trace("Returning from versionId getter: {}", version.getVersionId());
						return version.getVersionId();
					}
				}						
			}finally {
				ContextUtil.popContext(cx);
			}			
			
			return target.getURI();
		} else {
			return familyIdentifier;
		}
		
	}

}
