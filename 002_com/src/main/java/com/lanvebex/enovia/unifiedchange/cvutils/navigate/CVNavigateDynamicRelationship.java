/*
 * Builds one CV navigation request from a set of input physical ids and single-primitive patterns,
 * runs it, and turns the answer into a map from pattern name to the physical ids that pattern
 * reached. Callers add inputs through add3DSpaceURI or consumeBusinessObject, declare patterns
 * with createPattern, then call query. query serialises the accumulated state, feeds it to
 * CVNavigate and parses the reply with buildPidCollection. Primitives are shared across patterns
 * through a deduplicating map that also assigns their ids and collects the CSL types to select.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate;

import com.lanvebex.cv.query.navigation.CVNavigate;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactoryConsumer;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePattern;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitive;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveFromRel;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveToCSL;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveToRel;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.jsonvalue.ChangeJsonList;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CVNavigateDynamicRelationship extends ResourceFactoryConsumer<Void> 
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

	/**
	 * Physical ids sent as input_physical_ids; because this is a set, repeated inputs collapse.
	 */
	protected Set<String> _input3DSpaceUris;
	protected Set<String> _cslList;
	protected List<NavigatePattern> _patternsList;
	private NavigatePattern _currentPattern;

	/**
	 * Each key maps to itself: the first primitive seen for a given equality class, reused by
	 * every later equal one.
	 */
	protected Map<NavigatePrimitive, NavigatePrimitive> _singletonPrimitive;
	/**
	 * Next id for a new distinct primitive; it starts at 1 and rises only when a primitive is
	 * first registered.
	 */
	private int _nextPrimitiveId;

	public CVNavigateDynamicRelationship() 
	{
		_input3DSpaceUris = new HashSet<>();
		_cslList = new HashSet<>();
		_patternsList = new LinkedList<>();
		_singletonPrimitive = new HashMap<>();
		_nextPrimitiveId = 1;
	}

	public void add3DSpaceURI(String zeURI)
	{
		_input3DSpaceUris.add(zeURI);
	}

	@Override
	public Void consumeBusinessObject(BusinessObjectHandler t) throws Exception {
		_input3DSpaceUris.add(t.getURI());
		return null;
	}

	/**
	 * Only business objects are accepted as inputs; relationships, external links and composees
	 * make the consumer throw.
	 */
	@Override
	public Void consumeRelationship(RelationshipHandler t) throws Exception {
		throw new Exception("Cannot handle relationship");
	}

	@Override
	public Void consumeExternalLink(ExternalLinkHandler t) throws Exception {
		throw new Exception("Cannot handle external link");
	}

	@Override
	public Void consumeComposee(ComposeeHandler<?> t) throws Exception {
		throw new Exception("Cannot handle composee");
	}

	public CVNavigateDynamicRelationship createPattern(String patternName, NavigatePrimitiveToRel primitive) {
		return createPattern(patternName, primitive, -1);
	}
	
	/**
	 * Each call starts a new pattern holding exactly this one primitive and appends it to
	 * _patternsList; the overloads without loopCount pass -1.
	 */
	public CVNavigateDynamicRelationship createPattern(String patternName, NavigatePrimitiveToRel primitive, int loopCount) {
		NavigatePattern pattern = new NavigatePattern(patternName);
		_currentPattern = pattern;
		_currentPattern.add(getSingletonPrimitive(primitive), loopCount);
		_patternsList.add(pattern);
		return this;
	}

	public CVNavigateDynamicRelationship createPattern(String patternName, NavigatePrimitiveFromRel primitive) {
		return createPattern(patternName, primitive, -1);
	}
	
	public CVNavigateDynamicRelationship createPattern(String patternName, NavigatePrimitiveFromRel primitive, int loopCount) {
		NavigatePattern pattern = new NavigatePattern(patternName);
		_currentPattern = pattern;
		_currentPattern.add(getSingletonPrimitive(primitive), loopCount);
		_patternsList.add(pattern);
		return this;
	}
	
	
	/**
	 * The request is built when this runs, so all inputs and patterns must be added first. The
	 * JSON text is handed to CVNavigate as UTF-8 bytes, and its string reply is parsed whole
	 * before being split by pattern.
	 */
	public Map<String, Collection<String>> query(Context context) throws Exception
	{
		_log.trace("CV Navigate dynamic relationship query starts");

		String jsonInput = getNavigateJsonInput(context).toString();
		_log.trace("jsonInput : {}", jsonInput); //$NON-NLS-1$

		String jsonOutput = ""; //$NON-NLS-1$
		try(InputStream is = new ByteArrayInputStream(jsonInput.getBytes(StandardCharsets.UTF_8));)
		{
			jsonOutput = new CVNavigate(context).run(is);
			_log.trace("jsonOutput : {}", jsonOutput); //$NON-NLS-1$
		}

		Map<String, Collection<String>> graphCollection = buildPidCollection(Json.createReader(new StringReader(jsonOutput)).readObject(), _patternsList);
		_log.trace("CV Navigate dynamic relationship query end");
		return graphCollection;
	}

	/**
	 * A result member that is missing, or that is not an array, gives an empty map even when
	 * patterns were declared. Otherwise each pattern gets an entry, possibly an empty set, and a
	 * repeated pattern name keeps only the last set computed.
	 */
	public static Map<String, Collection<String>> buildPidCollection(JsonObject navigateAnwser, List<NavigatePattern> patternsList) 
	{
		_log.trace("buildGraphCollection start");

		Map<String, Collection<String>> out = new HashMap<>();

		JsonArray jsonArrayEntries;
		try  {
			jsonArrayEntries = navigateAnwser.getJsonArray("result"); //$NON-NLS-1$
			if (jsonArrayEntries == null) {
				// no result
				return out;
			}
		} catch (Exception e) {
			// no result
			return out;
		}

		for(NavigatePattern pattern: patternsList)
		{
			out.put(pattern.getPatternName(), buildPidList(jsonArrayEntries, pattern));
		}

		_log.trace("buildGraphCollection end"); //$NON-NLS-1$
		return out;
	}

	/**
	 * Collects ids from every result entry whose outputs object has a member named after the
	 * pattern: the physicalid of each reached object, plus the physicalid of every element on each
	 * of its paths. For outputs {P:[{physicalid:A, paths:[[{physicalid:X},{physicalid:A}]]}]},
	 * pattern P yields {A, X}, and the set drops both duplicates and order. Each such object must
	 * carry a paths array and each element a string physicalid, or the stream fails with an
	 * exception.
	 */
	public static Collection<String> buildPidList(JsonArray jsonArrayEntries, NavigatePattern pattern) 
	{
		final String PID = "physicalid";
		
		_log.trace("buildPidList start : {}", pattern.getPatternName());

		List<String> pidResultList = jsonArrayEntries.getValuesAs(JsonObject.class)
				.stream()
				.map(entry -> entry.getJsonObject("outputs"))
				.filter(output -> output.containsKey(pattern.getPatternName()))
				.map(output -> output.getJsonArray(pattern.getPatternName()))
				.flatMap(patternArray -> patternArray.getValuesAs(JsonObject.class).stream())
				.map(objectResult -> objectResult.getString(PID))
				.toList();
		_log.trace("pidResultList : {}", pidResultList);

		// Paths are present because getNavigateJsonInput sets the returnPaths flag on every
		// pattern.
		List<String> pidPathList = jsonArrayEntries.getValuesAs(JsonObject.class)
				.stream()
				.map(entry -> entry.getJsonObject("outputs"))
				.filter(output -> output.containsKey(pattern.getPatternName()))
				.map(output -> output.getJsonArray(pattern.getPatternName()))
				.flatMap(patternArray -> patternArray.getValuesAs(JsonObject.class).stream())
				.map(object ->  object.getJsonArray("paths"))
				.flatMap(patternArray -> patternArray.getValuesAs(JsonArray.class).stream())
				.flatMap(pathObject -> pathObject.getValuesAs(JsonObject.class).stream())
				.map(objectPath -> objectPath.getString(PID))
				.toList();
		_log.trace("pidPathList : {}", pidPathList);
		
		Set<String> unisucUriList = new HashSet<>();
		unisucUriList.addAll(pidResultList);
		unisucUriList.addAll(pidPathList);
		
		_log.trace("buildPidList end : {}", pattern.getPatternName());
		return unisucUriList;
	}

	
	/**
	 * Assembles the request from the inputs, each distinct primitive once, each pattern's JSON
	 * keyed by its name, the CSL types to select, a returnPaths flag per pattern, version 3 and a
	 * label. Primitives come from a HashMap key set, so their order in the list is not fixed.
	 */
	private ChangeJsonObjectBuilder getNavigateJsonInput(Context context) {
		ChangeJsonObjectBuilder jsonInput = new ChangeJsonObjectBuilder();

		jsonInput.add("input_physical_ids", _input3DSpaceUris); //$NON-NLS-1$

		ChangeJsonList primitiveJsonList = new ChangeJsonList(_singletonPrimitive.keySet().stream().map(p -> p.getPrimitiveJsonInput()).collect(Collectors.toList())); 
		jsonInput.add("primitives", primitiveJsonList); //$NON-NLS-1$

		ChangeJsonObjectBuilder patternJsonObjectBuilder = new ChangeJsonObjectBuilder();
		for(NavigatePattern pattern: _patternsList)
		{
			patternJsonObjectBuilder.addIfNotEmpty(pattern.getPatternName(), pattern.toJson());
		}
		jsonInput.add("patterns", patternJsonObjectBuilder); //$NON-NLS-1$
		jsonInput.add("select_csl", _cslList);		 //$NON-NLS-1$
		
		// flagsList 
		ChangeJsonObjectBuilder patternFlag = new ChangeJsonObjectBuilder();
		for(NavigatePattern pattern: _patternsList)
		{
			patternFlag.addIfNotEmpty(pattern.getPatternName(), getJsonFlagWholePathInput());
		}
		jsonInput.add("patternFlags", patternFlag); //$NON-NLS-1$

		jsonInput.add("version", 3); //$NON-NLS-1$
		jsonInput.add("label", getLabel(context)); //$NON-NLS-1$
		return jsonInput;
	}

	private ChangeJsonObjectBuilder getJsonFlagWholePathInput() {
		ChangeJsonObjectBuilder flag = new ChangeJsonObjectBuilder();
		flag.add("flags", Arrays.asList("returnPaths"));
		return flag;
	}

	/**
	 * Joins the fixed prefix, the context user and the current local time as day, month and year
	 * followed by hours and minutes. Because the time stops at minutes, requests from one user
	 * within the same minute share a label.
	 */
	private String getLabel(Context context) {
		return "ChangeCommonCVNavigate" + "-" + context.getUser() + "-" + new SimpleDateFormat("ddMMyyyy_HH:mm").format(Calendar.getInstance().getTime());  //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * Looks the primitive up by equality. A new primitive gets the next id and, if it is a
	 * NavigatePrimitiveToCSL, adds its type to the selected CSLs. If an equal earlier primitive
	 * exists, that one is returned and the argument gets no id here, so callers must use the
	 * returned instance. For example, registering A, B, then a copy equal to A gives ids 1 and 2,
	 * and the copy resolves to A.
	 */
	private NavigatePrimitive getSingletonPrimitive(NavigatePrimitive primitive)
	{
		NavigatePrimitive ret = _singletonPrimitive.get(primitive);
		if(ret == null)
		{
			primitive.setId(_nextPrimitiveId++);
			_log.trace("addSingletonPrimitive : {}", primitive);
			_singletonPrimitive.put(primitive, primitive);
			ret = primitive;
			if(primitive instanceof NavigatePrimitiveToCSL) {
				_cslList.add(primitive.getType());
			}
		}
		else
		{
			_log.trace("primitive has already been instantiated, retrieving singleton");
		}

		return ret;
	}

}
