/*
 * Parses a JSON string into a new object of the given class, using a fresh ObjectMapper on each
 * call. A mapping error is printed and yields null; malformed JSON and other failures propagate to
 * the caller.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.payload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class dsrscPayloadServices {

	public static <T> Object JSONToPayload(String inputJson,Class<T> type) throws Exception
	{
		ObjectMapper 	objectMapper	= new ObjectMapper();
		Object			dsrscpayload	= null;
		
		try {
			objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			dsrscpayload = objectMapper.readValue(inputJson, type);
		} catch (JsonMappingException e) {
			e.printStackTrace();
		}
		
		return dsrscpayload;
	}
	
}
