/*
 * Enumerates the two kinds of resource pointer a change order can hold.
 */
package com.lanvebex.enovia.changeorder.COPointer;

public enum ChangeOrderPointerType {

	REPORTED_AGAINST,REFERENTIAL_ITEM;
}
