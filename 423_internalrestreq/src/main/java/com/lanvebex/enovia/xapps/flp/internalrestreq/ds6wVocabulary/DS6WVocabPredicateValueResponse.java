/*
 * Applies a lookup reply to the rows. For each predicate name, the reply holds an object that maps
 * each value to a key; this is parsed into resultObjresp. Each cell's comma-separated values are
 * then replaced by their keys, and the rows are edited in place. The map is never cleared, so
 * entries from earlier calls on the same instance stay in use.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.ds6wVocabulary;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Context;
import matrix.util.StringList;

public class DS6WVocabPredicateValueResponse implements IDS6WVocabResponseHandler {

	private Map<String, Map<String, String>> resultObjresp;

	public DS6WVocabPredicateValueResponse() {
		this.resultObjresp = new HashMap<>();
	}

	/**
	 * Expects each top-level member to be an object and each inner member to be a string; any
	 * other JSON type fails the cast or getString.
	 */
	private void createPredicateValueResponse(Context context, JsonObject jsonResponseObj) throws ENOXException {
		for (Entry<String, JsonValue> jsonEntry : jsonResponseObj.entrySet()) {
			String predicateName = jsonEntry.getKey();
			JsonObject predicateJson = (JsonObject) jsonEntry.getValue();
			Map<String, String> predicateKeys = new HashMap<>();
			for (Entry<String, JsonValue> predicateJsonEntry : predicateJson.entrySet()) {
				String key = predicateJsonEntry.getKey();
				predicateKeys.put(key, predicateJson.getString(key));
			}
			resultObjresp.put(predicateName, predicateKeys);
		}
	}

	@Override
	public void updatePredicateValues(Context context, JsonObject jsonResponseObj, Map<String, String> key6w, List<Map<String, String>> rows) throws ENOXException {
		createPredicateValueResponse(context, jsonResponseObj);
		// With no column mapping or an empty reply, the rows are returned untouched.
		if (key6w.isEmpty() || resultObjresp.isEmpty()) {
			return;
		}
		for (String eachKey : key6w.keySet()) {
			String predicateName = key6w.get(eachKey);
			Map<String, String> predicateKeys = resultObjresp.get(predicateName);
			if (predicateKeys == null || predicateKeys.isEmpty()) {
				continue;
			}
			for (Map<String, String> row : rows) {
				String predicateValues = row.get(eachKey);
				StringList predicateValueList = FrameworkUtil.split(predicateValues, ",");
				StringList predicateValueListFinal = new StringList();
				for (String predicateValue : predicateValueList) {
					// Values with no key in the mapping are dropped, so with mapping {x=k1} the
					// cell "x,z" becomes "k1".
					String key = predicateKeys.get(predicateValue);
					if (ENOXMiscTools.isNullOrEmpty(key)) {
						continue;
					}
					predicateValueListFinal.add(key);
				}
				String finalPredicateValueList = FrameworkUtil.join(predicateValueListFinal, ",");
				// When no value maps, the cell keeps its original text instead of being blanked,
				// so a cell holding only "z" stays "z".
				if (ENOXMiscTools.isNullOrEmpty(finalPredicateValueList)) {
					continue;
				}
				row.put(eachKey, finalPredicateValueList);
			}
		}
	}

}
