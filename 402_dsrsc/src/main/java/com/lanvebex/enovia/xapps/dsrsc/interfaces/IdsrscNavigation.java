/*
 * Declares resource locate queries; the second form adds top and skip values, and
 * dsrscResourceHandler maps keys for invalid top and skip.
 */
package com.lanvebex.enovia.xapps.dsrsc.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import javax.json.JsonObject;

import matrix.db.Context;

public interface IdsrscNavigation {
    ENOXJsonObjectBuilder locateResource(Context iContext, JsonObject iPayload) throws Exception;

    ENOXJsonObjectBuilder locateResource_top_skip(Context iContext, int iTop, int iSkip, JsonObject iPayload) throws Exception;
}
