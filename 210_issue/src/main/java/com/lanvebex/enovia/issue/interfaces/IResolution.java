/*
 * Declares a deprecated issue resolution pointer that extends a path-based output pointer with a
 * same-pointer check against a list of strings.
 */
package com.lanvebex.enovia.issue.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IOutputPointerWithPath;

import java.util.List;

/** Issue - "Resolution"
 */
@Deprecated
	public interface IResolution extends IOutputPointerWithPath {
		public boolean checkIsSamePointer(List<String> sLevelId);
}
