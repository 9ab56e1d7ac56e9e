/*
 * Wraps an object-info record as a specification view whose predicates classify it by kind or
 * policy against the shared constants.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.dvo.BasicInfo;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IObjectInfo;
import com.lanvebex.enovia.partspecificationmanagement.modeler.constants.PartSpecificationMgtConstants;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.dvo.IPartSpecification;

public class PartSpecification extends BasicInfo implements IPartSpecification {

	public PartSpecification(IObjectInfo info) { 
		// Only the info's basic and attribute maps are handed to the base class, and the getters
		// read from those maps.
		super(info.getBasicMap(), info.getAttributeMap());
	}

	@Override
	public boolean isKindOf_Documents() {
		// Calling equals on the constant means a null kind yields false instead of throwing; the
		// policy checks below behave the same way.
		return PartSpecificationMgtConstants.TYPE_DOCUMENTS.equals(getKindOf());
	}

	@Override
	public boolean isCADModel() {
		return PartSpecificationMgtConstants.POLICY_CADMODEL.equals(getPolicy());
	}

	@Override
	public boolean isCADDrawing() {
		return PartSpecificationMgtConstants.POLICY_CADDRAWING.equals(getPolicy());
	}

	@Override
	public boolean isDrawingPrint() {
		return PartSpecificationMgtConstants.POLICY_DRAWINGPRINT.equals(getPolicy());
	}

	@Override
	public boolean isPartSpecification() {
		return PartSpecificationMgtConstants.POLICY_PART_SPECIFICATION.equals(getPolicy());
	}
}
