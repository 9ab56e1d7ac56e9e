/*
 * Builds the request for the /cvservlet/navigate endpoint. Callers set input IDs, selects,
 * relationship lists and a label, and getPayload turns them into one JSON object. The rel and
 * semanticrel lists decide which navigation primitives, named patterns and type filters are
 * included. These pieces refer to each other through shared numeric ids, so each pattern lists the
 * ids of the primitive steps it collects. getQueryParams adds the caller's role as the security
 * context.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate;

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

public class CVNavigateRequest implements IRestRequestNavigate {

	/**
	 * This marker is looked up in semanticrel, not in rel. When it is present, the discipline
	 * primitive, pattern and type filter are all added.
	 */
	private static final String HARD_CODED_DISCIPLINE_REFERENCES = "PilotingDisciplineReferences";
	private static final String REL_PROPOSED_SOLUTION = "ProposedSolution";
	private static final String REL_SPECIFICATION_DOCUMENT = "SpecificationDocument";

	/**
	 * These fields are stored as given, without copying. rel, semanticrel, selBO and logRefs must
	 * all be set before getPayload, which reads each of them without a null check.
	 */
	private List<String> rel;
	private List<String> semanticrel;
	private Set<String> selBO;
	private String label;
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
	public void setRel(List<String> rel) {
		this.rel = rel;
	}

	@Override
	public void setSemanticRel(List<String> semanticrel) {
		this.semanticrel = semanticrel;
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
		// Copies the default parameters into a new map so the inherited map is left untouched. It
		// then sets SecurityContext to the context's role, replacing any value the default put
		// under that key.
		Map<String, String> qpMap = new HashMap<>(IRestRequestNavigate.super.getQueryParams(context));
		qpMap.put("SecurityContext", context.getRole());
		return qpMap;
	}

	@Override
	public String getPayload(Context context) throws ENOXException {

		// Example: with rel = [ProposedSolution] and an empty semanticrel, primitives holds one
		// navigate_to_rel step with id 6. Patterns is then {PROPOSED_SOLUTION:[{id:6}]}, and
		// patternTypeFilters keeps only the VPMReference filter.
		List<String> selList = getSelects(selBO);
		ENOXJsonObjectBuilder ejoB1 = new ENOXJsonObjectBuilder();
		ejoB1.add("input_physical_ids", getInputIDs());
		ejoB1.add("primitives", getPrimitives());
		ejoB1.add("patterns", getPatterns());
		ejoB1.add("patternTypeFilters", getPatternTypeFilters());
		ejoB1.add("attributes", new ENOXJsonArrayBuilder(selList));
		ejoB1.add("fileAttributes", getFileAttributes());
		ejoB1.add("flags", getFlags());

		ejoB1.add("version", 3.0);
		ejoB1.add("label", label);

		String payload = ejoB1.getJSONObjectString();
		System.out.println("============================================================================\n");
		System.out.println("========================CVNavigate payload==================================\n");
		System.out.println("============================================================================\n");
		System.out.println(payload);
		return payload;

	}

	private ENOXJsonArrayBuilder getInputIDs() {
		// The order of input_physical_ids follows the iteration order of the given set.
		ArrayList<String> logRefsArr = new ArrayList<String>(logRefs);
		return new ENOXJsonArrayBuilder(logRefsArr);
	}

	private ENOXJsonArrayBuilder getPrimitives() {

		// Primitives are appended in a fixed order: discipline, specification document, proposed
		// solution. Each is added only if its name was requested, so with no match an empty array
		// is sent.
		ENOXJsonArrayBuilder ejarr = new ENOXJsonArrayBuilder();

		if (semanticrel.contains(HARD_CODED_DISCIPLINE_REFERENCES)) {
			ejarr.add(getDisciplinePrimitive());
		}

		if (rel.contains(REL_SPECIFICATION_DOCUMENT)) {
			ejarr.add(getSpecificationDocumentPrimitive());
		}

		if (rel.contains(REL_PROPOSED_SOLUTION)) {
			ejarr.add(getSolutionPrimitive());
		}

		return ejarr;
	}

	/**
	 * Two steps: a relationship step with id 3, then a semantic-relationship step with id 4 that
	 * is filtered on role and semantics and uses mode last. The DISCIPLINE_REFERENCES pattern
	 * lists exactly these ids, 3 and 4.
	 */
	private ENOXJsonObjectBuilder getDisciplinePrimitive() {
		ENOXJsonObjectBuilder rootObjBuilder = new ENOXJsonObjectBuilder();

		ENOXJsonObjectBuilder subCondObjBuilder = new ENOXJsonObjectBuilder();
		subCondObjBuilder.add("role", new ENOXJsonArrayBuilder(Collections.singletonList("51")));
		subCondObjBuilder.add("semantics", new ENOXJsonArrayBuilder(Collections.singletonList("5")));

		ENOXJsonObjectBuilder logRefFilterObjBuilder = new ENOXJsonObjectBuilder();
		logRefFilterObjBuilder.add("id", 4);
		logRefFilterObjBuilder.add("mode", "last");
		logRefFilterObjBuilder.add("filter", subCondObjBuilder);

		rootObjBuilder.add("navigate_to_rel", new ENOXJsonObjectBuilder(Collections.singletonMap("id", 3)));
		rootObjBuilder.add("navigate_to_sr", logRefFilterObjBuilder);

		return rootObjBuilder;
	}

	/**
	 * Builds a single navigate_to_rel step with the given id, limited to one relationship type and
	 * stopping at business objects. The id must match the one listed under that relationship's
	 * pattern.
	 */
	private ENOXJsonObjectBuilder getRelationshipPrimitive(int relIndex, String relType) {
		ENOXJsonObjectBuilder prim = new ENOXJsonObjectBuilder();

		ENOXJsonObjectBuilder filterBuilder = new ENOXJsonObjectBuilder();
		filterBuilder.add("rel_type", new ENOXJsonArrayBuilder(Collections.singletonList(relType)));

		ENOXJsonObjectBuilder relIdBuilder = new ENOXJsonObjectBuilder();
		relIdBuilder.add("id", relIndex);
		relIdBuilder.add("filter", filterBuilder);
		relIdBuilder.add("mode", "stop_at_bo");

		prim.add("navigate_to_rel", relIdBuilder);
		return prim;
	}

	private ENOXJsonObjectBuilder getSpecificationDocumentPrimitive() {
		return getRelationshipPrimitive(5, REL_SPECIFICATION_DOCUMENT);
	}

	private ENOXJsonObjectBuilder getSolutionPrimitive() {
		return getRelationshipPrimitive(6, REL_PROPOSED_SOLUTION);
	}

	/**
	 * Each pattern names the primitive step ids it collects: 3 and 4 for disciplines, 5 for
	 * specification documents, 6 for proposed solutions. The pattern keys are the same names the
	 * response reads under outputs.
	 */
	private ENOXJsonObjectBuilder getPatterns() {
		ENOXJsonArrayBuilder ejocb1 = new ENOXJsonArrayBuilder();
		ejocb1.add(new ENOXJsonObjectBuilder(Collections.singletonMap("id", 3)));
		ejocb1.add(new ENOXJsonObjectBuilder(Collections.singletonMap("id", 4)));

		ENOXJsonArrayBuilder ejocb2 = new ENOXJsonArrayBuilder();
		ejocb2.add(new ENOXJsonObjectBuilder(Collections.singletonMap("id", 5)));

		ENOXJsonArrayBuilder ejocb3 = new ENOXJsonArrayBuilder();
		ejocb3.add(new ENOXJsonObjectBuilder(Collections.singletonMap("id", 6)));

		ENOXJsonObjectBuilder ejoB1 = new ENOXJsonObjectBuilder();

		if (semanticrel.contains(HARD_CODED_DISCIPLINE_REFERENCES)) {
			ejoB1.add("DISCIPLINE_REFERENCES", ejocb1);
		}

		if (rel.contains(REL_SPECIFICATION_DOCUMENT)) {
			ejoB1.add("SPECIFICATION_DOCUMENT", ejocb2);
		}

		if (rel.contains(REL_PROPOSED_SOLUTION)) {
			ejoB1.add("PROPOSED_SOLUTION", ejocb3);
		}

		return ejoB1;
	}

	/**
	 * Only disciplines and proposed solutions get type filters. The specification document pattern
	 * has none, so its results are not narrowed by type here.
	 */
	private ENOXJsonObjectBuilder getPatternTypeFilters() {
		ENOXJsonObjectBuilder disciplineRef = new ENOXJsonObjectBuilder();
		disciplineRef.add("typesToReturn", new ENOXJsonArrayBuilder(Collections.singletonList("RFLVPMLogicalReference")));
		disciplineRef.add("typesToNotReturn", new ENOXJsonArrayBuilder(Collections.singletonList("PLMCoreInstance")));

		ENOXJsonObjectBuilder proposedSolution = new ENOXJsonObjectBuilder();
		proposedSolution.add("typesToReturn", new ENOXJsonArrayBuilder(Collections.singletonList("VPMReference")));

		ENOXJsonObjectBuilder ejoB1 = new ENOXJsonObjectBuilder();

		if (semanticrel.contains(HARD_CODED_DISCIPLINE_REFERENCES)) {
			ejoB1.add("DISCIPLINE_REFERENCES", disciplineRef);
		}

		if (rel.contains(REL_PROPOSED_SOLUTION)) {
			ejoB1.add("PROPOSED_SOLUTION", proposedSolution);
		}

		return ejoB1;

	}

	private ENOXJsonArrayBuilder getFileAttributes() {
		return new ENOXJsonArrayBuilder(Arrays.asList("icon", "thumbnail_2d"));
	}

	private ENOXJsonArrayBuilder getFlags() {
		return new ENOXJsonArrayBuilder(Collections.singletonList("returnMatches"));
	}
}
