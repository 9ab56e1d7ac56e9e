/*
 * Static helpers for the formulated-product REST services: parsing and writing JSON, checking the
 * CSRF request header, testing strings for null or blank, validating a product's title and summing
 * quantity strings. getJsonString uses the shared static mapper, while parseJsonObject builds its
 * own mapper on each call.
 */
package com.lanvebex.enovia.formulated_products.services.utils;

import com.lanvebex.enovia.formulated_products.dto.FormulatedProduct;
import com.lanvebex.platform.ven.jackson.core.JsonProcessingException;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.domain.util.ENOCsrfGuard;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import matrix.db.Context;

public class FormulatedProductServiceUtil {

	private static ObjectMapper mapper = new ObjectMapper();

	private static final String ENO_CSRF_TOKEN = "ENO_CSRF_TOKEN";

	public static JsonObject getJsonObject(final String data) {

		// readObject expects the text to be exactly one JSON object, so an array or malformed text
		// fails here.
		JsonReader jsonReader = Json.createReader(new StringReader(data));
		JsonObject jsonObject = jsonReader.readObject();
		jsonReader.close();
		return jsonObject;
	}

	public static String getJsonString(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (JsonProcessingException e1) {

			e1.printStackTrace();
		}
		// Reached only when serialization fails, so callers must handle a null result.
		return null;

	}

	public static Map<String, String> parseJsonObject(String jsonString) throws Exception {

		ObjectMapper mapper = new ObjectMapper();
		// Stays null for null or empty input, so callers get null rather than an empty map.
		Map<String, String> map = null;

		if (jsonString != null && !jsonString.isEmpty())

			map = mapper.readValue(jsonString, Map.class);

		return map;
	}

	/**
	 * Validates the CSRF token sent in the request header; a request without
	 * the header is rejected
	 * 
	 * @param context the ENOVIA context
	 * @param request the request object that contains the CSRF token
	 * @exception Exception if the token validation fails
	 */
	public static void checkCsrfToken(Context context, HttpServletRequest request) throws Exception {
		// When the request is null, no check runs and the method returns normally.
		if (null != request) {
			String csrfToken = request.getHeader(ENO_CSRF_TOKEN);
			if (null == csrfToken) {
				throw new Exception("CSRF token error: missing " + ENO_CSRF_TOKEN + " header");
			}
			try {
				ENOCsrfGuard.validateRequest(context, request.getSession(), ENO_CSRF_TOKEN, csrfToken);
			} catch (Exception e) {
				// Keeps the guard's exception as the cause and prefixes its message.
				throw new Exception("CSRF token error: " + e.getLocalizedMessage(), e);
			}
		}
	}

	public static boolean isNotNullAndNotEmpty(String str) {
		return !isNullOrEmpty(str);
	}

	public static boolean isNullOrEmpty(String str) {

		// For example, "  " and "NULL" both count as empty, so the literal text null is treated as
		// a missing value.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
	}

	public static boolean isNull(Object str) {
		return str == null;
	}

	/**
	 * Returns a message key when the title is missing, or null when the product passes.
	 */
	public static String validateEntity(FormulatedProduct formulatedProduct) {
		if (isNullOrEmpty(formulatedProduct.getTitle())) {
			return "eno.fp.error.title.null";
		}

		return null;
	}

	public static String getTotalTargetQuantity(ArrayList<String> quantities) throws Exception {
		// For example, ["1.5", "2"] gives "3.5", and an empty list gives "0". A value that is not
		// a number throws NumberFormatException.
		BigDecimal total = quantities.stream().map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add);

		return total.toString();
	}

}
