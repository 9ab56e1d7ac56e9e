/*
 * Runs a relationship query for the collected physical ids and returns the matches indexed by pid
 * and m1id. While reading each result, it records the physical ids at both ends of the
 * relationship in businessObjectToQuery. That set is never cleared, so it keeps growing across
 * calls. The selectables that indexing and end tracking need are added to the shared selectables
 * set before the query runs.
 */
package com.lanvebex.enovia.unifiedchange.queryutils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/** create a relationship query based on pid and selectables, 
 * call query to get the results as a SingleRelationshipQueryWithResults
 */
public class SingleRelationshipQuerySelectParams extends  SingleQuerySelectParams<RelationshipWithSelect> {	

	// readable from/to pids of the relationships found
	protected Set<String>  businessObjectToQuery = new HashSet<>();
	
	@Override
	public SingleRelationshipQueryWithResults query(Context context) throws MatrixException {
		
		_log.trace("queryRelationships start, pids:{}; selectables:{}", this.physicalIds, this.selectables);		
		
		StringList sPhysicalIds = new StringList();
		sPhysicalIds.addAll(this.physicalIds);
		
		// With no ids, returns empty results without calling the database and leaves
		// businessObjectToQuery unchanged.
		if(sPhysicalIds.isEmpty()) {
			return new SingleRelationshipQueryWithResults(new ArrayList<>());			
		}
		
		// The results class indexes by physicalid and id, and the loop below reads from/to
		// physicalid, so these are forced in; this permanently adds them to this object's
		// selectables.
		if(!this.selectables.contains("physicalid")) {
			this.selectables.add("physicalid");
		}
		if(!this.selectables.contains("id")) {
			this.selectables.add("id");
		}
		if(!this.selectables.contains("from.physicalid")) {
			this.selectables.add("from.physicalid");
		}
		if(!this.selectables.contains("to.physicalid")) {
			this.selectables.add("to.physicalid");
		}	
		if(!this.selectables.contains("fullcontenturl")) {
			this.selectables.add("fullcontenturl");
		}			
		
		StringList sSelectables = new StringList();
		sSelectables.addAll(this.selectables);
		
		List<RelationshipWithSelect>  listRelationshipWS = new ArrayList<>();
		
		RelationshipQueryParams relationshipQueryParams = RelationshipQueryParams.getParams();		
		relationshipQueryParams.setIds(sPhysicalIds);		
		relationshipQueryParams.setSelectStatements(sSelectables);		
		relationshipQueryParams.setSubstitute(false);

		// try-with-resources closes the iterator even when reading a result throws.
		try (RelationshipQueryIterator qIter = relationshipQueryParams.exec(context)) {
		    while(qIter.hasNext()) {
		    	RelationshipWithSelect rws = qIter.next();
		    	_log.trace("Result received for pid: {}", rws.getSelectData("physicalid"));						
				String fromPhysicalId = rws.getSelectData("from.physicalid");		
				// Null, empty and literal "#DENIED!" values are skipped; since the field is a set,
				// an object at the end of several relationships is recorded once.
				if (fromPhysicalId != null && !fromPhysicalId.isEmpty() && !fromPhysicalId.equals("#DENIED!")) {
					this.businessObjectToQuery.add(fromPhysicalId);		
				}			
				String toPhysicalId = rws.getSelectData("to.physicalid");		
				if (toPhysicalId != null && !toPhysicalId.isEmpty() && !toPhysicalId.equals("#DENIED!")) {
					this.businessObjectToQuery.add(toPhysicalId);		
				}
		    	listRelationshipWS.add(rws);
		    }
		}
				
		_log.trace("queryRelationships end, pids:{}; selectables:{}", this.physicalIds, this.selectables);			

		// A relationship with an empty physicalid or id is left out of that index.
		return new SingleRelationshipQueryWithResults(listRelationshipWS);
	}

}
