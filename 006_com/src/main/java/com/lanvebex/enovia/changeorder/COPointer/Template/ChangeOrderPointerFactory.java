/*
 * Implements the pointer factory interface by returning a new ReportedAgainstBuilder or
 * ReferentialItemBuilder on every call, so callers never share a builder instance.
 */
package com.lanvebex.enovia.changeorder.COPointer.Template;

import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderPointerFactory;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainstBuilder;

public class ChangeOrderPointerFactory implements IXChangeOrderPointerFactory
{
    @Override
    public ReportedAgainstBuilder createReportedAgainstBuilder()
    {
        return new ReportedAgainstBuilder();
    }

    @Override
    public ReferentialItemBuilder createReferentialItemBuilder()
    {
        return new ReferentialItemBuilder();
    }
}
