/*
 * Groups this package's pointer builders under IXInvestigationResourcePointerBuilder without
 * adding methods.
 */
package com.lanvebex.enovia.investigationprocess.pointer.template;

import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;

public interface InvestigationResourcePointerBuilder extends IXInvestigationResourcePointerBuilder {

}
