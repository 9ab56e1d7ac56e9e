/*
 * Turns one JSON mask field definition into typed values that the rest of the mask code reads
 * through getters. The constructor picks one of three kinds from the "property" entry. A computed
 * field needs program and function and may carry args and fetchOnce. A reuseMask field keeps only
 * the target mask name and returns at once. Any other value is taken as a schema property name.
 * Computed and schema fields then need a key and resolve their mask and appliesTo settings. There
 * are no setters, so all state is fixed by the constructor.
 */
package com.lanvebex.enovia.xapps.maskinfra;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

/**
 * Collects a mask field definition from json to java arguments/fields
 * gather all the data required for a mask field
 */
public class ENOXField 
{
	/**
	 * Stays null unless a computed field declares "args"; a null value makes the computed-property
	 * caller fall back to a two-argument signature.
	 */
	private JsonArray _args = null;
	private String _schemaProperty = "";
	private String _key = "";
	private String _label = "";
	private String _mask = "";
	private String _maskAppliesTo = "";
	private String _function = "";
	private String _program = "";
	private String _application = "";
	private String _fileFormat ="";
	private String _format = "";
	/**
	 * The raw JSON value is kept as is, so an example can be a string, number, object or array; it
	 * is null when absent.
	 */
	private JsonValue _example = null;
	private boolean _blnComputedProperty = false;
	private boolean _blnAppliesToBus = false;
	private boolean _blnAppliesTo = false;
	private boolean _blnReuseMask = false;
	private boolean _blnFetchOnce = false;
	private boolean _blnFieldHasFormat = false;
	private String _description = "";
	private String _corpusName = "";

	

	public ENOXField(JsonObject mmField) throws Exception {
		
		if(!mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY)){
			throw new Exception("Your mask field definition missing one of the mandatory parameters '"+ENOXMaskConstants.MASK_PROPERTY+"'");
		}
		
		String strProperty = mmField.getString(ENOXMaskConstants.MASK_PROPERTY);
		
		// The match ignores case, so "Computed" also qualifies; a computed field leaves
		// _schemaProperty empty, so it is never requested as a schema property.
		if("computed".equalsIgnoreCase(strProperty)){
			// define a property as Computed if it contains "computed" keyword
			_blnComputedProperty = true;
			
			if(!mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_PROGRAM) 
					|| !mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_FUNCTION)){
				throw new Exception("If the mask property is defined as computed, it must have " + ENOXMaskConstants.MASK_PROPERTY_PROGRAM + " and "+ ENOXMaskConstants.MASK_PROPERTY_FUNCTION + " defined");
			}
			
			_function = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_FUNCTION);
			_program = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_PROGRAM);
			
			if(mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_ARGS)){
				_args = mmField.getJsonArray(ENOXMaskConstants.MASK_PROPERTY_ARGS);
			}
			
			// The fetchOnce value must be a JSON string such as "true"; getString throws
			// ClassCastException on a JSON boolean.
			if(mmField.containsKey("fetchOnce") 
					&& "true".equalsIgnoreCase(mmField.getString("fetchOnce")) ){
				_blnFetchOnce = true;
			}
		}
		else if(ENOXMaskConstants.MASK_PROPERTY_REUSE.equalsIgnoreCase(strProperty)){
			_blnReuseMask = true;
			_mask = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_MASK);
			
			return; // nothing else required, go back
		}
		else {
			_schemaProperty = strProperty;
		}
		
		// The key is mandatory for both computed and schema fields.
		if(!mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_KEY)){
			throw new Exception("Your mask property definition missing one of the mandatory parameters '"+ENOXMaskConstants.MASK_PROPERTY_KEY+"'");
		}
	
		_key = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_KEY);
		_example = mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_EXAMPLE) ? mmField.get(ENOXMaskConstants.MASK_PROPERTY_EXAMPLE) : null;
		
		// Giving a mask without maskAppliesTo is rejected, while maskAppliesTo alone is allowed
		// and gets a default mask below.
		if(mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_MASK) && !mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_APPLIES_TO)){
			throw new Exception("Your mask field definition has mask property but missing 'appliesTo' parameter");
		}
		
			
		if(mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_APPLIES_TO)){
			_maskAppliesTo = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_APPLIES_TO);
			_blnAppliesTo = true;
			
			// Only "bus" (any case) counts as a business object; every other value, such as "rel",
			// selects the relationship default.
			_blnAppliesToBus = "bus".equalsIgnoreCase(_maskAppliesTo) ;
			
			if(!mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_MASK)){
				// For example, maskAppliesTo "bus" with no mask yields DEFAULT_BUS_MASK.
				_mask = _blnAppliesToBus ? ENOXMaskConstants.DEFAULT_BUS_MASK : ENOXMaskConstants.DEFAULT_REL_MASK ;
			}
			else {
				_mask = mmField.getString(ENOXMaskConstants.MASK_PROPERTY_MASK);
				// reassign the actual bus or rel mask instead of dskern:Mask.Default
				if("dskern:Mask.Default".equalsIgnoreCase(_mask)){
					_mask = _blnAppliesToBus ? ENOXMaskConstants.DEFAULT_BUS_MASK : ENOXMaskConstants.DEFAULT_REL_MASK ;
				}
			}
			
		}
		
		_application = mmField.containsKey(ENOXMaskConstants.MASK_PROPERTY_APPLICATION) ? mmField.getString(ENOXMaskConstants.MASK_PROPERTY_APPLICATION) : "";

		// An fcsData field becomes a file field. Its schema property is set to null, so
		// getSchemaProperty returns null rather than empty. Its fileFormat falls back to
		// "generic".
		if("fcsData".equalsIgnoreCase(_schemaProperty)){
			_fileFormat =  !mmField.containsKey("fileFormat") ? "generic" : mmField.getString("fileFormat");
			_schemaProperty = null;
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
	
	public JsonArray getArgs(){ return _args;}

	protected String getSchemaProperty(){ return _schemaProperty;}

	public String getFieldKey(){ return _key;}

	public String getFieldLabel(){ return _label;}

	public String getMaskToApply(){ return _mask;}

	public String getFunction(){ return _function;}

	public String getProgram(){ return _program;}

	public String getApplication(){ return _application;}

	protected String getFileFormat(){ return _fileFormat;}

    protected String getFormatName(){ return _format;}

	public JsonValue getExample(){ return _example;}

	/**
	 * Returns a boxed Boolean, unlike the primitive flags below.
	 */
	public Boolean isComputedProperty(){ return _blnComputedProperty;}

	protected boolean isAppliesToBus(){ return _blnAppliesToBus;}

	public boolean isApplyToMask(){ return _blnAppliesTo;}

	protected boolean isReuseMask(){ return _blnReuseMask;}

	public Boolean isFetchOnce(){ return _blnFetchOnce;}

    protected boolean isFieldHasFormat() {return _blnFieldHasFormat;}

    public String getDescription(){ return _description;}

    protected String getCorpusName(){ return _corpusName;}

}
