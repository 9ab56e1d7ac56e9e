/*
 * Implements the change-request pointer factory interface by returning a new builder on each call,
 * with one method each for affected items, context items and reported-against pointers; no state
 * is kept between calls.
 */
package com.lanvebex.enovia.changerequest.CRPointer.Template;

import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItemBuilder;
import com.lanvebex.enovia.changerequest.CRPointer.ContextItem.ContextItemBuilder;
import com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst.ReportedAgainstBuilder;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestPointerFactory;

public class ChangeRequestPointerFactory implements IXChangeRequestPointerFactory {

    @Override
    public AffectedItemBuilder createAffectedItemBuilder() {
        return new AffectedItemBuilder();
    }

    @Override
    public ContextItemBuilder createContextItemBuilder() {
        return new ContextItemBuilder();
    }

    @Override
    public ReportedAgainstBuilder createReportedAgainstBuilder() {
        return new ReportedAgainstBuilder();
    }
}
