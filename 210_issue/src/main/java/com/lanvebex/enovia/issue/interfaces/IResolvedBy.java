package com.lanvebex.enovia.issue.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IOutputPointerWithRelationship;

/** Issue - "Resolved by"
 */
@Deprecated
	public interface IResolvedBy extends IOutputPointerWithRelationship {
}
