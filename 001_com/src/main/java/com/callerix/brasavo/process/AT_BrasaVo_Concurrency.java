/*
 * Wraps the platform's object locking so callers can check, take and release the update lock on
 * the object with a given ID. Each call builds a fresh DomainObject from the ID, so no state is
 * shared between calls.
 */
package com.callerix.brasavo.process;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;

/**
 * <b>AT_BrasaVo_Concurrency</b> - Lock handling API for DTR
 */
public class AT_BrasaVo_Concurrency extends RestService {
	
	 public static boolean isLocked(Context context, String objID) throws Exception {
	 	DomainObject isLNumberObject = DomainObject.newInstance(context,objID);
    boolean bLock = isLNumberObject.isLocked(context);
	 	
	 	return bLock;
	 }
	 
	 /**
	  * getNextNumber pairs this with unLockObject in a finally block, so the lock is released even
	  * when the counter update throws.
	  */
	 public static void LockObject(Context context, String objID) throws Exception {
		 DomainObject lockNumberObject = DomainObject.newInstance(context,objID);
		 lockNumberObject.lockForUpdate(context);
	 }
	 
	 public static void unLockObject(Context context, String objID) throws Exception {
		 DomainObject unNumberObject = DomainObject.newInstance(context,objID);
		 unNumberObject.unlock(context);
	 }
}
