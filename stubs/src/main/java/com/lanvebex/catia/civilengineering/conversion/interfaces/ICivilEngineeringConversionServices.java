/* Stand-in for the civil engineering modeler's conversion services: coordinates into the reference system the modeler keeps. */
package com.lanvebex.catia.civilengineering.conversion.interfaces;

import com.lanvebex.catia.civilengineering.services.CivilEngineeringException;

import jakarta.json.JsonObject;

import matrix.db.Context;

public interface ICivilEngineeringConversionServices {

    JsonObject convertCoordinatesIfNeeded(Context context, JsonObject geolocation) throws CivilEngineeringException;
}
