/*
 * Creates builders for four pointer kinds: reported against, fixed in, introduced in and resolved
 * by. No impacted-by builder is declared here, although InvestigationPointerType lists that kind.
 */
package com.lanvebex.enovia.pointer;

import com.lanvebex.enovia.pointer.fixedin.IXFixedInBuilder;
import com.lanvebex.enovia.pointer.introducedin.IXIntroducedInBuilder;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainstBuilder;
import com.lanvebex.enovia.pointer.resolvedby.IXResolvedByBuilder;

public interface IXInvestigationRequestPointerFactory {


	public IXReportedAgainstBuilder createReportedAgainstBuilder();

	public IXFixedInBuilder createFixedInBuilder();

	public IXIntroducedInBuilder createIntroducedInBuilder();


	
	public IXResolvedByBuilder createResolvedByBuilder();

	 
}
