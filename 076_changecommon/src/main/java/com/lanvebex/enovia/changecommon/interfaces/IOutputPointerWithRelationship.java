package com.lanvebex.enovia.changecommon.interfaces;

/**
 * Specific pointer interface that can be used when the pointer to an element that needs to encapsulate a relationship.
 * NB: The expected resource value for this "Output Pointer" is the physical Id of the relationship
 */
@Deprecated
public interface IOutputPointerWithRelationship extends IOutputPointer {
	/**
	 * Returns the physical ID of the relationship represented via this pointer.
	 * @return physical Id of the relationship represented via this pointer.
	 */
	String getPhysicalId();

	String getLogicalId();

	String getMajorId();

	String getType();

	IInputPointer.PointedElementKindOf getKindOf();
}
