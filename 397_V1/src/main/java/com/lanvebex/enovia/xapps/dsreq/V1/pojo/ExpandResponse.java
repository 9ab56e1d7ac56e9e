/*
 * Collects bus, relationship and optional path JSON entries from expanded nodes and renders them
 * as one response with a member array and a totalItems count. The lists are instance fields, so
 * each call to getExpandResultFromAllNodes adds to what earlier calls on the same object gathered.
 * Each call then returns a response covering all of them.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.pojo;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsreq.V1.common.dsreqExpandHelpers;
import com.lanvebex.enovia.xapps.dsreq.implementations.dsreqResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.requirements.expand.ReqBusExpandNode;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ExpandResponse {
    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");
    static dsreqResourceHandler dsreqResourceBundle = new dsreqResourceHandler();

    List<ENOXJsonObjectBuilder> allNodesBusList = new ArrayList<>();
    List<ENOXJsonObjectBuilder> allNodesRelList = new ArrayList<>();
    List<ENOXJsonObjectBuilder> allNodesPathsList = new ArrayList<>();
    /**
     * Recomputed after every added node as the sum of all three list sizes, so it matches the
     * number of members written.
     */
    int allNodesTotalItems = 0;

    public ENOXJsonObjectBuilder getExpandResultFromAllNodes(Context context, ReqBusExpandNode node, boolean withPaths) throws ENOXException {
        if( node != null) {
            dsreqExpandHelpers.CAAReqOrderedExpandData nodeData = dsreqExpandHelpers.buildExpandJsonData(node);
            allNodesBusList.addAll(nodeData.busJsonList());
            allNodesRelList.addAll(nodeData.relJsonList());
            // Paths are gathered only when withPaths is true; bus and relationship entries are
            // kept either way.
            if (withPaths) allNodesPathsList.addAll(nodeData.pathsJsonList());
            // For example, 3 bus and 2 relationship entries with paths off give a total of 5.
            allNodesTotalItems= allNodesBusList.size() + allNodesRelList.size() + allNodesPathsList.size();
        } else {
           // A null node is rejected as a 400 before anything is added.
           _log.error("ExpandRequest - getAndValidateTypes - Payload is invalid, Unable to get the Expand");
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid", new String[] {}));
        }

        return buildResponse();
    }

    private ENOXJsonObjectBuilder buildResponse() {
        ENOXJsonObjectBuilder jsonResponse = new ENOXJsonObjectBuilder();
        jsonResponse.add("member", buildMembersArray());
        jsonResponse.add("totalItems",allNodesTotalItems);

        return jsonResponse;
    }

    private ENOXJsonArrayBuilder buildMembersArray() {
        ENOXJsonArrayBuilder members = new ENOXJsonArrayBuilder();

        // Members appear grouped: every bus entry first, then relationships, then paths, each in
        // insertion order.
        for (ENOXJsonObjectBuilder builder : allNodesBusList) {
            members.add(builder);
        }
        for (ENOXJsonObjectBuilder builder : allNodesRelList) {
            members.add(builder);
        }
        for (ENOXJsonObjectBuilder builder : allNodesPathsList) {
            members.add(builder);
        }

        return members;
    }

}
