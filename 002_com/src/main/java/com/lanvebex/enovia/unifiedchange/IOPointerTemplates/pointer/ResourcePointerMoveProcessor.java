/*
 * Drives the moving of pointers between two holders inside an active transaction. Both holders are
 * locked, and a shared query is built from subclass-supplied parameters unless results were
 * injected beforehand. Each pointer is handed to the subclass move hook, and both holders get
 * their stamp update and save at the end. Failures for single pointers are collected into the
 * report that process returns, instead of stopping the run.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer;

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

public abstract class ResourcePointerMoveProcessor<Pointer, Holder extends BasicCommonManager> {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	protected Holder _holder1;
	protected Holder _holder2;
	protected List<Pointer> _pointerList;
	protected QueriesWithResults _queryResults;

	public ResourcePointerMoveProcessor(Holder iHolder1, Holder iHolder2, Collection<Pointer> iPointerList) {
		_holder1 = iHolder1;
		_holder2 = iHolder2;
		// Copies the given pointers, so later changes to the caller's collection do not affect the
		// move.
		_pointerList = new ArrayList<>(iPointerList);
	}

	public abstract QueriesSelectParams getQueryParams(Context iCtx);

	public void setQueryResults(QueriesWithResults iQueryResults) {
		_queryResults = iQueryResults;
	}

	public ECMReport process(Context iCtx) throws Exception {
		ECMReport processReport = new ECMReport();

		// No pointers means an empty report with no transaction check, locks, hooks or holder
		// updates.
		if (_pointerList.isEmpty()) {
			return processReport;
		}

		boolean transActivated = false;
		if(iCtx.isTransactionActive()) {
			transActivated = true;
		}
		// Must be in a transaction
		if (!transActivated) {
			throw new Exception("Transaction should be active");
		}

		// Lock both holders
		_holder1.lockForUpdate(iCtx);
		// Holders are locked first-then-second before preProcessMove; exceptions from either lock,
		// the pre/post hooks or the holder updates escape process uncaught.
		_holder2.lockForUpdate(iCtx);

		preProcessMove(iCtx);

		if (_queryResults == null) { // 1 same query
			// Runs only when nothing was injected through setQueryResults; the built results stay
			// in the field, so a later process call on the same object reuses them.
			QueriesSelectParams qsp = getQueryParams(iCtx);
			_queryResults = qsp.build(iCtx);
		}
		
		// Every pointer is attempted: warning and error exceptions are reported under their object
		// id, and any other exception as an error keyed "External".
		for (Pointer pk : _pointerList) {
			try {
				inProcessMove(iCtx, pk);
			} catch (ECMWarningException e) {
				_log.trace("Catching warning : {}", e.getMessage());
				processReport.addWarning(e.getObjectId(), e.getMessage());
			} catch (ECMErrorException e) {
				_log.trace("Catching error : {}", e.getMessage());
				processReport.addError(e.getObjectId(), e.getMessage());
			} catch (Exception e) {
				_log.trace("Catching external error : {}", e.getMessage());
				processReport.addError("External", e.getMessage());
			}
		}

		// Postprocess of all the moved pointers
		postProcessMove(iCtx);

		// Update internal stamp of holders
		_holder1.updateInputStamp(iCtx);
		_holder2.updateInputStamp(iCtx);

		_holder1.update(iCtx);
		_holder2.update(iCtx);

		return processReport;
	}

	protected abstract void preProcessMove(Context iCtx) throws Exception;

	protected abstract void inProcessMove(Context iCtx, Pointer iPointer) throws Exception;

	protected abstract void postProcessMove(Context iCtx) throws Exception;

}
