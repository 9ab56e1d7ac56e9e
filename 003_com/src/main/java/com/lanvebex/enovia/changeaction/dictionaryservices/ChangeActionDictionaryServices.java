/*
 * Answers which types are allowed for a change category by passing the request to the matching
 * static lookup in ECMConfigurationDataSchema.
 */
package com.lanvebex.enovia.changeaction.dictionaryservices;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionDictionaryServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionDictionaryServices implements IChangeActionDictionaryServices {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);


	/**
	 * Get list of allowed type for Context, Referential and Proposed
	 */
	@Override
	public List<String> getListOfAllowedTypesForGivenCategory(Context ctx, Category category) throws ChangeActionException {
		List<String> allowdTypes = new ArrayList<>();
		try {
		// A category with no case here returns the empty list made above. A null category makes
		// the switch throw, and that error is wrapped like any lookup error.
		switch(category) {
		case CONTEXT :
			allowdTypes = ECMConfigurationDataSchema.getAllowedTypesForContext(ctx);
			break;
		case PROPOSEDACTIVITY :
			allowdTypes = ECMConfigurationDataSchema.getAllowedTypesForProposed(ctx);
			break;
		case REFERENTIAL :
			allowdTypes = ECMConfigurationDataSchema.getAllowedTypesForReferential(ctx);
			break;
		}
		return allowdTypes;
		}catch(Exception e) {
			throw new ChangeActionException(e);
		}
	}


}
