/*
 * Collects the owner, type, uri, service and attributes of a new link through chainable setters,
 * then build turns them into a Link and writes it to the database at once. Each build call creates
 * a new database link; fields never set are passed as null.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.CSL;

import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeValue;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class LinkParams {

	protected String _ownerId;
	protected String _linkType;
	protected String _uri;
	protected String _service;
	protected Map<String, CSLAttributeValue> _attributes = new HashMap<String, CSLAttributeValue>();
	
	public LinkParams setOwnerId(String ownerId) {
		_ownerId = ownerId;
		return this;
	}
	
	public LinkParams setURI(String uri) {
		_uri = uri;
		return this;
	}
	
	public LinkParams setLinkType(String linkType) {
		_linkType = linkType;
		return this;
	}
	
	public LinkParams setService(String service) {
		_service = service;
		return this;
	}
	
	/**
	 * Null or empty names and null values are ignored; a repeated name replaces the earlier value.
	 */
	public LinkParams addAttribute(String name, CSLAttributeValue value) {
		if(name == null || name.isEmpty() || value == null) return this;
		_attributes.put(name, value);
		return this;
	}
	
	/**
	 * Not a pure builder: the returned link already exists in the database and carries the id it
	 * returned.
	 */
	public Link build(Context context) throws MatrixException {
		
		Link resultLink = new Link(this);
		resultLink.connectInDB(context);
		
		return resultLink;
	}
}
