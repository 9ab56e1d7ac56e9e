/*
 * Exposes seven maturity-change procedures, four that promote and three that demote, each bound to
 * one cobot operation. Every method takes the caller's context and a JSON array of item IDs. It
 * hands both unchanged to the lifecycle services that dsenoFactory returns for that context, and
 * returns whatever set of strings the service produces. No state is kept between calls and nothing
 * is caught here, so any ENOXException from the factory or the service reaches the caller
 * unchanged. The methods do not inspect the array, so an empty or malformed list is left to the
 * service to handle.
 */
package com.lanvebex.enovia.xapps.dseno.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.interfaces.dsenoFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import java.util.Set;

import jakarta.json.JsonArray;

import matrix.db.Context;

public class dsenoLifecycle {
    /**
     * Looks up the lifecycle services anew on each call with the same context it then passes to
     * them, so the lookup and the state change share one context.
     */
    @cobot(operation="dseno:promoteToInwork")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
        exposition=ENOXCommonConstants.Visibility.PROTECTED,
        summary="Promotes to \"IN_WORK\" state.",
        description="Promotes any VPLM Reference ID to IN_WORK maturity.",
        bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
        bodyExample={"Physical ID1", "Physical ID2", "Physical ID3", "..."},
        response="dseno:EnoItemVersion",
        tag="Maturity Promote"
    )
	public Set<String> promoteToInworkState(Context ctx, JsonArray jsaItemIDs) throws ENOXException {
		return dsenoFactory.getLifecycleServices(ctx).promoteToInworkState(ctx, jsaItemIDs); 
	}
    
    /**
     * Same forwarding pattern as the in-work promotion, delegating to promoteToFrozenState; the ID
     * array reaches the service without any validation here.
     */
    @cobot(operation="dseno:promoteToFrozen")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
        exposition=ENOXCommonConstants.Visibility.PROTECTED,
        summary="Promotes to \"FROZEN\" state.",
        description="Promotes any VPLM Reference ID to FROZEN maturity.",
        bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
        bodyExample={"Physical ID1", "Physical ID2", "Physical ID3", "..."},
        response="dseno:EnoItemVersion",
        tag="Maturity Promote"
    )
    public Set<String> promoteToFrozenState(Context ctx, JsonArray jsaItemIDs) throws ENOXException {
        return dsenoFactory.getLifecycleServices(ctx).promoteToFrozenState(ctx, jsaItemIDs); 
    }
     
    /**
     * Delegates to promoteToReleaseState; the returned set comes straight from the service, so its
     * contents and ordering are defined there.
     */
    @cobot(operation="dseno:promoteToRelease")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
        exposition=ENOXCommonConstants.Visibility.PROTECTED,
        summary="Promotes to \"RELEASE\" state.",
        description="Promotes any VPLM Reference ID to OBSOLETE maturity.",
        bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
        bodyExample={"Physical ID1", "Physical ID2", "Physical ID3", "..."},
        response="dseno:EnoItemVersion",
        tag="Maturity Promote"
    )
    public Set<String> promoteToReleaseState(Context ctx, JsonArray jsaItemIDs) throws ENOXException {
        return dsenoFactory.getLifecycleServices(ctx).promoteToReleaseState(ctx, jsaItemIDs); 
    }
     
    /**
     * Delegates to promoteToObsoleteState, the last of the four promotions, all of which share the
     * "Maturity Promote" tag.
     */
    @cobot(operation="dseno:promoteToObsolete")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
        exposition=ENOXCommonConstants.Visibility.PROTECTED,
        summary="Promotes to \"OBSOLETE\" state.",
        description="Promotes any VPLM Reference ID to OBSOLETE maturity.",
        bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
        bodyExample={"Physical ID1", "Physical ID2", "Physical ID3", "..."},
        response="dseno:EnoItemVersion",
        tag="Maturity Promote"
    )
    public Set<String> promoteToObsoleteState(Context ctx, JsonArray jsaItemIDs) throws ENOXException {
        return dsenoFactory.getLifecycleServices(ctx).promoteToObsoleteState(ctx, jsaItemIDs); 
    }
    
    /**
     * First of the three demotions grouped under the "Maturity Demote" tag; delegates to
     * demoteToReleaseState with the same context and ID array.
     */
    @cobot(operation="dseno:demoteToRelease")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
        exposition=ENOXCommonConstants.Visibility.PROTECTED,
        summary="Demotes to \"RELEASED\" state.",
        description="Demotes any VPLM Reference ID to RELEASED maturity.",
        bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
        bodyExample={"Physical ID1", "Physical ID2", "Physical ID3", "..."},
        response="dseno:EnoItemVersion",
        tag="Maturity Demote"
    )
    public Set<String> demoteToReleaseState(Context ctx, JsonArray jsaItemIDs) throws ENOXException {
        return dsenoFactory.getLifecycleServices(ctx).demoteToReleaseState(ctx, jsaItemIDs); 
    }
     
    /**
     * Delegates to demoteToFrozenState; as with the other procedures, a null array is passed
     * through rather than rejected here.
     */
    @cobot(operation="dseno:demoteToFrozen")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
        exposition=ENOXCommonConstants.Visibility.PROTECTED,
        summary="Demotes to \"FROZEN\" state.",
        description="Demotes any VPLM Reference ID to FROZEN maturity.",
        bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
        bodyExample={"Physical ID1", "Physical ID2", "Physical ID3", "..."},
        response="dseno:EnoItemVersion",
        tag="Maturity Demote"
    )
    public Set<String> demoteToFrozenState(Context ctx, JsonArray jsaItemIDs) throws ENOXException {
         return dsenoFactory.getLifecycleServices(ctx).demoteToFrozenState(ctx, jsaItemIDs); 
    }
     
    /**
     * Delegates to demoteToInworkState; its counterpart promoteToInworkState accepts the same body
     * of physical IDs.
     */
    @cobot(operation="dseno:demoteToInwork")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
        exposition=ENOXCommonConstants.Visibility.PROTECTED,
        summary="Demotes to \"IN_WORK\" state.",
        description="Demotes any VPLM Reference ID to IN_WORK maturity.",
        bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
        bodyExample={"Physical ID1", "Physical ID2", "Physical ID3", "..."},
        response="dseno:EnoItemVersion",
        tag="Maturity Demote"
    )
    public Set<String> demoteToInworkState(Context ctx, JsonArray jsaItemIDs) throws ENOXException {
        return dsenoFactory.getLifecycleServices(ctx).demoteToInworkState(ctx, jsaItemIDs); 
    }
}
