/*
 * Turns a navigation response into one graph per pattern: buildGraphCollection pulls the "result"
 * array and calls buildGraph for each pattern, keyed by pattern name. buildGraph gathers every
 * path object listed under that pattern's name in each result's "outputs" and lets the pattern
 * deserialize them into the graph; if none exist it falls back to each result's "input_object".
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.results;

import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePattern;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CVNavigateGraphFactory {

	protected final static XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

	public static Map<String, CVGraph> buildGraphCollection(JsonObject json, List<NavigatePattern> patterns) {
		_log.trace("buildGraphCollection start");
		Map<String, CVGraph> graphs = new HashMap<>();
		JsonArray jsResults;
		// A "result" value that is not an array makes getJsonArray throw, which is treated like an
		// empty response and yields an empty map.
		try {
			jsResults = json.getJsonArray("result");
		} catch (Exception e) {
			// if no part is impacted, the result is not filled
			return graphs;
		}
		if (jsResults == null) {
			return graphs;
		}
		for (NavigatePattern pat : patterns) {
			// Patterns sharing a name overwrite each other in the map, so only the last one's
			// graph is kept.
			graphs.put(pat.getPatternName(), buildGraph(jsResults, pat));
		}
		_log.trace("buildGraphCollection end");
		return graphs;
	}

	public static CVGraph buildGraph(JsonArray jsResults, NavigatePattern pattern) {
		_log.trace("buildGraph start : {}", pattern.getPatternName());
		CVGraph graph = new CVGraph(pattern.getPatternName());

		// filter only the interesting part
		List<JsonObject> objects = jsResults.getValuesAs(JsonObject.class).stream()
				.map(e -> e.getJsonObject("outputs"))
				.filter(e -> e.containsKey(pattern.getPatternName()))
				.map(e -> e.getJsonArray(pattern.getPatternName()))
				.flatMap(e -> e.getValuesAs(JsonObject.class).stream())
				.toList();

		// for right Tree
		for (JsonObject pathObj : objects) {
			pattern.deserializePattern(graph, pathObj);
		}
		// For Trunk only
		if (objects.isEmpty()) {
			// This fallback runs only when no result listed paths for this pattern, so the graph
			// still holds the start objects.
			List<JsonObject> inputs = jsResults.getValuesAs(JsonObject.class).stream()
					.map(e -> e.getJsonObject("input_object")).toList();
			for (JsonObject pathObj : inputs) {
				pattern.deserializePatternWithoutPath(graph, pathObj);
			}
		}
		_log.trace("graph : {}", graph.toString());
		_log.trace("buildGraph end : {}", pattern.getPatternName());
		return graph;
	}
}
