package com.lanvebex.enovia.issue.issuepointer;

/**
 * Base class to create connecection to issue
 */
public interface IXIssueResourcePointerKey {


    /**
     * @return the type of the pointer
     */
    IssuePointerType getPointerType();

    /**
     * The unique id of the pointed object
     * @return the unique id of the pointed object
     */
    String getSinglePointedObjectURI();

}
