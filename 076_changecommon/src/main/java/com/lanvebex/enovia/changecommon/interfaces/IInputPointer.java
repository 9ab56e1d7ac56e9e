package com.lanvebex.enovia.changecommon.interfaces;

/**
 * This "internal"/main interface is describing an input pointer to some element that could be connected to the Unified Change object.<br>
 * This pointer could then "point" to an existing element from/associated with the Change.<br>
 * The pointed element type is defined in "pointedElementKindOf" property. Possible values are OBJECT or RELATIONSHIP.<br> Following properties assure the pointed object meaning and injection withind a path.<br>
 * NB: The expected resource value for this interface implementation is "PropertyTable".
 */
@Deprecated
public interface IInputPointer {
	
	/** Scheme table used to identify the "pointed object" as an object or a relationshio */
	public enum PointedElementKindOf {OBJECT,RELATIONSHIP};
			
	
}
