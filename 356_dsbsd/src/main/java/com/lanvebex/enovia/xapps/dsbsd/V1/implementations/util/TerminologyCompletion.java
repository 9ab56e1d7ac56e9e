/*
 * Flattens terminologies into one string list: for each input ID it appends the ID itself, then
 * each term ID from getAllTerms followed by that term's mapped value.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util;

import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model.Terminology;
import com.lanvebex.i3dx.completion.procedure.CompletionJava;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class TerminologyCompletion implements CompletionJava {
	
	@Override
	public List<String> main(Context context, List<String> arg1, List<String> arg2) throws Exception {
		
		List<String> list = new ArrayList<String>();
	
		for(String terminologyID : arg1) {		
			list.add(terminologyID);
			
			Terminology termsObj = new Terminology(terminologyID);
			
			Map<String, String> terms = termsObj.getAllTerms(context);
			
			// For input [T] with terms {a=x, b=y}, the result is [T, a, x, b, y]; the pair order
			// follows the returned map's key iteration, and a repeated input ID is expanded again.
			for(String termID : terms.keySet()) {
				list.add(termID);
				
				list.add(terms.get(termID));
			}
		}
		
		return list;
	}

}
