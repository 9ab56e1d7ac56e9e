/*
 * Runs the checks for one change action state change and reduces their findings to 1 or 0. The
 * chain from TriggerCheckFactory first adds its ids to one RelatedQueryParams, and one combined
 * related query runs. Each check then pulls its part of the RelatedQueryResults, and only after
 * that does the chain's processCheck fill the ECMReport. The calls must keep this order, because
 * checks use during processing what they stored during retrieval.
 */
package com.lanvebex.enovia.changeaction.trigger;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.trigger.checkDecorator.BasicCheckDecorator;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class TriggerEngine {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
    
	/**
	 * Returns 1 when the report holds at least one error and 0 otherwise: two errors give 1, none
	 * give 0. Before the checks use the implemented change request results, each entry's key and
	 * set size are printed to standard output.
	 */
	public static int checkCAprepare(final Context context, String changeActionId, String currentState, String nextState) throws Exception {
		_log.trace("checkCAprepare start id  : {}, {}, {}" ,changeActionId, currentState, nextState );
		ECMReport report = new ECMReport();
		BasicCheckDecorator checksToRun  = TriggerCheckFactory.buildChecksTorRun(changeActionId, currentState, nextState);
		_log.trace("checksToRun retrieved");
		RelatedQueryParams relQueryParams = new RelatedQueryParams();
		_log.trace("parameters");
		relQueryParams = checksToRun.populateRelatedQueryParams(context, relQueryParams);
		_log.trace("relQueryParams implemented cr" + relQueryParams.get_implementedChangeRequetsQueryParams().size());
		
		// Each check of the chain loads its own related results from this one combined query.
		RelatedQueryResults results = relQueryParams.query(context);
		Map<String, Set<String>> implementedCrResults =results.getImplementedChangeRequestQueryResult().getResult();
		_log.trace("iterating iver results ");
		_log.trace("implementedCrResults");
        for(Map.Entry<String,  Set<String>> entry : implementedCrResults.entrySet()){

            System.out.println(entry.getKey());
        	System.out.println(entry.getValue().size());
        	
        	
        }
        _log.trace("upstreamResults");
        
		checksToRun.retrieveRelatedQueryResults(context, results);
		ECMReport errList =checksToRun.processCheck(context, report, results, null);
		List<IECMError> errlist = errList.getErrorList();
		
		for(IECMError err : errlist) {
			_log.trace("******\terrlist.getMessage() value  : {}" , err.getMessage());
		}
		_log.trace("checkCAprepare end ");
		return (null != errlist && !errlist.isEmpty()) ? 1:0;
		
	}

}
