/*
 * Builds the HTML fragments and row lists for a criteria screen, getting its data through the
 * criteria factory and utility classes. The editing view merges the attributes configured for an
 * applicable type with the values stored on an existing criteria. For each attribute it writes a
 * label row and a nested multi-value table, then adds a red warning for stored attributes that are
 * no longer configured. The read-only view walks only the stored attribute map. Both views build a
 * DOM through a fresh HTMLBuilder with exactly one root element and return its string form.
 */
package com.lanvebex.enovia.criteria.ui;

import com.lanvebex.enovia.criteria.interfaces.ENOCriteriaEnum;
import com.lanvebex.enovia.criteria.interfaces.ENOCriteriaFactory;
import com.lanvebex.enovia.criteria.interfaces.ENOICriteria;
import com.lanvebex.enovia.criteria.interfaces.ENOICriteriaUtil;
import com.lanvebex.enovia.criteria.util.CriteriaConstants;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.StringList;

public class CriteriaUI implements CriteriaConstants 
{
	/**
	 * Passes straight through: the factory supplies the utility for this context, and that utility
	 * runs the query.
	 */
	public static MapList getCriterias(Context context, String pApplicableType, StringList pSelectables) throws Exception
	{
		ENOICriteriaUtil criteriaUtil = ENOCriteriaFactory.getCriteriaUtil(context);
		return criteriaUtil.getCriterias(context, pApplicableType, pSelectables);
	}
	
	
	/**
	 * Loads the criteria object first, then asks that instance for its outputs with the given
	 * selectables and attribute.
	 */
	public static MapList getCriteriaOutputs(Context context, String pCriteriaId, StringList pSelectables, String pOutputForAttribute) throws Exception
	{
		ENOICriteria iCriteria = ENOCriteriaFactory.getCriteriaById(context, pCriteriaId);
		return iCriteria.getCriteriaOutput(context, pSelectables, pOutputForAttribute);
	}

	
	/**
	 * Needs a criteria id or an applicable type. If both are missing, or no attributes are
	 * configured for the type, it returns a single message span instead of a form.
	 */
	public static String getCriteriaAttributesHTML(Context context, String pCriteriaId, String pApplicableType, String uiComponentType) throws Exception 
	{
		
		if (UIUtil.isNullOrEmpty(pCriteriaId) && UIUtil.isNullOrEmpty(pApplicableType)) {
			return getHTMLToDisplayMessage(context, "Criteria.Alert.ChooseApplicableType");
		}
		
		ENOICriteria iCriteria = null;
		StringList lConfiguredAttrs = StringList.create();
		StringList lRemovedAttrs = StringList.create();
		
		Map<String, StringList> mCriteriaAttributesMap = new HashMap<String, StringList>();
		
		if (UIUtil.isNotNullAndNotEmpty(pCriteriaId)) {
			iCriteria = ENOCriteriaFactory.getCriteriaById(context, pCriteriaId);
			String lApplicableType = iCriteria.getApplicableType(context);
			
			// When the types differ the map stays empty, so every configured attribute shows one
			// blank field and no removed-attribute warning is produced.
			if (lApplicableType.equals(pApplicableType)) {
				mCriteriaAttributesMap = iCriteria.getCriteriaAttributesMap();
			}
		}
		
		
		// The configured list decides which fields appear. The stored map only supplies their
		// values and, through getRemovedAttributes, the names to warn about.
		lConfiguredAttrs = CriteriaUtil.getCriteriaAttributesConfigured(context, pApplicableType);
		if (CriteriaUtil.isNullOrEmpty(lConfiguredAttrs)) {
			return getHTMLToDisplayMessage(context, "Criteria.Alert.ConfigureCriteriaAttributes");
		} else {
			lRemovedAttrs = getRemovedAttributes(mCriteriaAttributesMap, lConfiguredAttrs);
		}
		
		HTMLBuilder htmlbuilder = new HTMLBuilder();
		HTMLElement pageTable = new HTMLElement(htmlbuilder, "table");
		pageTable.addToBuilder().style("width:100%;");
		
		// Holds the tag name for the value element, chosen for each attribute by the switch below;
		// despite its name it is a String, not the HTMLElement class.
		String HTMLElement = "";
		
		String clientValidationFunction = "";
		
		for (String attrName : lConfiguredAttrs) {
			
			StringList slAttributeValues = mCriteriaAttributesMap.get(attrName);
			
			String attrSymbolicName = PropertyUtil.getSchemaProperty(context, attrName);
			String attriLabel = EnoviaResourceBundle.getAttributeI18NString(context, 
					attrSymbolicName, context.getSession().getLanguage());

			String slAttrValueList = "";
			
			HTMLElement row = new HTMLElement(htmlbuilder, "tr");
			HTMLElement column = new HTMLElement(htmlbuilder, "td");
			HTMLElement labelElement = new HTMLElement(htmlbuilder, "label");
			
			row.addTo(pageTable);
			column.addTo(row).valign("middle").width("150").klass("createLabel");
			labelElement.addTo(column).labelFor(attrSymbolicName).setContent(attriLabel).style("padding-bottom:5px;");
			
			HTMLElement inputRow = new HTMLElement(htmlbuilder, "tr");
			HTMLElement inputColumn = new HTMLElement(htmlbuilder, "td");
			inputRow.addTo(pageTable);
			inputColumn.addTo(inputRow).valign("middle").klass("createInputField").colspan("0");
			
			HTMLElement multiAttrTable = new HTMLElement(htmlbuilder, "table");
			multiAttrTable.addTo(inputColumn).klass("multi-attr");
			
			HTMLElement multiAttrRow = new HTMLElement(htmlbuilder, "tbody");
			multiAttrRow.addTo(multiAttrTable);
			
			final String TYPE_REAL = "real";
			final String TYPE_INTEGER = "integer";
			final String TYPE_STRING = "string";
			final String TYPE_COMBOBOX = "combobox";
			
			AttributeType attributeType = new AttributeType(attrSymbolicName);
			attributeType.open(context);
			String attrDataType = attributeType.getDataType(context);
			StringList choices = attributeType.getChoices(context);
			
			StringList choiceI18NStringList = new StringList();
			
			// An attribute with a range of choices becomes a select whatever its stored data type,
			// and its translated labels come back in the same order as the choices.
			if (CriteriaUtil.isNotNullAndNotEmpty(choices)) {
				attrDataType = TYPE_COMBOBOX;
				choiceI18NStringList = EnoviaResourceBundle.getAttrRangeI18NStringList(context, attrSymbolicName, choices, context.getSession().getLanguage());
			}
			
			attributeType.close(context);
			
			// String, integer and real attributes become text inputs with a matching onblur
			// validator, and a combobox becomes a select with no validator.
			switch (attrDataType) {
			case TYPE_STRING:
				HTMLElement			= "input";
				clientValidationFunction = "checkBadChars(this)";
				break;
				
			case TYPE_INTEGER:
				HTMLElement			= "input";
				clientValidationFunction = "validateIntegerField(this)";
				break;
				
			case TYPE_REAL:
				HTMLElement			= "input";
				clientValidationFunction = "validateNumericField(this)";
				break;
				
			case TYPE_COMBOBOX:
				HTMLElement = "select";
				break;
				
			default:
				break;
			}

			//For multi value attributes
			int mutliValueAttrCount = 1;
			
			// A do-while, so an attribute with no stored values still gets one empty field. Cells
			// are named <symbolic>_mva_1, _mva_2 and so on; with two stored values the loop runs
			// for counts 1 and 2 and stops when the counter reaches 3.
			do {
				String tablecellName = attrSymbolicName + "_mva" + "_" + mutliValueAttrCount;
				HTMLElement multiAttrValue = new HTMLElement(htmlbuilder, "tr");
				multiAttrValue.addTo(multiAttrRow);
				
				HTMLElement attributeValueRow = new HTMLElement(htmlbuilder, "td");
				attributeValueRow.addTo(multiAttrValue);

				String attriVal = "";
				
				if (CriteriaUtil.isNotNullAndNotEmpty(slAttributeValues)) {
					// The counter starts at 1, so row n reads stored value n-1.
					attriVal = slAttributeValues.get(mutliValueAttrCount - 1);
				}
				
				HTMLElement attributeValue = new HTMLElement(htmlbuilder, HTMLElement);
				attributeValue.addTo(attributeValueRow).name(tablecellName).id(tablecellName).title(attrSymbolicName).klass("field");
				
				if ("select".equalsIgnoreCase(HTMLElement)) {
					
					final String EMPTY_OPTION = "";
					
			    	// An empty first option lets the select show no choice when nothing is stored
			    	// or the stored value matches no choice.
			    	new HTMLElement(htmlbuilder, "option").addTo(attributeValue).value(EMPTY_OPTION).setContent(EMPTY_OPTION);
			    	
			    	for (int optionsCount = 0 ; optionsCount < choices.size() ; optionsCount++) {
		    			
		    			HTMLElement option = new HTMLElement(htmlbuilder, "option");
		    			// The option value is the raw choice, and the text shown is the translated
		    			// label at the same index.
		    			option.addTo(attributeValue).value(choices.get(optionsCount)).setContent(choiceI18NStringList.get(optionsCount));
		    			
		    			if (UIUtil.isNotNullAndNotEmpty(attriVal) && attriVal.equals(choices.get(optionsCount))) {
		    				option.selected("selected");
		    			}
		    		}
		    	} else {
		    		attributeValue.type("text").value(attriVal).onBlur(clientValidationFunction);
		    	}
				
		    	// Gathers every cell name, separated by ':', for the value of the hidden field
		    	// written after the loop.
		    	slAttrValueList = CriteriaUtil.stringConcat(slAttrValueList, ":", tablecellName);
		    	
		    	HTMLElement addMultiAttrValueTD = new HTMLElement(htmlbuilder, "td");
		    	addMultiAttrValueTD.addTo(multiAttrValue);
		    	
				new HTMLElement(htmlbuilder, "img").
								addTo(addMultiAttrValueTD).
								name("addMultiValue" + mutliValueAttrCount).
								src("../common/images/iconActionListAdd.gif").
								onClick("addMultiValue(this, '" + attrSymbolicName + "');").
								style("cursor:pointer;");
				
				// Only rows after the first get a delete icon, so the first field cannot be
				// removed.
				if (mutliValueAttrCount > 1) {
					HTMLElement deleteMultiAttrValueTD = new HTMLElement(htmlbuilder, "td");
					deleteMultiAttrValueTD.addTo(multiAttrValue);
					
					new HTMLElement(htmlbuilder, "img").
									addTo(deleteMultiAttrValueTD).
									name("deleteMultiValue" + mutliValueAttrCount).
									src("../common/images/iconActionListRemove.gif").
									onClick("deleteMultiValue(this, '" + attrSymbolicName + "');").
									style("cursor:pointer;");
				}
				
				mutliValueAttrCount++;
				
			} while (slAttributeValues != null && mutliValueAttrCount <= slAttributeValues.size());

			HTMLElement mutliValueAttrHiddenField = new HTMLElement(htmlbuilder, "input");
			Map<String, String> map = new HashMap<String, String>();
			// The loop leaves the counter one past the last row: with two values it exits at 3 and
			// this gives 2, and with none it exits at 2 and gives 1.
			mutliValueAttrCount--;
			map.put("multiValueAttrCount", String.valueOf(mutliValueAttrCount));
			// The hidden input <symbolic>_mva carries the joined cell names as its value and the
			// row count as a multiValueAttrCount attribute.
			mutliValueAttrHiddenField.addTo(multiAttrRow).id(attrSymbolicName + "_mva").name(attrSymbolicName + "_mva").value(slAttrValueList).type("hidden").setAttributes(map);
			
			new HTMLElement(htmlbuilder, "br").addTo(inputColumn);
		}
		
		// Lists, by translated label and after the warning text from the properties, the stored
		// attributes that are no longer configured for the type.
		if (lRemovedAttrs.size() > 0) {
			HTMLElement warningRemovedAttrs = new HTMLElement(htmlbuilder, "div").style("color:red");
			warningRemovedAttrs.addTo(pageTable);
			
			StringBuilder warningSB = new StringBuilder(CriteriaUtil.getProperty(context, "Criteria.Warning.RemovedAttributes"));

			for (String attr : lRemovedAttrs) {
				String attrSymbolicName = PropertyUtil.getSchemaProperty(context, attr);
				String attriLabel = EnoviaResourceBundle.getAttributeI18NString(context, 
						attrSymbolicName, context.getSession().getLanguage());
				
				warningSB.append(" ").append(attriLabel).append(",");
			}
			
			String message = warningSB.toString();
			
			// Each label is added with a trailing comma, and this drops the last one, so the
			// prefix followed by ' A,' and ' B,' becomes 'prefix A, B'.
			if (warningSB.lastIndexOf(",") == warningSB.length()-1) {
				message = warningSB.substring(0, warningSB.length()-1);
			}
			
			warningRemovedAttrs.setContent(message);
		}
		
		return htmlbuilder.toString();
	}


