/*
 * Read-only summary of a change request for browsing, covering identity, lifecycle state, people,
 * dates, icon and preview URLs, tag facets and attribute values; no method takes a Context or
 * declares an exception.
 */
package com.lanvebex.enovia.changerequest.interfaces;

import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.util.Pair;
import matrix.util.StringList;

@Deprecated
public interface IBrowseChangeRequest {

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
   * Looks up one attribute by its shortened key and returns a StringList, so a multi-valued
   * attribute can yield several values.
   */
  public StringList getAttributeValueAsList(String shortenedAttributeKey);

  public String getApplicability();

}
