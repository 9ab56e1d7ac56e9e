/*
 * Base for cues in the "Solution" family; each concrete cue's ID is its own simple class name, so
 * renaming a subclass changes its ID.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;

import matrix.db.Context;

public abstract class ENOXAbstractProposedSolutionCue implements IdsflVisualCue {
	
	@Override
	public String getCueID(Context context) {
		return this.getClass().getSimpleName();
	}
	
	@Override
	public String getCueFamily(Context context)
	{
		return "Solution";
	}
}
