package com.lanvebex.enovia.performance_spec.dao.util;

import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableDataException;
import com.lanvebex.enovia.performance_spec.constants.PSConstant;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.Attribute;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.performance_spec.dao.schema.PSSchemaConst;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.UOMUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectList;
import matrix.db.BusinessType;
import matrix.db.BusinessTypeList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Shared reads and helpers of the performance-spec DAOs: expansions of specifications, characteristics
 * and products, change checks, lifecycle event logging, extension attribute definitions and the shaping
 * of responses. The context is the one of the request being served (PerformanceSpecContext).
 */
public class PerformanceSpecDAOUtil {

	/**
	 * Response key under which the attributes that have a definition are gathered, as a list of
	 * maps.
	 */
	private static final String ADDITIONAL_ATTRIBUTES = "additionalAttributes";

	private PerformanceSpecDAOUtil() {
	}

	/**
	 * This is null when no context was set on the current thread.
	 */
	private static Context context() {
		return PerformanceSpecContext.get();
	}

	/**
	 * A StringList is passed as is and any other list is copied. Null gives an empty StringList.
	 */
	private static StringList toStringList(List<String> selects) {
		if (selects == null) {
			return new StringList();
		}
		return selects instanceof StringList ? (StringList) selects : new StringList(selects);
	}

