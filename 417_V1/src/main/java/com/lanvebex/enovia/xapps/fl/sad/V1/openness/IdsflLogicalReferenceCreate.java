/*
 * Single-implementation extension point for logical reference creation with no default methods.
 * Implementers supply a custom UI form for a name and two post-processing hooks, which take the
 * block ID with either another end and a JSON scope or a diagram ID and its architecture numbers.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.openness;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;
import com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIForm;

import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdsflLogicalReferenceCreate extends IdsflSingleImplementation {
	public CustomizationUIForm getCustomFields(Context context, String name) throws ENOXException;
	public void createLogicalReferencePostProcess(Context context, String blockID, String otherEnd, JsonObject scope) throws ENOXException;
	public void createLogicalReferencesFromDiagramPostProcess(Context context, String blockID, String diagramID, List<ArchitectureNumberInfo> architectureNumbers) throws ENOXException;
}
