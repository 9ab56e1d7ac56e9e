package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IOutputPointerWithPath;

/**
 * Deprecated public interface of resolution.
 * @deprecated
 */
@Deprecated
public interface IResolution extends IOutputPointerWithPath {
}
