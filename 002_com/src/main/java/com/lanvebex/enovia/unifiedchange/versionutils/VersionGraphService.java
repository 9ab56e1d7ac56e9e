/*
 * Wraps the platform versioning service to return the physical ids of versions related to an
 * object id. It returns either the whole graph, or a subset chosen by a GraphSubsetMode and
 * limited to the relation types in VERSION_TYPES. Each method makes one service call, maps every
 * returned version to its physical id and returns the list from Stream.toList(), which cannot be
 * modified.
 */
package com.lanvebex.enovia.unifiedchange.versionutils;

import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.enovia.versioning.util.GraphSubsetParameters;

import java.util.Arrays;
import java.util.List;

import matrix.db.Context;

public class VersionGraphService {

	/**
	 * These relation types are the intents filter for every subset query here and in the graph
	 * factory. Arrays.asList gives a fixed-size list, so adding a type means editing this literal.
	 */
	public static final List<ENOVersioningSemanticRelationType> VERSION_TYPES = 
			Arrays.asList(
					ENOVersioningSemanticRelationType.EVOLUTION,
					ENOVersioningSemanticRelationType.DERIVATIVE,
					ENOVersioningSemanticRelationType.FIX,
					ENOVersioningSemanticRelationType.STUDY,
					ENOVersioningSemanticRelationType.SPINOFF,
					ENOVersioningSemanticRelationType.PSTUDY
			);

	public static List<String> getAllVersions( Context cx, String objectId) throws ENOVersioningException {
		// Unlike the methods below, this applies no mode or relation-type filter, so every version
		// the service returns for the object is included.
		return VersioningFactory.getVersioningServices()
				.getGraph(cx, objectId)
				.stream()
				.map(v -> v.getPhysicalId())
				.toList();
	}


	public static List<String> getVersionAncestors( Context cx, String objectId) throws ENOVersioningException {
		return VersioningFactory.getVersioningServices()
				.getGraphSubset(cx, objectId, new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.ASCENDANT).setIntentsList(VERSION_TYPES).build())
				.stream()
				.map(v -> v.getPhysicalId())
				.toList();
	}

	public static List<String> getVersionDirectParent( Context cx, String objectId) throws ENOVersioningException {
		return VersioningFactory.getVersioningServices()
				.getGraphSubset(cx, objectId, new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.ANCESTOR).setIntentsList(VERSION_TYPES).build())
				.stream()
				.map(v -> v.getPhysicalId())
				.toList();
	}


	public static List<String> getVersionSuccessors( Context cx, String objectId) throws ENOVersioningException {
		return VersioningFactory.getVersioningServices()
				.getGraphSubset(cx, objectId, new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.DESCENDANT).setIntentsList(VERSION_TYPES).build())
				.stream()
				.map(v -> v.getPhysicalId())
				.toList();
	}

	public static List<String> getVersionDirectSuccessors( Context cx, String objectId) throws ENOVersioningException {
		// Same shape as the other subset queries; only the mode differs, here SUCCESSORS.
		return VersioningFactory.getVersioningServices()
				.getGraphSubset(cx, objectId, new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.SUCCESSORS).setIntentsList(VERSION_TYPES).build())				
				.stream()
				.map(v -> v.getPhysicalId())
				.toList();
	}
}
