/*
 * Defines what every admin configuration provider supplies: an identifier and an ordering value,
 * plus reading and saving a general configuration and a BOM configuration, each call made against
 * a database context.
 */
package com.lanvebex.enovia.spec_admin.interfaces;

import com.lanvebex.enovia.spec_admin.dto.AdminConfiguration;

import jakarta.json.JsonObject;

import java.util.Map;

import matrix.db.Context;

public interface ISpecAdministration {

	String id();
	int order();

	Map<String, Object> saveAdminConfiguration(Context context, AdminConfiguration adminConfiguration)
			throws Exception;
	Map<String, Object> getAdminConfiguration(Context context, String businessKey) throws Exception;
	Map<String,Object> configurationSupport(Context context, AdminConfiguration adminConfiguration) throws Exception;

	/**
	 * BOM settings are saved from JSON but come back as a flat map of string pairs.
	 */
	void saveBOMConfiguration(Context context, JsonObject bomConfig)
			throws Exception;
	Map<String, String> getBOMConfiguration(Context context, String businessKey) throws Exception;

}
