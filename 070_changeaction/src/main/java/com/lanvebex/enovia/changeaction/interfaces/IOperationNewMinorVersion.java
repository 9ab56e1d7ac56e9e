/*
 * Operation type that adds only an accessor for the target BusinessObject.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import matrix.db.BusinessObject;

public interface IOperationNewMinorVersion extends IOperation{

	public BusinessObject getTargetBusinessObject();
}
