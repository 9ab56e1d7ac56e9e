package com.lanvebex.enovia.changeaction.CAPointer.Template;

import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionResourcePointer;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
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
 * Template for adding a batch of pointers to one change action. process() runs the shared steps in
 * a fixed order and subclasses supply each step.
 */
public abstract class ChangeActionPointerAddProcessor<PointerBuilder extends IXChangeActionResourcePointer.Builder> {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	protected ChangeAction			_ca;

	/**
	 * Set of builder;
	 */
	protected List<PointerBuilder> _builderList;
	
	/**
	 * previously computed result in order to have an enriched process. When null, it has to be build by the process.
	 */
	protected QueriesWithResults _queryResults;
	

	/**
	 * Constructor
	 * @param ca
	 * @param bList
	 */
	public ChangeActionPointerAddProcessor(ChangeAction ca, Collection<PointerBuilder>bList) {
		_ca = ca;
		// Copied so later changes to the caller's collection do not alter the batch being
		// processed.
		_builderList = new ArrayList <>(bList);
	}
	
	/**
	 * Only called when no results were injected through setQueryResults before process().
	 */
	public abstract QueriesSelectParams getQueryParams(Context ctx) throws Exception;
	
	/**
	 * Must be called before process() to take effect. A non-null value stops process() from
	 * building its own query results.
	 */
	public void setQueryResults(QueriesWithResults queryResults) {
		_queryResults = queryResults;
	}

	// ###########################################
	// Specific exception flow
	// ###########################################
	/**
	 * Method to process add
	 * May throw exception : then the whole process stops => prefer ECMWarningException or ECMErrorException to record and continue the process
	 * @throws Exception
	 */
	public ECMReport process(Context ctx) throws Exception {
		ECMReport report = new ECMReport();
		
		// An empty batch returns an empty report before the transaction, license and lock checks,
		// so nothing is locked for it.
		if (_builderList.isEmpty()) return report;
		
		boolean transactionActive = false;
		// The lock taken below only makes sense inside a transaction, so running without one fails
		// before any change is made.
		if ( ctx.isTransactionActive() ){
			transactionActive = true ;
		}
		if( !transactionActive ){
			throw new Exception("Transaction should be active");
		}

		// The license check, lock, state check and preloads all run before any builder is handled.
		// An exception from any of them ends process() with no report.
		checkLicense(ctx);

		/////// LOCK EC FOR UPDATE
		_ca.getBusinessObject().lockForUpdate(ctx);
		/////// LOCK EC FOR UPDATE
		
		// Is EC is UnderChange ? Under Change policy management
		checkCAAllowsPointerManagement(ctx);
		
		// preload connected pointers
		loadConnectedPointers(ctx);
		
		// preProcess
		preProcessCreation(ctx);
		
		// Preload all query results
		if ( null == _queryResults ) {
			// Built only after loadConnectedPointers and preProcessCreation have run, so
			// getQueryParams can use what they loaded.
			_queryResults = getQueryParams(ctx).build(ctx);
		}

		// Now iterate through inputs
		for ( IXChangeActionResourcePointer.Builder pointerBuilder : _builderList) {
			// Each builder's failure is recorded and the loop goes on, so one bad input never
			// stops the rest of the batch.
			try {
				// Create and connect the pointer
				createAndConnectSinglePointer(ctx, (PointerBuilder)pointerBuilder);
			}
			
			catch (ECMWarningException e) {

				// Catch order matters. The specific ECM exceptions must come before Exception, or
				// they would be reported as "External" errors without an object id.
				_log.trace("Catching warning : {}", e.getMessage());

				// Record warning in report
				report.addWarning(e.getObjectId(), e.getMessage());	
				
			}
			catch (ECMErrorException e) {

				_log.trace("Catching error : {}", e.getMessage());

				// Record error in report
				report.addError(e.getObjectId(), e.getMessage());	
			}
			
			catch (Exception e) {

				// Any other exception has no object id, so it is recorded under the fixed key
				// "External".
				_log.trace("Catching external error : {}", e.getMessage());

				// Record error in report
				report.addError("External", e.getMessage());
			}
		}
	
		// post process creation
		postProcessCreation(ctx);
		
		//UPDATE CHANGE ACTION CEStamp
		updateCAStamp(ctx);

		
		// The stamp is updated even when every builder failed. The caller must read the report to
		// learn the outcome.
		return report;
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
	 * For the given pointerBuilder :<br/>
	 * - check if we can connect the pointerBuilder to the ca (specific for each pointer type) <br/>
	 * Flags will be => Error =  ECMErrorException or ECMWarningException<br/>
	 * - if it is completed (with proposedchange and resource physicalid)<br/>
	 *   - test if connection can be made (used queryresult) same flags managment<br/>
	 *   - make ca pointer buid, connect everything
	 * @param ctx
	 * @param pointerBuilder
	 * @throws Exception
	 */
	protected abstract void createAndConnectSinglePointer(Context ctx, PointerBuilder pointerBuilder) throws Exception;
	
	/**
	 * method to be implemented by classes to apply other processes before starting creation
	 * @param ctx
	 * @throws Exception
	 */
	protected void preProcessCreation(Context ctx) throws Exception {}
	
	/**
	 * method to be implemented by classes to apply other processes after creation
	 * @param ctx
	 * @throws Exception
	 */
	protected void postProcessCreation(Context ctx) throws Exception { }

	/**
	 * Update CA Stamp when POST (Pointer Created)
	 * @param ctx
	 * @throws Exception
	 */
	protected abstract void updateCAStamp(Context ctx) throws Exception;
}
