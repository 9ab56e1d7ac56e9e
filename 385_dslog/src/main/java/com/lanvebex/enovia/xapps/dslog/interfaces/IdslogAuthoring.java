/*
 * Declares authoring operations that each take the caller's Context first and report failure
 * through ENOXException; an implementer must also provide every method of IdslogAuthoringPUBLIC,
 * which this interface extends.
 */
package com.lanvebex.enovia.xapps.dslog.interfaces;

import com.lanvebex.catia.xapps.dslog.interfaces.IdslogAuthoringPUBLIC;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.List;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public interface IdslogAuthoring extends IdslogAuthoringPUBLIC {
	   
	/**
	 * Takes a JSON array as input and returns a list of strings, not a JSON builder like the
	 * JsonObject-based methods below.
	 */
	List<String> replaceLogicalInstances(Context context, JsonArray jsReplaceLogicalInstanceObject) throws ENOXException;
	
	List<String> reparentLogicalInstances(Context context, JsonArray jsReparentLogicalInstanceObject) throws ENOXException;
	
	/**
	 * Return type is Object, so callers must check the runtime type before using the result.
	 */
	Object reparentLogicalInstancesWithSetAN(Context context, JsonObject jsReparentLogicalInstAction) throws ENOXException;

	ENOXJsonObjectBuilder createLogicalReferencesFromDiagram(Context context, JsonObject jsonInput) throws ENOXException;
	
	ENOXJsonObjectBuilder associateItemToDiscipline(Context context, JsonObject jsonInput) throws ENOXException;
	
	ENOXJsonObjectBuilder disassociateItemFromDiscipline(Context context, JsonObject jsonInput) throws ENOXException;
}
