/*
 * Declares adding and removing solutions passed as a JsonArray, each returning an
 * ENOXJsonObjectBuilder or throwing ENOXException. Each operation comes in two overloads, one
 * taking an extra languageId String and one without it.
 */
package com.lanvebex.enovia.xapps.dslog.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;

import matrix.db.Context;

public interface IdslogProposedSolution {

	ENOXJsonObjectBuilder addSolutions(Context context, String languageId, JsonArray solutions) throws ENOXException;
	
	/**
	 * Same operation as above but without the languageId argument.
	 */
	ENOXJsonObjectBuilder addSolutions(Context context, JsonArray solutions) throws ENOXException;
	
	ENOXJsonObjectBuilder removeSolutions(Context context, String languageId, JsonArray solutions) throws ENOXException;
	
	ENOXJsonObjectBuilder removeSolutions(Context context, JsonArray solutions) throws ENOXException;

}
