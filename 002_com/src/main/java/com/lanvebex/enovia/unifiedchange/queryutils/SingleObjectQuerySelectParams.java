/*
 * Runs one business-object query for a set of physical ids through the matrix QueryParams API and
 * wraps the returned rows in a SingleObjectQueryWithResults for lookup. The id set and the
 * selectables come from the generic parent class. query adds three required selects to them before
 * it builds and runs the request.
 */
package com.lanvebex.enovia.unifiedchange.queryutils;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class SingleObjectQuerySelectParams extends SingleQuerySelectParams<BusinessObjectWithSelect>{
    
    /*************
     * Query the declared physical ids with the declared selectables.
     * physicalid, id and fullcontenturl are always selected.
     * @param ctx : current user's context to query
     * @return the results of the request
     * @throws MatrixException
     */
    @Override
    public SingleObjectQueryWithResults query(Context ctx) throws MatrixException {
        _log.trace("queryBusinessObject start, pids:{}; selectables:{}",physicalIds, selectables);
        StringList physicalIdList = new StringList();
        physicalIdList.addAll(physicalIds);
        
        // With no ids, the server is not contacted and an empty result holder is returned.
        if (physicalIdList.isEmpty()) {
			return new SingleObjectQueryWithResults(new ArrayList<BusinessObjectWithSelect>());
		}

        // The stored selectables are changed in place, so these three selects stay after this
        // call, and the contains checks keep repeated calls from adding them twice.
        if (!selectables.contains("physicalid")) {
			selectables.add("physicalid");
        }
		if (!selectables.contains("id")) {
			selectables.add("id");
        }
		if (!selectables.contains("fullcontenturl")) {
			selectables.add("fullcontenturl");
		}
        
        StringList selectStatements = new StringList();
        selectStatements.addAll(selectables);
        
        
        List<BusinessObjectWithSelect> bonsList = new ArrayList<BusinessObjectWithSelect>();
        
        QueryParams qp = QueryParams.getParams();
        
        qp.setIds(physicalIdList);
        qp.setSelectStatements(selectStatements);
        qp.setSubstitute(false);
        
        // Try-with-resources closes the iterator even when reading a row throws.
        try (QueryIterator resultIterator = qp.exec(ctx);){
            while ( resultIterator.hasNext())  {
                // Each row is cast to BusinessObjectWithSelect, and physicalid can be logged
                // because that select was forced above.
                BusinessObjectWithSelect bon = (BusinessObjectWithSelect) resultIterator.next();
                _log.trace("Result received for pid: {}", bon.getSelectData("physicalid"));
                bonsList.add(bon);
            }
        }
        _log.trace("queryBusinessObject end, pids:{}; selectables:{}",physicalIds, selectables);
        return new SingleObjectQueryWithResults(bonsList);
    }
}
