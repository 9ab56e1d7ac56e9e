/*
 * Hands out one builder per pointer kind: reported-against or referential-item.
 */
package com.lanvebex.enovia.changeorder.COPointer;

public interface IXChangeOrderPointerFactory {

	public IXReportedAgainstBuilder createReportedAgainstBuilder();

	public IXReferentialItemBuilder createReferentialItemBuilder();

}
