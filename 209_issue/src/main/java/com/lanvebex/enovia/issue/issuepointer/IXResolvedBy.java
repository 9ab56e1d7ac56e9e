package com.lanvebex.enovia.issue.issuepointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

/**
 * Interface to deal with Pointed Object as Asset item
 */
public interface IXResolvedBy extends IXIssueResourcePointer {
    
    /**
     * A ResolvedBy connection points to exactly one object, so a single handler is returned.
     */
    IResourceHandler getResourceHandler();
}
