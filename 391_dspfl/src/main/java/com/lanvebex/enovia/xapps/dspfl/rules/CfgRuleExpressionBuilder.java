package com.lanvebex.enovia.xapps.dspfl.rules;

import com.lanvebex.enovia.xapps.dspfl.implementations.dspflConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Builds the stored forms of a configuration rule from the REST payloads, and the REST forms back from what is stored.
 * <ul>
 * <li>Expression rule (Boolean): the expression is a list of tokens separated by spaces, "(", ")", NOT, AND, OR,
 * IMPLY, EQUIVALENT and ids of the dictionary. The layout data keeps the tokens as items (ids as logical ids); the
 * mathematical expression is EREV1 with its dependencies.</li>
 * <li>Matrix rule: the criteria (drivingCriteria, constrainedCriteria, each with its values or options) and the rows
 * (conditions: the driving ids and the status of constrained ids). The layout data keeps the criteria, one driving
 * combination and one state string (A, D, N, S for each constrained value) per row; the mathematical expression is a
 * CfgRuleExpression document with one imply per row that constrains something.</li>
 * </ul>
 * The dictionary is the one of AbstractCfgRule.getCfgDictionary: features (with "children"), their options or values
 * (with "parent") and the variant parameters, keyed by physical id for the payloads, by logical id for what is stored.
 */
public class CfgRuleExpressionBuilder {

	private final XLogger _xLogger = XLoggerFactory.getXLogger(this.getClass());

	/** Operators of an expression rule. */
	private static final Set<String> BINARY_OPERATORS = Set.of("AND", "OR", "IMPLY", "EQUIVALENT");
	private static final String UNARY_OPERATOR = "NOT";
	/**
	 * Parentheses are tokens only when surrounded by whitespace. "(A" is a single token, looked up
	 * in the dictionary and rejected.
	 */
	private static final String OPENING = "(";
	private static final String CLOSING = ")";

	/** Prefix of the expression of an expression rule. */
	private static final String EXPRESSION_PREFIX = "EREV1:";
	/**
	 * Written both in the layout data and inside the EREV1 payload. The CfgRuleExpression root
	 * version is a separate literal with the same value.
	 */
	private static final String LAYOUT_VERSION_ER = "1.0.1";
	private static final String LAYOUT_VERSION_MR = "2.0";

	/** The most operators an expression rule, and the most constraining cells a matrix rule, may hold. */
	private static final int MAX_OPERATORS = 4000;
	/**
	 * Only cells whose status is not Available count towards this limit.
	 */
	private static final int MAX_CONSTRAINING_CELLS = 20000;

	/**
	 * Incoming statuses are matched case-insensitively. Reading a matrix back yields only Default,
	 * Not Available and Selected, never Available.
	 */
	private static final String AVAILABLE = "Available";
	private static final String DEFAULT = "Default";
	private static final String NOT_AVAILABLE = "Not Available";
	private static final String SELECTED = "Selected";

	/**
	 * Check an expression rule: every token is an operator, a parenthesis or an id of the dictionary; parentheses
	 * match; no more than 4000 operators.
	 */
	public void validateInput(Context context, String expression, Map<String, Map<String, String>> dictionary) throws ENOXException {
		_xLogger.trace("Validating expression " + expression);
		// Depth must never go below zero and must end at zero. For example, ") A (" fails on its
		// first token even though the counts balance.
		int depth = 0;
		int operators = 0;
		for (String token : tokens(expression)) {
			if (OPENING.equals(token)) {
				depth++;
			} else if (CLOSING.equals(token)) {
				depth--;
				// a closing parenthesis before its opening one
				if (depth < 0) {
					throw error(context, "dspfl.Error.CfgRule.Validate.Parentheses");
				}
			} else if (UNARY_OPERATOR.equals(token) || BINARY_OPERATORS.contains(token)) {
				// NOT counts as an operator as well, so "NOT ( A AND B )" holds 2 operators.
				// Parentheses and ids do not count.
				operators++;
			} else if (dictionary.get(token) == null) {
				throw error(context, "dspfl.Error.InvalidOperatorOrCriteria", token);
			}
		}
		// Reached with a positive depth when an opening parenthesis is never closed.
		if (depth != 0) {
			throw error(context, "dspfl.Error.CfgRule.Validate.Parentheses");
		}
		// The limit is inclusive: 4000 operators pass, 4001 fail.
		if (operators > MAX_OPERATORS) {
			throw error(context, "dspfl.Error.Rule.Create.ER.Limit", String.valueOf(MAX_OPERATORS), String.valueOf(operators));
		}
	}

