/*
 * Keeps a small process-wide cache of loaded change actions in one static queue that every caller
 * shares. A lookup matches an entry by either of its two ids and returns at most one entry.
 * Changes still before approval are only returned inside the transaction whose CE stamp they
 * carry. Insertion first does a lookup, so it needs the same read license, then appends and, once
 * the queue holds ten entries, drops the oldest.
 */
package com.lanvebex.enovia.changeaction.dictionaryservices;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ECMChangeCacheImpl {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Upper bound on queue size; insertion evicts before adding once the size reaches this value.
	 */
	protected static final int _cacheSize = 10;

	private static ConcurrentLinkedQueue <ChangeAction> _ecmChangeActions =new ConcurrentLinkedQueue<>();

	/** 
	 * Get a change from cache
	 * @param ctx
	 * @param changeId
	 * @return
	 * @throws Exception
	 */
	public static ChangeAction getChangeFromCache(Context ctx ,String changeId) throws Exception {
		_log.trace("Starting getChangeFromCache id {}",changeId);
		try {
			ChangeActionUtil.checkForReadLicenseAllowed(ctx);
			// An empty cache gives null at once, so callers must be ready to load the change
			// themselves.
			if(_ecmChangeActions==null || _ecmChangeActions.isEmpty()) { 
				_log.trace("Cache not initialized yet");	
				return null;
			}
			for ( ChangeAction changeAction :_ecmChangeActions) {
				_log.trace("Cache initialized looking for id : {}",changeId);
				// The first entry that matches either id decides the result, and the loop never
				// goes on to later entries.
				if( changeAction.getChangeActionM1Id().equals(changeId) || changeAction.getChangeActionPhysicalId().equals(changeId)) {
					_log.trace("Change was found in cache");
					if( changeAction.isBeforeApproval()) {
						_log.trace("Change is before approval, return it only if its cestamp is equal to the transaction one");
						// Outside a transaction, or with a different or missing CE stamp, a change
						// before approval is reported as absent (null).
						if(ctx.isTransactionActive()) {
							// check Change action is the one from this transaction
							_log.trace("Transaction is active, CA cestamp is: {}, transaction cestamp is: {}",changeAction.getceStamp(),ctx.getCEStamp());
							if(changeAction.getceStamp()!=null&& changeAction.getceStamp().equals(ctx.getCEStamp())) {
								return changeAction;
							}	
						}
					}else {
						return changeAction;
					}
					return null;
				}
			}
			_log.trace("Cache initialized id not found");
			return null;
		}catch ( Exception e) {
			throw new Exception("Issue in getChangeFromCache : " + e.getMessage(),e);
		}
	}

	/**
	 * Insert a change in cache, evicting the oldest entry when the cache is full
	 * @param ctx
	 * @param changeActionImpl
	 * @throws Exception
	 */
	public static void insertChangeInCache(Context ctx,ChangeAction changeActionImpl) throws Exception {
		_log.trace("Starting insertChangeInCache");
		try {
		// An entry that exists but is not returned by the lookup counts as absent here, so a
		// second entry for the same change can be added.
		if( getChangeFromCache(ctx, changeActionImpl.getChangeActionPhysicalId())!=null){
			_log.trace("Change is already in the cache nothing to do");	
			  return;
			}

		// Example: with ten entries, adding an eleventh removes the head, which is the first one
		// inserted, and the size stays at ten.
		if ( _ecmChangeActions.size() >= _cacheSize ){
			  _log.trace("flush of the cache performed");	
			    _ecmChangeActions.remove();
			    _ecmChangeActions.add(changeActionImpl);
			} else{
				_log.trace("simple add in cache performed");
				_ecmChangeActions.add(changeActionImpl);
			}
			}catch ( Exception e) {
				throw new Exception("Issue in insertChangeInCache : " + e.getMessage(),e);
		}
	}
}
