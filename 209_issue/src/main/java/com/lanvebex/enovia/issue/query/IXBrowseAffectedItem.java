/*
 * Read-only view of one affected item in query results: its physical ids, resource handlers, and
 * two sets of three axis values.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;

public interface IXBrowseAffectedItem {
    List<String>             getPhysicalIds();
    List<IResourceHandler>   getResourceHandler();
    double                   getXAxis();
    double                   getYAxis();
    double                   getZAxis();
    double                   getXAxisFAO();
    double                   getYAxisFAO();
    double                   getZAxisFAO();
}