	/**
	 * Expands the object through the relationship pattern to the objects of the type pattern, with the
	 * object and relationship selects, in the given direction(s) and depth.
	 */
	public static MapList getRelatedObjects(String objectId, String relationshipPattern, String typePattern,
			List<String> objectSelects, List<String> relationshipSelects, boolean getTo, boolean getFrom,
			int recurseToLevel) throws PerformanceSpecInternalException {
		try {
			DomainObject object = DomainObject.newInstance(context(), objectId);
			return getRelatedObjects(object, relationshipPattern, typePattern, objectSelects, relationshipSelects,
					getTo, getFrom, recurseToLevel, null, null, 0);
		} catch (FrameworkException e) {
			// Only the message is kept; the FrameworkException itself is not attached.
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	/**
	 * The same from an object at hand, with object and relationship where clauses and a limit (0: none).
	 */
	public static MapList getRelatedObjects(DomainObject object, String relationshipPattern, String typePattern,
			List<String> objectSelects, List<String> relationshipSelects, boolean getTo, boolean getFrom,
			int recurseToLevel, String objectWhere, String relationshipWhere, int limit)
			throws PerformanceSpecInternalException {
		try {
			// recurseToLevel is narrowed to short, so values above 32767 wrap around (32768
			// becomes -32768).
			return object.getRelatedObjects(context(), relationshipPattern, typePattern, toStringList(objectSelects),
					toStringList(relationshipSelects), getTo, getFrom, (short) recurseToLevel, objectWhere,
					relationshipWhere, limit);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	/** The characteristics of a specification (from side of PerformanceChar): object selects, then relationship selects. */
	public static MapList getPerformanceCharOfSpec(String specId, List<String> objectSelects,
			List<String> relationshipSelects) throws PerformanceSpecInternalException {
		// getFrom only: the spec is the from end. "*" admits characteristics of any type. Depth 1
		// gives direct neighbours only.
		return getRelatedObjects(specId, PSSchemaConst.REL_PERFORMANCECHAR, "*", objectSelects, relationshipSelects,
				false, true, 1);
	}

	/** The specifications that hold a characteristic (to side of PerformanceChar): object selects, then relationship selects. */
	public static MapList getPerformanceSpecOfChar(String charId, List<String> objectSelects,
			List<String> relationshipSelects) throws PerformanceSpecInternalException {
		// getTo only: the characteristic is the to end. Only objects of the performance spec type
		// come back.
		return getRelatedObjects(charId, PSSchemaConst.REL_PERFORMANCECHAR, PSSchemaConst.TYPE_PERFORMANCESPEC,
				objectSelects, relationshipSelects, true, false, 1);
	}

	/** The products a specification is of (from side of PerformanceSpecOf). */
	public static MapList getProductsOfSpec(String specId, List<String> objectSelects,
			List<String> relationshipSelects) throws PerformanceSpecInternalException {
		return getRelatedObjects(specId, PSSchemaConst.REL_PERFORMANCESPECOF, PSSchemaConst.TYPE_VPMREFERENCE,
				objectSelects, relationshipSelects, false, true, 1);
	}

	/** Whether the user of the context may modify the object. */
	public static boolean isChangeValid(Context context, String objectId) throws PerformanceSpecInternalException {
		try {
			// Only a case-insensitive "TRUE" counts as allowed; any other answer, null included,
			// gives false. This uses the context passed in, not the thread's.
			String access = DomainObject.newInstance(context, objectId).getInfo(context, "current.access[modify]");
			return "TRUE".equalsIgnoreCase(access);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	private static void logEvent(Context context, LWCEvent event) {
		try {
			// The event is logged, and endUserfact called, only when a user fact was begun; a null
			// user fact skips both.
			String userFact = LWCServices.beginUserfact(context, "MODIFY", "");
			if (userFact != null) {
				List<LWCEvent> events = new ArrayList<>(1);
				events.add(event);
				LWCServices.logEvents(context, events);
				LWCServices.endUserfact(context);
			}
		} catch (MatrixException e) {
			// A logging failure never stops the change that is logged.
			e.printStackTrace();
		}
	}

	/** Logs the event (Create, Update, Delete) on the object. */
	public static void loggingEventSourceOnType(Context context, String objectId, String event) {
		// false marks the id as an object's; the connection variant passes true.
		logEvent(context, new LWCEvent(objectId, false, event, ""));
	}

	/** Logs the event on the object given by its physical, logical and major ids and type (an object just made). */
	public static void loggingEventSourceOnTypeWithId(Context context, String physicalId, String logicalId,
			String majorId, String type, String event) {
		logEvent(context, new LWCEvent(physicalId, logicalId, majorId, type, false, event, ""));
	}

	/** Logs the event on the connection, with the object it is an instance of and its owner (the from side). */
	public static void loggingEventSourceOnRel(Context context, String connectionId, String instanceId,
			String ownerId, String event) {
		LWCEvent lwcEvent = new LWCEvent(connectionId, true, event, "");
		lwcEvent.setInstanceOf(instanceId);
		lwcEvent.setOwnerId(ownerId);
		logEvent(context, lwcEvent);
	}

	/** Parses a JSON text into an object. */
	public static JsonObject toJsonObject(String json) {
		// try-with-resources closes the reader. A null text throws NullPointerException, and text
		// that is not a JSON object throws a JsonException.
		try (JsonReader reader = Json.createReader(new StringReader(json))) {
			return reader.readObject();
		}
	}

	/** The linkable-data reference (source, type, identifier, relativePath) of the object. */
	public static JsonObject encodeObject(Context context, String objectId) throws ENOLinkableDataException {
		List<String> ids = new ArrayList<>();
		ids.add(objectId);
		// This is null when encodeRoots gives no entry for the id.
		return encodeObjects(context, ids).get(objectId);
	}

	/** The linkable-data references of the objects, by id. */
	public static Map<String, JsonObject> encodeObjects(Context context, List<String> objectIds)
			throws ENOLinkableDataException {
		return ENOLinkableData.encodeRoots(context, objectIds);
	}

	/** Wraps the members as a public service answers them: totalItems and member. */
	@SuppressWarnings({ "rawtypes" })
	public static Map<String, Object> getPublicSeriveWrapper(List members) {
		// totalItems is the size of the list as given, so an empty list answers 0 with an empty
		// member list. The list is put in as is.
		Map<String, Object> wrapper = new HashMap<>();
		wrapper.put(PSConstant.TOTAL_ITMES, members.size());
		wrapper.put(PSConstant.MEMBER, members);
		return wrapper;
	}

	/** Wraps a single member as a public service answers it. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map<String, Object> getPublicSeriveWrapper(Map member) {
		// The answer has totalItems 1.
		List members = new ArrayList();
		members.add(member);
		return getPublicSeriveWrapper(members);
	}

	/** The physical id of the next revision of the object; "" where it is the last one. */
	public static String getNextRevPhysicalId(String objectId) throws PerformanceSpecInternalException {
		Context context = context();
		try {
			BusinessObject object = new BusinessObject(objectId);
			String id = object.getObjectId(context);
			BusinessObjectList revisions = object.getRevisions(context);
			// The loop stops one short of the end, because the last revision has no next one. For
			// revisions A, B, C in getRevisions order, B gives C's physical id and C gives "".
			for (int i = 0; i < revisions.size() - 1; i++) {
				if (id.equals(revisions.get(i).getObjectId(context))) {
					String nextId = revisions.get(i + 1).getObjectId(context);
					return DomainObject.newInstance(context, nextId).getInfo(context, "physicalid");
				}
			}
			return "";
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	/** The performance specification type and its derived types, each with its display name. */
	public static Map<String, String> readAvailablePerfSpecSubtypes() throws Exception {
		Context context = context();
		Map<String, String> subtypes = new LinkedHashMap<>();
		// The base type goes in first; the LinkedHashMap then keeps its descendants in depth-first
		// order.
		addTypeAndChildren(context, new BusinessType(PSSchemaConst.TYPE_PERFORMANCESPEC, context.getVault()), subtypes);
		return subtypes;
	}

	private static void addTypeAndChildren(Context context, BusinessType type, Map<String, String> subtypes)
			throws Exception {
		String name = type.getName();
		// A type reached again is neither added nor walked twice; its first display name stays.
		if (subtypes.containsKey(name)) {
			return;
		}
		subtypes.put(name, PSResourceHandler.getAdminI18NString("Type", name));
		BusinessTypeList children = type.getChildren(context);
		for (Object child : children) {
			addTypeAndChildren(context, (BusinessType) child, subtypes);
		}
	}

	/**
	 * The definitions of the attributes of the interfaces and of those the classes declare themselves,
	 * by attribute name. Callers read the values as Attribute.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Map<String, T> buildExtensionAttributes(Set<String> interfaceNames, List<String> classNames)
			throws PerformanceSpecInternalException {
		Context context = context();
		Map<String, Attribute> attributes = new LinkedHashMap<>();
		try {
			Locale locale = context.getLocale();
			// With no locale on the context, names are taken in English.
			String language = locale == null ? "en" : locale.getLanguage();
			IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
			// Null sets or lists are skipped, as are names the dictionary does not know (null).
			if (interfaceNames != null) {
				for (String interfaceName : interfaceNames) {
					IPLMDictionaryPublicInterfaceItf itf = dictionary.getInterface(context, interfaceName);
					if (itf != null) {
						// Interfaces go before classes, so for a name both declare, the
						// interface's definition and interface name are kept.
						addAttributes(context, language, interfaceName, itf.getAttributes(context, false), attributes);
					}
				}
			}
			if (classNames != null) {
				for (String className : classNames) {
					IPLMDictionaryPublicClassItf classItf = dictionary.getClass(context, className);
					if (classItf != null) {
						addAttributes(context, language, className, classItf.getAttributes(context, false), attributes);
					}
				}
			}
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		// The cast changes only the static type. Values are always Attribute, so a caller reading
		// them as another T gets a ClassCastException.
		return (Map<String, T>) attributes;
	}

	private static void addAttributes(Context context, String language, String extension,
			Collection<IPLMDictionaryPublicAttributeItf> definitions, Map<String, Attribute> attributes)
			throws MatrixException {
		for (IPLMDictionaryPublicAttributeItf definition : definitions) {
			// The first definition of a name wins, and later ones are skipped.
			if (attributes.containsKey(definition.getName())) {
				continue;
			}
			// The max length is passed as text, e.g. 0 becomes "0".
			Attribute attribute = new Attribute(definition.getPrimitive(context), definition.getDefaultValue(context),
					definition.isMultiline(context), String.valueOf(definition.getMaxLength(context)));
			attribute.setName(definition.getName());
			attribute.setNlsName(definition.getNLSValue(context, language));
			attribute.setExtension(extension);
			attribute.setMultiValue(definition.isMultiValuated(context));
			attribute.setUserAccess(definition.getUIAccess(context));
			// Only a case-insensitive "Yes" makes the attribute mandatory; null or any other value
			// gives false.
			attribute.setMandatory("Yes".equalsIgnoreCase(definition.getPropertyValue(context, "Mandatory")));
			// Authorized values keep their order, each mapped to its display text in the language.
			// Without a range, rangevalue is left unset.
			if (definition.hasRangeDefined(context)) {
				Map<String, String> ranges = new LinkedHashMap<>();
				for (String value : definition.getAuthorizedValues(context)) {
					ranges.put(value, definition.getNLSValueForRange(context, value, language));
				}
				attribute.setRangevalue(ranges);
			}
			attributes.put(definition.getName(), attribute);
		}
	}

	/**
	 * Puts the value of one attribute select of the info into the response: an attribute with a
	 * definition goes into the "additionalAttributes" list (its definition with the value), any other
	 * stays under its select.
	 */
	@SuppressWarnings("unchecked")
	public static void mapAdditionalAttribute(Map<String, Object> responseMap, Map<String, Object> info,
			Map<String, ?> extensionAttributes, String key) {
		// The select is reduced to an attribute name for the lookup. With no map or no Attribute
		// definition, the value stays under the select unchanged.
		Object definition = extensionAttributes == null ? null
				: extensionAttributes.get(UOMUtil.getAttrNameFromSelect(key));
		if (!(definition instanceof Attribute)) {
			responseMap.put(key, info.get(key));
			return;
		}
		// The value goes on the result of clone(), not on the map entry that every row looks up.
		Attribute attribute = (Attribute) ((Attribute) definition).clone();
		Object value = info.get(key);
		// A list (multi-valued) goes to setValues. Anything else goes in as its string, and null
		// stays null.
		if (value instanceof List) {
			attribute.setValues((List<String>) value);
		} else {
			attribute.setValue(value == null ? null : value.toString());
		}
		List<Map<String, Object>> additional = (List<Map<String, Object>>) responseMap.get(ADDITIONAL_ATTRIBUTES);
		// The list is made on the first defined attribute, so a row with none has no
		// additionalAttributes key.
		if (additional == null) {
			additional = new ArrayList<>();
			responseMap.put(ADDITIONAL_ATTRIBUTES, additional);
		}
		additional.add(attribute.toMap());
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static MapList mapping(List infos, Map<String, ?> extensionAttributes) {
		MapList mapped = new MapList();
		for (Object element : infos) {
			Map<String, Object> info = (Map<String, Object>) element;
			// Every row gets a fresh HashMap, so the order of its keys is not kept.
			Map<String, Object> responseMap = new HashMap<>();
			for (String key : info.keySet()) {
				// Only attribute expressions go through the definitions; other keys are copied as
				// they are.
				if (UOMUtil.isAttributeExpression(key)) {
					mapAdditionalAttribute(responseMap, info, extensionAttributes, key);
				} else {
					responseMap.put(key, info.get(key));
				}
			}
			mapped.add(responseMap);
		}
		return mapped;
	}

	/** Maps the attribute selects of each characteristic through the extension attribute definitions. */
	@SuppressWarnings("rawtypes")
	public static MapList mappingPerfChars(List perfChars, Map<String, ?> extensionAttributes) {
		return mapping(perfChars, extensionAttributes);
	}

	/** Maps the attribute selects of each specification through the extension attribute definitions. */
	@SuppressWarnings("rawtypes")
	public static MapList mappingPerfSpecs(List perfSpecs, Map<String, ?> extensionAttributes) {
		return mapping(perfSpecs, extensionAttributes);
	}
}
