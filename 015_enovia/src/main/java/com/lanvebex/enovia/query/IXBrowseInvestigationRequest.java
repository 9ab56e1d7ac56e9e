/*
 * Read-only view of one investigation request returned by a query: identifiers, lifecycle state,
 * people, dates, severity, text and display URLs. Extra selectables can be read by raw string or
 * by enum constant, and each comes back as an Iterable of strings.
 */
package com.lanvebex.enovia.query;

import com.lanvebex.enovia.query.clause.XInvestigationRequestSelectables;

import java.util.Date;

public interface IXBrowseInvestigationRequest {
	String getPhysicalId();

	String getM1Id();

	String getType();

	String getName();

	String getPolicy();

	String getCurrent();

	String getOrganization();

	String getProject();

	String getOwner();

	String getOriginator();

	String getCoordinator();

	Date getOriginatedDate();

	Date getModifiedDate();

	String getSeverity();

	String getTitle();

	String getDescription();

	String getTypeIconUrl();

	String getPreviewUrl();

	Iterable<String> getAdditionalSelectableAsList(String additionalSelectable) ;

	Iterable<String> getAdditionalSelectableAsList(XInvestigationRequestSelectables additionalSelectable) ;
}
