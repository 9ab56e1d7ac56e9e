/*
 * Gives the list of resource handlers behind one resolution in results.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;

public interface IXBrowseResolution {
    List<IResourceHandler> getResourceHandler();
}
