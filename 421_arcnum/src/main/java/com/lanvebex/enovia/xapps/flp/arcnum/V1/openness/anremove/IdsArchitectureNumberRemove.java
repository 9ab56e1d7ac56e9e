package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anremove;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import java.util.List;

import matrix.db.Context;

/**
 * Interface to be implemented to extend the AN remove
 */
public interface IdsArchitectureNumberRemove extends IdsflSingleImplementation {

	/**
	 * Allows to validate the Architecture number remove
	 * @param context
	 * @param ids list of selected ids
	 * @return the result
	 * @throws ENOXException
	 */
	ValidationResult validateRemoveArchitectureNumber(Context context, List<String> ids) throws ENOXException;

	/**
	 * Processes a selection of AN to remove
	 * @param context
	 * @param logicalIds list of selected logical Ids
	 * @return the result
	 * @throws ENOXException
	 */
	PreProcessResult removeArchitectureNumberPreProcess(Context context, List<String> logicalIds) throws ENOXException;
}
