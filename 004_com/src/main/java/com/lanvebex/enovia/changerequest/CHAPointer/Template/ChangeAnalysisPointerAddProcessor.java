/*
 * Runs one add pass that creates pointers under a change analysis from a list of builders and
 * gathers per-item warnings and errors in an ECMReport. process is a template method with a fixed
 * order: it checks for an active transaction, runs the subclass's license and permission checks,
 * loads the master change request and locks it with the analysis, then loads existing pointers and
 * runs the pre hook. It then makes sure query results exist, builds each pointer, and finishes
 * with the post hook and the stamp update. Subclasses supply every abstract step and share state
 * through the protected fields.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.Template;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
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
 * The type parameter must be both a ResourcePointerBuilder over ChangeAnalysis and an
 * IXChangeAnalysisResourcePointerBuilder, so createAndConnectSinglePointer can use either view of
 * each builder.
 */
public abstract class ChangeAnalysisPointerAddProcessor<PointerBuilder extends ResourcePointerBuilder<?, ChangeAnalysis> & IXChangeAnalysisResourcePointerBuilder> {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	protected ChangeAnalysis _cha;
	/**
	 * Null until loadMasterChangeRequest runs; process locks it right after that call, so that
	 * step must assign it.
	 */
	protected ChangeRequest _masterCR;
	protected List<PointerBuilder> _builderList;

	/**
	 * Either injected through setQueryResults before process or built once inside process; it is
	 * never cleared, so a later process call reuses the same results.
	 */
	protected QueriesWithResults _queryResults;

	public ChangeAnalysisPointerAddProcessor(ChangeAnalysis change_analysis_impl, 
			Collection<PointerBuilder> pointer_builder_list) {
		_cha = change_analysis_impl;
		// Copied into a new list, so later changes to the caller's collection do not alter the
		// batch; a null collection throws here.
		_builderList = new ArrayList<PointerBuilder>(pointer_builder_list) ;
	}

	public abstract QueriesSelectParams getQueryParams(Context context);

	public void setQueryResults(QueriesWithResults queryResults) {
		_queryResults = queryResults ;
	}

	// To create a set of connected Pointers
	public ECMReport process(Context context) throws Exception {

		/** Report Declaration **/
		ECMReport aReport = new ECMReport();
		
		// An empty batch returns an empty report before the transaction check, so no license
		// check, lock or stamp update happens.
		if(this._builderList.isEmpty())
			return aReport;
		
		if (!(context.isTransactionActive())) {
			throw new Exception("Transaction should be active");
		}

		checkLicense(context);

		checkCHAAllowsPointerManagement(context);

		loadMasterChangeRequest(context);
		
		// Lock the CHA and its master CR before processing
		this._cha.getBusinessObject().lockForUpdate(context);
		this._masterCR.getBusinessObject().lockForUpdate(context);
		
		// Collect all pointers that already exist
		loadConnectedPointers(context);

		preProcessCreation(context);
	
		// create CHA Pointer and create relationships
		if(_queryResults == null) {
			_queryResults = getQueryParams(context).build(context);
		}
		
		// Each builder is tried on its own: a failure becomes a report entry and the loop goes on.
		// Example: with three builders where the second throws ECMWarningException, the first and
		// third are still processed and the report holds one warning keyed by that exception's
		// object id.
		for(ResourcePointerBuilder<?, ChangeAnalysis> aBuilder : this._builderList) {
			try {
				
				createAndConnectSinglePointer(context, (PointerBuilder) aBuilder);
			} catch (ECMWarningException e) {
				_log.trace("Catching warning : {}" , e.getMessage());
				aReport.addWarning(e.getObjectId(), e.getMessage());
			}
			catch (ECMErrorException e) {
				_log.trace("Catching error : {}" , e.getMessage());
				aReport.addError(e.getObjectId(), e.getMessage());
			} 
			catch (Exception e) {
				// Exceptions other than the two ECM types carry no object id, so they are recorded
				// under the fixed key External.
				_log.trace("Catching external error : {}" , e.getMessage());
				aReport.addError("External", e.getMessage());
			}
		}
		
		// The post hook, the stamp update and all steps before the loop are not wrapped, so an
		// exception in any of them leaves process without returning the report.
		postProcessCreation(context);
		
		updateCHAStamp(context);
		
		return aReport ;
	}


	protected abstract void checkLicense(Context context) throws Exception ;

	protected abstract void checkCHAAllowsPointerManagement(Context context) throws Exception;

	protected abstract void loadMasterChangeRequest(Context context) throws Exception;

	protected abstract void loadConnectedPointers(Context context) throws Exception ;

	protected abstract void createAndConnectSinglePointer(Context context, PointerBuilder aBuilder) throws Exception ;

	protected void preProcessCreation(Context context) throws Exception {
		return;
	}

	protected void postProcessCreation(Context context) throws Exception {
		return;
	}

	protected abstract void updateCHAStamp(Context context) throws Exception;
}
