package com.lanvebex.enovia.changecommon.interfaces;

import java.util.List;

import matrix.db.Context;

/**
 * Specific pointer interface that can be used when the pointer to an element that bears a path.
 * NB: The expected resource value for this "Output Pointer" is a multi valued pparameter describing the path
 */
@Deprecated
public interface IOutputPointerWithPath extends IOutputPointer {
	/**
	 * Get a string that can be used externaly by the current path.
	 * This Id is used as a simple identifier and could not be used to (re)instantiate a whole path; it's simply an information and could be used to easily search for an object. 
	 * @return The physical Id of the whole path.
	 */
	String getPathId();
	
	/**
	 * Return a list of physical Id describing the path of this pointer object.
	 * @return Ordered list of physical Id of the path.
	 */
	List<String> getPhysicalId();

	/**
	 * Return a list of Enovia Logical Id describing the path of this pointer object.
	 * @return Ordered list of Logical Id of the path.
	 */
	List<String> getLogicalId();
	
	/**
	 * Return a list of Enovia Major Id describing the path of this pointer object.
	 * @return Ordered list of Major Id of the path.
	 */
	List<String> getMajorId();

	/**
	 * Return an ordered list of Type that are describing the path of this pointer object.
	 * @return Ordered list of Type of the path.
	 */
	List<String> getType();
	
	/**
	 * Return a list of kind of Resource ({OBJECT or RELATIONSHIP}) which is describing the path order .
	 * @return The list of kind of value which are describing the path.
	 */
	List<IInputPointer.PointedElementKindOf> getKindOf();
	
	/**
	 * 
	 * @param context Matrix context
	 * @return Physical Id of the most related connected object. This object would be directly accessible within mql-based services.
	 */
	List<String> getCompletedPhysicalId(Context context) throws Exception;
}