	/**
	 * Check a matrix rule: the criteria (identifier, type, values or options, each value used once and not both
	 * driving and constrained) and the rows (one driving id per driving criterion, constrained ids of the criteria
	 * with a known status); no more than 20000 constraining cells.
	 */
	public void validateInput(Context context, JsonObject layoutData, JsonArray expression) throws ENOXException {
		_xLogger.trace("Validating matrix " + layoutData + " rows " + expression);
		// Both keys are required. A missing key gives NoMappingKey, and a non-array gives
		// InvalidFormatKey.
		JsonArray driving = array(context, layoutData, "drivingCriteria");
		JsonArray constrained = array(context, layoutData, "constrainedCriteria");
		// criteriaValues already rejects a value repeated within one side. The loop below rejects
		// a value used on both sides.
		Set<String> drivingIds = criteriaValues(context, driving);
		Set<String> constrainedIds = criteriaValues(context, constrained);
		for (String id : drivingIds) {
			if (constrainedIds.contains(id)) {
				throw error(context, "dspfl.Error.CfgRule.Validate.DrivingConstraintBoth", id);
			}
		}
		int constraining = 0;
		for (JsonValue row : expression) {
			if (row.getValueType() != JsonValue.ValueType.OBJECT) {
				throw error(context, "dspfl.Error.InvalidFormatKey", "expression");
			}
			JsonArray rowDriving = array(context, (JsonObject) row, "driving");
			JsonArray rowConstrained = array(context, (JsonObject) row, "constrained");
			// Only the count is compared with the number of driving criteria, not that each id
			// belongs to a different criterion.
			if (rowDriving.size() != driving.size()) {
				throw error(context, "dspfl.Error.IncorrectNumberOfDrivingIds", String.valueOf(driving.size()));
			}
			for (JsonValue id : rowDriving) {
				String drivingId = string(context, id, "driving");
				if (!drivingIds.contains(drivingId)) {
					throw error(context, "dspfl.Error.MissingInLayoutData", drivingId);
				}
			}
			for (JsonValue cell : rowConstrained) {
				if (cell.getValueType() != JsonValue.ValueType.OBJECT) {
					throw error(context, "dspfl.Error.InvalidFormatDuringIteration", "constrained");
				}
				String id = string(context, ((JsonObject) cell).get("identifier"), "identifier");
				String status = string(context, ((JsonObject) cell).get("status"), "status");
				if (!constrainedIds.contains(id)) {
					throw error(context, "dspfl.Error.MissingInLayoutData", id);
				}
				// state returns 0 for a status it does not know.
				if (state(status) == 0) {
					throw error(context, "dspfl.Error.InvalidCellSelectionStatus", status);
				}
				// An Available cell constrains nothing, and an unnamed cell is Available anyway,
				// so neither is counted.
				if (state(status) != 'A') {
					constraining++;
				}
			}
		}
		// The limit is inclusive: 20000 constraining cells pass, 20001 fail.
		if (constraining > MAX_CONSTRAINING_CELLS) {
			throw error(context, "dspfl.Error.Rule.Create.MR.Limit", String.valueOf(MAX_CONSTRAINING_CELLS), String.valueOf(constraining));
		}
	}

	/**
	 * Check that every identifier of the criteria (an array of criteria, or a matrix layout with driving and
	 * constrained criteria; values and options included) is in the dictionary of the model version.
	 */
	public void isAllCriteriaAllocated(Context context, JsonValue criteria, Map<String, Map<String, String>> dictionary) throws ENOXException {
		List<String> ids = new ArrayList<>();
		// Collects the identifiers of the criteria and of their values or options, recursing only
		// through the keys named in collectIdentifiers.
		collectIdentifiers(criteria, ids);
		for (String id : ids) {
			if (dictionary.get(id) == null) {
				// The empty second argument fills the message's second placeholder.
				throw error(context, "dspfl.Error.NotAllocatedToModelVersion", id, "");
			}
		}
	}

