/* Stand-in for the PLM platform's alternate management: adds and removes the alternates of a primary item. */
package com.lanvebex.alternatemanagement.services;

import com.lanvebex.alternatemanagement.content.exceptions.AlternateFrameworkException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public interface IAlternateItemService {

    JsonArray add(Context context, JsonObject payload, Object options) throws AlternateFrameworkException;

    void remove(Context context, JsonObject payload, Object options) throws AlternateFrameworkException;
}
