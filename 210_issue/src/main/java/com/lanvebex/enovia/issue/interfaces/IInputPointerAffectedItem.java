package com.lanvebex.enovia.issue.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointerWithPath;

/**
 * Input pointer used to create Affected Item linked to an issue.
 */
@Deprecated
public interface IInputPointerAffectedItem extends IInputPointerWithPath
{
	/**
	 * Set the position of balloon on intermediate bus object.
	 * @param x - x coordinate.
	 * @param y - y coordinate.
	 * @param z - z coordinate.
	 */
	void setBalloonPositionInTargetReference(double x, double y, double z);
	
	/**
	 * Set the position of balloon on root of path bus object.
	 * @param x - x coordinate.
	 * @param y - y coordinate.
	 * @param z - z coordinate.
	 */
	void setBalloonPositionInRootReference(double x, double y, double z);
}
