package com.lanvebex.enovia.xapps.dsrsc.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * Extends IdsrscAuthoring, so any implementation must provide every base authoring method as well
 * as these.
 */
public interface IdsrscAuthoring_V2 extends IdsrscAuthoring {

    /**
     * Finds the resource occurrences of manufacturing operation occurrences
     */
    ENOXJsonObjectBuilder getResourcesOccFromMfgOperationOcc(Context context, JsonArray headerData) throws Exception;

    /**
     * Create list of assumption or requirement (resource parameter list)
     */
    List<String> createResourceParameterList(Context context, JsonObject data, String option) throws Exception;

    /**
     * Attaches applicable resource parameter lists
     */
    ENOXJsonObjectBuilder attachApplicableResourceParamList(Context context, String uuid, String option, JsonArray data) throws Exception;

    /**
     * Create resource parameters
     */
    List<String> createResourceParameter(Context context, String uuid, String option, String secondOption, JsonObject data) throws Exception;

}
