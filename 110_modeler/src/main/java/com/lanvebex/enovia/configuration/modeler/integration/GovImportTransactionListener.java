/*
 * Finishes a governance import once a transaction commits with a non-empty CE stamp. It asks
 * ProductImport for the variant, variant value, variability group and variability option objects,
 * then processes products, filter binaries and allocations for each model. A failure in onCommit
 * is stored in _exceptionMsg, the context is aborted and the error is rethrown as MatrixException.
 * While that message is set, onStart and onCommit on this instance only trace it and return, and
 * onAbort only traces.
 */
package com.lanvebex.enovia.configuration.modeler.integration;

import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.TransactionListener;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class GovImportTransactionListener implements TransactionListener {

	private final static XLogger _log = XLoggerFactory.getXLogger("GovImportTransactionListener");
	private final static String GOVIMPORTLISTENER = "GovImportTransactionListener";
	
	/**
	 * Set only by the catch block in onCommit; any non-empty value makes onStart and onCommit
	 * return early.
	 */
	String _exceptionMsg=null;
	
	public void onAbort(Context ctx) {
		ConfigTrace.TraceIn(GOVIMPORTLISTENER, "onAbort");

		ConfigTrace.TraceOut(GOVIMPORTLISTENER);
	}

	public void onCommit(Context ctx) throws MatrixException {
		ConfigTrace.TraceIn(GOVIMPORTLISTENER, "onCommit");
		
		if(null != _exceptionMsg && !_exceptionMsg.isEmpty()){
			ConfigTrace.Trace(GOVIMPORTLISTENER, "GOV IMPORT ERROR ON COMMIT:" + _exceptionMsg);
			return;
		}
		
		Map<String, Map<String, Map<String, Object>>> modelsToProductsMap = null;
		ProductImport pi = new ProductImport();
		
		try{
			
			String strCEStamps=ctx.getCEStamp();
			// With a null or empty CE stamp the commit does nothing beyond tracing.
			if(strCEStamps != null && !strCEStamps.isEmpty()){
			
			Map compMxData=null;

			pi.setVariantOptionGroupSelects(ctx);
								
			String strVariant = PropertyUtil.getSchemaProperty(ctx,
					"type_Variant");
			String strVariantValues = PropertyUtil.getSchemaProperty(ctx,
					"type_VariantValue");
			String strVarGroup = PropertyUtil.getSchemaProperty(ctx,
					"type_VariabilityGroup");
			String strVarOption = PropertyUtil.getSchemaProperty(ctx,
					"type_VariabilityOption");

			// The four schema type names go to getAndCacheImportData together with the empty map
			// and list below; any content they hold afterwards comes from that call.
			List<String> typeList = new ArrayList<String>(4);
			typeList.add(strVariant);
			typeList.add(strVariantValues);
			typeList.add(strVarGroup);
			typeList.add(strVarOption);
			
			Map<String, List<String>> typeToIDListMap = new HashMap<String, List<String>>();
			List<String> branchingPidList = new ArrayList<String>();
						
			modelsToProductsMap = pi.getAndCacheImportData(ctx,branchingPidList,typeList,typeToIDListMap);
			
			ConfigTrace.Trace(GOVIMPORTLISTENER, "Models to Products map=" + modelsToProductsMap);
			ConfigTrace.Trace(GOVIMPORTLISTENER, "typeList=" + typeList);
			ConfigTrace.Trace(GOVIMPORTLISTENER, "typeToIDListMap=" + typeToIDListMap);
			

			// Both the branching PID list and the models map must be non-empty; otherwise
			// processing stops after the traces.
			if(null != branchingPidList
				&& branchingPidList.size() > 0
					&& modelsToProductsMap != null 
						&& modelsToProductsMap.size()>0){
				
				//No need to process if Branching data exists
				if(!pi.branchingDataExists(ctx, branchingPidList )){
					// Skipped when branchingDataExists returns true, but the filter binary and
					// allocation loop below still runs in that case.
					pi.processImport(ctx,modelsToProductsMap);
					ConfigTrace.Trace(GOVIMPORTLISTENER, "processedPIDList size=" + pi.getProcessedProductList().size());

				}
				
				Model dmo = new Model();

				//process allocations, deallocations at the end of ENOVIA import transaction commit.
				for (Map.Entry<String, Map<String, Map<String, Object>>> sModelPIDEntry : modelsToProductsMap.entrySet()) {
					// Each key is a model PID; its inner map of products feeds both the filter
					// binary and the allocation steps.
					String sModelPID = sModelPIDEntry.getKey();
					ConfigTrace.Trace(GOVIMPORTLISTENER, "Processing for Model sModelPID=" + sModelPID);
					
					dmo.setId(sModelPID);
					
					List<String> lPIDs = pi.computeAndSaveFilterBinary(ctx,sModelPID, sModelPIDEntry.getValue());
					ConfigTrace.Trace(GOVIMPORTLISTENER, "List of MV PIDs processed for filter binary=" + lPIDs);
					
					// The same branchingPidList and typeToIDListMap are passed for every model.
					pi.computeAndSetAllocationDeallocation(ctx,branchingPidList,sModelPIDEntry.getValue(), typeToIDListMap); 
                    
				}
			}
			}
	 	}
		catch (Exception ex) {
			// Recorded before the abort, so later onStart and onCommit calls on this instance
			// return early.
			_exceptionMsg = ex.getMessage();
			ConfigTrace.Trace(GOVIMPORTLISTENER, GOVIMPORTLISTENER + " failed with ERROR: " + ex.getMessage());
			ctx.abort();
			throw new MatrixException(ex);
		}
		ConfigTrace.TraceOut(GOVIMPORTLISTENER);
	}

	public void onStart(Context ctx) {
		ConfigTrace.TraceIn(GOVIMPORTLISTENER, "onStart");
		
		if(null != _exceptionMsg && !_exceptionMsg.isEmpty()){
			ConfigTrace.Trace(GOVIMPORTLISTENER, "GOV IMPORT ERROR ON START:" + _exceptionMsg);
			return;
		}
		
		// Transaction parameters are fetched and dumped only when trace level is enabled on _log.
		if (_log.isTraceEnabled()) {
			TransactionParameters tp = ctx.getTransactionParams();

			ConfigTrace.Trace(GOVIMPORTLISTENER," Parameters: ");
			Set<Map.Entry<String, String>> s = tp.getData().entrySet();
			for (Map.Entry<String, String> me : s) {
				ConfigTrace.Trace(GOVIMPORTLISTENER, "key=" + me.getKey() + "\t value=" + me.getValue());
			}
		}
		ConfigTrace.TraceOut(GOVIMPORTLISTENER);
	}

}
