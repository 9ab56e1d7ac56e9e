package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;

import java.util.Arrays;
import java.util.List;

public class ContentAttribute {

	public static final short valueUndefined	= 0 ;
	public static final short valueString		= 1 ;
	public static final short valueInteger		= 2 ;
	public static final short valueReal			= 3 ;
	public static final short valueTimestamp	= 4 ;
	public static final short valueBoolean		= 5 ;
	public static final short valueBinary		= 6 ;
	public static final short valueDate		= 7 ;
	public static final short valueEnum		= 8 ;

	public static final String TYPE_UNDEFINED = "undefined";
	public static final String TYPE_STRING = "string";
	public static final String TYPE_INTEGER = "integer";
	public static final String TYPE_REAL = "real";
	public static final String TYPE_BOOLEAN = "boolean";
	public static final String TYPE_TIMESTAMP = "timestamp";
	public static final String TYPE_BINARY = "binary";
	public static final String TYPE_DATE = "date";
	public static final String TYPE_ENUM = "enum";

	// type of the attribute
	short type;
	// name of the selector
	String selectableName;
	// name of the attribute
	String name;
	// String of the attribute value
	String value;
	//Set to true if it's a basic attribute
	boolean isBasic;
	//Set to true if the number of values is greater than 1
	boolean isMultiVal;
	/**
	 *
	 * Initialize an attribute
	 *
	 * @param i_type type of the attribute, one of the value* constants
	 * @param i_selectableName selectable name of the attribute
	 * @param i_value value of the attribute, null is stored as empty
	 */
	public ContentAttribute ( short i_type, final String i_selectableName, final String i_value  ) {
		type = i_type;
		selectableName = i_selectableName;
		name = getSimpleAttributeName(i_selectableName);
		// isBasic is true only when the selectable is not in the attribute[...] form, because only
		// then does the simple name equal it.
		isBasic = name.equals(i_selectableName);
		// A null value is stored as an empty string, so getValue and splitValue never see null.
		value = i_value == null ? "" : i_value;
		// isMultiVal reflects the value given here only; setValue later leaves it unchanged. An
		// empty or null value splits to one element, so it is never multi-valued.
		isMultiVal = splitValue().size() > 1;
	}

	/**
	 *
	 * Get the attribute type according to it's name
	 *
	 * @param i_name : name of the type
	 * @return attribute type
	 */
	public static short convertNameToType( final String i_name ){

		// Any name not listed, including "undefined", maps to valueUndefined. Matching is
		// case-sensitive.
		short o_type  = valueUndefined;

		switch( i_name ){

			case TYPE_STRING		:	o_type =  valueString; break;
			case TYPE_INTEGER		:	o_type =  valueInteger; break;
			case TYPE_REAL			:	o_type =  valueReal; break;
			case TYPE_BOOLEAN		:	o_type =  valueBoolean; break;
			case TYPE_TIMESTAMP		:	o_type =  valueTimestamp; break;
			case TYPE_BINARY		:	o_type =  valueBinary; break;
			case TYPE_DATE			:	o_type =  valueDate; break;
			case TYPE_ENUM			:	o_type =  valueEnum; break;

			default					:	o_type =  valueUndefined; break;
		}

		return o_type;


	}

	/**
	 *
	 * Get the attribute type name according to it's type
	 *
	 * @param i_type : attribute type
	 * @return name of the type
	 */
	public static String convertTypeToName( final short i_type ){

		// This is the inverse of convertNameToType for the eight known codes. Any other short,
		// including 0, gives "undefined".
		String o_name = TYPE_UNDEFINED;

		switch( i_type ){

			case valueString		: o_name = TYPE_STRING; break;
			case valueInteger		: o_name = TYPE_INTEGER; break;
			case valueReal			: o_name = TYPE_REAL; break;
			case valueBoolean		: o_name = TYPE_BOOLEAN; break;
			case valueTimestamp		: o_name = TYPE_TIMESTAMP; break;
			case valueBinary		: o_name = TYPE_BINARY; break;
			case valueDate			: o_name = TYPE_DATE; break;
			case valueEnum			: o_name = TYPE_ENUM; break;

			default					: o_name = TYPE_UNDEFINED; break;
		}

		return o_name;
	}

