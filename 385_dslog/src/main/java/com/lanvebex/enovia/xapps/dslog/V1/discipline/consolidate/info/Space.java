/*
 * Identifies a space by its id alone. Because equals compares ids, ItemReference's contains and
 * removeAll match spaces that were fetched separately for the same id.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

public class Space 
{
	public final String 	id;
	
	public Space(Context context, String id)  throws ENOXException
	{
		this.id = id;
	}
	
	// spaces are equal when their ids match
	@Override
	public boolean equals(Object other)
	{
		if (other!=null && other instanceof Space)
		{
			return this.id.equals(((Space)other).id);
		}
		return false;
	}
}
