package com.lanvebex.enovia.issue.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointerWithRelationshipToBusinessObject;

/**
* Input pointer used to create context link to an issue.
*/
@Deprecated
public interface IInputPointerContextItem extends IInputPointerWithRelationshipToBusinessObject
{

}
