/*
 * Completes a product import after a transaction commits with a non-empty CE stamp. ProductImport
 * is primed with composition selects, the import data is loaded as a models-to-products map, and
 * processImport runs on it. When objects carry composition matrix details, that data is gathered
 * first and applied with processImportCompMX after the main import. Once onCommit gets past its
 * early return, its finally block always calls removeCompMXDetails, even when the stamp is empty
 * or an error occurred. An error stored in _exceptionMsg makes onStart and onCommit return early.
 */
package com.lanvebex.enovia.configuration.modeler.integration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.TransactionListener;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProductImportTransactionListener implements TransactionListener {

	private final static XLogger _log = XLoggerFactory.getXLogger("ProductImportTransactionListener");
	private final static String CFGPRODUCTIMPORTLISTENER = "ProductImportTransactionListener";

	/**
	 * Set only in the catch block of onCommit; a non-empty value disables later onStart and
	 * onCommit work.
	 */
	String _exceptionMsg=null;
	
	public void onAbort(Context ctx) {
		ConfigTrace.TraceIn(CFGPRODUCTIMPORTLISTENER, "onAbort");

		ConfigTrace.TraceOut(CFGPRODUCTIMPORTLISTENER);
	}

	public void onCommit(Context ctx) throws MatrixException {
		ConfigTrace.TraceIn(CFGPRODUCTIMPORTLISTENER, "onCommit");
		ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "CFG");

		if(null != _exceptionMsg && !_exceptionMsg.isEmpty()){
			ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "ERROR ON COMMIT:" + _exceptionMsg);
			return;
		}

		Map<String, Map<String, Map<String, Object>>> modelsToProductsMap = null;
		ProductImport pi = new ProductImport();
		
		try{
			
			String strCEStamps=ctx.getCEStamp();
			// A null or empty CE stamp skips all import work, but the finally block still runs.
			if(strCEStamps != null && !strCEStamps.isEmpty()){
			Map compMxData=null;

			pi.setCompositionSelects(ctx);					
						
			modelsToProductsMap = pi.getAndCacheImportData(ctx);
			
			ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "Models to Products map=" + modelsToProductsMap);
			
			if(modelsToProductsMap != null && modelsToProductsMap.size()>0){
					
			//check if composition matrix data is present for any of the PIDs
			ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "PID contains Composition Matrix details=" + pi.getObjectsWithCompMXDetails());

			// When this is null, compMxData stays null and the composition matrix update below is
			// skipped.
			if(null != pi.getObjectsWithCompMXDetails()){
			  // Now check and extract all link data
			    compMxData = pi.checkAndGetAllCompMXData(ctx, modelsToProductsMap);
				ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "Product has composition matrix details=" + compMxData);

			}
			
			// Must run before processImportCompMX so that link updates follow the main import.
			pi.processImport(ctx,modelsToProductsMap);		
            
			ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "processedPIDList size=" + pi.getProcessedProductList().size());
			
			if(null != compMxData && compMxData.size()>0){
				// Updating links at the end of ENOVIA transaction commit.
				pi.processImportCompMX(ctx,compMxData); 
			}
			
		}
			}
		}
		catch (Exception ex) {
			// Saved before the abort so this instance ignores later calls.
			_exceptionMsg = ex.getMessage();
			ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "CFG Listener " + CFGPRODUCTIMPORTLISTENER + " failed with ERROR: " + ex.getMessage());
			ctx.abort();
			throw new MatrixException(ex);
		}
		
		finally{
			//Delete interface if exist
			try {
              ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "Removing interface created for objects during import");
		      // An exception thrown here replaces any MatrixException already thrown from the
		      // catch block.
		      pi.removeCompMXDetails(ctx);
			} catch (Exception re) {
				throw new MatrixException(re);
			}
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORTLISTENER);
	}

	public void onStart(Context ctx) {
		ConfigTrace.TraceIn(CFGPRODUCTIMPORTLISTENER, "onStart");
		ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "CFG");

		if(null != _exceptionMsg && !_exceptionMsg.isEmpty()){
			// Written through _log rather than ConfigTrace.
			_log.trace("CFG ERROR ON START:" + _exceptionMsg);
			return;
		}

		// Parameters are read only when trace level is enabled on _log.
		if (_log.isTraceEnabled()) {
			TransactionParameters tp = ctx.getTransactionParams();

			ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER," Parameters: ");
			Set<Map.Entry<String, String>> s = tp.getData().entrySet();
			for (Map.Entry<String, String> me : s) {
				ConfigTrace.Trace(CFGPRODUCTIMPORTLISTENER, "key=" + me.getKey() + "\t value=" + me.getValue());
			}
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORTLISTENER);
	}

}
