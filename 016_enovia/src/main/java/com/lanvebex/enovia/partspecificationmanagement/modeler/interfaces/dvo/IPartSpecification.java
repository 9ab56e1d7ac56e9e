/*
 * Read view of a specification object: IObjectInfo plus boolean checks on its kind and policy,
 * implemented by PartSpecification.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.dvo;

import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IObjectInfo;

public interface IPartSpecification extends IObjectInfo {
	public boolean isKindOf_Documents();
	
	public boolean isCADModel();
	
	public boolean isCADDrawing();
	
	public boolean isDrawingPrint();
	
	public boolean isPartSpecification();
}
