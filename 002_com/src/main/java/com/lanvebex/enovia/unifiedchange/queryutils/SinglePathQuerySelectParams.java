package com.lanvebex.enovia.unifiedchange.queryutils;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathQueryParams;
import matrix.db.PathWithSelect;
import matrix.util.StringList;

/** create a path query based on pid and selectables, 
 * call query to get the results as a SinglePathQueryWithResults
 */
public class SinglePathQuerySelectParams extends  SingleQuerySelectParams<PathWithSelect> {	
	
	/**
	 * UNKNOWN is the default and makes query pass the pids as plain ids; any other kind sends them
	 * as criteria of that kind instead.
	 */
	PathQuery.QueryKind queryKind = PathQuery.QueryKind.UNKNOWN;
	
	public void setQueryKind(PathQuery.QueryKind queryKind) {
		this.queryKind = queryKind;
	}
	
	@Override
	public SinglePathQueryWithResults query(Context context) throws Exception {
		_log.trace("queryPath start, pids:{}; selectables:{}", physicalIds, selectables);		
		
		StringList sPhysicalIds = new StringList();
		sPhysicalIds.addAll(this.physicalIds);
				
		if(sPhysicalIds.isEmpty()) {
			// With no pid there is nothing to ask, so an empty result is returned without touching
			// the database.
			return new SinglePathQueryWithResults(new ArrayList<>());			
		}
		
		// The results class indexes each path by its "physicalid" and "id" values, so both
		// selectables are forced in; this also changes the caller's selectables set for later calls.
		if(!this.selectables.contains("physicalid")) {
			this.selectables.add("physicalid");
		}
		if(!this.selectables.contains("id")) {
			this.selectables.add("id");
		}
		
		StringList sSelectables = new StringList();
		sSelectables.addAll(this.selectables);
		
		List<PathWithSelect>  listPathWS = new ArrayList<>();
		
		PathQueryParams pathQueryParams = PathQueryParams.getParams();		
		pathQueryParams.setSelectStatements(sSelectables);		
		pathQueryParams.setSubstitute(false);
		
		if (!typePatterns.isEmpty()) {
			// Several patterns are sent as one comma-separated value, e.g. "A" and "B" become
			// "A,B".
			pathQueryParams.setTypePattern(String.join(",", typePatterns));
		}
		
		if(this.queryKind == PathQuery.QueryKind.UNKNOWN) {
			pathQueryParams.setIds(sPhysicalIds);
		} else {
			pathQueryParams.setCriteria(this.queryKind, sPhysicalIds);
		}

		// try-with-resources closes the iterator even if reading a result throws.
		try (PathQueryIterator qIter = pathQueryParams.exec(context)) {
		    while(qIter.hasNext()) {
		    	PathWithSelect pws = qIter.next();
		    	_log.trace("Result received for id: {}", pws.getSelectData("id"));	
		    	listPathWS.add(pws);
		    }
		}
				
		_log.trace("queryPath end, pids:{}; selectables:{}", physicalIds, selectables);			

		return new SinglePathQueryWithResults(listPathWS);
	}

}
