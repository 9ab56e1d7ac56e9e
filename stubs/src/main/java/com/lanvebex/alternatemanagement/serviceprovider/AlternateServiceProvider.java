/*
 * Stand-in for the PLM platform's alternate management services. The alternate management application cannot be had
 * here: adding or removing an alternate fails, saying so.
 */
package com.lanvebex.alternatemanagement.serviceprovider;

import com.lanvebex.alternatemanagement.content.exceptions.AlternateFrameworkException;
import com.lanvebex.alternatemanagement.services.IAlternateItemService;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public class AlternateServiceProvider {

    public static IAlternateItemService getAlternateItemService(Context context) {
        return new IAlternateItemService() {
            @Override
            public JsonArray add(Context context, JsonObject payload, Object options) throws AlternateFrameworkException {
                throw new AlternateFrameworkException("No alternate management service available");
            }

            @Override
            public void remove(Context context, JsonObject payload, Object options) throws AlternateFrameworkException {
                throw new AlternateFrameworkException("No alternate management service available");
            }
        };
    }
}
