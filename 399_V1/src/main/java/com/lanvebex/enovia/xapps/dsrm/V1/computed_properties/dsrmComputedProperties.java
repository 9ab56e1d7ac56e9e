/*
 * Computes three read-only properties of a raw material object, each bound by its annotation name
 * and given the request context and object id. The relative path is read from the JSON that the
 * linkable-data wrapper builds for the object. The source is a service URL looked up in a registry
 * for the context's tenant. The enterprise attributes come from the inherited helper, scoped to
 * one extension name.
 */
package com.lanvebex.enovia.xapps.dsrm.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.attributeMVA;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.lanvebex.registry.client.RegistryClient;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.io.StringReader;

import matrix.db.Context;

public class dsrmComputedProperties extends dsenoComputedProperties {

	@computedProperty(name = "dsrm:BaseMask.public/relativePath")
	public String getRMRelativePath(@context Context context, String objectId) throws Exception {
		return getRelativePath(context, objectId);
	}

	/**
	 * Encodes the object's root, parses the builder's JSON string back into a JsonObject and reads
	 * "relativePath". Any exception along the way, including a missing or non-string
	 * "relativePath", leaves the result null.
	 */
	public static String getRelativePath(Context context, String objectId) {
		String relativePath = null;
		try {
			ENOXJsonObjectBuilder fileData = ENOXLinkableDataWrapper.encodeRoot(context, objectId);
			// The builder's text is parsed again so the typed jakarta getters can be used on it.
			JsonObject fileJson = Json.createReader(new StringReader(fileData.getJSONObjectString())).readObject();

			relativePath = fileJson.getString("relativePath");
		} catch (ENOXExceptionER e) {
			String externalMessage = e.getExternalMessage();
		} catch (Exception e) {
			String es = e.getMessage();
		}
		return relativePath;
	}

	@computedProperty(name = "dsrm:BaseMask.public/source")
	public String getRMSource(@context Context context, String objectId) throws Exception {
		RegistryClient transformClient = null;
		// A null or empty tenant falls back to "OnPremise", and that value is used for both
		// registry calls below.
		String tenant = context.getTenant();
		if (tenant == null || tenant.isEmpty())
			tenant = "OnPremise";

		transformClient = RegistryClient.getInstance();
		// The registry address is read from the environment property REGISTRY_URL and set on the
		// client from getInstance before each lookup.
		transformClient.setUrl(PropertyUtil.getEnvironmentProperty(context, "REGISTRY_URL"));
		return transformClient.getServicesByPlatformNoAuth(tenant, "3DCOMPASS").getServiceUrl(tenant, "3DCOMPASS");
	}

	@computedProperty(name = "dsmvrm:EnterpriseAttributes")
	public ENOXJsonObjectBuilder getParametricAttributes(@context Context context, String objectId, @attributeMVA boolean mva) throws ENOXException {
		// The fixed extension "XP_Raw_Material_Ext" scopes the attributes, and the mva flag is
		// passed through unchanged.
		return super.getEnterpriseAttributes(context, "XP_Raw_Material_Ext", objectId, mva);
	}

}
