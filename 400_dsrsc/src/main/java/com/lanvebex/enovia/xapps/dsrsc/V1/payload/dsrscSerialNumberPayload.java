/*
 * Holds the list of reference assets bound to the JSON key ReferenceItems. Unlike the other keys
 * it starts with a capital, and Jackson matches names by case by default, so input must spell it
 * exactly.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.payload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class dsrscSerialNumberPayload
{
	private static final String _sReferencesArrayKey = "ReferenceItems";
	/**
	 * The list belongs to this instance and is replaced on each set.
	 */
	private List<dsrscReferenceAssetPayload> _sReferenceArray	 = new ArrayList<dsrscReferenceAssetPayload>();  
	
	public List<dsrscReferenceAssetPayload> getReferenceAssetArray() 
	{
		return _sReferenceArray;
	}
	
	
	@JsonProperty(_sReferencesArrayKey)
	public void setReferenceAssetArray(List<dsrscReferenceAssetPayload> instances) 
	{
		_sReferenceArray = instances;
	}
}
