package com.lanvebex.enovia.xapps.flp.openness.ui;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Customizable UI Element with ENUM value
 */
public class CustomizationUIElementENUM extends CustomizationUIElement implements CustomizationUIFormField, CustomizationUITableColumn
{
	private List<?> rangeL;
	private List<?> rangeLabelL;
	/**
	 * Tooltips are keyed by range entry, not by position.
	 */
	private Map<Object, String> rangeTooltipL;
	private Object value;
	private Object defaultValue;
	
	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 */
	public CustomizationUIElementENUM(String name, String label) {
		super(name, label);
	}

	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 * @param range internal values
	 * @param rangeLabel displayed values
	 * @throws ENOXException Exception
	 */
	public CustomizationUIElementENUM(String name, String label, List<?> range, List<?> rangeLabel) throws ENOXException {
		super(name, label);
		setENUMValues(range, rangeLabel);
	}

	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 * @param range internal values
	 * @param rangeLabel displayed values
	 * @param value value
	 * @throws ENOXException Exception
	 */
	public CustomizationUIElementENUM(String name, String label, List<?> range, List<?> rangeLabel, Object value) throws ENOXException {
		// Range is set first so that setValue can check the value against it.
		this(name, label, range, rangeLabel);
		setValue(value);
	}
	
	/**
	 * Gets the internal values
	 * 
	 * @return the internal values
	 */
	public List<?> getENUMValues() {
		return rangeL;
	}

	/**
	 * Sets the internal and displayed values<br>
	 * Translated values are optional
	 * 
	 * @param rangeL internal values
	 * @param rangeLabelL  displayed values
	 * @throws ENOXException Exception
	 */
	public void setENUMValues(List<?> rangeL, List<?> rangeLabelL) throws ENOXException {
		// Accepts a null or empty label list; otherwise the range must be non-empty and the sizes
		// equal, e.g. a range of 3 with 2 labels throws.
		if(!(ENOXMiscTools.isObjectNullOrEmpty(rangeLabelL) || (!ENOXMiscTools.isObjectNullOrEmpty(rangeL) && rangeLabelL.size() == rangeL.size()))){
			throw new ENOXException(500, "I18N values are optional, if I18N values are given the list size should match with values list size");
		}
		// Replacing the range does not recheck the existing value or default against it.
		this.rangeL = rangeL;
		this.rangeLabelL = rangeLabelL;
	}

	/**
	 * Gets the value
	 * 
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Sets the value
	 * 
	 * @param value value
	 * @throws ENOXException Exception
	 */
	public void setValue(Object value) throws ENOXException {
		// Throws if the range is unset or does not contain the value; null is accepted only when
		// the range contains null.
		checkValue(value);
		this.value = value;
	}

	/**
	 * Gets the default value
	 * 
	 * @return the value
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	@Override
	public String getFormatKey() {
		return "enum";
	}

	@Override
	public Object getValueOutput() {
		return value;
	}

	@Override
	public Object getDefaultValueOutput() {
		return defaultValue;
	}
	
	/**
	 * Sets the default value
	 * 
	 * @param defaultValue default value
	 * @throws ENOXException Exception
	 */
	public void setDefaultValue(Object defaultValue) throws ENOXException {
		// Same check as for the value, so the default must also lie in the range.
		checkValue(defaultValue);
		this.defaultValue = defaultValue;
	}
	
	/**
	 * Sets the tooltips
	 * 
	 * @param rangeTooltipL tooltips
	 * @throws ENOXException Exception
	 */
	public void setTooltip(Map<Object, String> rangeTooltipL) throws ENOXException {
		// No check against the range; keys not in the range are ignored at output.
		this.rangeTooltipL = rangeTooltipL;
	}
	
	@Override
	public ENOXJsonObjectBuilder getOutput(Context context) throws ENOXException
	{
		// Checked before any JSON is built, so an element without a range cannot produce output.
		if(ENOXMiscTools.isObjectNullOrEmpty(rangeL)){
			throw new ENOXException(500, NLS.ENOXFLPCommonERServices(context, "CustomUI.ENUM.Error.ZeroValues"));
		}
		
		ENOXJsonObjectBuilder builder = super.getOutput(context);
		builder.add("range", new ENOXJsonArrayBuilder((List) rangeL));
		if(!ENOXMiscTools.isObjectNullOrEmpty(rangeLabelL)){
			builder.add("rangeLabel", new ENOXJsonArrayBuilder((List) rangeLabelL));
		}
		
		if(rangeTooltipL != null && !rangeTooltipL.isEmpty())
		{
			List<String> rangeTooltipList = new ArrayList<String>();
			// Walks the range so the tooltips line up with it by index; a missing tooltip becomes
			// "".
			for (Object obj : rangeL){
				String tt = rangeTooltipL.get(obj);
				rangeTooltipList.add(ENOXMiscTools.isNullOrEmpty(tt) ? "" : tt);
			}
			builder.add("rangeTooltip", new ENOXJsonArrayBuilder(rangeTooltipList));			
		}
		
		
		return builder;
	}
	
	private void checkValue(Object obj) throws ENOXException {
		if(ENOXMiscTools.isObjectNullOrEmpty(rangeL)){
			throw new ENOXException(500, "enum list should be set before setting the value.");
		}
		// Uses equals, so an Integer 1 does not match a Long 1 in the range.
		if(!rangeL.contains(obj)){
			throw new ENOXException(500, "value should be with in the enum values : " + rangeL);
		}
	}
}
