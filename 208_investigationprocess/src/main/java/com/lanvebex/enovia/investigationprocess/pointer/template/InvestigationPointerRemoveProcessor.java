package com.lanvebex.enovia.investigationprocess.pointer.template;

import com.lanvebex.enovia.unifiedchange.dao.BasicCommonManager;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReportWithSuccess;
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
 * ENOVIA_InvestigationRequest - CRoute Pointer Remove Processor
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
public abstract class InvestigationPointerRemoveProcessor<Holder extends BasicCommonManager, Pointer extends InvestigationResourcePointer> {
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/** the InvestigationRequestHolder to process */
	protected Holder _ir;

	protected List<Pointer> _pointerList;

	/**
	 * NULL by default or instance of QueriesWithResults
	 * set by pre-processor
	 */
	protected QueriesWithResults _queryResults;

	/** report for ecm connection interface */
	protected ECMReportWithSuccess<InvestigationResourcePointer> _processReport;

	/**
	 * construction of InvestigationRequestHolder
	 * 
	 * @param holder
	 *            the InvestigationRequestHolder to process
	 */
	public InvestigationPointerRemoveProcessor(Holder holder, Collection<Pointer> pointerList) {
		_ir = holder;
		// Copied so later changes to the caller's collection do not alter which pointers are
		// removed.
		_pointerList = new ArrayList<>(pointerList);
	}

	public abstract QueriesSelectParams getQueryParams(Context ctx);

	public void setQueryResults(QueriesWithResults queryResults) {
		_queryResults = queryResults;
	}

	/**
	 * template to provide removal of Pointers to CRoutes;
	 * each removed pointer is reported as a success,
	 * each failure as a warning or an error
	 * 
	 * @param ctx
	 *            current user's context
	 */
	public ECMReportWithSuccess<InvestigationResourcePointer> process(Context ctx) throws Exception {
		_processReport = new ECMReportWithSuccess<>();

		// Nothing to remove: returns an empty report before any transaction check, lock or save.
		if (_pointerList.isEmpty()) {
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

		// no enterprise change in no trx
		checkLicense(ctx);
		// Locked before the state check so the state cannot change between the check and the
		// removals.
		_ir.lockForUpdate(ctx);
		checkInvestigationAllowsPointerManagement(ctx);

		preProcessDeletion(ctx);

		// A result set supplied through setQueryResults, or built in preProcessDeletion, is kept;
		// the query is only built here when none was given.
		if (_queryResults == null) {
			_queryResults = getQueryParams(ctx).build(ctx);
		}

		for (InvestigationResourcePointer pointer : _pointerList) {
			try {

				removeSinglePointer(ctx, (Pointer)pointer);

				// Reached only when removeSinglePointer returned without throwing, so a pointer is
				// never reported both as success and as failure.
				_processReport.addSuccess(pointer);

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

		postProcessDeletion(ctx);

		// The holder is saved even when every removal failed, once the loop has run.
		_ir.updateInputStamp(ctx);
		_ir.update(ctx);

		return _processReport;
	}

	/**
	 * check user's license
	 * 
	 * @throws Exception
	 */
	protected abstract void checkLicense(Context ctx) throws Exception;

	/**
	 * check Investigation Request state to see if pointer management is allowed.
	 * 
	 * @throws Exception
	 */
	protected abstract void checkInvestigationAllowsPointerManagement(Context ctx) throws Exception;

	/**
	 * optional : pre-process for operation
	 * completed with this method
	 * 
	 * Examples : create HashMap for resolved by creation
	 * 
	 * @param ctx
	 *            current user's context
	 */
	protected void preProcessDeletion(Context ctx) {
		// pre-process for operation
	}

	/**
	 * remove single Pointer from Investigation Request
	 * 
	 * @throws Exception
	 */
	protected abstract void removeSinglePointer(Context ctx, Pointer pointer) throws Exception;

	/**
	 * optional : post-process for operation
	 * completed with this method
	 * 
	 * @param ctx
	 *            current user's context
	 */
	protected void postProcessDeletion(Context ctx) {
		// post-process for operation
	}
}
