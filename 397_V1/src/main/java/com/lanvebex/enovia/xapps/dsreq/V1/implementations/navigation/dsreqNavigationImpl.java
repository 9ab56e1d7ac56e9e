/*
 * Serves a progressive expand of a requirement specification. It first checks that the root id has
 * the requirement specification type, then parses the JSON body into an ExpandRequest. Next it
 * runs an index expand limited to the public requirement object and relationship types, using the
 * fixed select sets below, and returns the serialized node tree as an HTTP 200 JSON string.
 * Failures in the type check and in the expand become an ENOXException with status 400 and a
 * translated message. The select sets are static and shared by all calls, while each instance owns
 * its own resource handler.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations.navigation;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsreq.V1.common.dsreqTypeHelpers;
import com.lanvebex.enovia.xapps.dsreq.V1.pojo.ExpandRequest;
import com.lanvebex.enovia.xapps.dsreq.V1.pojo.ExpandResponse;
import com.lanvebex.enovia.xapps.dsreq.implementations.dsreqResourceHandler;
import com.lanvebex.enovia.xapps.dsreq.interfaces.IdsreqNavigation;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.requirements.ReqSchemaUtil;
import com.lanvebex.requirements.expand.ReqBusExpandNode;
import com.lanvebex.requirements.expand.ReqIndexExpand;
import com.lanvebex.requirements.expand.ReqIndexExpandException;

import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsreqNavigationImpl implements IdsreqNavigation {
    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");

    /**
     * Looks up translated error messages by key, with the given arguments filled into the message.
     */
    dsreqResourceHandler dsreqResourceBundle = new dsreqResourceHandler();
    /**
     * Attributes read on every business object that the expand returns; the set is passed
     * unchanged to withBusSelects.
     */
    private static final Set<String> busSelects = Set.of("ds6w:label", 
            "ds6wg:revision",
            "ds6w:type",
            "ds6w:refinedInto",
            "ds6w:covers",
            "plmparam.value",
            "plmparam.max",
            "plmparam.min",
            "plmparam.displayunit",
            "plmparam.itf",
            "plmparam.minrangeprop",
            "plmparam.maxrangeprop",
            "ds6w:status",
            "ds6w:priority",
            "ds6w:difficulty",
            "ds6w:importance",
            "ds6w:classification",
            "ds6w:reserved",
            "ds6w:responsible",
            "ds6w:project",
            "ds6w:organizationResponsible",
            "ds6w:modified",
            "ds6w:isLastRevision",
            "ds6w:identifier",
            "physicalid",
            "policy",
            "cestamp",
            "interface"
            );
    
    /**
     * Selects read on each relationship edge of the expand result.
     */
    private static final Set<String> relSelects = Set.of("physicalid", 
            "ds6w:type", "ds6w:businessType","spec.TreeOrder"
            );
    /**
     * Computed selects go to the builder through a separate call, apart from the plain bus selects
     * above.
     */
    private static final Set<String> busComputeSelects = Set.of("urlstream|thumbnail|2dthb","icons");

    @Override
    public Response getProgressiveExpandReqSpec(Context context, String rootId, JsonObject jsonObjectinputBody)
            throws	Exception {
        _log.debug("dsreqNavigationImpl.getProgressiveExpandReqSpec - rootID : {}",	rootId);
        
        // check if Root Element has valid type !
        try{
            // The root must match the requirement specification type resolved for this context;
            // the expand is never reached for any other root.
            if(!ReqSchemaUtil.isExpectedType(context, rootId, ReqSchemaUtil.getRequirementSpecificationType(context))){
                _log.error("dsreqNavigationImpl - getProgressiveExpandReqSpec - Invalid Root type - rootID : {} ",	rootId);
                throw	new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), 
                        dsreqResourceBundle.getTranslation(context, "CRS.req.pathInvalid.pid", new String[] {rootId}));
            }
        }catch(Exception e){
            // Reached both when the type check itself fails and for the wrong-type ENOXException
            // thrown just above, because this catch also takes that one; both cases give the same
            // 400 pathInvalid message.
            _log.error("dsreqNavigationImpl - getProgressiveExpandReqSpec - EXception raised by the modeler, Invalid Root type - rootID : {} ",	rootId);
            throw	new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), 
                    dsreqResourceBundle.getTranslation(context, "CRS.req.pathInvalid.pid", new String[] {rootId}));
        }

        // Expand Request payload => depth of expand, ...
        ExpandRequest expandRequest = ExpandRequest.fromJsonObject(context, jsonObjectinputBody);
        _log.debug("dsreqNavigationImpl.getProgressiveExpandReqSpec - expandRequest : {}",	expandRequest.toString());
        
        // Get bus nodes and rel edges from the index
        ReqBusExpandNode expandRoot = expandIndex(context, rootId, expandRequest);

        // The paths flag is read again from the raw body rather than from expandRequest, so the
        // body is parsed a second time for that one flag.
        ENOXJsonObjectBuilder expandResultAsJsonObject = new ExpandResponse().getExpandResultFromAllNodes(context, expandRoot, isPathsRequestedInPayload(context, jsonObjectinputBody));

	    // The entity is the JSON text, not a JSON object, so the caller receives the string as
	    // built.
	    return Response.status(Response.Status.OK.getStatusCode() )
	            .entity(expandResultAsJsonObject.getJSONObjectString())
	            .build();
	}


    /**
     * Passes straight through to ExpandRequest.isWithPath, which may throw ENOXException on a bad
     * body.
     */
    private boolean isPathsRequestedInPayload(Context context2, JsonObject jsonObjectinputBody) throws ENOXException {
        return ExpandRequest.isWithPath(context2, jsonObjectinputBody);
    }

    /**
     * Builds the index query from the type filters, the selects, the requested depth and any
     * custom parameters, then expands from rootId. Every failure leaves as an ENOXException with
     * status 400.
     */
    private ReqBusExpandNode expandIndex(Context context2, String rootId, ExpandRequest expandRequest) throws ENOXException {
        try{
            ReqIndexExpand indexExpand = ReqIndexExpand.create(context2)
	            .withBusTypes(dsreqTypeHelpers.getTRMPublicTypes())
	            .withRelTypes(dsreqTypeHelpers.getTRMPublicRelationships())
		        .withBusSelects(busSelects)
		        .withRelSelects(relSelects)
                .withBusComputeSelects(busComputeSelects)
                .withExpandLevel(expandRequest.expandDepth)
                .withCustomParameters(expandRequest.expandParameters);
    
            // The returned root node is what getExpandResultFromAllNodes serializes.
            return indexExpand.expand(rootId);
        }catch(ReqIndexExpandException e){
            _log.error("dsreqNavigationImpl.expandIndex - ReqIndexExpandException - Unable to get the Expand - code + message = {}", e.toString());

            // Each known expand error code gets its own message key; any other code falls back to
            // the generic internal-error key, still with status 400.
            switch(e.getCode()){
                case INVALID_ROOT:
                    throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), 
                        dsreqResourceBundle.getTranslation(context2, "CRS.req.pathInvalid.expand.dataNotIndexed", new String[] {}));
                case CYCLE_DETECTED:
                    throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), 
                    dsreqResourceBundle.getTranslation(context2, "CRS.req.pathInvalid.expand.cycleDetected", new String[] {}));
                case DEFAULT_ERROR:
                    throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), 
                    dsreqResourceBundle.getTranslation(context2, "CRS.req.pathInvalid.expand.defaultError", new String[] {}));
                default:
                    throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), 
                dsreqResourceBundle.getTranslation(context2, "CRS.req.internalError", new String[] {}));
            }
        }catch(Exception e){
            // Catches other failures, such as those raised while building the query, and passes on
            // their raw message. The ENOXExceptions thrown in the switch above do not land here,
            // because a catch clause does not cover a sibling catch of the same try.
            _log.error("dsreqNavigationImpl.expandIndex - Exception - Unable to get the Expand - message = {}", e.getMessage());
            throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),e.getMessage());
        }

    }
}
