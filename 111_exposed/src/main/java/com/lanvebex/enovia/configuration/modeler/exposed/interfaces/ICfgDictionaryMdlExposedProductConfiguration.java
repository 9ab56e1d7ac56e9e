/*
 * Contract for creating and updating product configurations through a database Context, with
 * failures reported as CfgDictionaryMdlExposedException.
 */
package com.lanvebex.enovia.configuration.modeler.exposed.interfaces;

import com.lanvebex.enovia.configuration.modeler.exposed.exception.CfgDictionaryMdlExposedException;

import java.util.List;

import matrix.db.Context;

public interface ICfgDictionaryMdlExposedProductConfiguration {

	public String createProductConfiguration(Context context, String name, String revision, String description, List<String> rules, List<String> units) throws CfgDictionaryMdlExposedException;
	
	/**
	 * Changes the configuration identified by pcID and reports its outcome as a boolean, whereas
	 * create returns a String.
	 */
	public boolean updateProductConfiguration(Context context, String pcID, List<String> rules, List<String> units) throws CfgDictionaryMdlExposedException;
	
}
