package com.lanvebex.enovia.dssrc.modeler.integration;

import com.calnera.apps.domain.util.FrameworkException;

import java.util.Map;

import matrix.db.Context;
import matrix.db.TransactionListener;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Runs the MEI manufacturer check and update when a transaction commits.
 */
public class MEIImportTransactionListener implements TransactionListener {
	
	private static final XLogger _log = XLoggerFactory.getXLogger(MEIImportTransactionListener.class);
	
	/**
	 * onStart()
	 * This method is called when a transaction is started.
	 * 
	 * @param context 		the eMatrix <code>Context</code> object.
	 */	
	@Override
	public void onStart(Context context) {
		_log.trace("IN MEIImportTransactionListener::onStart()"+", Nothing to do ");
	}

	/**
	 * onCommit()
	 * This method is called when a transaction is comitted.
	 * 
	 * @param context 		the eMatrix <code>Context</code> object.
	 */	
	@Override
	public void onCommit(Context context) throws MatrixException {

		_log.info("--> MEIImportTransactionListener::onCommit()");
		
		// The transaction is aborted and the error rethrown on any failure, so an unresolved
		// manufacturer blocks the commit.
		MEIImport obj = new MEIImport();
		try {
			//Check if there are any CE Changes from the import. If not exit
			String ceStampCtx = context.getCEStamp();
			// Without a CE stamp on the context, the transaction is treated as having no import
			// changes and is skipped.
			if(null != ceStampCtx && !ceStampCtx.isEmpty()) {
				
				Map<String,Map<String,String>> productDetailsMap = obj.getAndCacheImportData(context);
				if(productDetailsMap != null && !productDetailsMap.isEmpty()) {
					obj.processImport(context, productDetailsMap);
				}				
			}

		}catch(FrameworkException frEx) {
			_log.error("Listener MEIImportTransactionListener failed with ERROR : "+frEx.getMessage());
			// The abort comes before the rethrow so no partial manufacturer updates are kept.
			context.abort();
			throw frEx;
		}
		catch(Exception ex) {
			_log.error("Listener MEIImportTransactionListener onCommit failed with ERROR: "+ex.getMessage());
			context.abort();
			throw new MatrixException(ex);
		}

		_log.info("<-- MEIImportTransactionListener::onCommit() END");
	}
	

	/**
	 * onAbort()
	 * This method is called when a transaction is aborted.
	 * 
	 * @param context 		the eMatrix <code>Context</code> object.
	 */	
	public void onAbort(Context context) {

		_log.error("IN MEIImportTransactionListener::onAbort(){");
		_log.error("} OUT MEIImportTransactionListener::onAbort()");
		
	}

}
