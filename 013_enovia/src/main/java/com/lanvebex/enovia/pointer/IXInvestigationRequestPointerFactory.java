/*
 * Declares a factory with one create method per pointer kind an Investigation Request can hold:
 * reported against, fixed in, introduced in, resolved by and secondary impacted by, each returning
 * the builder interface for that kind.
 */
package com.lanvebex.enovia.pointer;

import com.lanvebex.enovia.pointer.fixedin.IXFixedInBuilder;
import com.lanvebex.enovia.pointer.impactedby.IXSecondaryImpactedByBuilder;
import com.lanvebex.enovia.pointer.introducedin.IXIntroducedInBuilder;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainstBuilder;
import com.lanvebex.enovia.pointer.resolvedby.IXResolvedByBuilder;

public interface IXInvestigationRequestPointerFactory {
	
	public IXReportedAgainstBuilder createReportedAgainstBuilder();
	
	public IXFixedInBuilder createFixedInBuilder();
	
	public IXIntroducedInBuilder createIntroducedInBuilder();
	
	public IXResolvedByBuilder createResolvedByBuilder();
	
	public IXSecondaryImpactedByBuilder createSecondaryImpactedByBuilder();

}
