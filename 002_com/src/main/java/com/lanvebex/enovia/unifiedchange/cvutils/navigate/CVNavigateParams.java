/*
 * Accumulates inputs, attributes and multi-step navigation patterns, runs one CV navigation, and
 * returns a CVGraph per pattern name. Inputs arrive through the add methods or the consumer
 * callbacks. Patterns are built fluently with createPattern followed by append calls. query first
 * resolves external links through any CSL-source primitives, then serialises the request.
 * Primitive deduplication, id numbering and CSL selection follow the same scheme as
 * CVNavigateDynamicRelationship.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate;

import com.lanvebex.cv.query.navigation.CVNavigate;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactoryConsumer;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePattern;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitive;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveFromCSL;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveToCSL;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.results.CVNavigateGraphFactory;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.jsonvalue.ChangeJsonList;

import jakarta.json.Json;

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

public class CVNavigateParams extends ResourceFactoryConsumer<Void> 
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

	/**
	 * External URIs are not sent in the request; they reach it only through
	 * NavigatePrimitiveFromCSL.query during query.
	 */
	protected Set<String> _inputExternalUris;
	protected Set<String> _input3DSpaceUris;
	protected Set<String> _attributesList;
	protected Set<String> _cslList;
	protected List<NavigatePattern> _patternsList;
	/**
	 * Target of append; it is null until createPattern is first called, so append must come after
	 * that.
	 */
	private NavigatePattern _currentPattern;

	protected Map<NavigatePrimitive, NavigatePrimitive> _singletonPrimitive;
	private int _nextPrimitiveId;

	public CVNavigateParams() 
	{
		_inputExternalUris = new HashSet<>();
		_input3DSpaceUris = new HashSet<>();
		_attributesList = new HashSet<>();
		_cslList = new HashSet<>();
		_patternsList = new LinkedList<>();
		_singletonPrimitive = new HashMap<>();
		_nextPrimitiveId = 1;
	}

	public void add3DSpaceURI(String zeURI)
	{
		_input3DSpaceUris.add(zeURI);
	}

	public void addExternalURI(String zeURI)
	{
		_inputExternalUris.add(zeURI);
	}

	@Override
	public Void consumeBusinessObject(BusinessObjectHandler t) throws Exception {
		_input3DSpaceUris.add(t.getURI());
		return null;
	}

	/**
	 * Relationships join the physical-id inputs just as business objects do, external links go to
	 * their own set, and only composees are refused.
	 */
	@Override
	public Void consumeRelationship(RelationshipHandler t) throws Exception {
		_input3DSpaceUris.add(t.getURI());
		return null;
	}

	@Override
	public Void consumeExternalLink(ExternalLinkHandler t) throws Exception {
		_inputExternalUris.add(t.getURI());
		return null;
	}

	@Override
	public Void consumeComposee(ComposeeHandler<?> t) throws Exception {
		throw new Exception("Cannot handle composee");
	}

	/**
	 * Attribute names are sent as the attributes member, and the set drops repeats.
	 */
	public void addAttribute(String... attr)
	{
		if(attr.length == 0) {
			return;
		}

		_attributesList.addAll(Arrays.asList(attr));
	}

	public void addAttribute(Collection<String> attr)
	{
		if(attr.size() == 0) {
			return;
		}

		_attributesList.addAll(attr);
	}

	/**
	 * Starts an empty pattern and makes it current; later append calls fill it until the next
	 * createPattern.
	 */
	public CVNavigateParams createPattern(String patternName){
		NavigatePattern pattern = new NavigatePattern(patternName);
		_currentPattern = pattern;
		_patternsList.add(pattern);
		return this;
	}

	public CVNavigateParams append(NavigatePrimitive primitive) {
		return append(primitive, 1);
	}
	
	/**
	 * Appends the shared instance of primitive as the next step of the current pattern; the
	 * single-argument form uses a loop count of 1.
	 */
	public CVNavigateParams append(NavigatePrimitive primitive, int loopCount){
		_currentPattern.add(getSingletonPrimitive(primitive), loopCount);
		return this;
	}
	
	public Map<String, CVGraph> query(Context context) throws Exception
	{
		_log.trace("CV Navigate query starts");

		// This must run before getNavigateJsonInput: each CSL-source primitive turns the external
		// URIs into ids added to the inputs, and only then do they reach input_physical_ids.
		// Calling query twice repeats this step and keeps the earlier inputs.
		for(NavigatePrimitive primitive: _singletonPrimitive.values())
		{
			if(primitive instanceof NavigatePrimitiveFromCSL)
			{
				NavigatePrimitiveFromCSL fromCSL = (NavigatePrimitiveFromCSL) primitive;
				_input3DSpaceUris.addAll(fromCSL.query(context, this._inputExternalUris));
			}
		}

		String jsonInput = getNavigateJsonInput(context).toString();
		_log.trace("jsonInput : {}", jsonInput); //$NON-NLS-1$

		String jsonOutput = ""; //$NON-NLS-1$
		try(InputStream is = new ByteArrayInputStream(jsonInput.getBytes(StandardCharsets.UTF_8));)
		{
			jsonOutput = new CVNavigate(context).run(is);
			_log.trace("jsonOutput : {}", jsonOutput); //$NON-NLS-1$
		}

		// Graph building is left to CVNavigateGraphFactory, keyed by the same patterns that were
		// serialised.
		Map<String, CVGraph> graphCollection = CVNavigateGraphFactory.buildGraphCollection(Json.createReader(new StringReader(jsonOutput)).readObject(), _patternsList);
		_log.trace("CV Navigate query end");
		return graphCollection;
	}

	/**
	 * Same request shape as the dynamic-relationship navigator plus an attributes member. Because
	 * it is public it can be inspected without running a query, but it does not perform the CSL
	 * resolution that query does first.
	 */
	public ChangeJsonObjectBuilder getNavigateJsonInput(Context context) {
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
		jsonInput.add("attributes", _attributesList);		 //$NON-NLS-1$
		jsonInput.add("select_csl", _cslList);		 //$NON-NLS-1$

		// flagsList : to add the flag 'returnPaths'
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

	private String getLabel(Context context) {
		return "ChangeCommonCVNavigate" + "-" + context.getUser() + "-" + new SimpleDateFormat("ddMMyyyy_HH:mm").format(Calendar.getInstance().getTime());  //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * A primitive appended to several patterns, or twice in one, is registered once and keeps its
	 * first id; a new NavigatePrimitiveToCSL also adds its type to select_csl.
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
