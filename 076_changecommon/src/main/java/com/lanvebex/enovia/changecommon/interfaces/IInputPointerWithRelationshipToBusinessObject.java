package com.lanvebex.enovia.changecommon.interfaces;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Specific pointer interface that can be used when the pointer to an element that needs relationship attached to a BusinessObject.
 * NB: The expected resource value for this "Input Pointer" is "Relationship"
 */
@Deprecated
public interface IInputPointerWithRelationshipToBusinessObject extends IInputPointer {
	/**
	 * Defines the BusinessObject associated with the current relationship.
	 * @param context	  Matrix context
	 * @param bopointerWith {@link BusinessObject} that has to be associated with the current {@link IOutputPointerWithRelationship} (which acts as a relationship).  
	 * @throws Exception if a runtime issue occurs during operation.
	 */
	void setPointedBusinessObject(Context context, BusinessObject bopointerWith) throws Exception;	

	/**
	 * @return the pointed {@link BusinessObject}, null when nothing is pointed.
	 * @throws Exception if the pointed element is not a business object.
	 */
	BusinessObject getPointedBusinessObject() throws Exception;
}
