/*
 * Helpers for the raw material REST layer: JSON conversion both ways, a CSRF header check, string
 * blank tests and a title check for RawMaterial entities. Serialisation uses one shared static
 * Jackson mapper, while parsing to a map builds a fresh mapper per call and reading into a
 * JsonObject goes through the jakarta.json reader. The blank tests rest on isNullOrEmpty, which
 * validateEntity also uses to return an error key instead of throwing.
 */
package com.lanvebex.enovia.raw_materials.services.util;

import com.lanvebex.enovia.raw_materials.services.dto.RawMaterial;
import com.lanvebex.platform.ven.jackson.core.JsonProcessingException;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.domain.util.ENOCsrfGuard;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;

import java.io.StringReader;
import java.util.Map;

import matrix.db.Context;

public class RawMaterialServiceUtil {

	private static final String ENO_CSRF_TOKEN = "ENO_CSRF_TOKEN";
	private static ObjectMapper mapper = new ObjectMapper();
	
	public static JsonObject getJsonObject(String jsonString) {
		JsonReader jsonReader = Json.createReader(new StringReader(jsonString));
		JsonObject obj = jsonReader.readObject();
		jsonReader.close();
		return obj;
	}
	/**
	 * Returns null rather than throwing when Jackson cannot serialise obj, so callers must check
	 * for null.
	 */
	public static String getJsonString(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static Map<String, String> parseJsonObject(String jsonString) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		if (jsonString != null && !jsonString.isEmpty()) {
			// Null or empty input yields null, not an empty map.
			return objectMapper.readValue(jsonString, Map.class);
		}
		return null;
	}
	
	
	public static void checkCsrfToken(Context context, HttpServletRequest request) throws Exception {
        // With a null request the whole check is skipped and nothing is thrown.
        if(null != request) {
            String csrfTokenFromRequest = request.getHeader(ENO_CSRF_TOKEN);

            if(null == csrfTokenFromRequest) {
                throw new Exception("CSRF token error: " + ENO_CSRF_TOKEN + " header is missing");
            }

            try {
                ENOCsrfGuard.validateRequest(context, request.getSession(), ENO_CSRF_TOKEN, csrfTokenFromRequest);
            } catch (Exception e) {
                throw new Exception("CSRF token error: " + e.getLocalizedMessage(), e);
            }
        }
    }
	
	public static boolean isNotNullAndNotEmpty(String inputStr) {

		return !isNullOrEmpty(inputStr);
	}

	public static boolean isNullOrEmpty(String inputStr) {

		// The "null" match is made on the untrimmed text, so "  " and "NULL" count as empty but "
		// null" does not.
		boolean isNullOrEmpty = inputStr == null || inputStr.trim().length() == 0 || "null".equalsIgnoreCase(inputStr);

		return isNullOrEmpty;
	}

	public static boolean isNull(Object input) {

		return (input == null);
	}
	
	public static String validateEntity(RawMaterial entity) {
		if (isNullOrEmpty(entity.getTitle()))
			return "eno.rawmaterial.error.title.null";
		
		return null;
	}
}
