/*
 * Single-implementation hook for solution states; unless it is overridden, each call returns a new
 * list holding FROZEN and RELEASED.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.openness;

import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public interface IdsflRecentSolutionCriteria extends IdsflSingleImplementation {
	
	public default List<String> getSolutionStates(Context context)
	{
		List<String> states = new ArrayList<>();
		states.add("FROZEN");
		states.add("RELEASED");
		return states;
	}
}
