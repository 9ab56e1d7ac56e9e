/*
 * Adds two issue-specific steps to the common input pointer: an admission check of the pointer
 * against a target issue, and a build step. Both steps may throw.
 */
package com.lanvebex.enovia.issue.IOpointer;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.impl.Issue;

import matrix.db.Context;

public interface IIssueInputPointer extends IInputPointer {

public void checkIsAllowed(Context iContext, Issue iChange) throws Exception;
public void build(Context iContext, Issue iChange) throws Exception;
}
