package com.lanvebex.enovia.issue.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointerWithRelationshipToBusinessObject;

/**
 * Input pointer used to create Resolved By link from an issue.
 */
@Deprecated
public interface IInputPointerResolvedBy extends IInputPointerWithRelationshipToBusinessObject
{

}
