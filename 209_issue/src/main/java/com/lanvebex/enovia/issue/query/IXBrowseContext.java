/*
 * Gives the single resource handler of one context in query results.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

public interface IXBrowseContext {
    IResourceHandler getResourceHandler();
}
