/*
 * Declares a callback that takes a context and a list of DelegateReplaceInfo entries to apply, and
 * returns nothing.
 */
package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.DelegateReplaceInfo;

import java.util.List;

import matrix.db.Context;

public interface IMergeModelerDelegation {
	public void replaceToSideAndReturnResultingRelationship(Context context,
			List<DelegateReplaceInfo> listOfReplaceInfo);
}
