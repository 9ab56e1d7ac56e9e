package com.lanvebex.enovia.xapps.maskinfra;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 * A mask as a flat list of fields: reuseMask entries are replaced by the fields of the referenced
 * mask, and collection fields are followed by their members.
 */
public class ENOXMask {
	private ENOXContext _xContext = null;
	private String _maskName = "";
	private List<ENOXField> _fieldList = new ArrayList<ENOXField>();
	// to check if mask contains only computed fields
	private boolean _blnOnlyComputedFields = true;
	// computed fields whose data is fetched only once
	private List<ENOXField> _fetchOnceComputedFields = new ArrayList<ENOXField>();
	
	private List<String> _schemaProperties = new ArrayList<String>();
	private boolean _blnMaskHasFileSelectProperty = false;
	private Set<String> _fileFormats = new LinkedHashSet<String>();

	private Map<String, Object> _computedPropertyData = new HashMap<String, Object>();
	private HttpServletRequest _httpServletRequest = null;

	/**
	 * Builds the mask from the mask dictionary registered under the given name
	 * @param xContext
	 * @param strMaskName
	 * @throws ENOXException 
	 */
	public ENOXMask(ENOXContext xContext, String strMaskName) throws ENOXException {

		_xContext = xContext;
		_maskName = strMaskName;

		ENOCorpusRegistryManager crsManager = ENOCorpusRegistryManager.getRegistryManager();

		JsonArray jsonMaskDict = crsManager.getMaskDictionary(_xContext, strMaskName);

		buildFields(jsonMaskDict);

		processFields();
	}

	public ENOXMask(ENOXContext xContext, JsonArray jsonMaskDict, String maskName) throws ENOXException {

		_xContext = xContext;
		_maskName = maskName;

		buildFields(jsonMaskDict);

		processFields();
	}

	/**
	 * Builds the mask from a mask definition as the mask services on javax JSON read it
	 * (ENOXMaskInfra); its name is set apart (set_maskName).
	 * @param ctx
	 * @param maskDefinition
	 * @throws Exception
	 */
	public ENOXMask(Context ctx, javax.json.JsonArray maskDefinition) throws Exception {

		buildFields(ctx, maskDefinition);

		processFields();
	}

	private void buildFields(Context ctx, javax.json.JsonArray maskDefinition) throws Exception {

		for (int i = 0; i < maskDefinition.size(); i++) {

			ENOXField objField = new ENOXField(maskDefinition.getJsonObject(i));

			if (objField.isCollectionField()) {
				objField.addCollectionFieldMembers(
						new ENOXMask(ctx, ENOXMaskInfra.getMaskDictionary(ctx, objField.getMaskToApply())).getMaskFields());
				_fieldList.add(objField);
				_fieldList.addAll(objField.getCollectionFieldMembersList());
			} else if (objField.isReuseMask()) {
				// The recursion writes into the same list, so reused fields keep their place in
				// the order; a mask that reuses itself never ends.
				buildFields(ctx, ENOXMaskInfra.getMaskDictionary(ctx, objField.getMaskToApply()));
			} else {
				_fieldList.add(objField);
			}
		}
	}

	private void buildFields(JsonArray jaMask) throws ENOXException {

		for (int i=0; i<jaMask.size(); i++) {

			// Get the property
			ENOXField objField = new ENOXField(_xContext, jaMask.getJsonObject(i));

			if (objField.isCollectionField()) {
				_fieldList.add(objField);
				// Members come right after their collection field, with duplicate keys already
				// removed by getMaskFields.
				_fieldList.addAll(objField.getCollectionFieldMembersList());
			} else if (objField.isReuseMask()) {
				// Get the mask schema
				ENOCorpusRegistryManager crsManager = ENOCorpusRegistryManager.getRegistryManager();
				JsonArray jsonMaskDict = crsManager.getMaskDictionary(_xContext, objField.getMaskToApply());
				// Recurses into the referenced mask with no cycle check, so masks reusing each
				// other recurse until the stack overflows.
				buildFields(jsonMaskDict);				
			} else {
				_fieldList.add(objField);
			}
		}
	}

	private void processFields() throws ENOXException {

		for (ENOXField objField : _fieldList) {

			// Collection fields themselves carry no schema property or file format; their members
			// follow in the list and are processed.
			if (objField.isCollectionField())
				continue;
			
			String strSchemaProperty = objField.getSchemaProperty();
			// Keeps first-seen order and drops duplicates.
			if (!ENOXMiscTools.isNullOrEmpty(strSchemaProperty) && !_schemaProperties.contains(strSchemaProperty))
				_schemaProperties.add(strSchemaProperty);

			String strFileFormat = objField.getFileFormat();
			if (!ENOXMiscTools.isNullOrEmpty(strFileFormat)) {
				_blnMaskHasFileSelectProperty = true;
				_fileFormats.addAll(ENOXMiscTools.splitString(strFileFormat, ","));
			}

			// mask contains non-computed field
			if (!objField.isComputedProperty())
				_blnOnlyComputedFields = false;
			
			if (objField.isFetchOnce())
				_fetchOnceComputedFields.add(objField);

		}
	}

	/**
	 * @return the mask fields, keeping the last field for each field key
	 */
	public List<ENOXField> getMaskFields() {
		List<ENOXField> filteredFields = new ArrayList<ENOXField>();

		Map<String, ENOXField> map = new LinkedHashMap<String, ENOXField>(filteredFields.size());
		for (ENOXField field : _fieldList) {
			map.put(field.getFieldKey(), field);
		}
		
		Set<String> fieldkeys = map.keySet();
		
		for (String FieldKey: fieldkeys) { 
			ENOXField filteredField = map.get(FieldKey);
			filteredFields.add(filteredField);
		}

		return filteredFields;
	}

	/**
	 * @return the maskName
	 */
	public String getMaskName() {
		return _maskName;
	}

	/**
	 * @return the _schemaProperties
	 */
	public List<String> getMaskSchemaProperties() {
		return _schemaProperties;
	}

	/**
	 * @return the _blnMaskHasFileSelectProperty
	 */
	public boolean hasFilesProperty() {
		return _blnMaskHasFileSelectProperty;
	}

	/**
	 * @return the _fileFormats
	 */
	public Set<String> getFileFormats() {
		return _fileFormats;
	}

	public boolean onlyComputedFields() {
		return _blnOnlyComputedFields;
	}

	/**
	 * @return the file name selectable of each file format, e.g. "format[generic].file.name"
	 */
	public Set<String> getFileNameSelects() {
		Set<String> fileNameSelects = new LinkedHashSet<String>();
		for (String fileFormat : _fileFormats) {
			fileNameSelects.add("format[" + fileFormat + "].file.name");
		}
		return fileNameSelects;
	}

	public void set_maskName(String maskName) {
		_maskName = maskName;
	}

	public void setServletRequest(HttpServletRequest servletRequest) {
		_httpServletRequest = servletRequest;
	}

	public HttpServletRequest getServletRequest() {
		return _httpServletRequest;
	}

	public List<ENOXField> getFetchOnceComputedPropertyFields() {
		return _fetchOnceComputedFields;
	}

	public Map<String, Object> getComputedPropertyData() {
		return this._computedPropertyData;
	}

	public void setComputedPropertyData(Map<String, Object> computedPropertyData) {
		_computedPropertyData = computedPropertyData;
	}
}
