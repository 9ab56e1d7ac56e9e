/*
 * Contract for running a named operation on grouped EnoviaDetails within a matrix Context.
 */
package com.lanvebex.enovia.dataimport.reader;

import com.lanvebex.enovia.dataimport.config.AdminConfiguration;
import com.lanvebex.enovia.dataimport.data.EnoviaDetails;
import com.lanvebex.enovia.dataimport.data.Group;

import matrix.db.Context;

public interface Transaction {

	/**
	 * Input and result share the Group<EnoviaDetails> type; any failure propagates as a checked
	 * Exception.
	 */
	Group<EnoviaDetails> executeTransaction(final Context aContext,
			
			String operation, Group<EnoviaDetails> aDataToBeUpdated,
			AdminConfiguration adminConfiguration) throws Exception;

}
