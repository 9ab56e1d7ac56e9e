/*
 * Defines part-family operations: creating a family, reading one by id, and creating a part
 * through a supplied part service.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces;

import com.lanvebex.enovia.partmanagement.modeler.dvo.Part;
import com.lanvebex.enovia.partmanagement.modeler.dvo.PartFamily;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPartFamily {

	PartFamily create(Context context, String name, String type, String policy, String revision,  Map<String, String> attributes) throws MatrixException;
	PartFamily getInfo(Context context, String familyId) throws MatrixException;
	/**
	 * Any IPartService implementation can be passed in, so part creation follows that service's
	 * own rules.
	 */
	Part createAndConnectPart(Context context, String partFamilyId, IPartService partService, String name, String type, boolean isAutoName, String policy, Map<String, String> attrMap) throws MatrixException, Exception;
}
