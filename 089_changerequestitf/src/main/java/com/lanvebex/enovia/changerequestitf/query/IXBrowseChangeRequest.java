/*
 * A read-only view of one change request returned by a query. It carries identity, state, people,
 * dates, icon and preview URLs, 6w tag pairs and the raw attribute values, which are keyed by
 * name.
 */
package com.lanvebex.enovia.changerequestitf.query;

import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestSelectables;

import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.util.Pair;
import matrix.util.StringList;

public interface IXBrowseChangeRequest {

	public String getM1Id();

	public String getPhysicalId();

	public String getType();

	public String getName();

	public String getPolicy();

	public String getCurrent();

	public String getOrganization();

	public String getProject();

	public String getOwner();

	public String getChangeCoordinator();

	public String getOriginator();

	public String getDescription();

	public Date getOriginatedDate();

	public Date getModifiedDate();

	public boolean getOnHoldStatus();

	public Date getDueDate();

	public String getSeverity();

	public String getTypeIconUrl();

	public String getPreviewUrl();

	public List<Pair<String, String>> getDs6wTagFacet();

	public String getTitle();

	public Map<String, StringList> getAttributes();

	/**
	 * Both lookups read attribute values, one by raw attribute name and one by selectable
	 * constant, and return a StringList so that a multi-valued attribute comes back whole.
	 */
	public StringList getAttributeValueAsList(String attributeName);

	public StringList getAttributeValueAsList(XChangeRequestSelectables selectable);

	public String getApplicability();
	
}
