package com.lanvebex.enovia.changecommon.interfaces;

import matrix.db.Context;

/**
 * This "internal"/main interface is describing an output pointer to some element that could be connected to the Unified Change object.<br>
 * This pointer could then "point" to an existing element from/associated with the Change.<br>
 * The pointed element type is defined in "pointedElementKindOf" property. Possible values are OBJECT or RELATIONSHIP.<br> Following properties assure the pointed object meaning and injection within a path.<br>
 * NB: The expected resource value for this interface implementation is the physical Id of the pointer, as a simple string.
 */
@Deprecated
public interface IOutputPointer {
	/**
	 * Delete the object attached to this pointer.
	 * @param context Matrix context
	 */
	void delete(Context context) throws Exception;
}
