/*
 * Loads the routes attached to a holder through Object Route relationships, under the RASCI stamp
 * type. Because isUpToDate always answers false, DAOEngine always sends it down the full path.
 * populateQueryParamsFull asks the shared query for the connected route physical ids. loadFull
 * then runs a second query for the policy, state and origination date of all those routes and
 * hands ECMRoute beans to initializeRoute.
 */
package com.lanvebex.enovia.unifiedchange.dao;

import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.util.PropertyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * DAO related to the Route data. Never considered up to date, so fully
 * loaded each time.
 */
public class RouteDAO extends TemplateDAO<BasicCommonHolder.RouteHolder> {

    public RouteDAO(BasicCommonHolder.RouteHolder holder) {
        super(StampType.RASCI_STAMP, holder);
    }

    @Override
    public boolean isUpToDate(Context context) throws Exception {
        // Always false, so the routes are re-read on every DAOEngine load.
        return false;
    }

    @Override
    protected void populateQueryParamsFull(SingleObjectQuerySelectParams params) {
        params.addPid(_holder.getPhysicalId());
        // This select can return several values, one per connected route, so loadFull reads it
        // with getSelectDataList.
        params.addSelectable("from[Object Route].to[Route].physicalid");
    }

    @Override
    protected void loadFull(Context context, SingleObjectQueryWithResults queryResults) throws Exception {
        _log.trace("load Route start");

        List<ECMRoute> routeList = new ArrayList<>();

        BusinessObjectWithSelect objWithSel = queryResults.getElementWithSelect(_holder.getPhysicalId());
        StringList routePidsList = objWithSel
                .getSelectDataList("from[Object Route].to[Route].physicalid");
        _log.trace("routePidsList : {}", routePidsList);

        // With no connected routes, the holder is given an empty list instead.
        if (routePidsList != null && !routePidsList.isEmpty()) {
            // Query policy, current state and origination date of all the routes at once
            SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
            // All route pids go into one query, not one query per route.
            params.addPid(routePidsList);

            params.addSelectable("policy");
            params.addSelectable("current");
            params.addSelectable("originated.generic");

            SingleObjectQueryWithResults routeQueryResults = params.query(context);

            // Place that data in ECM beans
            for (String routePid : routePidsList) {
                BusinessObjectWithSelect routeBOWithSelec = routeQueryResults.getElementWithSelect(routePid);

                // Check if route is in define or Inprocess state
                _log.trace("routePid : {}", routePid);

                String routePolicy = routeBOWithSelec.getSelectData("policy");
                _log.trace("policy : {}", routePolicy);

                final String routeCurrent = routeBOWithSelec.getSelectData("current");
                _log.trace("current : {}", routeCurrent);

                String originatedGeneric = routeBOWithSelec.getSelectData("originated.generic");
                _log.trace("originatedGeneric : {}", originatedGeneric);

                // State names are looked up through each route's own policy, so routes under
                // different policies are judged correctly; a missing property gives null and never
                // matches.
                String routeDefineState = PropertyUtil.getSchemaProperty(context, "policy", routePolicy,
                        "state_Define");
                _log.trace("routeDefineState:{}", routeDefineState);
                String routeInProcessState = PropertyUtil.getSchemaProperty(context, "policy", routePolicy,
                        "state_InProcess");
                _log.trace("routeInProcessState:{}", routeInProcessState);

                boolean routeInDefineState = false;
                boolean routeInInProcessState = false;
                // A route is editable when its state equals its policy's Define or InProcess state
                // name; for example, a route whose current state matches state_InProcess gives
                // routeEditable true.
                if (routeCurrent != null && routeDefineState != null && routeCurrent.equals(routeDefineState)) {
                    routeInDefineState = true;
                } else if (routeCurrent != null && routeInProcessState != null && routeCurrent.equals(routeInProcessState)) {
                    routeInInProcessState = true;
                }

                boolean routeEditable = routeInDefineState || routeInInProcessState;

                // The date text must match the pattern yyyy/MM/dd@HH:mm:ss:z; otherwise
                // SimpleDateFormat throws ParseException, which leaves loadFull without calling
                // initializeRoute.
                Date routeOriginatedGenericDate = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z").parse(originatedGeneric);
                _log.trace("routeOriginatedGenericDate : {}", routeOriginatedGenericDate);

                // Each bean holds the route id, its origination date and the editable flag.
                ECMRoute route = new ECMRoute(new Route(routePid),
                        -1, routeOriginatedGenericDate, routeEditable, null);
                _log.trace("retrieving : {}", route);
                routeList.add(route);
            }

            _log.trace("load Route end");
            _holder.initializeRoute(routeList);
            // Returning here keeps the empty-list call below for the no-route case only.
            return;
        }

        _holder.initializeRoute(Collections.emptyList());
    }
}
