package com.lanvebex.enovia.xapps.maskinfra;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One entry of a mask definition, built from its JSON object; the value of 'property' selects the
 * kind: reuseMask, computed, collectionMask, fcsData (any case), or a plain schema property.
 */
public class ENOXField {

	private final static String ERR_MISSING_KEY = "Your mask property definition missing one of the mandatory parameters 'key'";
	private final static String ERR_MISSING_PROPERTY = "Your mask field definition missing one of the mandatory parameters 'property'";

	private ENOXContext _xContext = null;

	private String _property = "";
	private String _key = "";
	private String _label = "";
	private JsonValue _example = null;
	private String _description = "";
	private String _corpusName = "";
	private String _fieldName = "";
	private String _index = "";
	private String[] _metaTypes = null;
	private boolean _blnReuseMask = false; // when we have reuseMask property for a field
	private boolean _blnComputedProperty = false;
	private boolean _blnFCSData = false;
	private boolean _blnFieldHasFormat = false;
	private boolean _blnApplyMask = false;
	private boolean _blnAppliesToBus = false;
	private boolean _blnFetchOnce = false;
	private boolean _blnCollectionField = false;
	private boolean _blnCollectionFieldMember = false;
	private boolean _blnMultivalued = false;
	private String _mask = "";
	// for computed properties
	private String _function = "";
	private String _program = "";
	private JsonArray _args = null;

	// for external properties
	private String _schemaProperty = "";

	// for fileSelect Property in the mask
	private String _fileFormat = "";

	// for format property in the mask
	private String _format = "";
	
	private Map<String, String> _HierarchicalIndex = null;

	private List<ENOXField> _collectionFieldMembersList = new ArrayList<ENOXField>();

	protected static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

	public ENOXField(ENOXContext xContext, JsonObject jsonFieldDefinition) throws ENOXException {
		_xContext = xContext;

		// When the field only points to another mask, nothing else is built; ENOXMask expands the
		// referenced mask itself.
		boolean blnReuseMask = buildFieldBasicInfo(_xContext, jsonFieldDefinition);
		if (blnReuseMask)
			return;

		// computed fields
		if (_blnComputedProperty) {
			if (jsonFieldDefinition.containsKey(ENOXMaskConstants.MASK_PROPERTY_FUNCTION))
				_function = jsonFieldDefinition.getString(ENOXMaskConstants.MASK_PROPERTY_FUNCTION);
			if (jsonFieldDefinition.containsKey(ENOXMaskConstants.MASK_PROPERTY_PROGRAM))
				_program = jsonFieldDefinition.getString(ENOXMaskConstants.MASK_PROPERTY_PROGRAM);
			if (jsonFieldDefinition.containsKey(ENOXMaskConstants.MASK_PROPERTY_ARGS))
				_args = jsonFieldDefinition.getJsonArray(ENOXMaskConstants.MASK_PROPERTY_ARGS);

			JsonValue jsonFetchOnce = jsonFieldDefinition.containsKey("fetchOnce")
					? jsonFieldDefinition.get("fetchOnce")
					: null;
			// Reads fetchOnce as a boolean; a non-boolean value there throws ClassCastException,
			// which is not wrapped here.
			if ((jsonFetchOnce != null) && Boolean.TRUE.equals(jsonFieldDefinition.getBoolean("fetchOnce"))) {
				_blnFetchOnce = true;
			}
		}
		// collection fields
		else if (_blnCollectionField) {
			buildCollectionField(_xContext, _mask);
		}
		// fcsData
		else if (_blnFCSData) {
			buildFCSDataField(_xContext, jsonFieldDefinition);
		}
		// maskAppliesTo
		else if (jsonFieldDefinition.containsKey("maskAppliesTo")) {
			buildApplyMask(_xContext, jsonFieldDefinition);
		}
	}

