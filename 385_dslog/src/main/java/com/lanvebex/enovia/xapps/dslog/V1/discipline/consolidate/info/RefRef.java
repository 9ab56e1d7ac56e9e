/*
 * Holds one refref link between an item reference and a discipline reference, with the link object
 * as its id. All three values are set once in the constructor and only read afterwards.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public class RefRef 
{

	/**
	 * ItemReference puts this link object into its set of refref links to delete when the refref
	 * has to move.
	 */
	private INavBusObject id 	= null; // physical id
	// refref
	private ItemReference itemReference = null;
	private DisciplineReference disciplineReference = null;
	
	public RefRef (Context context, INavBusObject id,ItemReference itemReference, DisciplineReference disciplineReference) throws ENOXException
	{
		this.id = id;
		this.itemReference = itemReference;
		this.disciplineReference = disciplineReference;
	}

	public INavBusObject getId()
	{
		return this.id;
	}

	public  ItemReference getItemReference()
	{
		return this.itemReference;
	}

	public  DisciplineReference getDisciplineReference()
	{
		return this.disciplineReference;
	}
}
