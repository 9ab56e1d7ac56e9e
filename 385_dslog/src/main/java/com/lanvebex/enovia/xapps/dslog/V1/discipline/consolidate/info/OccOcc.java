/*
 * Ties one implementing link between two instance paths to the item instance it starts from and to
 * a discipline instance built from its target. The constructor takes the last id of the link's
 * source path and checks it against the given item instance. It then takes the last id of the
 * target path and builds a new DisciplineInstance from it. The link object and both instances are
 * set once and only read afterwards.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccOccLink;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;

import matrix.db.Context;

public class OccOcc 
{
	private INavBusObject id 	= null; // physical id
	// occ-occ
	private ItemInstance itemInstance = null;
	private DisciplineInstance disciplineInstance = null;
	
	public OccOcc (Context context, Helper helper, ItemInstance itemInstance, OccOccLink impllink) throws ENOXException
	{
		// get relative values from scope ref 
		List<String> path_1 = impllink.getFrom().path;
		// check if it matches with itemInstance under work
		String instance_1 = path_1.get(path_1.size() -1);
		// not matching ?
		if (!itemInstance.id.equals(instance_1))
		{
			// Thrown with code 500 when the source path ends on another instance, so an OccOcc
			// never pairs a link with the wrong item instance.
			throw new ENOXException(500, "Item Instance Id not matching.");
		}
		// discipline instance side
		List<String> path_2 = impllink.getTo().path;
		// As on the source side, the instance is the last element of the path.
		String instance_2 = path_2.get(path_2.size() -1);
		this.id = impllink.impllink;
		this.itemInstance = itemInstance;
		this.disciplineInstance = new DisciplineInstance(context, helper, instance_2);
	}

	public INavBusObject getId()
	{
		return this.id;
	}

	public  ItemInstance getItemInstance()
	{
		return this.itemInstance;
	}

	public  DisciplineInstance getDisciplineInstance()
	{
		return this.disciplineInstance;
	}
}
