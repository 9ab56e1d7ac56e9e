/*
 * Contract for a navigate-discipline request: setters supply the input ids, selects and label, and
 * getSelects builds the final attribute list.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.discref;

import com.lanvebex.enovia.xapps.flp.internalrestreq.IRestRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.util.StringList;

public interface IRestRequestNavigateDiscipline extends IRestRequest{
	
	/**
	 * Always added to the caller's selects; the response parser reads physicalid, taxonomies and
	 * mxobjecttype from each output.
	 */
	public static final List<String> mandatorySelect = Collections.unmodifiableList(
			StringList.create(
					new String[] {
							"physicalid",
							"ds6w:type",
							"taxonomies",
							"mxobjecttype"
					}
			));
	
	public void setSelectBO(Set<String> selBO);

	public void setLabel(String label);

	public String getLabel();
	
	public void setItemReferenceIDs(Set<String> logRefs);

	public default List<String> getSelects(Set<String> selBO) {
		
		// Copying into a HashSet drops duplicates and leaves the caller's set unchanged; the sort
		// then fixes the order.
		Set<String> selSet = new HashSet<>(selBO);
		selSet.addAll(mandatorySelect);
		List<String> lstSelects = new ArrayList<>(selSet);
		Collections.sort(lstSelects);
		return lstSelects;
	}
}
