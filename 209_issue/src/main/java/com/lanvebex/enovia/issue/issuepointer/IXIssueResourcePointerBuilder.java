package com.lanvebex.enovia.issue.issuepointer;

import com.lanvebex.enovia.changecommon.pointer.IResourcePointerBuilder;

/**
 * Base class to create a connection to a pointed object
 */
public interface IXIssueResourcePointerBuilder extends IResourcePointerBuilder {

    /**
     * Tells the issue which kind of connection this builder declares when it is passed to
     * addResourcePointer.
     */
    IssuePointerType getPointerType();

}
