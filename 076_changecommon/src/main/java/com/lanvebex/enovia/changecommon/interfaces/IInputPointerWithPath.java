package com.lanvebex.enovia.changecommon.interfaces;

import matrix.db.BusinessObject;
import matrix.db.Relationship;

/**
 * Specific pointer interface that can be used when the pointer to an element that bears a path.
 * NB: The expected resource value for this "Input Pointer" is "PropertyPath" or "PropertyPathTable"
 */
@Deprecated
public interface IInputPointerWithPath extends IInputPointer {
	/**
	 * Append a path element to the path.
	 * @param elementToAppend Element to append to the path
	 * @throws Exception if a runtime issue occurs during operation.
	 */
	void addPathElement(BusinessObject elementToAppend) throws Exception;

	/**
	 * Append a path element to the path.
	 * @param elementToAppend Element to append to the path
	 * @throws Exception if a runtime issue occurs during operation.
	 */
	void addPathElement(Relationship elementToAppend) throws Exception;


}
