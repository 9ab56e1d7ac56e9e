/*
 * Adds no members; it only gives referential-item builders their own type.
 */
package com.lanvebex.enovia.changeorder.COPointer;

public interface IXReferentialItemBuilder extends IXChangeOrderResourcePointerBuilder {

}
