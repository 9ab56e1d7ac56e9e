/*
 * Adds no members; it only gives reported-against builders their own type.
 */
package com.lanvebex.enovia.changeorder.COPointer;

public interface IXReportedAgainstBuilder extends IXChangeOrderResourcePointerBuilder {

}
