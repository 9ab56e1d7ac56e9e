/*
 * Operation type whose target may be a business object or a relationship object, not only a
 * BusinessObject.
 */
package com.lanvebex.enovia.changeaction.interfaces;

public interface IOperationModify extends IOperation {

	public IBusinessObjectOrRelationshipObject getTargetBusinessObjectOrRelationshipObject();
}
