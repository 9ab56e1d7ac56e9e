package com.lanvebex.enovia.issue.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IOutputPointerWithPath;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;

import java.util.List;

import matrix.db.Context;

/**
 * Provides access to methods managing Affected Item link.
 * The affected item gives the list of items impacted by the issue. The element pointed to
 *  is a Part or a CAD TopNode in order to have geometric position that can be used for balloon display.
 */
@Deprecated
public interface IAffectedItem extends IOutputPointerWithPath
{
	/**
	 * List of possible value for availability
	 */
	public enum availability {EXIST, HIDDEN, BROKEN};
	
	/**
	 * Return the coordinates of this context for display of balloons.
	 * @return null if no coordinates are defined for this linked object or
	 * 	the 3D position of the linked object.
	 */
	Coordinate3D getBalloonPositionTargetReference();
	
	/**
	 *  Set the position for balloon of context pointed to.
	 * @param context - User Context.
	 * @param x - X coordinate.
	 * @param y - Y coordinate.
	 * @param z - Z coordinate.
	 * @throws Exception if the update of coordinate fails.
	 */
	void setBalloonPositionTargetReference(Context context, double x, double y, double z)
			throws Exception;
	
	/**
	 * Return the coordinates of this context for display of balloons.
	 * This is for root CAD node.
	 * @return null if no coordinates are defined for this linked object or
	 * 	the 3D position of the linked object.
	 */
	Coordinate3D getBalloonPositionRootReference();
	
	/**
	 *  Set the position for balloon of context pointed to.
	 *  This is for root CAD node.
	 * @param context - User Context.
	 * @param x - X coordinate.
	 * @param y - Y coordinate.
	 * @param z - Z coordinate.
	 * @throws Exception if the update of coordinate fails.
	 */
	void setBalloonPositionRootReference(Context context, double x, double y, double z)
			throws Exception;
	
	/**
	 * Check if this instance of affected item has the same pointer than the one passed in parameter.
	 * Compare the physical id of the pointed bus, the path to it great-grand-parent.
	 * @param physicalIds - List of physical ids of the path.
	 * @param targetPosition - Coordinate of balloon on pointed bus.
	 * @param rootPosition - Coordinate of balloon on root bus
	 * @return TRUE if the affected item has the same pointer, else FALSE.
	 */
	@Deprecated
	boolean checkIsSamePointer(List<String> physicalIds, Coordinate3D targetPosition, Coordinate3D rootPosition);
	
	/**
	 * Check if this instance of affected item has the same pointer than the one passed in parameter.
	 * Compare the physical id of the pointed bus and the path to it great-grand-parent.
	 * @param physicalIds - List of physical ids of the path.
	 * @return TRUE if the affected item has the same pointer, else FALSE.
	 */
	boolean checkIsSamePointer(List<String> physicalIds);
	
	/**
	 * Retrieves the availablity of the linked element.
	 * @return the availability status.
	 * 
	 * Possible values can be one of 3 values: EXIST, HIDDEN, BROKEN.
	 */
	availability getAvailability();
}
