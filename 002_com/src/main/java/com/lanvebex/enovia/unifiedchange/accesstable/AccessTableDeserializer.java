/*
 * Fills an AccessTable from JSON that holds an "experience" name, a "columns" array of allowed
 * values per column id, and an "accessTree" of nested nodes that each fix one column to one value.
 * Every path from the tree root to a leaf becomes rows: columns fixed on the path keep their
 * value, and every other column is expanded over all its allowed values. Rows are then keyed with
 * the table's own parseFilter, so when two rows pack to the same key only the later one is kept.
 */
package com.lanvebex.enovia.unifiedchange.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AccessTableDeserializer {
	protected static final XLogger _log = XLoggerFactory.getXLogger("AccessTableCommon");

	/**
	 * Maps the table's columns by id and is used to turn value strings into values.
	 */
	private Map<Integer, AccessValueItf> _columnStructure;
	/**
	 * Allowed values per column id, taken from "columns". It is filled by parseAllowedValues and
	 * read when rows are expanded, so it must be parsed before the tree.
	 */
	private Map<Integer, List<AccessValueItf>> _handledValues;

	public AccessTableDeserializer(List<AccessValueItf> columnInfos) {
		_columnStructure = columnInfos.stream().collect(Collectors.toMap(ci -> ci.getColumnId(), ci -> ci));
		_log.trace("_columnStructure : {}", _columnStructure);

	}

	public void deserializeAccessTable(AccessTable accessTable, JsonObject inputJson) throws Exception {
		_log.trace("deserializeAccessTable start");
		_log.trace("inputJson : {}", inputJson);
		// Getting columns description
		parseAllowedValues(inputJson.getJsonArray("columns"));

		// List of access values
		List<AccessRow> accessTree = parseAccess(inputJson.getJsonObject("accessTree"), new LinkedList<>());

		Map<Integer, AccessRow> indexedAccessTable = new HashMap<>();
		for (AccessRow accessRow : accessTree) {
			indexedAccessTable.put(accessTable.parseFilter(accessRow._values), accessRow);
		}
		_log.trace("indexedTable is {}", indexedAccessTable);

		accessTable._table = indexedAccessTable;
		accessTable._experienceName = inputJson.getString("experience");
		_log.trace("deserializeAccessTable end");
	}

	private void parseAllowedValues(JsonArray jsonArray) {
		_log.trace("parseAllowedValues start");
		_handledValues = new HashMap<>();

		for (JsonObject columnInfos : jsonArray.getValuesAs(JsonObject.class)) {
			int colId = columnInfos.getInt("id");
			// Each id listed here must be a column of the table, or columnInfo is null.
			AccessValueItf columnInfo = _columnStructure.get(colId);
			_log.trace("parsing allowed values for {}, id: {}", columnInfo, colId);
			List<AccessValueItf> allowedValues = columnInfos.getJsonArray("values").getValuesAs(JsonString.class)
					.stream().map(js -> js.getString()).map(vStr -> columnInfo.strToValue(vStr))
					.collect(Collectors.toList());
			_log.trace("values : {}", allowedValues);
			_handledValues.put(colId, allowedValues);
		}
		_log.trace("parseAllowedValues end");
	}

	/**
	 * parsedColumnIds works as a stack of the values fixed on the current path. Each node pushes
	 * its value, recurses or expands, then pops it, so sibling nodes never see each other's
	 * values.
	 */
	private List<AccessRow> parseAccess(JsonObject inputJson, LinkedList<AccessValueItf> parsedColumnIds) {
		_log.trace("parseAccess start : {}", parsedColumnIds);
		// A tree with no nodes at all yields the full expansion of every column.
		if (!inputJson.containsKey("nodes")) {
			return buildCompleteRow(parsedColumnIds);
		}

		// Parsing each rows of the json
		JsonArray nodes = inputJson.getJsonArray("nodes");
		List<AccessRow> parsedAccessForNode = new ArrayList<>();
		for (JsonObject node : nodes.getValuesAs(JsonObject.class)) {
			parsedColumnIds.add(_columnStructure.get(node.getInt("id")).strToValue(node.getString("name")));
			if (node.containsKey("nodes")) {
				parsedAccessForNode.addAll(parseAccess(node, parsedColumnIds));
			} else {
				parsedAccessForNode.addAll(buildCompleteRow(parsedColumnIds));
			}
			parsedColumnIds.removeLast();
		}
		return parsedAccessForNode;
	}

	private List<AccessRow> buildCompleteRow(LinkedList<AccessValueItf> parsedColumnIds) {
		// Columns not fixed on the path are expanded, so each of them must have an entry in
		// "columns".
		Set<Integer> parsedColIds = parsedColumnIds.stream().map(ci -> ci.getColumnId()).collect(Collectors.toSet());
		Set<Integer> unparsedColIds = new HashSet<>(_columnStructure.keySet());
		unparsedColIds.removeAll(parsedColIds);
		return buildCompleteRow(parsedColumnIds, new LinkedList<>(unparsedColIds));
	}

	/**
	 * Builds the cartesian product of the remaining columns' allowed values. Example: if the path
	 * fixes column 1, and columns 2 and 3 allow 2 and 3 values, this gives 2*3=6 rows. A column
	 * with no allowed values yields no rows.
	 */
	private List<AccessRow> buildCompleteRow(LinkedList<AccessValueItf> parsedColumns,
			LinkedList<Integer> unparsedColumnIdsMutable) {
		if (unparsedColumnIdsMutable.isEmpty()) {
			// AccessRow builds its own map from the path, so the later removeLast does not change
			// rows already built.
			AccessRow accessRow = new AccessRow(parsedColumns);
			_log.trace("adding row {}", accessRow);
			return Arrays.asList(accessRow);
		}
		List<AccessRow> accessRows = new ArrayList<>();
		int unparsedColId = unparsedColumnIdsMutable.pop();
		for (AccessValueItf columInfo : _handledValues.get(unparsedColId)) {
			parsedColumns.add(columInfo);
			accessRows.addAll(buildCompleteRow(parsedColumns, unparsedColumnIdsMutable));
			parsedColumns.removeLast();
		}
		// Puts the id back at the end, so the caller's loop sees the same set of unparsed ids for
		// its next value.
		unparsedColumnIdsMutable.add(unparsedColId);
		return accessRows;
	}
}
