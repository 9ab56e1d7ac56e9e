/*
 * Checks an external advanced-filter specification and converts it into a stored layout, and
 * rebuilds the external layout from a stored filter. convertToPersistency first runs
 * _checkExternalSpecification, which routes each criterion by its criteriaType to a checker for
 * attributes, sequences, configuration, context selection or volumes; group checkers recurse, and
 * all of them rely on _checkPath, _checkPoint, _isAValue and _checkDate. The stored array holds
 * general settings at index 0 and one entry per specification after it, and convertToExternalSpec
 * depends on that order. Configuration criteria are handed to the configuration service in both
 * directions. Every rejection is an ENOXException with HTTP 400 and a translated message.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.implementations;

import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterResourceHandler;
import com.lanvebex.enovia.xapps.dscfg.advfilter.factory.ConfigurationAdvFilterFactory;
import com.lanvebex.enovia.xapps.dscfg.advfilter.interfaces.ICfgAdvFilterServices;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.strRefinement.services.ENOStrRefinementMgt;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReaderFactory;
import jakarta.json.JsonValue;
import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;

/**
 * Holds only static members; the lists and factories below are built once and shared by every
 * call.
 */
public class dsadvfilterImplServices
 {

	/**
	 * Factories created with a null configuration use the provider's default settings.
	 */
	private static final JsonReaderFactory _jsonReaderFactory =Json.createReaderFactory(null);
	private static final JsonBuilderFactory _jsonBuilderFactory =Json.createBuilderFactory(null);

	/**
	 * Turns message keys plus their argument arrays into the texts carried by every ENOXException
	 * thrown here.
	 */
	private static final dsadvfilterResourceHandler _resourceHandler = new dsadvfilterResourceHandler();

	/**
	 * Accepted values of 'combinationOfSpecification'; only "minus" adds the extra 'minusIndex'
	 * check and conversion.
	 */
	private static final List< String> _lSpecCombination = Arrays.asList("union", "intersection", "minus", "minusIndex");
	/**
	 * Accepted 'combination' values for attribute groups and volume groups alike.
	 */
	private static final List< String> _lFilterCombination = Arrays.asList("all", "any");
	/**
	 * Accepted 'criteriaType' values; 'sequenceType' is checked against the same list, but only
	 * "attribute" then passes. A "tag" criterion passes validation with no further check.
	 */
	private static final List< String> _lCriterionType = Arrays.asList("attribute", "config", "context", "volume", "Sequence", "tag");
	/**
	 * Accepted predicate types for a single attribute; any other 'type' is reported as an
	 * undefined key.
	 */
	private static final List< String> _lPredicateType = Arrays.asList("string", "boolean", "integer", "real", "dateTime");

	/**
	 * Operators allowed for string predicates, in addition to the isEmpty / isNotEmpty pair.
	 */
	private static final List< String> _lOpAttrString = Arrays.asList("equals", "notEqual", "contains", "notContains", "startsWith", "endsWith");
	/**
	 * Operators allowed for integer and real predicates; "between" reads 'attrValue_1' and
	 * 'attrValue_2' instead of 'attrValue'.
	 */
	private static final List< String> _lOpAttrNumerical = Arrays.asList("equals", "lowerThan", "greaterThan", "strictlyLowerThan", "strictlyGreaterThan", "between");
	/**
	 * Operators allowed for dateTime predicates; "between" again uses the two bound keys.
	 */
	private static final List< String> _lOpAttrDate = Arrays.asList("on", "before", "after", "strictlyBefore", "strictlyAfter", "between");
	private static final List< String> _lOpAttrBoolean = Arrays.asList("equals");
	private static final List< String> _lOpForAll = Arrays.asList("isEmpty", "isNotEmpty");
	/**
	 * A string value containing a double quote or either square bracket is rejected, e.g. ab"c or
	 * [x].
	 */
	private static final List< String> _lForbiddenCharactesForAttrValue = Arrays.asList("\"", "[", "]");

	private static final List< String> _lVolumeType = Arrays.asList("box", "sphere", "proximity", "space");
	private static final List< String> _lVolumeMode = Arrays.asList("fully_in", "fully_out", "partly_in", "partly_out", "across");

	/**
	 * A specification set must hold from 1 to this many entries.
	 */
	private static final int MAX_FILTER_SPECIFICATION = 4;
	/**
	 * Limit for the attribute group counter, which starts at -1; a chain of nested groups fails at
	 * the sixth level, where the counter reaches 5.
	 */
	private static final int MAX_DEEP_ATTRIBUTE_GROUP = 4;
	/**
	 * Limit for the volume group counter, which also starts at -1; a fourth nested level brings it
	 * to 3 and fails.
	 */
	private static final int MAX_DEEP_VOLUME_GROUP = 2;
	/**
	 * Upper bound on entries in 'addedNodesList' or 'excludedNodesList'.
	 */
	private static final int MAX_SELECTION_PATH = 50;




	/**
	 * Builds the stored array: element 0 is {"toFeedUI": general settings}, followed by one
	 * {"toFeedUI": [criteria]} per specification. filteredObjectId is used only by validation.
	 * From options, only "action" is read. Exceptions leave unchanged, except configuration
	 * failures, which become 400 InvalidConfiguration.
	 */
	public static JsonArray convertToPersistency(Context context, String filteredObjectId, JsonObject spec, JsonObject options) throws Exception
	{
		try
		{
			//Check content
			_checkExternalSpecification( context, filteredObjectId, spec);

			//Rebuild Specification to feed UI
			ENOStrRefinementMgt refinementMgt = new ENOStrRefinementMgt();
			JsonObjectBuilder specBuilder = _jsonBuilderFactory.createObjectBuilder();

			// Validation has already required this key to hold an accepted value, so reading it
			// without a default does not throw here.
			String strCombiSpec = spec.getString("combinationOfSpecification");
			specBuilder.add("combinationOfSpecification", strCombiSpec);
			if (strCombiSpec.equals("minus")) 
			{
				// Only the text after the last '-' counts, as in validation. The stored index is
				// "0" when that text is "1", and "1" otherwise. On reading back, "0" becomes
				// "minusIndex-1" and anything else becomes "minusIndex-2".
				String strMinusIndex = spec.getString("minusIndex");
				String strIndex = strMinusIndex.substring(strMinusIndex.lastIndexOf("-")+1).equals("1") ? "0":"1";
				specBuilder.add("minusIndex", strIndex);
			}

			// The spec version comes from the refinement service at conversion time, not from the
			// input.
			specBuilder.add("specVersion", refinementMgt.getCurrentSpecVersion());
			// Fixed creator marker written into every stored general entry.
			specBuilder.add("createdBy", "CAA.1");

			JsonArray allSpecs = spec.getJsonArray("filterSpecifications");
			int nbSpecs = allSpecs.size();
			JsonArrayBuilder rebuiltSpecsBuilder = _jsonBuilderFactory.createArrayBuilder();

			// 'keepChildren' is written at most once, and only when some specification holds an
			// attribute criterion or an attribute sequence; with neither, the stored general entry
			// has no such key.
			boolean isSpecKeepChildrenAdded = false;

			for (int iSpec =0; iSpec < nbSpecs; iSpec++)
			{
				JsonObject jsoSpec = allSpecs.getJsonObject(iSpec);
				JsonObjectBuilder jsoBSpec = _jsonBuilderFactory.createObjectBuilder();

				JsonArray allCriteria = jsoSpec.getJsonArray("filterCriteria");
				JsonArrayBuilder jsoACriteria = _jsonBuilderFactory.createArrayBuilder();
				int nCriterion = allCriteria.size();

				for (int iMatrix = 0; iMatrix < nCriterion; iMatrix++)
				{
					JsonObject jsoCriterion = allCriteria.getJsonObject(iMatrix);
					String strCriterionType = jsoCriterion.getString("criteriaType");

					// Attribute criteria are stored exactly as received.
					if (strCriterionType.equals("attribute"))
					{
						if (!isSpecKeepChildrenAdded)
						{
							// No default is needed: validation already rejected any attribute
							// criterion unless 'keepChildren' was a JSON boolean.
							boolean isKeepChildren = spec.getBoolean("keepChildren");
							specBuilder.add("keepChildren", isKeepChildren);
							isSpecKeepChildrenAdded = true;
						}
						jsoACriteria.add(jsoCriterion);

					}else if (strCriterionType.equals("Sequence"))
					{
						String strSType = jsoCriterion.getString("sequenceType");
						if (strSType.equals("attribute")){
							if (!isSpecKeepChildrenAdded) {
								// Sequence validation never requires 'keepChildren', so true is
								// written when it is missing or not a boolean.
								boolean isKeepChildren = spec.getBoolean("keepChildren", true);
								specBuilder.add("keepChildren", isKeepChildren);
								isSpecKeepChildrenAdded = true;
							}
						}
						// Sequence criteria are stored as received, whatever their sequenceType.
						jsoACriteria.add(jsoCriterion);

					}else if (strCriterionType.equals("config"))
					{
						try 
						{
							// A service is obtained from the factory for each configuration
							// criterion; it receives only the 'configurationFilterDefinition'
							// object.
							ICfgAdvFilterServices configAdvFilterServices = (new ConfigurationAdvFilterFactory()).getCfgAdvFilterServices();
							JsonObject jsoCto = null;
							String configurationCriterion = "configurationFilterDefinition";

							// Only action "expand" selects the expand variant; null options, a
							// missing action or any other value selects the store variant.
							if (null != options && options.getString("action", "").equals("expand")) {
								jsoCto = configAdvFilterServices.getConfigCriterionForExpand(context , jsoCriterion.getJsonObject(configurationCriterion));
							} else {
								jsoCto = configAdvFilterServices.getConfigCriterionForStore(context , jsoCriterion.getJsonObject(configurationCriterion));
							}

							// The stored criterion is flat: criteriaType first, then every entry
							// of the service result.
							jakarta.json.JsonObjectBuilder jsoBB = _jsonBuilderFactory.createObjectBuilder();
							jsoBB.add("criteriaType", strCriterionType);

							// The builder replaces an existing mapping on a repeated name, so a
							// 'criteriaType' key in the service result would override the one
							// added above.
							jsoCto.entrySet().forEach(jsoEntry -> jsoBB.add(jsoEntry.getKey(), jsoEntry.getValue()));

							jsoACriteria.add(jsoBB.build());

						} catch (Exception e) { throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidConfiguration" , new String[] {e.getMessage()}));}

					}else {
						// Context, volume and tag criteria are stored unchanged.
						jsoACriteria.add(jsoCriterion);
					}

				}
				// Only the criteria survive; any other keys of the specification object are not
				// carried into the stored form.
				jsoBSpec.add("toFeedUI", jsoACriteria.build());
				rebuiltSpecsBuilder.add(jsoBSpec.build());
			}

			JsonArrayBuilder rebuiltCompleteSpec = _jsonBuilderFactory.createArrayBuilder();

			//Add general spec
			JsonObjectBuilder jsoGeneralSpec = _jsonBuilderFactory.createObjectBuilder();
			// The general entry must be added before the specifications, because
			// convertToExternalSpec reads index 0 as general settings and starts the
			// specifications at index 1.
			jsoGeneralSpec.add("toFeedUI", specBuilder.build());

			rebuiltCompleteSpec.add(jsoGeneralSpec.build());

			//add the others
			JsonArray allRebuiltSpecs = rebuiltSpecsBuilder.build();
			allRebuiltSpecs.forEach( jsoSpec -> {
				rebuiltCompleteSpec.add(jsoSpec);
			});

			return rebuiltCompleteSpec.build();

		}catch (Exception e) { throw e; }

	}

	/**
	 * Reads the stored filter named by persistentData through getFilterData and returns {title,
	 * description, referencedObject: [encoded root], filter: {...}}. Every failure, including
	 * translated ones from getFilterData, is re-thrown as 400 with the caught exception's message
	 * only.
	 */
	public static JsonObject convertToExternalSpec (Context context, String persistentData) throws Exception
	{
		try
		{
			JsonObject refinementData = getFilterData(context, persistentData);

			//Assess common information
			jakarta.json.JsonObjectBuilder jsoBRefinementData = _jsonBuilderFactory.createObjectBuilder();
			// No default is given, so a stored filter without 'filterTitle' or 'filterDescription'
			// fails the whole export.
			jsoBRefinementData.add("title", refinementData.getString("filterTitle"));
			jsoBRefinementData.add("description", refinementData.getString("filterDescription"));

			String strRootId = refinementData.getString("rootPhysicalId");

			List<String> rootIds = new ArrayList<String>();
			rootIds.add(strRootId);
			// The root id is encoded through a one-element list, and its entry is looked up in the
			// result by the same id.
			Map<String, JsonObject> mENORootData = ENOLinkableData.encodeRoots(context, rootIds);

			jakarta.json.JsonArrayBuilder jsoABLinkedReference = _jsonBuilderFactory.createArrayBuilder();
			jsoABLinkedReference.add((JsonValue) mENORootData.get(strRootId));
			jsoBRefinementData.add("referencedObject", jsoABLinkedReference.build());

			JsonArray allFilterUI = refinementData.getJsonArray("filterUIComponents");
			// Index 0 holds the general settings written by convertToPersistency.
			JsonObject jsoGeneralSpec = allFilterUI.getJsonObject(0).getJsonObject("toFeedUI");
			jakarta.json.JsonObjectBuilder jsoBExternalSpec = _jsonBuilderFactory.createObjectBuilder();

			// A stored entry without a combination is exported as "union".
			String combinationOfSpecification = jsoGeneralSpec.getString("combinationOfSpecification", "union");
			jsoBExternalSpec.add("combinationOfSpecification", combinationOfSpecification);

			if (combinationOfSpecification.equals("minus")) 
			{
				String strIndex = jsoGeneralSpec.getString("minusIndex", "1");
				// A missing stored index defaults to "1" and therefore exports as "minusIndex-2".
				strIndex = "minusIndex-".concat(strIndex.equals("0") ? "1" : "2");
				jsoBExternalSpec.add("minusIndex", strIndex);
			}
			// The key is already present with the same value; the builder replaces the earlier
			// mapping, so the output holds it once.
			jsoBExternalSpec.add("combinationOfSpecification", combinationOfSpecification);


			// A missing key exports "keepChildren" as true.
			jsoBExternalSpec.add("keepChildren", jsoGeneralSpec.getBoolean("keepChildren", !jsoGeneralSpec.getString("keepChildren", "true").equals("false")));

			//Now assess each specification
			JsonArrayBuilder jsoABmultipleFilterSpecification = _jsonBuilderFactory.createArrayBuilder();

			int nbSelections = allFilterUI.size();
			// Starts at 1 to skip the general entry at index 0.
			for (int iSpec=1; iSpec < nbSelections; iSpec++)
			{
				JsonObject specificationUI = allFilterUI.getJsonObject(iSpec);
				JsonObjectBuilder jsoSBuilder = _jsonBuilderFactory.createObjectBuilder();

				JsonArray allCriterionUI = specificationUI.getJsonArray("toFeedUI");
				JsonArrayBuilder jsoABCriteria = _jsonBuilderFactory.createArrayBuilder();
				int nbCriterion = allCriterionUI.size();

				for (int iCrit = 0; iCrit < nbCriterion; iCrit++ )
				{
					JsonObject criterionUI = allCriterionUI.getJsonObject(iCrit);
					//tags are not sent
					String strCritType = criterionUI.getString("criteriaType");
					if (strCritType.equals("tag")) continue;

					// Every stored criterion other than tag and config is exported exactly as
					// stored.
					if( !strCritType.equals("config") )
					{
						jsoABCriteria.add(criterionUI);
						continue;
					}

					try 
					{
						ICfgAdvFilterServices cfgAdvFilterServices = (new ConfigurationAdvFilterFactory()).getCfgAdvFilterServices();

						// The load variant receives the whole stored criterion, not just a
						// definition object. Its result is nested back under
						// 'configurationFilterDefinition', reversing the flattening done when
						// storing.
						JsonObject jsoMx_cto = cfgAdvFilterServices.getConfigCriterionForLoad(context,criterionUI);

						String configurationCriterion = "configurationFilterDefinition";

						JsonObjectBuilder jsoBB = _jsonBuilderFactory.createObjectBuilder();
						jsoBB.add("criteriaType"            , strCritType);
						jsoBB.add(configurationCriterion    , jsoMx_cto);

						jsoABCriteria.add(jsoBB.build());

					}catch (Exception e) { throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST,  _resourceHandler.getTranslation(context, "dsadvfilter.InvalidConfiguration" , new String[] {e.getMessage()}));}

				}

				// Each exported specification holds only 'filterCriteria'.
				jsoSBuilder.add("filterCriteria", jsoABCriteria.build());
				jsoABmultipleFilterSpecification.add(jsoSBuilder.build());
			}

			jsoBExternalSpec.add("filterSpecifications", jsoABmultipleFilterSpecification.build());

			jsoBRefinementData.add("filter", jsoBExternalSpec.build());
			return jsoBRefinementData.build();

		}catch (Exception e) { throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, e.getMessage()); }
	}

	/**
	 * Fetches the stored refinement for filterKey and returns its 'ENOStrSpecDesc' object, or null
	 * when that key is missing. A null result and an 'error' entry throw inside the try, so the
	 * catch re-wraps them: callers always get FilterAccessFailed, with the inner translated text
	 * as its argument.
	 */
	public static JsonObject getFilterData(Context context, String filterKey) throws Exception
	{
		try 
		{
			ENOStrRefinementMgt refinementMgt = new ENOStrRefinementMgt();
			// The refinement service's own 'error' key is checked below, besides a null return.
			JsonObject refinement = refinementMgt.getStrRefinementFromId(context, filterKey, 0);

			if (null == refinement)
			{
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidFilterAccess" , new String[] {""}));
			}
			else if (refinement.containsKey("error")) 
			{
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.FilterAccessFailed" , new String[] {refinement.getString("error")}));
			}

			return refinement.getJsonObject("ENOStrSpecDesc");

		} catch (Exception e) { throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.FilterAccessFailed" , new String[] {e.getMessage()})); }
	}

	/**
	 * Returns the encoded linkable data of the filter's root object, taken from 'rootPhysicalId'
	 * of the stored filter. Errors from getFilterData pass through unchanged.
	 */
	public static JsonObject getFilteredLinkableData(Context context, String filterOid) throws Exception
	{
		try
		{
			//Get root physicalId
			String filteredObjectId = dsadvfilterImplServices.getFilterData(context, filterOid).getString("rootPhysicalId");

			//encode
			List<String> rootIds = new ArrayList<String>();
			rootIds.add(filteredObjectId);
			Map<String, JsonObject> mENORootData = ENOLinkableData.encodeRoots(context, rootIds);

			return mENORootData.get(filteredObjectId);

		}catch (Exception e) { throw e;}
	}

	/**
	 * Validates the external specification and stops at the first problem. It checks in order: the
	 * object id, the spec, the combination and its minusIndex, the count of specifications,
	 * keepChildren, then each criterion of each specification. Per-type checker failures are
	 * re-wrapped as InvalidAttribute, InvalidSequence, InvalidConfiguration, InvalidSelection or
	 * InvalidVolume, with the inner message as argument.
	 */
	public static void _checkExternalSpecification(Context context, String filteredObjectId, JsonObject externalSpec ) throws Exception
	{
		try
		{
			//Check the filtered object id exists
			if (0 == filteredObjectId.length()) throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.FilteredObjectUndefined" , new String[] {""} ) );

			// Check specification
			if (null == externalSpec) throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.FilterSpecificationUndefined" , new String[] {""}) );

			// A missing key reads as "", which is not in the list and reports
			// 'combinationOfSpecification' as undefined.
			String strSpecC =externalSpec.getString("combinationOfSpecification", "");
			if (!_lSpecCombination.contains(strSpecC)) throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[] {"'combinationOfSpecification'"}));

			if (strSpecC.equals("minus"))
			{   
				String strMinusIndex = externalSpec.getString("minusIndex" , "");	
				// Only the text after the last '-' is tested: "minusIndex-2" gives "2" and passes,
				// a bare "1" passes, "minusIndex-3" fails, and a missing value gives "" and fails.
				String strIndex = strMinusIndex.substring(strMinusIndex.lastIndexOf("-")+1);
				if (!strIndex.equals("1")  && !strIndex.equals("2"))    throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueOf" , new String[] {"minusIndex"}));
			}

			// There is / should be some specifications
			JsonArray allSpecs = externalSpec.getJsonArray("filterSpecifications");
			if (null == allSpecs) throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[] {"'filterSpecifications'"}));

			int nbSpecifications = allSpecs.size();
			// Zero specifications and more than MAX_FILTER_SPECIFICATION are both rejected with
			// the same message.
			if ( (0 == nbSpecifications) || ( MAX_FILTER_SPECIFICATION < nbSpecifications)  ) throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.SpecificationsCount" , new String[] {String.valueOf(MAX_FILTER_SPECIFICATION)}));

			//keep Children
			boolean isKepChildrenDef = false;

			// The flag becomes true only if 'keepChildren' exists and is a JSON boolean.
			// getBoolean throws for any other value, and that throw is swallowed on purpose. The
			// flag matters only once an attribute criterion is met.
			if (externalSpec.containsKey("keepChildren"))
			{
				try 
				{
					externalSpec.getBoolean("keepChildren");
					isKepChildrenDef = true;
				} catch (Exception e) { }
			}

			// Check each specification
			for (int iSpec = 0; iSpec < nbSpecifications; iSpec++)
			{
				//single types
				int nCs = 0;
				// The counters are reset for each specification, so the one-per-type limit on
				// config, context and volume criteria applies within a specification. Two
				// specifications may each hold one volume.
				int nCc = 0;
				int nCv = 0;
				int nCt = 0;

				JsonObject jsoSpec = allSpecs.getJsonObject(iSpec);

				// filterCriteria or at least something
				if (!jsoSpec.containsKey("filterCriteria")) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[] {"'filterCriteria'"}));

				// Analyse each criterion
				JsonArray allCriteria = jsoSpec.getJsonArray("filterCriteria");
				// An empty 'filterCriteria' array passes, since no criterion is then checked.
				int nCriterion = allCriteria.size();

				for (int iCrit = 0; iCrit < nCriterion; iCrit++)
				{
					JsonObject jsoCriterion = allCriteria.getJsonObject(iCrit);
					String criteriaType = jsoCriterion.getString("criteriaType", "");
					// A missing criteriaType reads as "" and is rejected, with an empty name in
					// the message.
					if (!_lCriterionType.contains(criteriaType)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context,"dsadvfilter.CriterionType", new String[] {criteriaType}));

					if (criteriaType.equals("attribute"))
					{
						// Attribute Stuff
						try 
						{
							// This and every other attribute failure is caught below and reported
							// as InvalidAttribute, with the inner message as argument.
							if (!isKepChildrenDef) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[] {"'keepChildren'"}) );

							// getString without a default throws when 'type' is missing or not a
							// string; that error reaches the same InvalidAttribute wrapping.
							String aType = jsoCriterion.getString("type");
							if ( aType.isEmpty() )			     throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.FilteredObjectTypeUndefined" , new String[] {""}) );					   

							try {
								// Only the JSON type of 'Keep' is tested: it must be a boolean,
								// and its value is not used here.
								jsoCriterion.getBoolean("Keep");
							} catch (Exception e) { throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[] {"'Keep'"}) );	}

							// if anyObject, extension should be undefined 
							String aExt = jsoCriterion.getString("extension","");
							// With type "anyObject", any non-empty extension is rejected; a
							// missing extension reads as "" and passes.
							if (aType.equals("anyObject") && !(aExt.isEmpty())) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ExtensionUseless" , new String[] {aType}) );

							// The group counter starts at -1, so the first group met becomes depth
							// 0.
							_checkAttributeSpec(context, jsoCriterion.getJsonArray("allAttributes") , -1);

						} catch (Exception e) { throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST , _resourceHandler.getTranslation(context, "dsadvfilter.InvalidAttribute" , new String[] {e.getMessage()})); }

					}else if (criteriaType.equals("Sequence"))
					{
						//Sequence stuff
						try { _checkSequenceSpec(context,jsoCriterion); }
						catch (Exception e) { throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST , _resourceHandler.getTranslation(context, "dsadvfilter.InvalidSequence" , new String[] {e.getMessage()})); }

					}else if (criteriaType.equals("config"))
					{
						//Configuration criterion

						nCc++;    
						// A second config criterion in the same specification is rejected before
						// its content is checked.
						if (nCc > 1) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST , _resourceHandler.getTranslation(context, "dsadvfilter.CriterionTypeCount" , new String[] {criteriaType}) ); 

						try {_checkConfigurationSpec(context,jsoCriterion);}
						catch (Exception e) { throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST  , _resourceHandler.getTranslation(context, "dsadvfilter.InvalidConfiguration" , new String[] {e.getMessage()})); }

					}else if (criteriaType.equals("context"))
					{
						//Context criterion
						nCs++;
						if (nCs > 1) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST , _resourceHandler.getTranslation(context, "dsadvfilter.CriterionTypeCount" , new String[] {criteriaType}) );

						// Context paths must start at filteredObjectId; see _checkPath.
						try{ _checkSelectionSpec(context,jsoCriterion,filteredObjectId); }
						catch (Exception e) { throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST , _resourceHandler.getTranslation(context, "dsadvfilter.InvalidSelection" , new String[] {e.getMessage()}));}


					}else if(criteriaType.equals("volume"))
					{
						//Volume Stuff
						nCv++;
						if (nCv>1) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST , _resourceHandler.getTranslation(context, "dsadvfilter.CriterionTypeCount" , new String[] {criteriaType}) );

						// Volume depth also starts at -1; a missing 'allVolumes' reaches the null
						// check in _checkVolumeSpec.
						try { _checkVolumeSpec( context,jsoCriterion.getJsonArray("allVolumes"),filteredObjectId,-1);}
						catch(Exception e) { String strS = "Invalid Volume - " + e.getMessage(); throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidVolume" , new String[] {e.getMessage()}));}
					}
				}
			}
		}catch (Exception e) { throw e; }
	}

	/**
	 * Checks an attribute array recursively. An entry holding 'allAttributes' is a group, which
	 * needs a valid 'combination' and recurses; any other entry is a single predicate, which needs
	 * a uri, a known type, an operator fitting that type, and values of the right form.
	 */
	private static void _checkAttributeSpec( Context context,  JsonArray aCriteria , int nGroupDepth ) throws Exception
	{
		try
		{
			// Also catches a group whose 'allAttributes' is missing on recursion, since
			// getJsonArray then returns null.
			if (null == aCriteria) throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[]{"'allAttributes'"}));

			int nbSubCriteria = aCriteria.size();
			for(int iSCrit = 0; iSCrit < nbSubCriteria; iSCrit++)
			{
				JsonObject jsoACrit = aCriteria.getJsonObject(iSCrit);
				// A group entry is not checked for uri, type or operator.
				if (jsoACrit.containsKey("allAttributes")) 
				{
					// Group of attribute
					nGroupDepth++;

					// The counter is local and is raised for every group met in this loop, so
					// sibling groups raise it as well as nesting. Two groups side by side at top
					// level give 0 and then 1.
					if (MAX_DEEP_ATTRIBUTE_GROUP < nGroupDepth) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST,  _resourceHandler.getTranslation(context, "dsadvfilter.GroupDepthExceeded" , new String[] {String.valueOf(MAX_DEEP_ATTRIBUTE_GROUP)}));

					String combination = jsoACrit.getString("combination", "");
					if (!_lFilterCombination.contains(combination)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueUnknown" , new String[] {"'combination'"}));

					_checkAttributeSpec(context, jsoACrit.getJsonArray("allAttributes"), nGroupDepth);
				} 
				else
				{
					//Single attribute
					String uri = jsoACrit.getString("uri","");
					// A missing uri reads as "" and is rejected.
					if( uri.isEmpty() ) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST,  _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[]{"'uri'"}));

					String type = jsoACrit.getString("type", "");
					if (!_lPredicateType.contains(type)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[]{"'type'"}));

					// isEmpty and isNotEmpty are not in the per-type operator lists, but they are
					// accepted for every type by the operator checks below.
					String attrOp = jsoACrit.getString("attrOp", "");

					// Each branch first checks the operator against its type's list or the isEmpty
					// / isNotEmpty pair, then checks values only when they are present.
					switch(type)
					{
					case "string" : //string
						// An empty operator fails, because "" is in none of the lists.
						if (!_lOpAttrString.contains(attrOp) && !_lOpForAll.contains(attrOp)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidOperator" , new String[]{type}));

						// 'attrValue' must be an array of strings: each entry is read with
						// getString, and a non-string entry throws.
						if (jsoACrit.containsKey("attrValue"))
						{
							JsonArray allValues = jsoACrit.getJsonArray("attrValue");
							int nb = allValues.size();
							int nbForbidd = _lForbiddenCharactesForAttrValue.size();

							for(int iValue = 0; iValue < nb; iValue++)
							{
								String v = allValues.getString(iValue);
								for(int ic = 0; ic < nbForbidd; ic++)
								{
									if ( -1 != v.indexOf(_lForbiddenCharactesForAttrValue.get(ic)) ) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidCharacter" , new String[] {v}));
								}
							}
						}
						break;

					// For a boolean predicate, 'attrValue' must be the JSON string "true" or
					// "false". A JSON literal true is not a string, so getString returns the
					// default "" and the value is rejected.
					case "boolean" :
						if (!_lOpAttrBoolean.contains(attrOp) && !_lOpForAll.contains(attrOp)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidOperator" , new String[]{type}));

						if (jsoACrit.containsKey("attrValue"))
						{
							//Check value true/false
							String v = jsoACrit.getString("attrValue", "");
							if (!v.equals("true") && !v.equals("false")) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueUnknown" , new String[] {type}));
						}
						break;

					case "number" :
					case "integer" :
					case "real" :
						if (!_lOpAttrNumerical.contains(attrOp) && !_lOpForAll.contains(attrOp)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidOperator" , new String[] {type}));

						// Both bound keys must be present for either to be checked; if one is
						// missing, neither is.
						if (attrOp.equals("between"))
						{
							if (jsoACrit.containsKey("attrValue_1") && jsoACrit.containsKey("attrValue_2"))
							{
								// getJsonNumber throws for a non-numeric JSON value, e.g. the
								// string "5", so bounds must be JSON numbers.
								JsonNumber jsoV1 = jsoACrit.getJsonNumber("attrValue_1");

								if (!_isAValue(jsoV1)) 
								{
									throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueOf" , new String[] {"'attrValue_1'"}));
								}

								JsonNumber jsoV2 = jsoACrit.getJsonNumber("attrValue_2");

								if (!_isAValue(jsoV2)) 
								{
									throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueOf" , new String[] {"'attrValue_2'"}));
								}
							}

						}
						else if (jsoACrit.containsKey("attrValue"))
						{
							//check attrValue is a value
							JsonNumber jsoV = jsoACrit.getJsonNumber("attrValue");

							if (!_isAValue(jsoV)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueOf" , new String[] {"'attrValue'"}));
						}
						break;

					case "dateTime" ://date
						if (!_lOpAttrDate.contains(attrOp) && !_lOpForAll.contains(attrOp)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidOperator" , new String[]{type}));

						// As with numbers, the bounds are checked only when both are present. A
						// non-string bound reads as "" and then fails the date parse.
						if (attrOp.equals("between"))
						{
							if (jsoACrit.containsKey("attrValue_1") && jsoACrit.containsKey("attrValue_2"))
							{
								//check attrValue_1 is a date
								//Note : Dollar parameters not managed !!!!
								String sV = jsoACrit.getString("attrValue_1", "");
								// Each bound must be in the yyyy-[m]m-[d]d form that
								// java.sql.Date.valueOf parses.
								_checkDate(context,sV);

								sV = jsoACrit.getString("attrValue_2", "");
								_checkDate(context,sV);
							}

						}else if (jsoACrit.containsKey("attrValue"))
						{
							// No default here: a non-string 'attrValue' throws from getString
							// instead of reaching _checkDate.
							String sV = jsoACrit.getString("attrValue");
							_checkDate(context,sV);
						}
						break;
					}
				}
			}
		}catch (Exception e) { throw e; }
	}

	/**
	 * A sequence needs sequenceType "attribute". An unknown type is reported as an undefined key,
	 * while a known but different type gets the SequenceType message. Each entry of its
	 * 'allAttributes' array carries its own attribute array, checked with the group counter
	 * restarted at -1.
	 */
	private static void _checkSequenceSpec(Context context, JsonObject sequence) throws Exception
	{
		try
		{
			String strCritType = sequence.getString("sequenceType", "");
			if (!_lCriterionType.contains(strCritType)) throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[] {"'sequenceType'"}));

			if (!strCritType.equals("attribute"))
			{
				throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.SequenceType" , new String[] {strCritType}));
			}

			JsonArray allSequences = sequence.getJsonArray("allAttributes");
			// A missing 'allAttributes' makes size() throw a NullPointerException, which the
			// caller reports as an invalid sequence.
			int nb = allSequences.size();

			for( int iSeq = 0; iSeq < nb; iSeq++)
			{
				JsonObject jsoSequence = allSequences.getJsonObject(iSeq);
				_checkAttributeSpec( context, jsoSequence.getJsonArray("allAttributes"), -1 );
			}

		}catch (Exception e) { throw e; }
	}

	/**
	 * Only checks that 'configurationFilterDefinition' exists and is a non-empty object; its
	 * content is handled by the configuration service during conversion.
	 */
	private static void _checkConfigurationSpec(Context context, JsonObject configuration) throws Exception
	{
		try
		{
			String configurationCriterion = "configurationFilterDefinition";

			if (!configuration.containsKey(configurationCriterion) || configuration.getJsonObject(configurationCriterion).isEmpty())
			{
				throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[]{configurationCriterion}));
			}

		}catch (Exception e) { throw e; }
	}

	/**
	 * A selection needs at least one non-empty node list, and each list may hold at most
	 * MAX_SELECTION_PATH paths. A count of -1 marks a list that is missing.
	 */
	private static void _checkSelectionSpec(Context context, JsonObject selection, String filteredObjectId) throws Exception
	{
		try
		{
			int nbAdded = -1;
			JsonArray added = null;
			if (selection.containsKey("addedNodesList"))
			{
				added = selection.getJsonArray("addedNodesList");
				nbAdded = (null != added)? added.size() : -1;
			}

			int nbEx = -1;
			JsonArray excluded = null;
			if (selection.containsKey("excludedNodesList")){
				excluded = selection.getJsonArray("excludedNodesList");
				nbEx = (null != excluded) ?  excluded.size() : -1;
			}

			// E.g. 'addedNodesList' as [] with no 'excludedNodesList' gives 0 and -1; both are
			// below 1, so the selection is rejected.
			if ( (1 > nbAdded) && (1 > nbEx) ) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[] {"'addedNodesList' / 'excludedNodesList'"}));

			// When both lists are too long, the message names 'addedNodesList'.
			if ( (MAX_SELECTION_PATH < nbAdded) || (MAX_SELECTION_PATH < nbEx) ) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.SelectionPathCount" , new String[] {( MAX_SELECTION_PATH < nbAdded) ? "'addedNodesList'" : "'excludedNodesList'"}));

			// Paths are checked only when a list holds more than one entry, so a single-path list
			// skips the root check.
			if (1 < nbAdded) _checkPath(context, "'addedNodesList'", filteredObjectId, added);
			if (1 < nbEx)      _checkPath(context,"'excludedNodesList'", filteredObjectId, excluded);

		}catch (Exception e) { throw e; }
	}

	/**
	 * Checks a volume array recursively, in the same way as attributes. An entry with 'allVolumes'
	 * is a group, which needs a valid combination and counts toward MAX_DEEP_VOLUME_GROUP. Any
	 * other entry needs 'parameters', with a known intersection_mode and type, plus the data that
	 * type needs.
	 */
	private static void _checkVolumeSpec( Context context,  JsonArray allCriteria, String filteredObjectId, int nGroupDepth ) throws Exception
	{
		try
		{
			if (null == allCriteria) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[] {"'allVolumes'"}));

			int nbCrit = allCriteria.size();
			for(int iSCrit = 0; iSCrit < nbCrit; iSCrit++)
			{
				JsonObject jsoCrit = allCriteria.getJsonObject(iSCrit);

				if (jsoCrit.containsKey("allVolumes"))
				{
					// Group of volumes have to be merge
					nGroupDepth++;

					if (MAX_DEEP_VOLUME_GROUP < nGroupDepth) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.GroupDepthExceeded" , new String[] {String.valueOf(MAX_DEEP_VOLUME_GROUP)}));

					String combination = jsoCrit.getString("combination", "");
					if (!_lFilterCombination.contains(combination)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueUnknown" , new String[] {"'combination'"}));
					_checkVolumeSpec(context, jsoCrit.getJsonArray("allVolumes"), filteredObjectId, nGroupDepth);

				} else
				{                
					// The parameters object is required even though a group entry has none.
					if (!jsoCrit.containsKey("parameters"))
					{
						throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.KeyUndefined" , new String[] {"'parameters'"}));
					}
					JsonObject jsoParams = jsoCrit.getJsonObject("parameters");

					String strIntersection = jsoParams.getString("intersection_mode", "");	
					// No default: a missing 'type' throws here, which the caller reports as
					// InvalidVolume.
					String strtype = jsoParams.getString("type");

					// 'intersection_mode' and 'type' parameters
					if (!_lVolumeMode.contains(strIntersection)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueUnknown" , new String[] {"'intersection _mode'"}));
					if (!_lVolumeType.contains(strtype)) throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueUnknown" , new String[] {strtype}));

					// 'type' Type
					if (strtype.equals("box"))
					{
						// A box needs two points of three numeric strings each.
						_checkPoint(context, "box / corner_min" , jsoParams.getJsonArray("corner_min"));
						_checkPoint(context, "box / corner_max" , jsoParams.getJsonArray("corner_max"));

					} else if (strtype.equals("sphere"))
					{    
						_checkPoint( context, "sphere / center" , jsoParams.getJsonArray("center"));

						// Radius must be a JSON string holding a number. "2.5" passes, but a JSON
						// number 2.5 reads as the default "" and fails.
						if (!_isAValue(jsoParams.getString("radius", "")))
						{
							throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueOf" , new String[] {"sphere 'radius'"}));
						}

					} else if (strtype.equals("proximity"))
					{
						// Proximity paths must start at the filtered object, like context
						// selections.
						_checkPath(context,"proximity",filteredObjectId,jsoParams.getJsonArray("root_path_physicalid"));
						if (!_isAValue(jsoParams.getString("distance", "")))
						{
							throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueOf" , new String[] {"proximity 'distance'"}));
						}

					} else if (strtype.equals("space"))
					{
						// The message "space" turns off the root-id comparison in _checkPath, so
						// the empty id given here is never compared.
						_checkPath(context,"space","",jsoParams.getJsonArray("root_path_physicalid"));
						if (!_isAValue(jsoParams.getString("distance", "")))
						{
							throw new ENOXException ( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.ValueOf" , new String[] {"space 'distance'"}));
						}
					}
				}
			}
		} catch (Exception e) { throw e; }
	}

	/**
	 * path is an array of paths, each a JSON array of ids. Each path must start with
	 * filteredObjectId unless msg is "space". Error messages number the paths from 1.
	 */
	private static void _checkPath(Context context, String msg, String filteredObjectId, JsonArray path) throws Exception
	{
		if (null == path) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.PathTypeNotFound" , new String[] {msg}));

		//First know if path is of node type or channel type
		boolean isNodeList = msg.equals("addedNodesList") || msg.equals("excludedNodesList");
		int nbPaths = path.size();
		for(int ip = 0; ip < nbPaths; ip++)
		{
			JsonArray jsaP = path.getJsonArray(ip);
			if (isNodeList && 1 == jsaP.size()) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidRootPath" , new String[] {msg, String.valueOf(ip+1)}));
			// Every element read here must be a JSON string, and each path needs at least one
			// element.
			if ( !(msg.equals("space")) && !(filteredObjectId.equals(jsaP.getString(0)))) throw new ENOXException( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidRootPath" , new String[] {msg, String.valueOf(ip+1)}));
		}
	}

	/**
	 * A point must be a three-element array of strings that each hold a number, e.g. ["0", "-1.5",
	 * "10"]; JSON numbers fail at getString.
	 */
	private static void _checkPoint( Context context, String sType, JsonArray point) throws Exception
	{
		if (null == point) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context,"dsadvilter.PointNotDefined" , new String[] {sType}));

		int nb = point.size();
		if (3 != nb) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context,"dsadvilter.PointValuesCount" , new String[] { sType}));

		for( int iP = 0; iP < nb; iP++)
		{
			String v = point.getString(iP);

			if (!_isAValue(v)) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context,"dsadvfilter.PointValue" , new String[] {sType, String.valueOf(iP+1)}));
		}
	}

	/**
	 * Accepts a string that parses as a long or, failing that, as a double. "42" passes as a long,
	 * and "1e3" fails as a long but passes as 1000.0. "abc" and "" fail. "NaN" also passes through
	 * the double parse.
	 */
	private static boolean _isAValue( final String s)
	{
		if (null == s || s.isEmpty())	return false;
		try	
		{
			Long.parseLong(s);
			return true;

		}catch(Exception e) { }

		try
		{
			Double.parseDouble(s);
			return true;

		}catch(Exception ee) { }

		return false;
	}

	/**
	 * longValueExact fails for fractional or out-of-range numbers, e.g. 2.5. Such numbers then go
	 * to doubleValue, so only null is turned away before the conversions.
	 */
	private static boolean _isAValue( final JsonNumber jsoValue)
	{
		if (null == jsoValue) return false;
		try
		{
			jsoValue.longValueExact();
			return true;

		}catch(Exception e) { }

		try
		{
			jsoValue.doubleValue();
			return true;

		}catch(Exception ee) { }

		return false;
	}

	/**
	 * A date must parse with java.sql.Date.valueOf; its IllegalArgumentException is turned into an
	 * InvalidDateValue message that quotes the input.
	 */
	private static void _checkDate( Context context, String sDate ) throws Exception
	{
		if (null == sDate)  throw new ENOXException( HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvFilter.DateValueUndefined" , new String[] {""}));

		try { Date.valueOf(sDate); } 
		catch (Exception e) { throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvFilter.InvalidDateValue" , new String[] {sDate})); }

	}

}
