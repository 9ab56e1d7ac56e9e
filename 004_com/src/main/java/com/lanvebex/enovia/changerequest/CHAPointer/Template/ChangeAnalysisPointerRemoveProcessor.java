/*
 * Removes a batch of pointers from one change analysis and gathers per-pointer warnings and errors
 * in an ECMReport. process runs a fixed sequence: transaction check, the subclass's license and
 * permission checks, loading the master change request and locking it with the analysis. It then
 * loads the connected pointers, runs the pre hook, makes sure query results exist, and calls
 * disconnectAndRemoveSinglePointer for each pointer. It ends with the post hook and updateCRStamp.
 * Subclasses implement the abstract steps and share the protected fields.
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

public abstract class ChangeAnalysisPointerRemoveProcessor<Pointer extends IXChangeAnalysisResourcePointer> {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	protected ChangeAnalysis _cha;
	protected ChangeRequest _masterCR;

	/**
	 * Holds a copy of the caller's collection, so later changes there do not affect this removal.
	 */
	protected List<Pointer> _pointerList;

	protected QueriesWithResults _queryResults;

	/**
	 * A field rather than a local, so subclass steps run from process can add to the same report;
	 * each call starts a new one.
	 */
	protected ECMReport _processReport;

	public ChangeAnalysisPointerRemoveProcessor(ChangeAnalysis change_analysis_impl, Collection<Pointer> aDeletingPointerList) {
		_cha = change_analysis_impl;
		_pointerList = new ArrayList<Pointer>(aDeletingPointerList) ;
	}

	public abstract QueriesSelectParams getQueryParams(Context context);

	public void setQueryResults(QueriesWithResults queryResults) {
		_queryResults = queryResults ;
	}

	public ECMReport process(Context context) throws Exception {

		_processReport = new ECMReport();

		/** Nothing to remove: return the empty report **/
		if(this._pointerList.isEmpty())
			return this._processReport;

		// The empty-batch return above comes first, so an empty list never needs a transaction.
		if (!(context.isTransactionActive())) {
			throw new Exception("Transaction should be active");
		}

		checkLicense(context);
		
		checkCHAAllowsPointerManagement(context);

		loadMasterChangeRequest(context);
		
		// Lock the CHA and its master CR before processing
		this._cha.getBusinessObject().lockForUpdate(context);
		// _masterCR must have been assigned by loadMasterChangeRequest just before, or this lock
		// cannot be taken.
		this._masterCR.getBusinessObject().lockForUpdate(context);

		loadConnectedPointers(context) ;

		preProcessDeletion(context);

		// Injected results are used as they are; otherwise they are built once and reused by later
		// calls, since the field is never cleared.
		if(_queryResults == null) {
			_queryResults = getQueryParams(context).build(context);
		}

		// Removal is attempted pointer by pointer, with failures keyed by each pointer's pointed
		// object URI. Example: if one of four pointers throws a plain exception, three are removed
		// and the report holds one error.
		for(IXChangeAnalysisResourcePointer aPointer : _pointerList) {
			try {
				// Disconnect and remove the pointer
				disconnectAndRemoveSinglePointer(context, (Pointer) aPointer);
			} catch(ECMWarningException w) {
				_log.trace("Catching warning : {}" , w.getMessage());
				_processReport.addWarning(aPointer.getPointedObjectURI(), w.getMessage());
			}
			catch(Exception e) {
				_log.trace("Catching error : {}" , e.getMessage());
				_processReport.addError(aPointer.getPointedObjectURI(), e.getMessage());
			}
		}

		postProcessDeletion(context);

		// Runs only if the post hook returns normally; an exception from either propagates out of
		// process and the report is not returned.
		updateCRStamp(context);

		return _processReport;

	}

	protected abstract void checkLicense(Context context) throws Exception;
	
	protected abstract void checkCHAAllowsPointerManagement(Context context) throws Exception;

	protected abstract void loadMasterChangeRequest(Context context) throws Exception;

	protected abstract void disconnectAndRemoveSinglePointer(Context context, Pointer aPointer) throws Exception ;

	protected abstract void loadConnectedPointers(Context context) throws Exception ;

	protected void preProcessDeletion(Context context) throws Exception {
		return;
	}

	protected void postProcessDeletion(Context context) throws Exception {
		return;
	}
	
	protected abstract void updateCRStamp(Context context) throws Exception;
}
