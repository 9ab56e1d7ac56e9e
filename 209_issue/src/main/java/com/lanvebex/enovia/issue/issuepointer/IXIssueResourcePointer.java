package com.lanvebex.enovia.issue.issuepointer;

import matrix.db.Context;

/**
 * Base class for connections to issue
 */
public interface IXIssueResourcePointer extends IXIssueResourcePointerKey {

    /**
     * Returns the type of the pointed object
     * @return the type of the pointer
     */
    @Override
    IssuePointerType getPointerType();

    /**
     * deletes the connection
     * @param context the user business contract
     * @throws Exception if operation fails
     */
    void delete(Context context) throws Exception;

}
