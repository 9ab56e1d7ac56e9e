package com.lanvebex.enovia.issue.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointerWithPath;

/**
 * Input pointer used to create Resolved Item link from an issue.
 */
@Deprecated
public interface IInputPointerResolution
		extends
			IInputPointerWithPath
{
	// no more method than the one inherited from super IInputPointerWithPath
}
