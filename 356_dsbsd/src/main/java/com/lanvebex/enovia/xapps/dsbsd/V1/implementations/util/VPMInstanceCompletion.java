/*
 * Completion procedure that maps each key object id to the term names Term.locateTerms finds for
 * it and returns them all as one flat list.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util;

import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model.Term;
import com.lanvebex.i3dx.completion.procedure.CompletionJava;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class VPMInstanceCompletion implements CompletionJava {

	@Override
	public List<String> main(Context context, List<String> inputObjectIds, List<String> keyObjectIds) throws Exception {
		Map<String, StringList> outputs = Term.locateTerms(context, keyObjectIds);

		List<String> results = new ArrayList<>();
		// Keeps the order of keyObjectIds; keys with no entry in the map add nothing, and names
		// are not deduplicated.
		for (String key : keyObjectIds) {
			StringList termNames = outputs.get(key);
			if (termNames != null) {
				results.addAll(termNames);
			}

		}

		return results;
	}
}
