/*
 * Describes an expand request. Setters collect a root physical id, an iteration count, select
 * sets, a relationship type filter, a label, and either a config filter or a native filter, and
 * implementations turn these into a request payload. getSelects merges the caller's selects with
 * fixed mandatory lists, so each request asks for the attributes that CVServletExpandV1Response
 * reads.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet;

import com.lanvebex.enovia.xapps.flp.internalrestreq.IRestRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jakarta.json.JsonObject;

import matrix.util.StringList;

/**
 * Cloud View Servlet Http Request Interface
 */
public interface IRestRequestCVServlet extends IRestRequest {
	/**
	 * Only the business-object list adds the architecture-number attribute, which
	 * getItemReferences requires to be non-empty before it keeps an id.
	 */
	static final List<String> boMandatorySelect = Collections.unmodifiableList(StringList.create("physicalid", "ds6w:type", "taxonomies", "mxobjecttype", "ds6wg:architectureextension.v_architecturenumber"));
	static final List<String> relMandatorySelect = Collections.unmodifiableList(StringList.create("physicalid", "ds6w:type", "taxonomies", "mxobjecttype"));

	public void setRoot(String physicalid);

	public String getRoot();

	public void setExpandIterator(int iter);

	/**
	 * Implementations that don't override this always report 1; CVServletExpandV1Request returns
	 * its own field instead.
	 */
	default public int getExpandIterator() {
		return 1;
	}

	public int getExpandVersion();

	public void setSelectBO(Set<String> bo_selects);

	public void setSelectRel(Set<String> rel_selects);

	public void setRel(List<String> rel);

	public List<String> getRel();

	public void setLabel(String name);

	public String getLabel();

	public void setConfigFilter(String search);

	public String getConfigFilter();

	public void setNGFilter(JsonObject nativeFilter);

	public JsonObject getNGFilter();

	/**
	 * Merging through a HashSet collapses selects that the caller and the mandatory list share,
	 * and sorting fixes the order: {"name","physicalid"} with select_bo false gives [ds6w:type,
	 * mxobjecttype, name, physicalid, taxonomies]. The selects argument must not be null, because
	 * the HashSet copy constructor throws on null.
	 */
	default public List<String> getSelects(Set<String> selects, boolean select_bo) {

		Set<String> temp = new HashSet<String>(selects);
		if (select_bo) {
			temp.addAll(boMandatorySelect);
		} else {
			temp.addAll(relMandatorySelect);
		}
		List<String> retval = new ArrayList<String>(temp);
		Collections.sort(retval);
		return retval;
	}
}
