package com.lanvebex.enovia.xapps.dsgeoloc.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 *
 * It is the interface to manage geolocation to item
 * 
 */
public interface IdsgeolocAuthoring {

	/**
	 *
	 * Add geolocation services to the current item 
	 *
	 * @param ctx
	 * @param argId
	 * @param argGeolocationJson
	 * Json can follow that example :
		{
			"crsId" : "epsg::2000",
			"axis1" : 0.0,
			"axis2" : 0.0,
			"axis3" : 0.0,
			"azimuth" : 0.0
		}
	 *
	 * @return id of the created geolocation
	 */
	public String createGeolocation(Context ctx, String argId, JsonObject argGeolocationJson) throws Exception;
	
	
	/**
	 *
	 * Delete geolocation services to the current item 
	 *
	 * @param ctx
	 * @param argId
	 *
	 * @return json builder with the result of the deletion
	 */
	public ENOXJsonObjectBuilder deleteGeolocation(Context ctx, String argId) throws Exception;

}
