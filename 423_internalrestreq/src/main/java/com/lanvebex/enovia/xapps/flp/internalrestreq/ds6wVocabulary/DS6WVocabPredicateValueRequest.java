/*
 * Builds the JSON body for a predicate-value lookup. setKeyDs6w supplies a map from row column
 * keys to predicate names, and setData supplies the rows. getPayload then gathers every distinct
 * comma-separated value found under each column into a JSON array keyed by that column's
 * predicate. Both setters must run before getPayload, otherwise the empty defaults produce an
 * empty object.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.ds6wVocabulary;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class DS6WVocabPredicateValueRequest implements IRestRequestDS6WVocab {
	private Map<String, String> key6w = new HashMap<>();
	private List<Map<String, String>> rows = new ArrayList<>();

	@Override
	public void setKeyDs6w(Map<String, String> keyDs6w) {
		this.key6w = keyDs6w;
	}

	@Override
	public void setData(List<Map<String, String>> rows) {
		this.rows = rows;
	}

	@Override
	public String getURI() {
		return "/resources/6WVocab/access/PredicateValue";
	}

	@Override
	public String getPayload(Context context) throws ENOXException {
		ENOXJsonObjectBuilder jsonPayloadBuilder = new ENOXJsonObjectBuilder();

		// Several column keys may map to the same predicate, so a predicate's set is reused and
		// the values from all its columns are merged; the HashSet drops duplicates and leaves
		// array order unfixed.
		Map<String, Set<String>> keyPredicateNamesPredicateValues = new HashMap<>();
		for (String key : key6w.keySet()) {
			String predicate = key6w.get(key);
			Set<String> predicateValues = keyPredicateNamesPredicateValues.containsKey(predicate) ? keyPredicateNamesPredicateValues.get(predicate) : new HashSet<>();
			for (Map<String, String> row : rows) {
				String predicateValue = row.get(key);
				if (ENOXMiscTools.isNullOrEmpty(predicateValue)) {
					continue;
				}
				// A cell may hold several values: with key6w {colA=p1, colB=p1} and rows
				// {colA="x,y"} and {colB="y"}, the payload becomes {"p1":["x","y"]}.
				StringList allValues = FrameworkUtil.split(predicateValue, ",");
				predicateValues.addAll(allValues);
			}
			keyPredicateNamesPredicateValues.put(predicate, predicateValues);
		}
		for (String predicate : keyPredicateNamesPredicateValues.keySet()) {
			// Predicates whose columns held no values are left out rather than sent as empty
			// arrays.
			if (keyPredicateNamesPredicateValues.get(predicate).isEmpty()) {
				continue;
			}
			ENOXJsonArrayBuilder jsonKeysBuilder = new ENOXJsonArrayBuilder(new ArrayList<>(keyPredicateNamesPredicateValues.get(predicate)));
			jsonPayloadBuilder.add(predicate, jsonKeysBuilder);
		}
		return jsonPayloadBuilder.getJSONObjectString();
	}

}
