package com.lanvebex.enovia.changeaction.CAPointer.Template;

import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionResourcePointer;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Template for removing a batch of pointers from one change action. It mirrors the add processor,
 * but the report is kept in a field.
 */
public abstract class ChangeActionPointerRemoveProcessor<Pointer extends IXChangeActionResourcePointer> {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	protected ChangeAction			_ca;

	/**
	 * Set of pointers.
	 */
	protected List<Pointer> _pointerList;
	
	/**
	 * previously computed result in order to have an enriched process. When null, it has to be build by the process.
	 */
	protected QueriesWithResults _queryResults;
	
	/**
	 * Replaced at the start of each process() call, so a report from an earlier run is not kept.
	 */
	protected ECMReport _processReport;
	

	/**
	 * Constructor
	 * @param ca
	 * @param pList
	 */
	public ChangeActionPointerRemoveProcessor(ChangeAction ca, Collection<Pointer>pList) {
		_ca = ca;
		// Copied so the caller's collection can change without affecting the loop.
		_pointerList = new ArrayList <>(pList);
	}
	
	/**
	 * Unlike the add variant, this declares no checked exception.
	 */
	public abstract QueriesSelectParams getQueryParams(Context ctx);
	
	public void setQueryResults(QueriesWithResults queryResults) {
		_queryResults = queryResults;
	}

	// ###########################################
	// Specific exception flow
	// ###########################################
	/**
	 * Method to process Delete
	 * May throw exception : then the whole process stops => prefer ECMWarningException
	 * @throws Exception
	 */
	public ECMReport process(Context ctx) throws Exception {

		_processReport = new ECMReport();
		
		// An empty batch returns before the transaction, lock and license checks.
		if ( _pointerList.isEmpty() ) return _processReport;

		boolean transactionActive = false;
		if ( ctx.isTransactionActive() ){
			transactionActive = true;
		}
		if( !transactionActive ){
			// Fails before any lock or deletion when no transaction is active.
			throw new Exception("Transaction should be active");
		}
		
		
		checkLicense(ctx);

		/////// LOCK EC FOR UPDATE
		_ca.getBusinessObject().lockForUpdate(ctx);
		/////// LOCK EC FOR UPDATE
		
		// Is EC is UnderChange ? Under Change policy management
		checkCAAllowsPointerManagement(ctx);
		
		// preload connected pointers
		loadConnectedPointers(ctx);
		
		// preProcess
		preProcessDeletion(ctx);
		
		// Preload all query results
		if ( null == _queryResults ) {
			// Only built when setQueryResults was not called. It runs after the preloads.
			_queryResults = getQueryParams(ctx).build(ctx);
		}
		
		// Now iterate through inputs
		for ( IXChangeActionResourcePointer pointer : _pointerList) {
			// Per-pointer failures are recorded and the loop goes on. Only warnings keep their
			// object id.
			try {
				// Disconnect and remove the pointer
				disconnectAndRemoveSinglePointer(ctx, (Pointer)pointer);
			}
			catch (ECMWarningException e) {

				_log.trace("Catching warning : {}", e.getMessage());

				// Record warning in report
				_processReport.addWarning(e.getObjectId(), e.getMessage());	
			}
			catch (Exception e) {

				// There is no separate ECMErrorException branch here. Every non-warning failure is
				// recorded under "External" without an object id.
				_log.trace("Catching error : {}", e.getMessage());

				// Record error in report
				_processReport.addError("External", e.getMessage());	
			}
		}

		// call POST ACTION
		postProcessDeletion(ctx);

		// UPDATE CA Stamp
		updateCAStamp(ctx);

		// postProcessDeletion and updateCAStamp have already run whatever errors were recorded.
		return _processReport;
	}

	// ###########################################
	// Abstract methods
	// ###########################################
	
	/**
	 * Check if License is enough
	 * @param ctx context
	 * @throws Exception exception
	 */
	protected abstract void checkLicense(Context ctx) throws Exception;
	
	/**
	 * check Change accepts pointer management
	 * @param ctx context 
	 * @throws Exception
	 */
	protected abstract void checkCAAllowsPointerManagement(Context ctx) throws Exception;
	
	
	/**
	 * Preload connected pointer to ca
	 * @param ctx
	 * @throws Exception
	 */
	protected abstract void loadConnectedPointers(Context ctx) throws Exception;
	
	/**
	 * For the given pointer :<br/>
	 * - check if we can delete this pointer (specific for each pointer type) <br/>
	 * - disconnect the pointer to the ca (specific for each pointer type) <br/>
	 * - delete the pointer object itself <br/>
	 * @param ctx
	 * @param pointer
	 * @throws Exception
	 */
	protected abstract void disconnectAndRemoveSinglePointer(Context ctx, Pointer pointer) throws Exception;
	
	/**
	 * method to be implemented by classes to apply other processes before starting deletion
	 * @param ctx
	 * @throws Exception
	 */
	protected void preProcessDeletion(Context ctx) throws Exception { }
	
	/**
	 * method to be implemented by classes to apply other processes after deletion
	 * @param ctx
	 * @throws Exception
	 */
	protected void postProcessDeletion(Context ctx) throws Exception { }

	
	/**
	 * Update CA Stamp
	 * @param ctx
	 * @throws Exception
	 */
	protected abstract void updateCAStamp(Context ctx) throws Exception;
}
