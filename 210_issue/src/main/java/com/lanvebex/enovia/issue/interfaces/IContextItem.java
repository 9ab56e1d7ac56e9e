package com.lanvebex.enovia.issue.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IOutputPointerWithRelationship;

/**
 * Interface to access relationship for context link.
 */
@Deprecated
public interface IContextItem extends IOutputPointerWithRelationship
{
}
