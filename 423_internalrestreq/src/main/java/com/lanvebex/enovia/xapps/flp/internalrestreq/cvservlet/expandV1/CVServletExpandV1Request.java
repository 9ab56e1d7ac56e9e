/*
 * Keeps the expand parameters in fields set by the caller and serializes them in getPayload into a
 * JSON body sent to /cvservlet/expand. The root, iteration count, label and both select lists are
 * always written, while the config filter and the relationship type filter appear only when
 * non-empty. setSelectBO and setSelectRel must be called before getPayload, because getSelects
 * copies those sets. Native filters are not carried: getNGFilter returns null and setNGFilter
 * keeps nothing.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.expandV1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.IRestRequestCVServlet;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class CVServletExpandV1Request implements IRestRequestCVServlet {
	private String rootid;
	/**
	 * Starts at 1, the same as the interface default, so a payload built without setExpandIterator
	 * sends expand_iter "1".
	 */
	private int expandIter =1;
	private Set<String> selBO;
	private Set<String> selRel;
	private List<String> rel;
	private String config;
	private String label;
	@Override
	public void setRoot(String physicalid) {
		rootid = physicalid;
	}

	@Override
	public String getRoot() {
		return rootid;
	}

	@Override
	public void setExpandIterator(int iter) {
		expandIter=iter;
	}

	@Override
	public int getExpandIterator() {
		return expandIter;
	}
	@Override
	public void setSelectBO(Set<String> bo_selects) {
		selBO = bo_selects;
	}
	@Override
	public void setSelectRel(Set<String> rel_selects) {
		selRel = rel_selects;
	}
	@Override
	public void setRel(List<String> relFilter) {
		rel = relFilter;
	}
	@Override
	public List<String> getRel() {
		return rel;
	}
	@Override
	public void setConfigFilter(String config) {
		this.config = config;
	}
	@Override
	public String getConfigFilter() {
		return config;
	}
	@Override
	public void setLabel(String focus) {
		label = focus;
	}
	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getURI() {
		return "/cvservlet/expand";
	}

	@Override
	public Map<String, String> getQueryParams(Context ctx) throws ENOXException {
		// Delegates to the inherited default, so this request adds no query parameters of its own.
		return IRestRequestCVServlet.super.getQueryParams(ctx);
	}

	@Override
	public String getPayload(Context ctx) throws ENOXException {
		String pid = getRoot();
		String config = getConfigFilter();
		int iter = getExpandIterator();
		List<String> rel = getRel();
		String label = getLabel();
		// Adds the mandatory attributes; the business-object list also carries the architecture
		// number, which the relationship list does not.
		List<String> bo_select = getSelects(selBO, true);
		List<String> rel_select = getSelects(selRel, false);

		ENOXJsonObjectBuilder modelObj = new ENOXJsonObjectBuilder();
		modelObj.add("root_physicalid", pid);
		// The count is sent as a JSON string, so 3 becomes "3".
		modelObj.add("expand_iter", Integer.toString(iter));
		modelObj.add("label", label);
		modelObj.add("select_bo", new ENOXJsonArrayBuilder(bo_select));
		modelObj.add("select_rel", new ENOXJsonArrayBuilder(rel_select));
		// Optional keys are left out entirely rather than sent empty: a null or "" config filter
		// produces no config_filter key, and likewise for an empty or null relationship list.
		if (!ENOXMiscTools.isNullOrEmpty(config)) {
			modelObj.add("config_filter", config);
		}
		if (!ENOXMiscTools.isObjectNullOrEmpty(rel)) {
			modelObj.add("type_filter_rel", new ENOXJsonArrayBuilder(rel));
		}
		return modelObj.getJSONObjectString();
	}

	@Override
	public int getExpandVersion() {
		return 1;
	}
	@Override
	public JsonObject getNGFilter() {
		return null;
	}
	@Override
	public void setNGFilter(JsonObject nativeFilter) {

	}

}
