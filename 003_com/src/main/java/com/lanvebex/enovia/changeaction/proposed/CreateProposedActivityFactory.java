package com.lanvebex.enovia.changeaction.proposed;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCommonChecks;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationData;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CreateProposedActivityFactory {

	/**
	 * The logger is keyed on ChangeAction, so these traces appear under the ChangeAction logger
	 * category.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	BusinessObject _currentCAbo;
    ChangeAction _currentCA;

    
    /**
     * Binds the factory to one change action; its business object is read once here and reused for
     * locking and update.
     */
    public CreateProposedActivityFactory(ChangeAction pCurrentCA) throws Exception {
    	_currentCA = pCurrentCA;
    	_currentCAbo = _currentCA.getBusinessObject();
    	
	}	    
    
    /**
     * Call in case of unique operation
     */
	public IProposedActivity createProposedActivity(Context pCtx, OperationData pOperationData) throws Exception {
		
		// Wraps the single operation in a one-element list so the grouped path does all checks and
		// creation.
		List<OperationData> listOperation = new ArrayList<OperationData>();
		listOperation.add(pOperationData);
		
		ECMReport o_report = new ECMReport();
		
		List<IProposedActivity> o_p = createGroupProposedActivities(pCtx,  o_report,  listOperation);

		// Collected errors are flushed before returning; if the operation failed its check the
		// result list is empty and get(0) throws IndexOutOfBoundsException.
		o_report.flushErrors();
		return o_p.get(0);
	}

	/**
	 * Main call...
	 * Note, the errors collected in the report are flushed at the end
	 */
	public List<IProposedActivity> createGroupProposedActivities(Context pCtx, List<OperationData> pListOperation) throws Exception {
		// Fresh report per call; errors from skipped operations are flushed only after every
		// operation has been processed.
		ECMReport o_report = new ECMReport();
		List<IProposedActivity> o_p =createGroupProposedActivities(pCtx, o_report, pListOperation);
		
		o_report.flushErrors();
		return o_p;
	
	}
	
	/**
	 *  Main call...
	 * Note, if an operation is unallowed, fill the ECMreport and skip it
	 */
	public List<IProposedActivity> createGroupProposedActivities(Context pCtx, ECMReport o_report, List<OperationData> pListOperation) throws Exception {

		// Precondition: a transaction must be active on pCtx, and pListOperation is sorted in
		// place, so the caller's list order changes.
		_log.trace("createGroupProposedChanges start for listOperations : {}", pListOperation);

		List<IProposedActivity> o_p = new ArrayList<>();
		
		// Must run first: it locks the change action and reloads its proposed changes before any
		// check reads them.
		checkAndPrepareChangeAction(pCtx);

		/*
		 * GLOBAL CHECK - Action done once for each operation to do the checks
		 */
		Collections.sort(pListOperation);
		
		// All operations add their query params to one shared set so the database is queried once
		// for the whole group.
		QueriesSelectParams params = new QueriesSelectParams();
		for(OperationData operation : pListOperation) {

			//get WHERE Object to lock it
			if(operation instanceof OperationActivityData) {
				//only if activity => check ownership table
				((OperationActivityData) operation).lockOwnerProposedChange(pCtx); 		
			}
			
			// Lock and params are gathered for every operation, including ones that later fail
			// validation.
			params.addAll(operation.getQueryParams(pCtx));

		}
		
		// The single query result is shared by every operation's validity check in the next loop.
		QueriesWithResults results = params.build(pCtx);

		//connect context to CA
		_currentCAbo.update(pCtx);
		
		//Mark impacted stamps
		_currentCA.setInputStamp(pCtx, ChangeAction.Stamps.PROPOSED);
		
		//check and create each proposed
		for(OperationData operation : pListOperation) {
			// An operation that fails its check is only recorded in the report and skipped; the
			// remaining operations still get created.
			_log.trace("Operation : {}", operation);
			// Check ability to do the current operation knowing the other one (method should be overload)
			if(!operation.checkIsValidProposed(pCtx, o_report, results)) continue;
			
			//create operation => all other methods can be called without check then
			o_p.add(operation.create(pCtx));
		}
		
		// Returns only the created activities, in sorted order; it may be shorter than the input
		// list.
		_log.trace("createGroupProposedChanges end");
		return o_p;
	}

	
	/**
	 * Lock the Change and access the proposed in order to have a current fresh access
	 */
	private void checkAndPrepareChangeAction(Context inCtx) throws Exception {
	
		// Throws a plain Exception when no transaction is active, before any lock is taken.
		_log.trace("checkAndPrepareChangeAction start");

		//PRECHECK
		//transaction must be active
		if(!inCtx.isTransactionActive())
			throw new Exception("Transaction should be active");

		//lock
		_currentCAbo.lockForUpdate(inCtx);
		
		//load proposed
		_currentCA.getProposed(inCtx);
		
		// verify connected CA and object are under change control 
		OperationCommonChecks.checkGlobalChangeAction(inCtx, _currentCA);
		
		_log.trace("checkAndPrepareChangeAction end");

	}
}
