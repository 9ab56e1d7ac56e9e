package com.lanvebex.enovia.pointer.reportedagainst;

import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;

/**
 * Builder for reported-against pointers.
 */
public interface IXReportedAgainstBuilder extends IXInvestigationResourcePointerBuilder {

}
