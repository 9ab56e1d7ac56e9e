package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointerWithPath;

/**
 * Deprecated public interface of input pointer resolution.
 * @deprecated
 */
@Deprecated
public interface IInputPointerResolution extends IInputPointerWithPath {
}