	/**
	 * The layout data ({"version", "items"}) and the mathematical expression of an expression rule, ids turned into
	 * logical ids.
	 */
	public JsonObject constructLayoutDataAndMathExpression(Context context, String expression, Map<String, Map<String, String>> dictionary) throws ENOXException {
		JsonArrayBuilder items = dspflUtils.jsonFactory.createArrayBuilder();
		StringBuilder logicalExpression = new StringBuilder();
		// Keyed by logical id, in order of first use, so an id repeated in the expression gives
		// one dependency. "A AND A" gives one.
		Map<String, Map<String, String>> used = new LinkedHashMap<>();
		for (String token : tokens(expression)) {
			JsonObjectBuilder item = dspflUtils.jsonFactory.createObjectBuilder();
			String written = token;
			if (OPENING.equals(token)) {
				item.add("type", "opening_separator").add("value", token);
			} else if (CLOSING.equals(token)) {
				item.add("type", "closing_separator").add("value", token);
			} else if (UNARY_OPERATOR.equals(token)) {
				item.add("type", "unary_operator").add("value", token);
			} else if (BINARY_OPERATORS.contains(token)) {
				item.add("type", "binary_operator").add("value", token);
			} else {
				Map<String, String> entry = dictionary.get(token);
				if (entry == null) {
					throw error(context, "dspfl.Error.InvalidOperatorOrCriteria", token);
				}
				// An option is written by the logical id of its connection to its feature, not by
				// its own.
				written = logicalId(entry);
				used.put(written, entry);
				item.add("type", itemType(entry, dictionary)).add("id", written);
			}
			items.add(item);
			// Tokens are re-joined with single spaces, so "A   AND B" is stored as "A AND B".
			logicalExpression.append(logicalExpression.length() == 0 ? "" : " ").append(written);
		}

		JsonArrayBuilder dependencies = dspflUtils.jsonFactory.createArrayBuilder();
		for (Map.Entry<String, Map<String, String>> dependency : used.entrySet()) {
			Map<String, String> entry = dependency.getValue();
			JsonArrayBuilder ids = dspflUtils.jsonFactory.createArrayBuilder();
			// An option depends on two objects, its connection and itself. A feature or parameter
			// depends on one.
			if (isOption(entry)) {
				// an option: its connection to the feature, then the option itself
				ids.add(dspflUtils.jsonFactory.createObjectBuilder().add("logicalId", dependency.getKey())
						.add("physicalid", value(entry, "physicalid[connection]")));
				ids.add(dspflUtils.jsonFactory.createObjectBuilder().addNull("logicalid").add("physicalid", value(entry, "physicalid")));
			} else {
				ids.add(dspflUtils.jsonFactory.createObjectBuilder().add("logicalId", dependency.getKey()).add("physicalid", value(entry, "physicalid")));
			}
			dependencies.add(ids);
		}
		// Two layers of JSON: the "expression" field is "EREV1:" followed by a serialized object.
		// For example, "EREV1:{\"version\":\"1.0.1\",\"expression\":\"L1 AND L2\"}".
		// formatExpressionER removes both layers.
		String math = dspflUtils.jsonFactory.createObjectBuilder()
				.add("expression", EXPRESSION_PREFIX + dspflUtils.jsonFactory.createObjectBuilder().add("version", LAYOUT_VERSION_ER)
						.add("expression", logicalExpression.toString()).build().toString())
				.add("dependencies", dependencies).build().toString();

		// layoutData is returned as an object, and mathematicalExpression as a string.
		return dspflUtils.jsonFactory.createObjectBuilder()
				.add("layoutData", dspflUtils.jsonFactory.createObjectBuilder().add("version", LAYOUT_VERSION_ER).add("items", items))
				.add("mathematicalExpression", math).build();
	}

	/**
	 * The layout data of a matrix rule: the criteria, and for each row its driving combination ({feature: {variantValue:
	 * value}}) and its state string, one character a constrained value (A available, D default, N not available, S
	 * selected), all ids logical ids.
	 */
	public JsonObject constructLayoutDataMR(Context context, JsonObject criteria, JsonArray conditions, Map<String, Map<String, String>> dictionary) throws ENOXException {
		// This order fixes the position of each character in every state string.
		// constructMathematicalExpressionMR recomputes it from the same criteria, so the two stay
		// aligned.
		List<String> constrainedValues = constrainedValueIds(criteria);
		JsonArrayBuilder constrainedValuesBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		for (String id : constrainedValues) {
			// Every constrained value must be in the dictionary, else entry throws
			// NotAllocatedToModelVersion.
			constrainedValuesBuilder.add(dspflUtils.jsonFactory.createObjectBuilder().add("id", logicalId(entry(context, dictionary, id))));
		}
		JsonArrayBuilder combinations = dspflUtils.jsonFactory.createArrayBuilder();
		JsonArrayBuilder states = dspflUtils.jsonFactory.createArrayBuilder();
		for (JsonValue row : conditions) {
			JsonObjectBuilder combination = dspflUtils.jsonFactory.createObjectBuilder();
			// The casts assume a payload already checked by validateInput.
			for (JsonValue driving : ((JsonObject) row).getJsonArray("driving")) {
				Map<String, String> value = entry(context, dictionary, ((JsonString) driving).getString());
				Map<String, String> feature = entry(context, dictionary, value.get("parent"));
				// Keyed by feature. Two driving values of the same feature leave only the later
				// one, since JsonObjectBuilder.add replaces an existing name.
				combination.add(logicalId(feature), dspflUtils.jsonFactory.createObjectBuilder().add("variantValue", logicalId(value)));
			}
			combinations.add(combination);
			// With constrained values [V1, V2, V3] and a row naming only V2 as Selected, the state
			// string is "ASA".
			states.add(states(row, constrainedValues));
		}
		return dspflUtils.jsonFactory.createObjectBuilder().add("version", LAYOUT_VERSION_MR)
				.add("drivingCriteria", layoutCriteria(context, criteria.getJsonArray("drivingCriteria"), dictionary))
				.add("constrainedCriteria", layoutCriteria(context, criteria.getJsonArray("constrainedCriteria"), dictionary))
				.add("drivingCombinationValues", combinations).add("constrainedValues", constrainedValuesBuilder).add("states", states).build();
	}

