/*
 * Widens a completion scope: the result keeps the given main list, adds the requested ids, then
 * for each requested object adds the values selected through its isVersionOf relationships. The
 * objects reached across isVersionOf are collected once each and queried in a second pass, whose
 * hasSemanticVersion selections are appended too. Both passes query by id with select statements,
 * close their iterators in finally blocks and let MatrixException propagate unchanged.
 */
package com.lanvebex.enovia.versioning.core.completion;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class NLVCompletion implements CompletionJava
{
	/**
	 * Add the ID of the V0 in any case to the Completion scope
	 * Also the "Semantic" V0 in case of a "Additional object graph" scenario
	 */
	public final List<String> main(Context context, List<String> idsList, List<String> completionMainList) throws Exception
	{
		// The output starts as a copy of completionMainList, so the caller's list is left as it
		// was, and repeats across the merged lists are kept.
		List<String>	result = new ArrayList<>(completionMainList);
		result.addAll(idsList);
		// Holds the distinct non-empty ids reached across isVersionOf; it both filters repeats and
		// supplies the ids for the second query.
		Set<String> nlvSemanticIDs = new HashSet<>();
		QueryIterator iterator  = null;

		// Look for V0 and 'reverse-navigate' to semantic version
		StringList busSelects = new StringList();
		busSelects.add("from[isVersionOf].physicalid");
		busSelects.add("from[isVersionOf].to.physicalid");
		try
		{
			// Fetches every id in idsList in one query with both selects attached.
			QueryParams params = (QueryParams) ((QueryParams) QueryParams.getParams().setIds(new StringList(idsList))).setSelectStatements(busSelects);
			iterator = params.exec(context);
			while (iterator.hasNext())
			{
				BusinessObjectWithSelect bos = (BusinessObjectWithSelect) iterator.next();
				if (bos!=null) 
				{
					StringList v0list = bos.getSelectDataList("from[isVersionOf].physicalid");
					if (v0list!=null) 
					{
						result.addAll(v0list);
					}
					// Check and store for later use the semantic relationships
					StringList semanticVersionV0List = bos.getSelectDataList("from[isVersionOf].to.physicalid");
					if ( (semanticVersionV0List!=null) && (!semanticVersionV0List.isEmpty()))
					{
						// Avoids duplicate semantic IDs
						for (Iterator<String> semanticVersionIDIter = semanticVersionV0List.iterator(); semanticVersionIDIter.hasNext();)
						{
							String semanticVersionId = semanticVersionIDIter.next();
							// Null, empty and already-seen ids are skipped, so an id reached from
							// two objects is added once to both the set and the result.
							if ( (semanticVersionId!=null) && (!semanticVersionId.isEmpty()) && (!nlvSemanticIDs.contains(semanticVersionId))) 
							{
								nlvSemanticIDs.add(semanticVersionId);
								result.add(semanticVersionId);
							}
						}
					}
				}
			}
		}
		catch (MatrixException e)
		{
			throw e;
		}
		finally
		{
			if (iterator != null)
			{
				iterator.close();
			}
		}

		iterator  = null;
		// The second query runs only when the first pass found at least one target id; otherwise
		// the result is returned as built so far.
		if (!nlvSemanticIDs.isEmpty())
		{
			// Look for V0's "semantic" version to extend the function scope to other potential versions
			busSelects.clear();
			busSelects.add("from[hasSemanticVersion].physicalid");
			// The set is turned into an array to build the id list, so the query order follows the
			// set's iteration order.
			QueryParams params = (QueryParams) ((QueryParams) QueryParams.getParams().setIds(new StringList(nlvSemanticIDs.toArray(new String[0])))).setSelectStatements(busSelects);
			try
			{
				iterator = params.exec(context);
				while (iterator.hasNext())
				{
					BusinessObjectWithSelect bos = (BusinessObjectWithSelect) iterator.next();
					if (bos!=null) 
					{
						StringList ids = bos.getSelectDataList("from[hasSemanticVersion].physicalid");
						if (ids!=null) 
						{
							result.addAll(ids);
						}
					}
				}
			}
			catch (MatrixException e)
			{
				throw e;
			}
			finally
			{
				if (iterator != null)
				{
					iterator.close();
				}
			}
		}
		return result;
	}
}
