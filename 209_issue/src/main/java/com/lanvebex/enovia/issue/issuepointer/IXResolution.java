/*
 * Resource pointer for Resolution connections, giving handlers for its pointed objects as a list.
 */
package com.lanvebex.enovia.issue.issuepointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;

public interface IXResolution extends IXIssueResourcePointer {

    List<IResourceHandler> getResourceHandler();
}