	/**
	 * The mathematical expression of a matrix rule: a CfgRuleExpression document, one imply a row that constrains
	 * something (if: its driving values; then: the values not available (not) or selected; default: the default
	 * values), and the features the rule depends on.
	 */
	public String constructMathematicalExpressionMR(JsonObject criteria, JsonArray conditions, Map<String, Map<String, String>> dictionary) throws ENOXException {
		try {
			// Same order as the layout data, so character i of a state string refers to the same
			// value in both.
			List<String> constrainedValues = constrainedValueIds(criteria);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("CfgRuleExpression");
			doc.appendChild(root);
			root.setAttribute("version", "1.0.1");
			root.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema-instance");
			root.setAttribute("xmlns", "urn:com:lanvebex:config");
			root.setAttribute("xs:schemaLocation", "urn:com:lanvebex:config CfgRuleExpression.xsd");
			Element expression = doc.createElement("expression");
			Element and = doc.createElement("and");
			// Rows that constrain nothing are skipped below. The implies therefore line up with
			// the constraining rows only, not with every row.
			for (JsonValue row : conditions) {
				String state = states(row, constrainedValues);
				List<Element> thens = new ArrayList<>();
				List<Element> defaults = new ArrayList<>();
				for (int i = 0; i < state.length(); i++) {
					char c = state.charAt(i);
					// N is wrapped in "not", S is written plainly, D goes under "default", and A
					// writes nothing.
					if (c == 'N') {
						Element not = doc.createElement("not");
						not.appendChild(optionNode(doc, constrainedValues.get(i), dictionary));
						thens.add(not);
					} else if (c == 'S') {
						thens.add(optionNode(doc, constrainedValues.get(i), dictionary));
					} else if (c == 'D') {
						defaults.add(optionNode(doc, constrainedValues.get(i), dictionary));
					}
				}
				if (thens.isEmpty() && defaults.isEmpty()) {
					continue;
				}
				List<Element> ifs = new ArrayList<>();
				for (JsonValue driving : ((JsonObject) row).getJsonArray("driving")) {
					// An id missing from the dictionary gives a bare feature element holding an
					// option without attributes.
					ifs.add(optionNode(doc, ((JsonString) driving).getString(), dictionary));
				}
				Element imply = doc.createElement("imply");
				// Several children are wrapped in an "and" inside the group. A single child sits
				// directly under it.
				imply.appendChild(group(doc, "if", ifs));
				if (!thens.isEmpty()) {
					imply.appendChild(group(doc, "then", thens));
				}
				if (!defaults.isEmpty()) {
					imply.appendChild(group(doc, "default", defaults));
				}
				and.appendChild(imply);
			}
			expression.appendChild(and);
			root.appendChild(expression);

			Element dependencies = doc.createElement("dependencies");
			// Each feature is listed once, in the order of first appearance. Identifiers missing
			// from the dictionary are left out of the dependencies.
			Set<String> features = new LinkedHashSet<>();
			for (String side : new String[] { "drivingCriteria", "constrainedCriteria" }) {
				for (JsonValue criterion : criteria.getJsonArray(side)) {
					features.add(((JsonObject) criterion).getString("identifier"));
				}
			}
			for (String feature : features) {
				if (dictionary.get(feature) != null) {
					dependencies.appendChild(featureNode(doc, dictionary.get(feature)));
				}
			}
			root.appendChild(dependencies);

			StringWriter writer = new StringWriter();
			// The default identity transformer writes an XML declaration before the root.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			// Every failure becomes a 500 carrying the original exception's message.
			throw new ENOXException(500, e.getMessage(), e);
		}
	}

	/**
	 * The criteria of a stored matrix layout ({drivingCriteria, constrainedCriteria}), ids turned into physical ids.
	 * A layout without criteria (older form) gives the criteria of the values its combinations use.
	 */
	public JsonObjectBuilder formatLayoutDataMR(Context context, String layoutData, Map<String, Map<String, String>> dictionary) throws ENOXException {
		JsonObjectBuilder result = dspflUtils.jsonFactory.createObjectBuilder();
		JsonObject layout = parse(layoutData);
		// A missing, non-object or unparseable layout gives empty criteria instead of an error.
		if (layout == null) {
			return result.add("drivingCriteria", dspflUtils.jsonFactory.createArrayBuilder()).add("constrainedCriteria",
					dspflUtils.jsonFactory.createArrayBuilder());
		}
		// The current form needs both keys. Otherwise the layout is read as the older form.
		if (layout.containsKey("drivingCriteria") && layout.containsKey("constrainedCriteria")) {
			return result.add("drivingCriteria", restCriteria(layout.getJsonArray("drivingCriteria"), dictionary))
					.add("constrainedCriteria", restCriteria(layout.getJsonArray("constrainedCriteria"), dictionary));
		}
		// older form: combinations of options
		List<String> driving = new ArrayList<>();
		List<String> constrained = new ArrayList<>();
		// The second string tells which list a combination feeds. Ids are kept once, in the order
		// first seen.
		for (String[] side : new String[][] { { "drivingCombinations", "d" }, { "constrainedCombinations", "c" } }) {
			// A missing combinations key counts as an empty list.
			JsonArray combinations = layout.containsKey(side[0]) ? layout.getJsonArray(side[0]) : JsonValue.EMPTY_JSON_ARRAY;
			for (JsonValue combination : combinations) {
				for (JsonValue option : ((JsonObject) combination).getJsonArray("combinationOptions")) {
					String id = ((JsonObject) option).getString("id");
					List<String> ids = "d".equals(side[1]) ? driving : constrained;
					if (!ids.contains(id)) {
						ids.add(id);
					}
				}
			}
		}
		// Values are grouped under their parent feature. Ids not in the dictionary, or not
		// options, are dropped.
		return result.add("drivingCriteria", criteriaOfValues(driving, dictionary)).add("constrainedCriteria", criteriaOfValues(constrained, dictionary));
	}

