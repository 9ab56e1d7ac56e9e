/*
 * Mutable holder of route-creation inputs: description, owner, content physical id, policy and
 * current state, route attributes, tasks, a cleanup flag and custom attributes; collections start
 * empty, strings null.
 */
package com.lanvebex.enovia.unifiedchange.changedata;

import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;

public class ECMRouteCreationArguments {
	public String _routeDescription = null;
	public String _routeOwner = null;
	public String _routeContentPhysicalId = null;
	public String _routeContentPolicy = null;
	public String _routeContentCurrent = null;
	public Map<String, String> _routeAttributes = new HashMap<String, String>();
	public MapList _routeTasks = new MapList();
	public boolean _routeCleanup = false;
	public Map<String, String> _customAttributes = new HashMap<String, String>();
}