	/**
	 *<p>
	 *	If attribute selectable is like attribute[<ATTR>], retrieve only <ATTR>.
	 *</p>
	 * @param i_attributeSelectableName The selectable attribute name like "attribute[ATTR]"
	 * @return The simple attribute name like "ATTR"
	 */
	public static String getSimpleAttributeName(String i_attributeSelectableName){

		// For example, "attribute[PLMReference.V_EffectivityKind]" gives
		// "PLMReference.V_EffectivityKind". A name starting with "attribute[" but lacking "]"
		// makes indexOf return -1, and substring then throws.
		final String o_simpleAttributeName = i_attributeSelectableName.startsWith("attribute[") ?
				i_attributeSelectableName.substring(i_attributeSelectableName.indexOf("[") + 1, i_attributeSelectableName.indexOf("]")) : i_attributeSelectableName;
		return o_simpleAttributeName;
	}
	/**
	 *
	 * Convert a ContentAttribute to a ENOVersioningAttribute instance.
	 *
	 * @return a new instance of ENOVersioningAttribute
	 */
	@Deprecated
	public ENOVersioningAttribute convertToENOVersioningAttribute() {

		ENOVersioningAttribute out_ENOVersioningAttribute = null;

		if(this.isMultiVal)
		{
				out_ENOVersioningAttribute = new ENOVersioningAttribute(type, splitValue());
		}
		else {
			out_ENOVersioningAttribute =
					new ENOVersioningAttribute(this.name, this.type, this.value);
		}
		out_ENOVersioningAttribute.setAsBasicAttribute(this.isBasic);
		out_ENOVersioningAttribute.setSingleOrMultipleValues(this.isMultiVal);
		return out_ENOVersioningAttribute;
	}

	//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	//********************************************************************************
	//* Getters / Setters
	//********************************************************************************
	//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	public short getType() {
		return type;
	}

	public String getSelectableName() {
		return selectableName;
	}

	public String getName() {
		return name;
	}

	public boolean isBasic() {
		return isBasic;
	}

	public boolean isMultiVal() {
		return isMultiVal;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String i_value) {
		this.value = i_value;
	}

	/**
	 *<p>
	 *	Write this content as a JSON element.
	 *</p>
	 * @param i_json		  JsonWriter
	 * @param i_decode		  decode flag passed to the writer
	 * @param i_versioningUtil Util for the JSON convertion
	 */
	public void writeJson(final JsonWriter i_json, final ENOVersioningConversionServices i_versioningUtil, final boolean i_decode){

			i_json.addVal(i_versioningUtil, i_decode, this);

	}

	@Override
	public String toString(){

		StringBuilder o_strBuilder = new StringBuilder();

		o_strBuilder.append("name:").append(this.name).append("\n")
		  .append("type:").append(convertTypeToName(this.type)).append("\n")
		  .append("value:").append(this.value).append("\n");

		return o_strBuilder.toString();
	}
	//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	//********************************************************************************
	//* Utilities
	//********************************************************************************
	//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	
	/**
	 * <p>
	 *   Used for multi-valued attributes (value separated by comma or separator "\007".
	 *   Manage both separators.
	 * </p>
	 * @return The list of values.
	 */
	public List<String>  splitValue(){
	
		// Comma is tried first. The \007 separator is used only when the comma split yields one
		// piece or fewer. For example, "a,b" gives [a, b] and "a\007b" also gives [a, b].
		String[] out_valueList = this.value.split(",");
		if(out_valueList.length <= 1){
			out_valueList = this.value.split("\007");
		}
		
		// String.split drops trailing empty strings, so "a," gives one element.
		return Arrays.asList(out_valueList);
	}
}
