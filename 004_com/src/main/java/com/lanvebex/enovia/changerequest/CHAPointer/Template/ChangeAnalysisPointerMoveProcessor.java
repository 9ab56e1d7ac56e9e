/*
 * Moves a batch of pointers between two change analyses and gathers per-pointer warnings and
 * errors in an ECMReport. process drives fixed steps in order: transaction check, the subclass's
 * license and permission checks, loading both master change requests, then locking both analyses
 * and their masters. It then loads existing pointers, runs the deletion and creation pre hooks,
 * makes sure query results exist, and calls moveSinglePointer once per pointer. It finishes with
 * the deletion and creation post hooks and the stamp update. Subclasses implement the abstract
 * steps and share the protected fields.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.Template;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisResourcePointer;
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

public abstract class ChangeAnalysisPointerMoveProcessor<Pointer extends IXChangeAnalysisResourcePointer> {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	protected ChangeAnalysis _cha1;
	protected ChangeAnalysis _cha2;
	/**
	 * Both masters must be assigned by loadMasterChangeRequest, since process locks them
	 * immediately after that call.
	 */
	protected ChangeRequest _masterCR1;
	protected ChangeRequest _masterCR2;
	protected List<Pointer> _pointerList;

	protected QueriesWithResults _queryResults;

	/**
	 * Kept in a field rather than a local so subclass steps called from process can add to the
	 * same report; each process call replaces it.
	 */
	protected ECMReport _processReport;

	public ChangeAnalysisPointerMoveProcessor(
			ChangeAnalysis change_analysis1,
			ChangeAnalysis change_analysis2,
			Collection<Pointer> aMovingPointerList) {
		_cha1 = change_analysis1;
		_cha2 = change_analysis2;
		// The pointers are copied into a new list, so later changes to the caller's collection do
		// not affect this move.
		_pointerList = new ArrayList<Pointer>(aMovingPointerList) ;
	}

	public abstract QueriesSelectParams getQueryParams(Context context);

	public void setQueryResults(QueriesWithResults queryResults) {
		_queryResults = queryResults ;
	}

	public ECMReport process(Context context) throws Exception {
		_processReport = new ECMReport() ;
		
		// An empty batch returns the fresh empty report before the transaction check, so nothing
		// is locked or stamped.
		if(this._pointerList.isEmpty())
			return this._processReport;

		if (!(context.isTransactionActive())) {
			throw new Exception("Transaction should be active");
		}

		checkLicense(context);
		
		checkCHAAllowsPointerManagement(context);

		loadMasterChangeRequest(context) ;
		
		// Locks are taken pairwise, first _cha1 and _masterCR1, then _cha2 and _masterCR2.
		_cha1.getBusinessObject().lockForUpdate(context);
		_masterCR1.getBusinessObject().lockForUpdate(context);

		_cha2.getBusinessObject().lockForUpdate(context);
		_masterCR2.getBusinessObject().lockForUpdate(context);

		loadConnectedPointers(context) ;

		// Deletion hooks run before creation hooks, both here and after the loop.
		preProcessDeletionMove(context);
		preProcessCreationMove(context);

		// Results set through setQueryResults are used as they are; otherwise they are built once
		// and kept for later calls.
		if(_queryResults == null) {
			_queryResults = getQueryParams(context).build(context);
		}

		// Each pointer is moved on its own, and a failure is keyed by that pointer's pointed
		// object URI. Example: if two of five pointers throw, three are moved and the report gets
		// two entries.
		for(IXChangeAnalysisResourcePointer aPointer : this._pointerList) {
			try {
				moveSinglePointer(context, (Pointer) aPointer);
			} catch (ECMWarningException e) {
				_log.trace("Catching warning : {}" , e.getMessage());
				_processReport.addWarning(aPointer.getPointedObjectURI(), e.getMessage());
			}
			catch (Exception e) {
				_log.trace("Catching error : {}" , e.getMessage());
				_processReport.addError(aPointer.getPointedObjectURI(), e.getMessage());
			}
		}

		// Neither hook nor the stamp update is wrapped, so an exception here propagates and the
		// report is not returned.
		postProcessDeletionMove(context);
		postProcessCreationMove(context);
		
		updateCHAStamp(context);

		return _processReport;
	}
	
	protected abstract void checkLicense(Context context) throws Exception ;

	protected abstract void checkCHAAllowsPointerManagement(Context context) throws Exception;

	protected abstract void loadMasterChangeRequest(Context context) throws Exception;
	
	protected abstract void moveSinglePointer(Context context, Pointer aPointer) throws Exception ;

	protected abstract void loadConnectedPointers(Context context) throws Exception ;


	protected void preProcessDeletionMove(Context context) throws Exception {
		return;
	}

	protected void preProcessCreationMove(Context context) throws Exception {
		return;
	}

	protected void postProcessDeletionMove(Context context) throws Exception {
		return;
	}

	protected void postProcessCreationMove(Context context) throws Exception {
		return;
	}
	
	protected abstract void updateCHAStamp(Context context) throws Exception;
}