	/**
	 * A field of a mask definition as the mask services on javax JSON read it (ENOXMaskInfra).
	 * Parsing order matters: "property" is checked first, a reuse entry returns before "key" is
	 * required, and everything else must carry "key".
	 */
	public ENOXField(javax.json.JsonObject mmField) throws Exception {

		if(!mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY)){
			throw new Exception(ERR_MISSING_PROPERTY);
		}

		_property = mmField.getString(ENOXMaskConstants.MASK_PROPERTY);

		// The match ignores case, so "Computed" and "COMPUTED" also mark a computed property; such
		// a field gets no schema property.
		if(ENOXMaskConstants.MASK_PROPERTY_COMPUTED.equalsIgnoreCase(_property)){
			_blnComputedProperty = true;

			// Both names are needed later to load the class and look up the method by reflection.
			if(!mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_PROGRAM)
					|| !mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_FUNCTION)){
				throw new Exception("If the mask property is defined as computed, it must have " + ENOXMaskConstants.MASK_PROPERTY_PROGRAM + " and "+ ENOXMaskConstants.MASK_PROPERTY_FUNCTION + " defined");
			}

			_function = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_FUNCTION);
			_program = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_PROGRAM);

			if(mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_ARGS)){
				_args = toJakarta(mmField.get(ENOXMaskConstants.MASK_PROPERTY_ARGS)).asJsonArray();
			}

			// "fetchOnce" is read with getString, so it must be a JSON string such as "true"; a
			// JSON boolean there throws.
			if(mmField.containsKey("fetchOnce")
					&& "true".equalsIgnoreCase(mmField.getString("fetchOnce")) ){
				_blnFetchOnce = true;
			}
		}
		else if(ENOXMaskConstants.MASK_PROPERTY_REUSE.equalsIgnoreCase(_property)){
			_blnReuseMask = true;
			_mask = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_MASK);

			// A reuse entry keeps only the target mask name; key, label and the rest stay at their
			// empty defaults.
			return; // nothing else required, go back
		}
		else if(ENOXMaskConstants.MASK_PROPERTY_COLLECTION.equalsIgnoreCase(_property)){
			// The members are read from the named mask by ENOXMask.
			_blnCollectionField = true;
			_mask = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_MASK);
		}
		else {
			_schemaProperty = _property;
		}

		if(!mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_KEY)){
			throw new Exception(ERR_MISSING_KEY);
		}

		_key = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_KEY);
		_example = mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_EXAMPLE) ? toJakarta(mmField.get(ENOXMaskConstants.MASK_PROPERTY_EXAMPLE)) : null;

		// A mask with no "maskAppliesTo" is rejected, because the target decides which default
		// mask stands in.
		if(!_blnCollectionField && mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_MASK) && !mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_APPLIES_TO)){
			throw new Exception("Your mask field definition has mask property but missing 'appliesTo' parameter");
		}

		if(mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_APPLIES_TO)){
			_blnApplyMask = true;

			// Any value other than "bus", case ignored, is treated as a relationship target.
			_blnAppliesToBus = "bus".equalsIgnoreCase(mmField.getString(ENOXMaskConstants.MASK_PROPERTY_APPLIES_TO));

			_mask = mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_MASK) ? mmField.getString(ENOXMaskConstants.MASK_PROPERTY_MASK) : "";
			// no mask, or dskern:Mask.Default: the actual bus or rel mask
			if(_mask.isEmpty() || "dskern:Mask.Default".equalsIgnoreCase(_mask)){
				_mask = _blnAppliesToBus ? ENOXMaskConstants.DEFAULT_BUS_MASK : ENOXMaskConstants.DEFAULT_REL_MASK ;
			}
		}

		// An "fcsData" field is not a real schema property: it records a file format, "generic" if
		// none is given, and it is left out of the selectables.
		if("fcsData".equalsIgnoreCase(_schemaProperty)){
			_blnFCSData = true;
			_fileFormat =  !mmField.containsKey("fileFormat") ? "generic" : mmField.getString("fileFormat");
			_schemaProperty = "";
		}

		if(mmField.containsKey("format")){
			_format =  mmField.getString("format");
			_blnFieldHasFormat = true;
		}

		if(mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_LABEL))
			_label  = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_LABEL);

		if(mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_DESCRIPTON))
			_description = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_DESCRIPTON);

		if(mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_CORPUS))
			_corpusName = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_CORPUS);
	}

	/**
	 * The same JSON value in the JSON API this class keeps its values in.
	 */
	private static JsonValue toJakarta(javax.json.JsonValue value) {
		return Json.createReader(new StringReader("[" + value + "]")).readArray().get(0);
	}

	/**
	 * A reuseMask or collectionMask field needs a mask name; any other field with a mask needs
	 * maskAppliesTo.
	 */
	private void validatePropertyAndMask(ENOXContext xContext, JsonObject jsonFieldDefinition) throws ENOXException {

		boolean blnMaskIsEmpty = ENOXMiscTools.isNullOrEmpty(_mask);
		// when a field has reuseMask or collectionMask property, it should always have 'mask' parameter set
		if (blnMaskIsEmpty && (_blnCollectionField || _blnReuseMask)) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError"),
					"mask key mandatory for Reuse Mask/ Collection Mask");
		}

		// make sure any field with mask property, also have maskAppliesTo set, this is needed so that
		// we know to which branch the mask field applies to, main root or some relation
		if (!blnMaskIsEmpty && !_blnApplyMask && !_blnCollectionField && !_blnReuseMask) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError"),
					"Your mask field definition has mask property but missing 'appliesTo' parameter");
		}
	}

	private boolean buildFieldBasicInfo(ENOXContext xContext, JsonObject jsonFieldDefinition) throws ENOXException {

		try {
			_fieldName = ENOXMiscTools.getString(jsonFieldDefinition, "name", null);
			// Only 'property' is mandatory at read time; the message is what ENOXMiscTools reports
			// when it is missing.
			_property = ENOXMiscTools.getString(jsonFieldDefinition, "property", ERR_MISSING_PROPERTY);

			_key = ENOXMiscTools.getString(jsonFieldDefinition, "key", null);

			_example = jsonFieldDefinition.containsKey("example") ? jsonFieldDefinition.get("example") : null;

			_description = ENOXMiscTools.getString(jsonFieldDefinition, "description", null);
			_corpusName = ENOXMiscTools.getString(jsonFieldDefinition, "corpus", null);
			_mask = ENOXMiscTools.getString(jsonFieldDefinition, "mask", null);			
			_label = ENOXMiscTools.getString(jsonFieldDefinition, "label", null);
			_index = ENOXMiscTools.getString(jsonFieldDefinition, "index", null);
			_format = ENOXMiscTools.getString(jsonFieldDefinition, "format", null);
			_metaTypes = ENOXMiscTools.getStrings(jsonFieldDefinition, "metaTypes", null);

			_blnFieldHasFormat = !ENOXMiscTools.isNullOrEmpty(_format);

			// fcsData
			_blnFCSData = _property.equalsIgnoreCase("fcsData");

			_blnReuseMask = _property.equals("reuseMask");

			// computed property
			_blnComputedProperty = _property.equals("computed");

			_blnCollectionField = _property.equals("collectionMask");

			_blnApplyMask = jsonFieldDefinition.containsKey("maskAppliesTo");

			_blnMultivalued = jsonFieldDefinition.containsKey("multiValued")
					? ENOXMiscTools.getBoolean(jsonFieldDefinition, "multiValued", null)
					: false;

			// Runs after all flags are set, since its rules depend on them.
			validatePropertyAndMask(xContext, jsonFieldDefinition);

			buildHierarchicalIndex();

			// aside for reuseMask, all other properties should have key
			if (!_blnReuseMask && ENOXMiscTools.isNullOrEmpty(_key)) {
				throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError"),
						ERR_MISSING_KEY);
			}

			// Only plain fields expose a schema property; it stays empty for the special kinds.
			if (!_blnCollectionField && !_blnComputedProperty && !_blnReuseMask && !_blnFCSData) {
				_schemaProperty = _property;
			}

			return _blnReuseMask;

		} catch (ENOXException mqle) {
			throw mqle;
		} catch (Exception e) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError"), e);
		}
	}

	/**
	 * Expects index to be a JSON array of objects with string key and index; any parse error
	 * leaves the hierarchical index null rather than failing the field.
	 */
	private void buildHierarchicalIndex() {
		if (!ENOXMiscTools.isNullOrEmpty(_index)) {
			try {
				JsonReader reader = Json.createReader(new StringReader(_index));
				JsonArray jsonArr = reader.readArray();
				_HierarchicalIndex = new HashMap<String,String>();
				for (int i = 0; i < jsonArr.size(); i++) {
					JsonObject jsonObject = jsonArr.getJsonObject(i);
					String key = jsonObject.getJsonString("key").getString();
					String index = jsonObject.getJsonString("index").getString();
					_HierarchicalIndex.put( key, index );
				}
			} catch (Exception e) {
				_HierarchicalIndex = null;
			}
		}
	}

	/**
	 * Loads the named mask and marks every member as a collection member; an empty mask or nested
	 * collectionMask or maskAppliesTo members are rejected.
	 */
	private void buildCollectionField(ENOXContext xContext, String strMaskName) throws ENOXException {

		try {

			ENOXMask maskForCollectionField = new ENOXMask(xContext, strMaskName);
			boolean blnIsCollectionFieldMember = true;
			// Marks the same objects that are then added, as getMaskFields builds a new list but
			// keeps the field instances.
			maskForCollectionField.getMaskFields().forEach(collectionFieldMember->collectionFieldMember._blnCollectionFieldMember=blnIsCollectionFieldMember);
			_collectionFieldMembersList.addAll(maskForCollectionField.getMaskFields());

			if (_collectionFieldMembersList.isEmpty())
				throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError"),
						"collectionMask field members should not be empty");

			for (ENOXField collFieldMember : _collectionFieldMembersList) {
				if (collFieldMember.isApplyMask())
					throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError"),
							"collectionMask field members should not have 'maskAppliesTo' property");

				if (collFieldMember.isCollectionField())
					throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError"),
							"collectionMask field members should not have 'collectionMask' property");
			}

		} catch (ENOXException mqle) {
			throw mqle;
		} catch (Exception e) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError"), e);
		}
	}

	private void buildApplyMask(ENOXContext xContext, JsonObject jsonFieldDefinition) throws ENOXException {

		try {

			// Values other than bus and rel both fall to extension.
			String strMaskAppliesTo = jsonFieldDefinition.getString("maskAppliesTo"); // bus, rel or other
			_blnAppliesToBus = "bus".equals(strMaskAppliesTo);

			ENOXCommonConstants.KindOfMetaType kindOfMetaType = "bus".equals(strMaskAppliesTo) ? ENOXCommonConstants.KindOfMetaType.root
					: "rel".equals(strMaskAppliesTo) ? ENOXCommonConstants.KindOfMetaType.content : ENOXCommonConstants.KindOfMetaType.extension;

			String defaultMask = ENOXCRSFactory.getXCRS(xContext).getDefaultMask(xContext, kindOfMetaType);
			_mask = ENOXMiscTools.getString(jsonFieldDefinition, "mask", null);
			// An empty mask or dskern:Mask.Default is replaced by the default mask for that branch
			// kind.
			_mask = !ENOXMiscTools.isNullOrEmpty(_mask) && !"dskern:Mask.Default".equals(_mask) ? _mask : defaultMask;

		} catch (ENOXException mqle) {
			throw mqle;
		} catch (Exception e) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError"), e);
		}
	}

	private void buildFCSDataField(ENOXContext xContext, JsonObject jsonFieldDefinition) {

		// Without fileFormat the field accepts the generic format.
		_fileFormat = !jsonFieldDefinition.containsKey("fileFormat") ? "generic" : jsonFieldDefinition.getString("fileFormat");
	}

	/**
	 * @return the _fieldName
	 */
	public String getFieldName() {
		return _fieldName;
	}

	/**
	 * @return the _args
	 */
	public JsonArray getArgs() {
		return _args;
	}

	/**
	 * @return the _schemaProperty
	 */
	public String getSchemaProperty() {
		return _schemaProperty;
	}

	/**
	 * @return the _key
	 */
	public String getFieldKey() {
		return _key;
	}

	public String getFieldLabel() {
		return _label;
	}

	/**
	 * @return Mask name
	 */
	public String getMaskToApply() {
		return _mask;
	}

	/**
	 * @return my attribute function to be called
	 */
	public String getFunction() {
		return this._function;
	}

	/**
	 * @return my attribute program to be used for the computed function
	 */
	public String getProgram() {
		return this._program;
	}

	/**
	 * @return my attribute fileFormat to filter the specified format of files when selected from the search result.
	 */
	public String getFileFormat() {
		return this._fileFormat;
	}

	/**
	 * @return the format name defined in the mask field definition
	 */
	public String getFormatName() {
		return this._format;
	}

	/**
	 * @return the propery value example
	 */
	public JsonValue getExample() {
		return this._example;
	}

	/**
	 * @return <code>true</code> if this is a computed property, <code>false</code> otherwise
	 */
	public Boolean isComputedProperty() {
		return _blnComputedProperty;
	}

	/**
	 * @return <code>true</code> if we need to fetch data for the sub branch specified in the mask field property, <code>false</code> otherwise
	 */
	public boolean isApplyMask() {
		return _blnApplyMask;
	}

	/**
	 * @return <code>true</code> if the sub branch of the mask field is business objects, <code>false</code> for relationships
	 */
	protected boolean isAppliesToBus() {
		return _blnAppliesToBus;
	}

	protected boolean isReuseMask() {
		return _blnReuseMask;
	}

	/**
	 * @return <code>true</code> if this is a computed property and data should be fetched only once for all objects
	 */
	public Boolean isFetchOnce() {
		return _blnFetchOnce;
	}

	/**
	 * @return <code>true</code> if the field has format property defined in the mask definition
	 */
	public boolean isFieldHasFormat() {
		return _blnFieldHasFormat;
	}

	public String getDescription() {
		return _description;
	}

	public String getCorpusName() {
		return _corpusName;
	}

	public boolean isCollectionField() {
		return _blnCollectionField;
	}

	public boolean isCollectionFieldMember() {
		return _blnCollectionFieldMember;
	}

	public List<ENOXField> getCollectionFieldMembersList() {
		return _collectionFieldMembersList;
	}

	/**
	 * Adds the fields of the mask a collection field names as its members, as buildCollectionField
	 * does for the other constructor.
	 */
	void addCollectionFieldMembers(List<ENOXField> members) {
		members.forEach(member -> member._blnCollectionFieldMember = true);
		_collectionFieldMembersList.addAll(members);
	}

	public String getIndex() {
		return _index;
	}

	public boolean isHierarchicalIndex() {
		return _HierarchicalIndex != null;
	}
	
	public Map<String, String> getHierarchicalIndex() {
		return _HierarchicalIndex;
	}

	public String[] getMetaTypes() {
		return _metaTypes;
	}

	public boolean isMetatypesSet() {
		return _metaTypes != null;
	}

	public boolean isMultivalues() {
		return _blnMultivalued;
	}

	@Override
	public String toString() {
		return "ENOXField [_corpusName=" + _corpusName + ", _fieldName=" + _fieldName + ", _index=" + _index + "]";
	}
}
