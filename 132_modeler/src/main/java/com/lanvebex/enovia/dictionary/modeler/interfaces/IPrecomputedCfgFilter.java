/*
 * Declares operations on a precomputed filter held as a String binary (initialize, read, set and
 * update), each run against a database Context.
 */
package com.lanvebex.enovia.dictionary.modeler.interfaces;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public interface IPrecomputedCfgFilter {
	 // Filter Services Interface
	 	public void initializePrecomputedFilterBinary(Context context) throws FrameworkException ;
		public String getPrecomputedFilterBinary(Context context) throws FrameworkException  ;
		/**
		 * Takes the binary as a String, matching what the getter returns.
		 */
		public void setPrecomputedFilterBinary(Context context, String iFilterBinary) throws FrameworkException  ;
		public void updatePrecomputedFilterBinary(Context context) throws FrameworkException  ;
		
		
}
