/*
 * Operation type that adds a target status string and the BusinessObject it applies to.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import matrix.db.BusinessObject;

public interface IOperationChangeStatus extends IOperation {

	public String getTargetStatus();
	public BusinessObject getTargetBusinessObject();
}
