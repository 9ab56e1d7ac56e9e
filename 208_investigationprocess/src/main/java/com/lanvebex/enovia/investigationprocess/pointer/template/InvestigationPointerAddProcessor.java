package com.lanvebex.enovia.investigationprocess.pointer.template;

import com.lanvebex.enovia.unifiedchange.dao.BasicCommonManager;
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
 * ENOVIA_InvestigationRequest - CRoute Pointer Add Processor
 * <p>
 * Template to
 * <ul>
 * <li>Check user's license</li>
 * <li>Lock the Investigation Request Item</li>
 * <li>Check Investigation Request state to see if pointer management is allowed</li>
 * <li>Check dispositions pre-requisites</li>
 * <li>(optional) Save IR instance</li>
 * </ul>
 * </p>
 */
public abstract class InvestigationPointerAddProcessor<Holder extends BasicCommonManager, PointerBuilder extends InvestigationResourcePointerBuilder> {
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/** the InvestigationRequestHolder to process */
	protected final Holder _holder;

	protected final List<PointerBuilder> _builderList;

	/**
	 * NULL by default or instance of QueriesWithResults
	 * set by pre-processor
	 * 
	 * The Investigation Request instance is locked before the query is done.
	 */
	protected QueriesWithResults _queryResults;

	/** report for ecm connection interface */
	protected ECMReport _processReport;

	public InvestigationPointerAddProcessor(Holder holder, Collection<PointerBuilder> builderList) {
		_holder = holder;
		// Copied so later changes to the caller's collection do not alter which builders are
		// processed.
		_builderList = new ArrayList<> (builderList);
	}

	public abstract QueriesSelectParams getQueryParams(Context ctx);

	public void setQueryResults(QueriesWithResults queryResults) {
		_queryResults = queryResults;
	}

	/**
	 * template to provide addition of Pointers to CRoutes
	 * 
	 * @param ctx current user's context
	 * @throws Exception
	 */
	public ECMReport process(Context ctx) throws Exception {
		_processReport = new ECMReport();

		// Nothing to add: returns an empty report before any transaction check, lock or save.
		if (_builderList.isEmpty()) {
			return _processReport;
		}
		
		boolean trxActive = false;
		if (ctx.isTransactionActive()) {
			trxActive = true;
		}

		// transaction not active
		if (!trxActive) {
			// Locking and updating the holder need an open transaction, so the call fails before
			// any work if none is active.
			throw new Exception("Transaction should be active");
		}

		checkLicense(ctx);

		// no enterprise change in no trx
		_holder.lockForUpdate(ctx);
		checkInvestigationAllowsPointerManagement(ctx);

		preProcessCreation(ctx);

		// A result set supplied through setQueryResults, or built in preProcessCreation, is kept;
		// the query is only built here when none was given.
		if (_queryResults == null) {
			_queryResults = getQueryParams(ctx).build(ctx);
		}

		// Each builder is handled alone: a failure is recorded in the report and the loop goes on,
		// so one bad pointer does not stop the others.
		for (InvestigationResourcePointerBuilder builder : _builderList) {
			try {
				createSinglePointer(ctx, (PointerBuilder) builder);
			} catch (ECMWarningException e) {
				_log.trace("Catching warning : {}", e.getMessage());
				_processReport.addWarning(e.getObjectId(), e.getMessage());
			} catch (ECMErrorException e) {
				_log.trace("Catching error : {}", e.getMessage());
				_processReport.addError(e.getObjectId(), e.getMessage());
			} catch (Exception e) {
				_log.trace("Catching external error : {}", e.getMessage());
				// Exceptions of other kinds carry no object id, so they are recorded under the
				// fixed key "External".
				_processReport.addError("External", e.getMessage());
			}
		}

		postProcessCreation(ctx);

		// The holder is saved even when every pointer failed, once the loop has run.
		_holder.updateInputStamp(ctx);
		_holder.update(ctx);

		return _processReport;
	}

	/**
	 * Check user's license
	 * 
	 * @param ctx Context current user's context
	 * @throws Exception
	 */
	protected abstract void checkLicense(Context ctx) throws Exception;

	/**
	 * check Investigation Request state to see if pointer management is allowed.
	 * 
	 * @param ctx current user's context
	 * @throws Exception
	 */
	protected abstract void checkInvestigationAllowsPointerManagement(Context ctx) throws Exception;
	
	/**
	 * optional : pre-process for operation
	 * completed with this method
	 * 
	 * Examples : create HashMap for resolved by creation
	 * 
	 * @param ctx current user's context
	 */
	protected void preProcessCreation(Context ctx) {
		// pre-process for operation
	}

	/**
	 * add single Pointer to Investigation Request
	 * 
	 * @param ctx current user's context
	 * @param pointerBuilder the InvestigationResourcePointerBuilder instance to use
	 * @throws Exception
	 */
	protected abstract void createSinglePointer(Context ctx, PointerBuilder pointerBuilder) throws Exception;

	/**
	 * optional : post-process for operation
	 * completed with this method
	 * 
	 * @param ctx current user's context
	 */
	protected void postProcessCreation(Context ctx) {
		// post-process for operation
	}
}
