/*
 * Declares the authoring operations. Each takes a database Context and JSON input, and dswoFactory
 * returns an instance of it, built from configuration.
 */
package com.lanvebex.enovia.xapps.dswo.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.util.Set;

import matrix.db.Context;

public interface IdswoAuthoring {
    public Set<String> createProductionPlans(Context iContext, JsonObject iBody) throws Exception;

    public Set<String> createWorkOrdersFromProcess(Context iContext, JsonObject iBody, HttpServletRequest iRequest) throws IOException, Exception;

    public ENOXJsonObjectBuilder getProductionPlanFromOrgResource(Context iContext, JsonObject iBody, HttpServletRequest iRequest) throws IOException, Exception;

    /**
     * Takes the production plan id as a separate string, and its JsonObject is named iRequest
     * although no servlet request is passed.
     */
    public ENOXJsonObjectBuilder attachOrgResourceToProductionPlan(Context iContext, String iProductionPlanId, JsonObject iRequest) throws Exception;

}
