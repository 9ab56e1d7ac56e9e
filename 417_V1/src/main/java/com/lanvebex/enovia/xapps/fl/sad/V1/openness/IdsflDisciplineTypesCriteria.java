/*
 * Single-implementation hook for discipline definition types; unless it is overridden, a new empty
 * list is returned.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.openness;

import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public interface IdsflDisciplineTypesCriteria extends IdsflSingleImplementation {
	
	public default List<String> getDisciplineDefinitionTypes(Context context)
	{
		return new ArrayList<>();
	}
}
