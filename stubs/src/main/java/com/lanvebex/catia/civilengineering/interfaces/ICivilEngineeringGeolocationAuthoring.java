/* Stand-in for the civil engineering modeler's geolocation authoring: adds, modifies and removes the geolocation of an item. */
package com.lanvebex.catia.civilengineering.interfaces;

import java.util.Map;

import com.lanvebex.catia.civilengineering.services.CivilEngineeringException;

import jakarta.json.JsonObject;

import matrix.db.Context;

public interface ICivilEngineeringGeolocationAuthoring {

    void addGeolocation(Context context, String itemId, JsonObject geolocation) throws CivilEngineeringException;

    void modifyGeolocation(Context context, String itemId, Map<String, Object> attributes) throws CivilEngineeringException;

    void deleteGeolocationExtensionOnItem(Context context, String itemId) throws CivilEngineeringException;
}