	/**
	 * The rows of a matrix rule from its stored expression (a CfgRuleExpression document): for each imply, the
	 * driving option ids and the status of the constrained ones, as physical ids.
	 */
	public JsonArrayBuilder formatExpressionMR(Context context, String masterExpression, Map<String, Map<String, String>> dictionary) throws ENOXException {
		JsonArrayBuilder rows = dspflUtils.jsonFactory.createArrayBuilder();
		// Anything not starting with "<", such as an EREV1 expression, gives no rows.
		if (ENOXMiscTools.isNullOrEmpty(masterExpression) || !masterExpression.trim().startsWith("<")) {
			return rows;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(masterExpression)));
			// Searches the whole document in document order, so each imply yields one row in the
			// order it was written.
			NodeList implies = doc.getElementsByTagName("imply");
			for (int i = 0; i < implies.getLength(); i++) {
				JsonArrayBuilder driving = dspflUtils.jsonFactory.createArrayBuilder();
				JsonArrayBuilder constrained = dspflUtils.jsonFactory.createArrayBuilder();
				// The direct element children of an imply are its "if", "then" and "default"
				// groups.
				for (Node part = implies.item(i).getFirstChild(); part != null; part = part.getNextSibling()) {
					if (!(part instanceof Element)) {
						continue;
					}
					// Every option at any depth under the group, through "and", "not" and
					// "feature" wrappers.
					NodeList options = ((Element) part).getElementsByTagName("option");
					for (int j = 0; j < options.getLength(); j++) {
						Element option = (Element) options.item(j);
						// The stored option is found by its connection's logical id, which is how
						// options are keyed for stored forms. Otherwise its physicalid attribute
						// is used as written.
						String id = physicalId(option.getAttribute("relationlogicalid"), option.getAttribute("physicalid"), dictionary);
						if ("if".equals(part.getNodeName())) {
							driving.add(id);
						} else {
							// The option's parent is its feature element, so a "not" sits two
							// levels up (then/and/not/feature/option). This depends on the nesting
							// that optionNode writes.
							boolean negated = "not".equals(option.getParentNode().getParentNode().getNodeName());
							// An option under "default" is Default even when negated. Available
							// never comes back.
							String status = "default".equals(part.getNodeName()) ? DEFAULT : negated ? NOT_AVAILABLE : SELECTED;
							constrained.add(dspflUtils.jsonFactory.createObjectBuilder().add("identifier", id).add("status", status));
						}
					}
				}
				rows.add(dspflUtils.jsonFactory.createObjectBuilder().add("driving", driving).add("constrained", constrained));
			}
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		return rows;
	}

	/**
	 * The criteria of a stored expression layout ({"items"}): each id it uses once, as {identifier, type}, physical ids.
	 */
	public JsonArrayBuilder formatLayoutDataER(Context context, String layoutData, Map<String, Map<String, String>> dictionary) throws ENOXException {
		JsonArrayBuilder criteria = dspflUtils.jsonFactory.createArrayBuilder();
		JsonObject layout = parse(layoutData);
		if (layout == null || !layout.containsKey("items")) {
			return criteria;
		}
		Set<String> seen = new LinkedHashSet<>();
		for (JsonValue item : layout.getJsonArray("items")) {
			// Items without an id (operators and parentheses) are skipped, as are ids no longer in
			// the dictionary.
			String id = ((JsonObject) item).getString("id", null);
			Map<String, String> entry = id == null ? null : dictionary.get(id);
			// Each id is reported once, in the order of first use.
			if (entry != null && seen.add(id)) {
				criteria.add(dspflUtils.jsonFactory.createObjectBuilder().add("identifier", value(entry, "physicalid")).add("type", feType(entry, dictionary)));
			}
		}
		return criteria;
	}

	/**
	 * The expression of an expression rule from its stored form (EREV1, alone or in the mathematical expression), its
	 * ids turned into physical ids.
	 */
	public String formatExpressionER(Context context, String compiledExpression, Map<String, Map<String, String>> dictionary) throws ENOXException {
		if (ENOXMiscTools.isNullOrEmpty(compiledExpression)) {
			return "";
		}
		String expression = compiledExpression.trim();
		// Three forms are accepted: the mathematical expression object, the EREV1 string alone, or
		// plain tokens.
		JsonObject wrapped = parse(expression);
		if (wrapped != null && wrapped.containsKey("expression")) {
			expression = wrapped.getString("expression");
		}
		// "EREV1:{\"version\":\"1.0.1\",\"expression\":\"L1 AND L2\"}" becomes "L1 AND L2".
		if (expression.startsWith(EXPRESSION_PREFIX)) {
			JsonObject versioned = parse(expression.substring(EXPRESSION_PREFIX.length()));
			// An EREV1 payload that does not parse gives an empty expression.
			expression = versioned == null ? "" : versioned.getString("expression", "");
		}
		StringBuilder result = new StringBuilder();
		for (String token : tokens(expression)) {
			Map<String, String> entry = dictionary.get(token);
			// Tokens not in the dictionary (operators, parentheses, unknown ids) are kept as
			// written.
			result.append(result.length() == 0 ? "" : " ").append(entry == null ? token : value(entry, "physicalid"));
		}
		return result.toString();
	}

	// ---------------------------------------------------------------------------------------------------------------

	private static List<String> tokens(String expression) {
		List<String> tokens = new ArrayList<>();
		if (expression != null) {
			// Trimmed first so a leading space gives no empty token. A blank expression splits to
			// [""], which the check below drops.
			for (String token : expression.trim().split("\\s+")) {
				if (!token.isEmpty()) {
					tokens.add(token);
				}
			}
		}
		return tokens;
	}

	/**
	 * Returned rather than thrown, so callers write "throw error(...)" and the compiler sees the
	 * branch end. Always a 400.
	 */
	private static ENOXException error(Context context, String key, String... args) throws ENOXException {
		return new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, key, args));
	}

	private static JsonArray array(Context context, JsonObject object, String key) throws ENOXException {
		JsonValue value = object.get(key);
		if (value == null) {
			throw error(context, "dspfl.Error.NoMappingKey", key);
		}
		if (value.getValueType() != JsonValue.ValueType.ARRAY) {
			throw error(context, "dspfl.Error.InvalidFormatKey", key);
		}
		return (JsonArray) value;
	}

	private static String string(Context context, JsonValue value, String key) throws ENOXException {
		if (value == null) {
			throw error(context, "dspfl.Error.NoMappingKey", key);
		}
		if (value.getValueType() != JsonValue.ValueType.STRING) {
			throw error(context, "dspfl.Error.InvalidFormatKey", key);
		}
		return ((JsonString) value).getString();
	}

	/** The values (or options) of the criteria, each one once. */
	private static Set<String> criteriaValues(Context context, JsonArray criteria) throws ENOXException {
		Set<String> ids = new LinkedHashSet<>();
		for (JsonValue criterion : criteria) {
			if (criterion.getValueType() != JsonValue.ValueType.OBJECT) {
				throw error(context, "dspfl.Error.InvalidFormatKey", "criteria");
			}
			JsonObject object = (JsonObject) criterion;
			String id = string(context, object.get("identifier"), "identifier");
			if (!object.containsKey("type")) {
				throw error(context, "dspfl.Error.NoMappingKeyForId", "type", id);
			}
			string(context, object.get("type"), "type");
			// "values" is preferred when both keys exist. The set is shared across criteria, so a
			// value repeated in another criterion of the same side is rejected.
			JsonValue values = object.containsKey("values") ? object.get("values") : object.get("options");
			if (values == null) {
				throw error(context, "dspfl.Error.NoMappingKeyForId", "values", id);
			}
			if (values.getValueType() != JsonValue.ValueType.ARRAY) {
				throw error(context, "dspfl.Error.InvalidFormatKeyForId", "values", id);
			}
			for (JsonValue value : (JsonArray) values) {
				if (value.getValueType() != JsonValue.ValueType.OBJECT) {
					throw error(context, "dspfl.Error.InvalidFormatKey", "values");
				}
				String valueId = string(context, ((JsonObject) value).get("identifier"), "identifier");
				if (!ids.add(valueId)) {
					throw error(context, "dspfl.Error.CfgRule.Validate.MultipleUse", valueId);
				}
			}
		}
		return ids;
	}

	/**
	 * Only string identifiers are collected. Other keys of an object are not visited.
	 */
	private static void collectIdentifiers(JsonValue value, List<String> ids) {
		if (value instanceof JsonArray) {
			for (JsonValue element : (JsonArray) value) {
				collectIdentifiers(element, ids);
			}
		} else if (value instanceof JsonObject) {
			JsonObject object = (JsonObject) value;
			if (object.get("identifier") instanceof JsonString) {
				ids.add(object.getString("identifier"));
			}
			for (String key : new String[] { "drivingCriteria", "constrainedCriteria", "criteria", "values", "options" }) {
				if (object.containsKey(key)) {
					collectIdentifiers(object.get(key), ids);
				}
			}
		}
	}

	/** The constrained values of the criteria, in their order. */
	private static List<String> constrainedValueIds(JsonObject criteria) {
		List<String> ids = new ArrayList<>();
		for (JsonValue criterion : criteria.getJsonArray("constrainedCriteria")) {
			JsonObject object = (JsonObject) criterion;
			JsonArray values = object.containsKey("values") ? object.getJsonArray("values") : object.getJsonArray("options");
			for (JsonValue value : values) {
				ids.add(((JsonObject) value).getString("identifier"));
			}
		}
		return ids;
	}

	/** The state string of a row: the status of each constrained value, A where the row names none. */
	private static String states(JsonValue row, List<String> constrainedValues) {
		// One character per constrained value, A by default. Cells naming an id outside the
		// criteria are ignored, and when a cell is repeated the last one wins.
		char[] states = new char[constrainedValues.size()];
		java.util.Arrays.fill(states, 'A');
		for (JsonValue cell : ((JsonObject) row).getJsonArray("constrained")) {
			int index = constrainedValues.indexOf(((JsonObject) cell).getString("identifier"));
			if (index >= 0) {
				states[index] = state(((JsonObject) cell).getString("status"));
			}
		}
		return new String(states);
	}

	/** The character of a cell status, 0 for an unknown one. */
	private static char state(String status) {
		if (AVAILABLE.equalsIgnoreCase(status)) {
			return 'A';
		} else if (DEFAULT.equalsIgnoreCase(status)) {
			return 'D';
		} else if (NOT_AVAILABLE.equalsIgnoreCase(status)) {
			return 'N';
		} else if (SELECTED.equalsIgnoreCase(status)) {
			return 'S';
		}
		// The character 0, which callers test for an unknown status.
		return 0;
	}

	private static Map<String, String> entry(Context context, Map<String, Map<String, String>> dictionary, String id) throws ENOXException {
		// A null id, such as an absent "parent", gives the same not-allocated error as an unknown
		// one.
		Map<String, String> entry = id == null ? null : dictionary.get(id);
		if (entry == null) {
			throw error(context, "dspfl.Error.NotAllocatedToModelVersion", id, "");
		}
		return entry;
	}

	private static String value(Map<String, String> entry, String key) {
		Object value = entry.get(key);
		// A missing key reads as an empty string.
		return value == null ? "" : value.toString();
	}

	/** An option (or value) of a feature, as opposed to a feature or a variant parameter. */
	private static boolean isOption(Map<String, String> entry) {
		// A "parent" key marks an option or value. A feature has "children", and an entry with
		// neither is a variant parameter.
		return entry.get("parent") != null;
	}

	/** The logical id of an entry: an option is known by its connection to its feature. */
	private static String logicalId(Map<String, String> entry) {
		// An option entry with logicalid[connection] "C1" and logicalid "O1" is written as "C1".
		return isOption(entry) ? value(entry, "logicalid[connection]") : value(entry, "logicalid");
	}

	private static boolean isVariabilityGroup(Map<String, String> feature) {
		// Compared without whitespace or case, so "Variability Group" matches.
		return feature != null && value(feature, "type").replaceAll("\\s", "").toLowerCase().contains("variabilitygroup");
	}

	/** The REST type of an entry. */
	private static String feType(Map<String, String> entry, Map<String, Map<String, String>> dictionary) {
		if (isOption(entry)) {
			// The type of an option follows its parent feature: Option under a variability group,
			// VariantValue otherwise.
			return isVariabilityGroup(dictionary.get(entry.get("parent"))) ? dspflConstants.OPTION_METATYPE : dspflConstants.VARIANTVALUE_METATYPE;
		} else if (entry.get("children") != null) {
			return isVariabilityGroup(entry) ? dspflConstants.VARIABILITYGROUP_METATYPE : dspflConstants.VARIANT_METATYPE;
		}
		return dspflConstants.VARIANT_PARAMETER_METATYPE;
	}

	/** The item type of an id in an expression layout. */
	private static String itemType(Map<String, String> entry, Map<String, Map<String, String>> dictionary) {
		String type = feType(entry, dictionary);
		if (dspflConstants.VARIANTVALUE_METATYPE.equals(type)) {
			return "value";
		} else if (dspflConstants.OPTION_METATYPE.equals(type)) {
			return "option";
		} else if (dspflConstants.VARIANT_METATYPE.equals(type)) {
			return "variant";
		} else if (dspflConstants.VARIABILITYGROUP_METATYPE.equals(type)) {
			return "variabilityGroup";
		}
		return "parameter";
	}

	/** The criteria of a payload as stored: logical ids, with their values. */
	private static JsonArrayBuilder layoutCriteria(Context context, JsonArray criteria, Map<String, Map<String, String>> dictionary) throws ENOXException {
		JsonArrayBuilder result = dspflUtils.jsonFactory.createArrayBuilder();
		for (JsonValue criterion : criteria) {
			JsonObject object = (JsonObject) criterion;
			Map<String, String> feature = entry(context, dictionary, object.getString("identifier"));
			JsonArrayBuilder values = dspflUtils.jsonFactory.createArrayBuilder();
			// "values" is preferred when both keys exist, as in criteriaValues.
			for (JsonValue value : object.containsKey("values") ? object.getJsonArray("values") : object.getJsonArray("options")) {
				values.add(dspflUtils.jsonFactory.createObjectBuilder().add("id", logicalId(entry(context, dictionary, ((JsonObject) value).getString("identifier")))));
			}
			result.add(dspflUtils.jsonFactory.createObjectBuilder().add("id", logicalId(feature))
					.add("type", isVariabilityGroup(feature) ? "variabilityGroup" : "variant").add("values", values));
		}
		return result;
	}

	/** The stored criteria in their REST form: physical ids and REST types. */
	private static JsonArrayBuilder restCriteria(JsonArray criteria, Map<String, Map<String, String>> dictionary) {
		JsonArrayBuilder result = dspflUtils.jsonFactory.createArrayBuilder();
		for (JsonValue criterion : criteria) {
			JsonObject object = (JsonObject) criterion;
			Map<String, String> feature = dictionary.get(object.getString("id"));
			// Stored criteria whose feature is no longer in the dictionary are left out without
			// error.
			if (feature == null) {
				continue;
			}
			List<String> values = new ArrayList<>();
			// Stored criteria keep their values under "values" only, whatever their type.
			if (object.containsKey("values")) {
				for (JsonValue value : object.getJsonArray("values")) {
					values.add(((JsonObject) value).getString("id"));
				}
			}
			result.add(restCriterion(feature, values, dictionary));
		}
		return result;
	}

	/** Criteria grouping the values by their feature. */
	private static JsonArrayBuilder criteriaOfValues(List<String> valueIds, Map<String, Map<String, String>> dictionary) {
		Map<String, List<String>> byFeature = new LinkedHashMap<>();
		for (String id : valueIds) {
			Map<String, String> value = dictionary.get(id);
			if (value != null && isOption(value)) {
				// The parent is the dictionary key of the feature, so values are grouped per
				// feature in first-seen order.
				byFeature.computeIfAbsent(value.get("parent"), k -> new ArrayList<>()).add(id);
			}
		}
		JsonArrayBuilder result = dspflUtils.jsonFactory.createArrayBuilder();
		for (Map.Entry<String, List<String>> feature : byFeature.entrySet()) {
			if (dictionary.get(feature.getKey()) != null) {
				result.add(restCriterion(dictionary.get(feature.getKey()), feature.getValue(), dictionary));
			}
		}
		return result;
	}

	private static JsonObjectBuilder restCriterion(Map<String, String> feature, List<String> valueIds, Map<String, Map<String, String>> dictionary) {
		JsonArrayBuilder values = dspflUtils.jsonFactory.createArrayBuilder();
		for (String id : valueIds) {
			Map<String, String> value = dictionary.get(id);
			if (value != null) {
				values.add(dspflUtils.jsonFactory.createObjectBuilder().add("identifier", value(value, "physicalid")).add("type", feType(value, dictionary)));
			}
		}
		return dspflUtils.jsonFactory.createObjectBuilder().add("identifier", value(feature, "physicalid")).add("type", feType(feature, dictionary))
				.add(isVariabilityGroup(feature) ? "options" : "values", values);
	}

	/** The physical id of a stored option: through the dictionary by its connection's logical id, else as written. */
	private static String physicalId(String logicalId, String physicalId, Map<String, Map<String, String>> dictionary) {
		// An empty or unknown connection logical id falls back to the physical id written in the
		// document.
		Map<String, String> entry = ENOXMiscTools.isNullOrEmpty(logicalId) ? null : dictionary.get(logicalId);
		return entry == null ? physicalId : value(entry, "physicalid");
	}

	private static JsonObject parse(String json) {
		// Only JSON objects are parsed. Arrays, other text and parse errors all give null, never
		// an exception.
		if (ENOXMiscTools.isNullOrEmpty(json) || !json.trim().startsWith("{")) {
			return null;
		}
		try {
			return dspflUtils.jsonFactory.createObjectBuilder(jakarta.json.Json.createReader(new StringReader(json)).readObject()).build();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static Element group(Document doc, String name, List<Element> children) {
		Element group = doc.createElement(name);
		Element parent = group;
		// With two driving values, the result is if/and/feature, feature. With one, it is
		// if/feature.
		if (children.size() > 1) {
			parent = doc.createElement("and");
			group.appendChild(parent);
		}
		for (Element child : children) {
			parent.appendChild(child);
		}
		return group;
	}

	private static Element featureNode(Document doc, Map<String, String> feature) {
		Element node = doc.createElement("feature");
		// Whitespace is removed from the type, so "Variant Value" becomes "type_VariantValue".
		node.setAttribute("type", "type_" + value(feature, "type").replaceAll("\\s", ""));
		node.setAttribute("name", value(feature, "name"));
		node.setAttribute("revision", value(feature, "revision"));
		node.setAttribute("physicalid", value(feature, "physicalid"));
		node.setAttribute("logicalid", value(feature, "logicalid"));
		return node;
	}

	/** An option under its feature. */
	private static Element optionNode(Document doc, String id, Map<String, Map<String, String>> dictionary) {
		Map<String, String> option = dictionary.get(id);
		Map<String, String> feature = option == null ? null : dictionary.get(option.get("parent"));
		// The option is always nested inside a feature element. formatExpressionMR relies on this
		// to find a "not" two levels above the option.
		Element node = feature == null ? doc.createElement("feature") : featureNode(doc, feature);
		Element optionNode = doc.createElement("option");
		if (option != null) {
			optionNode.setAttribute("type", "type_" + value(option, "type").replaceAll("\\s", ""));
			optionNode.setAttribute("name", value(option, "name"));
			optionNode.setAttribute("physicalid", value(option, "physicalid"));
			optionNode.setAttribute("relationphysicalid", value(option, "physicalid[connection]"));
			optionNode.setAttribute("relationlogicalid", value(option, "logicalid[connection]"));
		}
		node.appendChild(optionNode);
		return node;
	}
}
