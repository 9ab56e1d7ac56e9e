/*
 * Builds the JSON request sent to "/cvservlet/navigate" to find discipline references reachable
 * from a set of input physical ids. Callers fill in the input ids, extra selects and label through
 * the setters, then call getPayload, which reads all three. getQueryParams adds the caller's role
 * as SecurityContext on top of the interface's default parameters. The payload combines fixed
 * sections built by private helpers with the select list from getSelects.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.discref;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class CVNavigateDisciplineRequest implements IRestRequestNavigateDiscipline{

	/**
	 * Extra attribute selects that getSelects merges with the mandatory ones; it must be set
	 * before getPayload, because a null set cannot be copied into a HashSet.
	 */
	private Set<String> selBO;
	private String label;
	/**
	 * Physical ids sent as input_physical_ids; it must be set before getPayload, because a null
	 * set cannot be copied into the ArrayList.
	 */
	private Set<String> logRefs;

	@Override
	public void setItemReferenceIDs(Set<String> logRefs) {
		this.logRefs = logRefs;
	}

	@Override
	public void setSelectBO(Set<String> selBO) {
		this.selBO = selBO;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getURI() {
		return "/cvservlet/navigate";
	}

	@Override
	public Map<String, String> getQueryParams(Context context) throws ENOXException {
		// Copying the defaults into a HashMap lets put work even if the default map is
		// unmodifiable, and put replaces any SecurityContext the defaults already carry.
		Map<String, String> queryParams = new HashMap<>(IRestRequestNavigateDiscipline.super.getQueryParams(context));	
		queryParams.put("SecurityContext",context.getRole());
		return queryParams;
	}
	
	@Override
	public String getPayload(Context context) throws ENOXException {

		// Merged and sorted so the attribute order is stable; for example, selBO {"name"} gives
		// [ds6w:type, mxobjecttype, name, physicalid, taxonomies].
		List<String> selects = getSelects(selBO);

		ENOXJsonObjectBuilder navigatePayload = new ENOXJsonObjectBuilder();
		navigatePayload.add("input_physical_ids", getInputIDs());
		navigatePayload.add("primitives", getPrimitives());
		navigatePayload.add("patterns", getPatterns());
		navigatePayload.add("patternTypeFilters", getPatternTypeFilters());
		navigatePayload.add("attributes", new ENOXJsonArrayBuilder(selects));
		navigatePayload.add("fileAttributes", getFileAttributes());
		navigatePayload.add("flags", getFlags());
		navigatePayload.add("version", 3.0d);
		navigatePayload.add("label", label);

		return navigatePayload.getJSONObjectString();
	}

	private ENOXJsonArrayBuilder getInputIDs() {

		// The list follows the set's iteration order, so input order is not guaranteed.
		List<String> ids = new ArrayList<>(logRefs);
		return new ENOXJsonArrayBuilder(ids);
	}

	private ENOXJsonArrayBuilder getPrimitives() {
		ENOXJsonArrayBuilder primitives = new ENOXJsonArrayBuilder();
		ENOXJsonObjectBuilder primitive = new ENOXJsonObjectBuilder();
		
		
		// The step ids 3 and 4 here are the ids that getPatterns lists under
		// DISCIPLINE_REFERENCES, so changing one means changing the other.
		ENOXJsonObjectBuilder navigateToRel = new ENOXJsonObjectBuilder(Collections.singletonMap("id", 3));
		
		// Role and semantics values are sent as one-element string arrays, not as numbers.
		ENOXJsonObjectBuilder filter = new ENOXJsonObjectBuilder();
		filter.add("role", new ENOXJsonArrayBuilder(Collections.singletonList("51")));
		filter.add("semantics", new ENOXJsonArrayBuilder(Collections.singletonList("5")));
		
		ENOXJsonObjectBuilder navigateToSr = new ENOXJsonObjectBuilder();
		navigateToSr.add("id", 4);
		navigateToSr.add("mode", "last");
		navigateToSr.add("filter", filter);
		
		primitive.add("navigate_to_rel", navigateToRel);
		primitive.add("navigate_to_sr", navigateToSr);
		
		primitives.add(primitive);
		
		return primitives;
	}

	/**
	 * Names the output DISCIPLINE_REFERENCES as step 3 followed by step 4; the response handler
	 * reads its results under this same key.
	 */
	private ENOXJsonObjectBuilder getPatterns() {
		
		ENOXJsonArrayBuilder references = new ENOXJsonArrayBuilder();
		references.add(new ENOXJsonObjectBuilder(Collections.singletonMap("id", 3)));
		references.add(new ENOXJsonObjectBuilder(Collections.singletonMap("id", 4)));
		return new ENOXJsonObjectBuilder(Collections.singletonMap("DISCIPLINE_REFERENCES", references));
	}
	
	/**
	 * Keyed by the same pattern name, it keeps RFLVPMLogicalReference items and excludes
	 * PLMCoreInstance ones.
	 */
	private ENOXJsonObjectBuilder getPatternTypeFilters() {
		
		ENOXJsonObjectBuilder filters = new ENOXJsonObjectBuilder();
		filters.add("typesToReturn", new ENOXJsonArrayBuilder(Collections.singletonList("RFLVPMLogicalReference")));
		filters.add("typesToNotReturn", new ENOXJsonArrayBuilder(Collections.singletonList("PLMCoreInstance")));
		
		return new ENOXJsonObjectBuilder(Collections.singletonMap("DISCIPLINE_REFERENCES",filters ));
	}	

	private ENOXJsonArrayBuilder getFileAttributes() {
		return new ENOXJsonArrayBuilder(Arrays.asList("icon","thumbnail_2d"));
	}

	private ENOXJsonArrayBuilder getFlags() {
		return new ENOXJsonArrayBuilder(Collections.singletonList("returnMatches"));
	}


}
