package com.lanvebex.enovia.changecommon.interfaces;


import matrix.db.Context;
import matrix.db.Path;
import matrix.util.MatrixException;

/**
 * Base class used to identify and track a relationship used within path structure.
 */
public interface IPathElementHandler extends IResourceHandler{
	
	/**
	 * 
	 * @return Physical ID of the element represented within this {@link IPathElementHandler}
	 */
	@Override
	String getPhysicalId();
	
	/**
	 * 
	 * @return Logical ID of the element represented within this {@link IPathElementHandler}
	 */
	String getLogicalId();
	
	/**
	 * 
	 * @return Major ID of the element represented within this {@link IPathElementHandler}
	 */
	String getMajorId();
	
	/**
	 * 
	 * @return Update stamp of the element represented within this {@link IPathElementHandler}
	 */
	String getUpdateStamp();
	
	/**
	 * Derived interface to get a simple check on the kind of object (empty, based on the specification of the resource, or based also on the real object that is pointed)
	 * @return PointedElementKindOf, The describing the Nature of the current object that is pointed by the resource.
	 */
	PointedElementKindOf getKindOf();
	
	/**
	 * This method could be called to make sure if the element really exists or not.<br>
	 * This method is relatively useful to know we have to propose a new version of the referenced object.<br>
	 * This method have nothing to do if we have to refer to a new version of element within a path (or not).
	 * <br>
	 * Implementation certainly requires to call the context.
	 * @param context Matrix context
	 * @return return a boolean that defines if the element was really found in Enovia or not
	 */
	boolean elementExists(Context context) throws MatrixException;
	
	/**
	 * Build a path element element when required within a path.
	 * @param context Matrix context
	 * @param revisionBastId is the local revision base id (often the revision id take as a root for collect / creation)
	 * @return return created path element.
	 */
	Path.Element buildPathElement(Context context, int revisionBastId) throws MatrixException; 

}
