/*
 * Gathers, in input order, the strings that Terminology.locateTerminologis maps each input ID to,
 * into one flat list.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util;

import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model.Terminology;
import com.lanvebex.i3dx.completion.procedure.CompletionJava;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class VPMReferenceCompletion implements CompletionJava {
	
	@Override
	public List<String> main(Context context, List<String> arg1, List<String> arg2) throws Exception {

		// One lookup covers all IDs; each map value is a list whose elements are cast to
		// StringList.
		Map termsMap = Terminology.locateTerminologis(context, arg1);

		List <String> list = new ArrayList <>();

		// With input [A, B], where A maps to [[x, y]] and B has no entry, the result is [x, y].
		for(String item : arg1) {
			List idTermList = (List)termsMap.get(item);

			// IDs with no entry and null inner elements add nothing, while an element that is not
			// a StringList throws ClassCastException.
			if(idTermList != null) { 

				for(Object idTerm : idTermList) {
					StringList idTermStrList = (StringList) idTerm;

					if(idTermStrList != null)
						list.addAll(idTermStrList);
				}
			}
		}

		return list;
	}

}
