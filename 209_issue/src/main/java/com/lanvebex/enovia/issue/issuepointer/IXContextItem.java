package com.lanvebex.enovia.issue.issuepointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

/**
 * Interface to deal with Pointed Object as context item
 */
public interface IXContextItem extends IXIssueResourcePointer {

    /**
     * Handler if the enovia representation of the pointed object
     * @return IResourceHandler interface.
     */
    IResourceHandler  getResourceHandler();

}
