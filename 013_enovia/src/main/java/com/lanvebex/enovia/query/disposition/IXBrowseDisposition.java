/*
 * Gives read access to one disposition returned by a disposition query: identity, ownership,
 * dates, title, description and disposition type.
 */
package com.lanvebex.enovia.query.disposition;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.query.disposition.clause.XDispositionSelectables;

import java.util.Date;

public interface IXBrowseDisposition {

	public String getM1Id();

	public String getPhysicalId();

	public String getType();

	public String getName();

	public String getPolicy();

	public String getCurrent();

	public String getOrganization();

	public String getProject();

	public String getOwner();

	public Date getOriginatedDate();

	public Date getModifiedDate();

	public String getTitle();

	public String getDescription();
	
	public DispositionType getDispositionType();

	/**
	 * Selectables added beyond the fixed getters are read back by raw string or by enum, each as a
	 * list of values.
	 */
	public Iterable<String> getAdditionalSelectableAsList(String selectable);
	
	public Iterable<String> getAdditionalSelectableAsList(XDispositionSelectables selectable);

}
