/*
 * Extends the part contract with a create variant that takes no auto-name flag or revision, and
 * with a call that links a part to an equivalent part, returning a String.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces;

import com.lanvebex.enovia.partmanagement.modeler.dvo.Part;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IMEPartService extends IPartService {

	Part create(Context context, String type, String name, String policy, Map<String, String> attributes) throws MatrixException;
	String connectManufacturerEquivalentPart(Context context, String partId, String equivalentPartId, Map<String, String> attributes) throws MatrixException;
}
