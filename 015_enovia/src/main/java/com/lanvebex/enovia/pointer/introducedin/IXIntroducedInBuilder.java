package com.lanvebex.enovia.pointer.introducedin;

import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;

/**
 * Builder for introduced-in pointers.
 */
public interface IXIntroducedInBuilder extends IXInvestigationResourcePointerBuilder {

}
