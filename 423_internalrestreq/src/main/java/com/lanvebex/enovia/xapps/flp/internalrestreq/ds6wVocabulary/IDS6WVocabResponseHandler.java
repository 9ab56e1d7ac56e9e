/*
 * Contract for applying a predicate-value lookup reply, given as a JSON object, to row maps
 * through a map from column keys to predicate names.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.ds6wVocabulary;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IDS6WVocabResponseHandler {

	void updatePredicateValues(Context context, JsonObject jsonResponseObj, Map<String, String> key6w, List<Map<String,String>> rows) throws ENOXException;
			
}
