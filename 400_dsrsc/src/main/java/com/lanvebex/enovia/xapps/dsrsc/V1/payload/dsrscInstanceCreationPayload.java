/*
 * Holds the list of instance payloads bound to the JSON key instances. The list starts empty, but
 * the setter swaps in whatever list Jackson passes, which is null when the JSON gives null, so
 * readers must check.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.payload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class dsrscInstanceCreationPayload {

	private static final String	_sInstanceArrayKey 	= "instances";
	/**
	 * Each instance of this class holds its own list.
	 */
	private List<dsrscInstancePayload>		 	_sInstanceArray	 = new ArrayList<dsrscInstancePayload>();  
	
	public List<dsrscInstancePayload> getInstanceArray() 
	{
		return _sInstanceArray;
	}
	
	
	@JsonProperty(_sInstanceArrayKey)
	public void setInstanceArray(List<dsrscInstancePayload> instances) 
	{
		_sInstanceArray = instances;
	}
	

}
