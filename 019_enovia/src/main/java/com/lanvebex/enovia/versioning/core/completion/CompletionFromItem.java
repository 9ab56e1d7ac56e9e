/*
 * Widens a list of object ids with their version neighbours. It starts from a copy of list1
 * followed by list, then runs one database query over the ids in list. For each object returned,
 * it appends the physical ids reached through three selects: incoming isVersionOf, the source
 * object of that relationship, and outgoing hasSemanticVersion.
 */
package com.lanvebex.enovia.versioning.core.completion;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

public class CompletionFromItem implements CompletionJava{

	/**
	 * The result holds list1, then list, then the selected ids of each returned object, in that
	 * order. Nothing is deduplicated, so an id reached from two inputs appears twice.
	 */
	public final List<String> main(Context context, List<String> list, List<String> list1) throws Exception {
		List<String> toReturn = new ArrayList<String>(list1);
		toReturn.addAll(list);
		// With no ids to query, the method returns before opening any iterator, and the caller
		// still gets the copy of list1.
		if (list.size() == 0) {
			return toReturn;
		}

				
		QueryIterator queryIterator = null;
		try {
			StringList objSelect=new StringList();
			objSelect.add("to[isVersionOf].physicalid");
			objSelect.add("to[isVersionOf].from.physicalid");
			objSelect.add("from[hasSemanticVersion].physicalid");
			
			// All ids go into a single query instead of one query per id. Each select is read back
			// later by the same string, as a multi-value list.
			queryIterator = QueryParams.getParams().setIds(new StringList(list)).setSelectStatements(objSelect).exec(context);
			
			while (queryIterator.hasNext()){
	            BusinessObjectWithSelect mxObject = (BusinessObjectWithSelect) queryIterator.next();

				if (mxObject != null) {
					StringList isVersionOfList = mxObject.getSelectDataList("to[isVersionOf].physicalid");
					if(isVersionOfList != null) toReturn.addAll(isVersionOfList);
					
					StringList hasVersionsList = mxObject.getSelectDataList("to[isVersionOf].from.physicalid");
					if(hasVersionsList != null) toReturn.addAll(hasVersionsList);
					
					StringList hasSemanticVersionList = mxObject.getSelectDataList("from[hasSemanticVersion].physicalid");
					if(hasSemanticVersionList != null) toReturn.addAll(hasSemanticVersionList);
					
				}
			}
		} finally {
			// The close sits in finally, so the iterator is released even when a select or addAll
			// throws.
			if (queryIterator != null)
		       	queryIterator.close();
		}
		return toReturn;
	}
}
