/*
 * Identifies a pointer by its kind and the pointed object's URI.
 */
package com.lanvebex.enovia.changeorder.COPointer;

public interface IXChangeOrderResourcePointerKey {

	public ChangeOrderPointerType getPointerType();

	public String getPointedObjectURI();

}
