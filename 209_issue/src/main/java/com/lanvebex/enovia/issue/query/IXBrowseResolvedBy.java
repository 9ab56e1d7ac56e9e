/*
 * Gives the single resource handler of one resolved-by item in results.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

public interface IXBrowseResolvedBy {
    IResourceHandler getResourceHandler();
}
