/*
 * Hands out a new, unconfigured builder for each kind of investigation pointer through
 * IXInvestigationRequestPointerFactory. Each call builds a fresh instance, so callers never share
 * builder state. For impacted-by pointers it offers SecondaryImpactedByBuilder, not
 * ImpactedByBuilder.
 */
package com.lanvebex.enovia.investigationprocess.pointer.template;

import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.SecondaryImpactedByBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedByBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationRequestPointerFactory;

public class InvestigationRequestPointerFactory implements IXInvestigationRequestPointerFactory {

    @Override
    public ReportedAgainstBuilder createReportedAgainstBuilder() {
        return new ReportedAgainstBuilder();
    }

    @Override
    public FixedInBuilder createFixedInBuilder() {
        return new FixedInBuilder();
    }

    @Override
    public IntroducedInBuilder createIntroducedInBuilder() {
        return new IntroducedInBuilder();
    }

    @Override
    public ResolvedByBuilder createResolvedByBuilder() {
        return new ResolvedByBuilder();
    }

    /**
     * Returns the secondary variant, the only impacted-by builder this factory creates.
     */
    @Override
    public SecondaryImpactedByBuilder createSecondaryImpactedByBuilder() {
        return new SecondaryImpactedByBuilder();
    }
}
