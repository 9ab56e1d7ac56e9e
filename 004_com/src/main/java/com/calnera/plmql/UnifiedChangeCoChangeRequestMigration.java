/*
 * Reads a JSON mapping of Change Request policies and states, uses it to query matching Change
 * Request objects and hands each one to a processor built around the same parsed handler. init
 * must run first: it is the only place crHandler is set, and both createObjectIterator and
 * createObjectProcessor read it. The mapping comes from the database page named by
 * pageMqlChangeRequestMigrationHandler, or from inputJson when that page's content is null or
 * empty. The query keeps only objects whose policy is one of the handler's origin policies.
 * Multithreading is reported as supported, and every processor created here shares the one handler
 * instance.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;
import com.calnera.plmql.CustomChangeRequestMigrationHandler.CustomChangeRequestHandler;

import jakarta.json.Json;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.Iterator;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeCoChangeRequestMigration implements IDataMigration<BusinessObjectWithSelect> {

    private final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
    final private String pageMqlChangeRequestMigrationHandler = "CustomChangeRequestMigration";

    /**
     * Parsed and validated mapping, built once in init and passed to every processor.
     */
    private CustomChangeRequestHandler crHandler;

    /**
     * Default mapping used when the page holds no content: for the Change Request type, each
     * policyMatch entry maps an origin policy to a target policy and an IA target policy, with
     * per-state mappings in stateMatch; the cancelled entry has an empty stateMatch list.
     */
    public static String inputJson = "{\r\n" +

            "\t\"type\" : \"Change Request\",\r\n" +
            "\t\"policyMatch\" : [\r\n" +
            "\t\t{\r\n" +
            "\t\t\t\"originPolicy\" : \"policy_ChangeRequest\",\r\n" +
            "\t\t\t\"targetPolicy\" : \"policy_RequestForChange\",\r\n" +
            "\t\t\t\"IATargetPolicy\" : \"policy_ChangeAnalysis\",\r\n" +
            "\t\t\t\"stateMatch\" : [\r\n" +
            "\t\t\t\t{\r\n" +
            "\t\t\t\t\t\"originState\":\"state_Create\",\r\n" +
            "\t\t\t\t\t\"targetState\":\"state_Prepare\",\r\n" +
            "\t\t\t\t\t\"IATargetState\":\"state_InWork\"\r\n" +
            "\t\t\t\t},\r\n" +
            "\t\t\t\t{\r\n" +
            "\t\t\t\t\t\"originState\":\"state_Evaluate\",\r\n" +
            "\t\t\t\t\t\"targetState\":\"state_InWork\",\r\n" +
            "\t\t\t\t\t\"IATargetState\":\"state_InWork\"\r\n" +
            "\t\t\t\t},\r\n" +
            "\t\t\t\t{\r\n" +
            "\t\t\t\t\t\"originState\":\"state_InReview\",\r\n" +
            "\t\t\t\t\t\"targetState\":\"state_InApproval\",\r\n" +
            "\t\t\t\t\t\"IATargetState\":\"state_InApproval\"\r\n" +
            "\t\t\t\t},\r\n" +
            "\t\t\t\t{\r\n" +
            "\t\t\t\t\t\"originState\":\"state_InProcessCO\",\r\n" +
            "\t\t\t\t\t\"targetState\":\"state_Approved\",\r\n" +
            "\t\t\t\t\t\"IATargetState\":\"state_Complete\"\r\n" +
            "\t\t\t\t},\r\n" +
            "\t\t\t\t{\r\n" +
            "\t\t\t\t\t\"originState\":\"state_Complete\",\r\n" +
            "\t\t\t\t\t\"targetState\":\"state_Complete\",\r\n" +
            "\t\t\t\t\t\"IATargetState\":\"state_Complete\"\r\n" +
            "\t\t\t\t}\r\n" +
            "\t\t\t]\r\n" +
            "\t\t},\r\n" +
            "\t\t{\r\n" +
            "\t\t\t\"originPolicy\" : \"policy_Cancelled\",\r\n" +
            "\t\t\t\"targetPolicy\" : \"policy_Cancelled\",\r\n" +
            "\t\t\t\"IATargetPolicy\" : \"policy_ChangeAnalysis\",\r\n" +
            "\t\t\t\"stateMatch\" : []\r\n" +
            "\t\t}\r\n" +
            "\t]\r\n" +
            "}";

    @Override
    public boolean supportMultiThreading() {
        return true;
    }

    @Override
    public void init(Context ctx, MTParameters parameters, String[] args) throws Exception {
        String crHandlerJson = "";

        // Dumps the "content" field of the page; an empty or null result triggers the fallback
        // below.
        crHandlerJson = MqlUtil.mqlCommand(ctx, "list page $1 select $2 dump",
                new String[] { pageMqlChangeRequestMigrationHandler, "content" });
        _log.trace("crHandlerJson : {}", crHandlerJson);
        if (crHandlerJson == null || crHandlerJson.isEmpty()) {
            _log.trace("crHandlerJson is not defined, retrieving default one");
            crHandlerJson = inputJson;
            _log.trace("crHandlerJson : {}", crHandlerJson);
        }

        // The whole text must be a single JSON object, since readObject is used.
        JsonReader _jsonReader = Json.createReader(new StringReader(crHandlerJson));
        crHandler = new CustomChangeRequestHandler(ctx, _jsonReader.readObject());

        // A handler whose JSON parses but fails its own check stops the migration before any
        // object is queried.
        if (!crHandler.checkHandlerIsValid(ctx)) {
            throw new Exception("Error, json defined is invalid");
        }

    }

    @Override
    public Iterator<BusinessObjectWithSelect> createObjectIterator(Context ctx) throws Exception {
        _log.debug("createObjectIterator start at : " + System.currentTimeMillis());

        // Resolves the symbolic type name; when that name comes back unchanged, null or empty, no
        // query runs and null is returned instead of an iterator.
        final String schemaChangeRequest = PropertyUtil.getSchemaProperty(ctx, "type_ChangeRequest");

        if (schemaChangeRequest != null && !schemaChangeRequest.isEmpty() &&
                !schemaChangeRequest.equals("type_ChangeRequest")) {
            // Build params
            QueryParams oqIterator = QueryParams.getParams();
            oqIterator.setTypePattern(schemaChangeRequest);
            oqIterator.setSubstitute(false);
            // Joins one equality test per origin policy with OR, so origin policies X and Y give
            // "policy=='X' OR policy=='Y'"; an empty policy list gives an empty expression.
            oqIterator.setWhereExpression(crHandler.getOriginPolicyList().stream()
                    .map(s -> "policy=='" + s + "'")
                    .collect(Collectors.joining(" OR ")));
            // Fields read for each object, including its state history (name, start, end, actual
            // and duration for each state) and the name of the linked Change Coordinator.
            StringList slSelects = new StringList();
            slSelects.add("id");
            slSelects.add("physicalid");
            slSelects.add("owner");
            slSelects.add("from[Change Coordinator].to.name");
            slSelects.add("organization");
            slSelects.add("project");
            slSelects.add("policy");
            slSelects.add("current");
            slSelects.add("name");
            slSelects.add("attribute[Title]");
            slSelects.add("state.name");
            slSelects.add("state.start");
            slSelects.add("state.end");
            slSelects.add("state.actual");
            slSelects.add("state.duration");
            oqIterator.setSelectStatements(slSelects);
            QueryIterator iter = oqIterator.exec(ctx);
            return new IteratorAdapterForBO(iter);
        }
        return null;
    }

    @Override
    public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
        // Each call makes a new processor, but all of them share the handler built in init.
        return new UnifiedChangeCoChangeRequestMigrationProcessor(crHandler);
    }

}