	/**
	 * Used for the early exits: the builder's root is a single span holding the property text for
	 * pKey.
	 */
	private static String getHTMLToDisplayMessage(Context context, String pKey) throws FrameworkException {
		HTMLBuilder htmlbuilder = new HTMLBuilder();
		HTMLElement span = new HTMLElement(htmlbuilder, "span");
		span.addToBuilder().setContent(CriteriaUtil.getProperty(context, pKey));
		return htmlbuilder.toString();
	}

	/**
	 * Read-only view that shows only the attributes stored on the criteria and does no
	 * configuration lookup. If the id is empty or the criteria's applicable type differs, the
	 * result is an empty table.
	 */
	public static String displayCriteriaAttributesHTML(Context context, String criteriaId, String applicableType) throws Exception {

		ENOICriteria iCriteria = null;
		Map<String, StringList> mCriteriaAttributesMap = new HashMap<String, StringList>();

		
		if (UIUtil.isNotNullAndNotEmpty(criteriaId)) {
			iCriteria = ENOCriteriaFactory.getCriteriaById(context, criteriaId);
			String lApplicableType = iCriteria.getApplicableType(context);
			
			if (applicableType.equals(lApplicableType)) {
				mCriteriaAttributesMap = iCriteria.getCriteriaAttributesMap();
			}
		}
		
				
		
		HTMLBuilder htmlbuilder = new HTMLBuilder();
		HTMLElement pageTable = new HTMLElement(htmlbuilder, "table");
		pageTable.addToBuilder();
		
		StringList slCriteriaAttributes = StringList.create();
		// Copies the keys into a StringList before the loop, so the attributes come out in the
		// map's own iteration order.
		mCriteriaAttributesMap.forEach((attr, slAttributeValue) -> slCriteriaAttributes.add(attr));
		
		for (String attrName : slCriteriaAttributes) {
			
			StringList slAttributeValues = mCriteriaAttributesMap.get(attrName);
			
			// An attribute whose value list is null or empty produces no row.
			if (CriteriaUtil.isNotNullAndNotEmpty(slAttributeValues)) {
				
				String rootAttrSymbolicNname = null;
				String attrSymbolicName = PropertyUtil.getSchemaProperty(context, attrName);
				String attriLabel = EnoviaResourceBundle.getAttributeI18NString(context, 
						attrSymbolicName, context.getSession().getLanguage());

				HTMLElement row = new HTMLElement(htmlbuilder, "tr");
				HTMLElement labelCell = new HTMLElement(htmlbuilder, "td");
				row.addTo(pageTable).style("border: 4px solid white;");
				labelCell.addTo(row).valign("middle").width("150").klass("label").setContent(attriLabel);
				
				HTMLElement inputCell = new HTMLElement(htmlbuilder, "td");
				inputCell.addTo(labelCell).style("padding: 5px 5px 5px 5px;");
				
				HTMLElement multiAttrTable = new HTMLElement(htmlbuilder, "table");
				multiAttrTable.addTo(inputCell).klass("multi-attr");
				
				for (Object slAttributeValue : slAttributeValues) {
					String attriVal = (String) slAttributeValue;
					HTMLElement multiAttrValueTR = new HTMLElement(htmlbuilder, "tr");
					HTMLElement valueCell = new HTMLElement(htmlbuilder, "td");
					multiAttrValueTR.addTo(multiAttrTable);
					// Each stored value gets its own row and is formatted for display by
					// CriteriaUtil rather than shown raw.
					valueCell.addTo(multiAttrValueTR).valign("middle").klass("field").setContent(CriteriaUtil.getAttributValueForDisplay(context, attrSymbolicName, attriVal));
				}
			}
		}
		
		return htmlbuilder.toString();
	}
	
	
	/**
	 * Adds a styleRows entry to each row whose mandatory-characteristic value is "Yes" in any
	 * letter case. Rows are changed in place and the same list is returned.
	 */
	public static MapList updateCustomStyleForIsMandatoryField(Context context, MapList pRowsMap) 
	{
		
		ENOCriteriaEnum.Attribute enumEntity = null;
		String attrNameAlias = null;
		
		for (Iterator<?> itrRowsMap = pRowsMap.iterator(); itrRowsMap.hasNext();) {
			Map mRow = (Map) itrRowsMap.next();

			String isMandatoryField = (String) mRow.get(ENOCriteriaEnum.Attribute.MANDATORY_CHARACTERISTIC.getSelect(context));

			if ("Yes".equalsIgnoreCase(isMandatoryField)) {
				mRow.put("styleRows", "ResourcePlanningRedBackGroundColor");
			}
		}
		
		return pRowsMap;
	}
	
	
	/**
	 * Returns the keys of the stored map that are missing from the configured list, in the map's
	 * iteration order; an empty map gives an empty list.
	 */
	private static StringList getRemovedAttributes(Map<String, StringList> pCriteriAttributeMap, StringList pConfiguredCriteriAttributes) {
		StringList slRemovedCriteriaAttribute = StringList.create();

			for (Map.Entry<String, StringList> entry : pCriteriAttributeMap.entrySet()) {
				String attributeName = entry.getKey();

				if (!pConfiguredCriteriAttributes.contains(attributeName)) {
					slRemovedCriteriaAttribute.add(attributeName);
				}
			}
		return slRemovedCriteriaAttribute;
	}
}
