package com.lanvebex.enovia.changecommon.interfaces;

import matrix.db.Context;
import matrix.db.Relationship;

/**
 * Specific pointer interface that can be used when the pointer to an element that needs to become a relationship linked to a relationship.
 * NB: The expected resource value for this "Input Pointer" is a relationship which could be associated with another relationship (so, it is also an immediate child of a path)
 */
@Deprecated
public interface IInputPointerWithRelationshipToRelationship extends IInputPointer {
	/**
	 * Defines the relationship associated with the current relationship.
	 * @param context	  Matrix context
	 * @param poinersWith {@link Relationship} that has to be associated with the current {@link IInputPointerWithRelationshipToRelationship} (which acts as a relationship).  
	 * @throws Exception if a runtime issue occurs during operation.
	 */
	void setPointedRelationship(Context context, Relationship poinersWith) throws Exception;

	/**
	 * Reads the ids and type of the pointed element (relationship or business object) into the pointer.
	 * @param context	  Matrix context
	 * @throws Exception if nothing is pointed or the element cannot be read.
	 */
	void buildElementParams(Context context) throws Exception;

	String getPhysicalId();

	String getLogicalId();

	String getMajorId();

	String getType();

	IInputPointer.PointedElementKindOf getKindOf();
}
