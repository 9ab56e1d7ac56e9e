package com.lanvebex.enovia.changedependencies.interfaces;

import java.util.Date;

import matrix.db.Context;

/**
 * A dependency link between two changes.
 */

public interface IChangeDependencyLink {

	/**Get link type.*/
	String getLinkType() throws Exception;

	/**Get unique id of this link.*/
	String getLinkId();

	/**Get start point of this link. (From Change to Change).*/
	String getLinkFromId();

	/**Get destination point of this link. (From Change to Change).*/
	String getLinkToId();

	/**
	 * Get information about the consumable link
	 *
	 * @return boolean true if link is consumed false otherwise
	 */
	boolean isLinkConsumed();

	/**
	 * Fetch the state of the link defined by user intent or not
	 */
	public boolean isLinkAUserIntent();

	/**
	 * Fetch the id of the related twin link.
	 */
	public String getTwinId();

	/**
	 * Fetch the last modification date of the link.
	 */
	Date getLinkModifiedDate();

	/**
	 * Delete the current link.
	 */
	void deleteLink(Context context) throws Exception;
}
