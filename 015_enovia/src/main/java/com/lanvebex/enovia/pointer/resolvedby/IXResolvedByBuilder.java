package com.lanvebex.enovia.pointer.resolvedby;

import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;

/**
 * Builder for resolved-by pointers.
 */
public interface IXResolvedByBuilder extends IXInvestigationResourcePointerBuilder {

}
