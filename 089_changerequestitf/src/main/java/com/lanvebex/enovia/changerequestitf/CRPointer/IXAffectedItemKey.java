/*
 * Empty marker narrowing ChangeRequest pointer keys to AffectedItem keys; IXAffectedItem extends
 * it.
 */
package com.lanvebex.enovia.changerequestitf.CRPointer;

public interface IXAffectedItemKey extends IXChangeRequestResourcePointerKey {

}
