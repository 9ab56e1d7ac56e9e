/*
 * Holds the inputs for creating a route as public mutable fields. The strings start as null, the
 * attribute map and the task list start empty, and cleanup starts as false.
 */
package com.lanvebex.enovia.unifiedchange.utils;

import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;

public class ECMRouteCreationArguments
{
    public String _routeDescription = null;
    public String _routeOwner = null;
    public String _routeContentPhysicalId = null;
    public String _routeContentPolicy = null;
    public String _routeContentCurrent = null;
    public Map<String, String> _routeAttributes = new HashMap<String, String>();
    public MapList _routeTasks = new MapList();
    public boolean _routeCleanup = false;
}
