/*
 * Adds a paged locate call for changeover operations to ICommonNavigation;
 * dsprcsFactory.getChangeOverNavigationInstance returns an implementation built from a configured
 * class name.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICommonNavigation;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonObject;

import java.util.Set;

import matrix.db.Context;

public interface IdsprcsChangeoverNavigation extends ICommonNavigation {

    public ENOXJsonObjectBuilder locateChangeoverOperation(Context context, int startIndex, int pageSize, String searchType, Set<String> rFormat, JsonObject postBody)throws Exception;
	
	
}
