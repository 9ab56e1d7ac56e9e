package com.lanvebex.enovia.xapps.dscfgux.utils;

import matrix.db.Context;

import org.slf4j.ext.XLogger;

public class CfgUXWebServicesHelper {

	private static XLogger _log =CfgUXTracesUtilities.getXLogger("CfgUXWebServicesHelper");
   /**
    * Start Transaction Help to start the transaction
    * If there is already an active transaction, nothing is done
    * @param _context : CONTEXT
    * @throws Exception 
    */	
	public void startTransaction(matrix.db.Context _context) throws Exception {	
		_log.trace("CfgUXWebServicesHelper startTransaction");
		// Reuses an active transaction instead of nesting a new one.
		if (!_context.isTransactionActive()) {
			_log.trace("startTransaction : The transaction is not already active, starting new one");
			_context.start(true);
		}	
	}	
	/**
	 * Commit transaction
	 * @throws Exception 
	 */	
	public void commitTransaction(matrix.db.Context _context) throws Exception {
		_log.trace("CfgUXWebServicesHelper commitTransaction");
		// Commits only when a transaction is active, so calling it twice is harmless.
		if (_context.isTransactionActive()) {
			_log.trace("CfgUXWebServicesHelper commitTransaction : The transaction is active, committing the transaction");
			_context.commit();
		}			
	}
	/**
	 * Help to abort the context
	 * @throws Exception 
	 */
	public void abortContext(Context _context) throws Exception {
		
		_log.trace("CfgUXWebServicesHelper abortContext");
		// Tolerates a null context, which getContext can return.
		if (_context != null && _context.isTransactionActive()) {
			_context.abort();
		}		
	}
	/**
	 * Help to shutdown the context
	 * @throws Exception 
	 */
	public void shutDownContext(Context _context) throws Exception {
		
		_log.trace("CfgUXWebServicesHelper shutDownContext");
		// Null check covers a context that could not be obtained.
		if (_context != null) {
			_context.shutdown();
		}
				
	}
	
	 
	
	
}
