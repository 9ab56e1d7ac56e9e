/*
 * Adds nothing to the ChangeRequest pointer builder and, unlike IXAffectedItemBuilder, offers no
 * setWhy.
 */
package com.lanvebex.enovia.changerequestitf.CRPointer;

public interface IXContextItemBuilder extends IXChangeRequestResourcePointerBuilder {

}
