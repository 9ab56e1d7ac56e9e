package com.lanvebex.enovia.xapps.maskinfra;

import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * 
 * Meta information of a mask definition
 * - Builds list of selectables based on mask definition
 * 
 *
 */
public class ENOXMask 
{
	private StringList _schemaProperties = new StringList();
	private StringList _keys = new StringList();
	private ArrayList<ENOXField> _fieldList  = new ArrayList<ENOXField>();
	private ENOXField _field = null;
	private boolean _blnMaskHasImageProperty = false;
	private Set<String> _imageFormats= new LinkedHashSet<String>();
	private Set<String> _fileNameSelects = new LinkedHashSet<String>();
	private ArrayList<ENOXField> _fetchOnceComputedPropertyFields = new ArrayList<ENOXField>();
	private Map<String, Object> _computedPropertyData = new HashMap<String, Object>();
	private HttpServletRequest _httpServletRequest = null;
	private String _maskName = null;
	
	/**
	 * Class constructor
	 * @param ctx
	 * @param maskDefinition
	 * @throws Exception
	 */
	public ENOXMask(Context ctx, JsonArray maskDefinition) throws Exception{

		// The selectables are built after every field has been parsed, so they cover image formats
		// gathered from reused masks as well.
		buildMaskDefinition(ctx, maskDefinition);

		// build the file name selectable for each image format
		for(String imageFormat : _imageFormats){
			// Example: formats "generic,thumbnail" give "format[generic].file.name" and
			// "format[thumbnail].file.name".
			_fileNameSelects.add("format["+imageFormat+"].file.name");
		}
	}

	/**
	 * Build meta information of a Mask
	 * @param ctx
	 * @param maskDefinition
	 * @throws Exception
	 */
	private void buildMaskDefinition(Context ctx, JsonArray maskDefinition) throws Exception{
		for (int i = 0; i < maskDefinition.size(); i++) {
			// _field is shared state: it ends up holding the last parsed field, and it is null if
			// the last entry was a reuse.
			_field = new ENOXField(maskDefinition.getJsonObject(i));
			String strColumnMask = "";

			if(_field.isReuseMask()){
				// we can have target mask defined under the Mask Property 'mask'
				JsonArrayBuilder _mmFields = Json.createArrayBuilder();

				// look if we have target mask and get the field definitions
				for ( JsonObject mmField : ENOXMaskInfra.getMaskDictionary(ctx, _field.getMaskToApply()).getValuesAs(JsonObject.class) ) {
					_mmFields.add(mmField);
				}
				//no more MM field but MM Fields are the table fields
				_field = null;
				// The recursion writes into the same lists, so reused fields keep their place in
				// the order; a mask that reuses itself never ends.
				buildMaskDefinition(ctx, _mmFields.build());
				continue; // nothing else required, go back for the next field
			}

			if (!ENOXMiscTools.isNullOrEmpty(_field.getSchemaProperty()))
				_schemaProperties.addElement(_field.getSchemaProperty());			

			// Keep track of image formats
			strColumnMask = _field.getFileFormat();
			if (!ENOXMiscTools.isNullOrEmpty(strColumnMask)) {
				_blnMaskHasImageProperty = true;
				// A comma-separated format list is split, and the LinkedHashSet drops duplicates
				// while keeping the first-seen order.
				if (strColumnMask.contains(ENOXMaskConstants.COMMA_SEPARATOR)) {
					_imageFormats.addAll(FrameworkUtil.splitString(strColumnMask,ENOXMaskConstants.COMMA_SEPARATOR));
				} else {
					_imageFormats.add(_field.getFileFormat());
				}
			}

			if(_field != null){
				_fieldList.add(_field);
			}

			// Only computed fields can have fetchOnce set, so this list holds computed fields
			// only.
			if(_field.isFetchOnce()){
				_fetchOnceComputedPropertyFields.add(_field);
			}
		}// End for
	}

	public void setServletRequest(HttpServletRequest paramHttpServletRequest) {
		_httpServletRequest = paramHttpServletRequest;
	}

	public HttpServletRequest getServletRequest(){
		return _httpServletRequest;
	}

	public StringList getSchemaProperties(){
		return _schemaProperties;
	}

	public StringList getMaskKeys(){
		return _keys;
	}

	public ArrayList<ENOXField> getMaskFields(){
		return _fieldList;
	}

	public StringList getMaskSchemaProperties(){
		return _schemaProperties;
	}

	/**
	 * Returns the last parsed field, not the whole mask.
	 */
	public ENOXField getMaskProperty() { return _field; }

	public boolean hasImageProperty(){
		return _blnMaskHasImageProperty;
	}

	public Set<String> getImageFormats() {
		return _imageFormats;
	}

	public Set<String> getFileNameSelects() {
		return _fileNameSelects;
	}

	public ArrayList<ENOXField> getFetchOnceComputedPropertyFields(){
		return _fetchOnceComputedPropertyFields;
	}

	public Map<String, Object> getComputedPropertyData() {
		return _computedPropertyData;
	}

	public void setComputedPropertyData(Map<String, Object> _computedPropertyData) {
		this._computedPropertyData = _computedPropertyData;
	}

	public String get_maskName() {return _maskName;}

	public void set_maskName(String _maskName) {this._maskName = _maskName;}
}
