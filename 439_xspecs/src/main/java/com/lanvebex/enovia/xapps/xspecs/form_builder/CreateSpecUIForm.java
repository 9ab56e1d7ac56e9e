/*
 * Builds the field descriptions for the specification and engineering item create forms and the
 * report form, and turns them into JSON for the client. Private factory methods each return a new
 * UIFormControlElement whose label and placeholder come from the resource bundle. Public methods
 * gather these into ordered lists, leaving out the template field when the admin setting makes
 * templates optional. buildUIFormElementInJson writes one element; buildUIFormGroupInJson and
 * buildJsonField wrap a list of elements either in a labelled group object or in a bare array.
 * Because every call creates fresh elements, a caller can fill one in, such as the template range
 * list, without affecting later forms.
 */
package com.lanvebex.enovia.xapps.xspecs.form_builder;

import com.lanvebex.enovia.xapps.xspecs.common.util.XSRResourceBundle;
import com.lanvebex.enovia.xapps.xspecs.common.util.XSpecAdminUtil;
import com.lanvebex.enovia.xapps.xspecs.common.util.XspecConstants;
import com.lanvebex.enovia.xapps.xspecs.form_builder.model.RangeList;
import com.lanvebex.enovia.xapps.xspecs.form_builder.model.UIFormControlElement;
import com.lanvebex.enovia.xapps.xspecs.form_builder.model.UIFormGroup;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * 
 * This file act as a configuration file for Creation form
 *
 */
public class CreateSpecUIForm {


	/**
	 * Mandatory select field with no clear button; no range list is set here, so its choices must
	 * come from somewhere other than elementsList.
	 */
	private static UIFormControlElement getTypeFieldSetting() throws Exception {
		UIFormControlElement typeField = new UIFormControlElement();
		typeField.setName("Type");
		typeField.setMandatory(true);
		typeField.setLabel(XSRResourceBundle.getProperty("enoXSpecs.field_lable.type"));
		typeField.setPlaceholder(XSRResourceBundle.getProperty("enoXSpecs.field_placeholder.type"));
		typeField.setDisabled(false);
		typeField.setType(XspecConstants.UIFieldTypes.SELECT.toString());
		typeField.setClearButton(false);
		return typeField;
	}

	/**
	 * Starts with an empty, mutable range list, which callers such as the report form service
	 * replace with template labels and ids after this returns.
	 */
	private static UIFormControlElement getTemplateFieldSetting() throws Exception {
		UIFormControlElement templateField = new UIFormControlElement();
		templateField.setName("Template");
		templateField.setMandatory(true);
		templateField.setLabel(XSRResourceBundle.getProperty("enoXSpecs.field_lable.template"));
		templateField.setPlaceholder(XSRResourceBundle.getProperty("enoXSpecs.field_placeholder.template"));
		templateField.setDisabled(false);
		templateField.setType(XspecConstants.UIFieldTypes.SELECT.toString());
		templateField.setClearButton(false);
		templateField.setRangeList(new ArrayList<>());
		return templateField;
	}

	/**
	 * Mandatory free-text field; the empty range list makes elementsList an empty array in the
	 * JSON.
	 */
	private static UIFormControlElement getTitleFieldSetting() throws Exception {
		UIFormControlElement titleField = new UIFormControlElement();
		titleField.setName("Title");
		titleField.setMandatory(true);
		titleField.setLabel(XSRResourceBundle.getProperty("enoXSpecs.field_lable.title"));
		titleField.setPlaceholder(XSRResourceBundle.getProperty("enoXSpecs.field_placeholder.title"));
		titleField.setDisabled(false);
		titleField.setType(XspecConstants.UIFieldTypes.TEXT.toString());
		titleField.setClearButton(false);
		List<RangeList> rangelist = new ArrayList<>();
		titleField.setRangeList(rangelist);
		return titleField;
	}

	/**
	 * Optional textarea, unlike the mandatory title field.
	 */
	private static UIFormControlElement getDescriptionFieldSetting() throws Exception {
		UIFormControlElement descriptionField = new UIFormControlElement();
		descriptionField.setName("Description");
		descriptionField.setMandatory(false);
		descriptionField.setLabel(XSRResourceBundle.getProperty("enoXSpecs.field_lable.description"));
		descriptionField.setPlaceholder(XSRResourceBundle.getProperty("enoXSpecs.field_placeholder.description"));
		descriptionField.setDisabled(false);
		descriptionField.setType(XspecConstants.UIFieldTypes.TEXTAREA.toString());
		descriptionField.setClearButton(false);
		List<RangeList> rangelist = new ArrayList<>();
		descriptionField.setRangeList(rangelist);
		return descriptionField;
	}

	/**
	 * The only field built here with the clear button turned on, so a chosen file can be removed.
	 */
	private static UIFormControlElement getFileFieldSetting() throws Exception {
		UIFormControlElement fileField = new UIFormControlElement();
		fileField.setName("File");
		fileField.setMandatory(false);
		fileField.setLabel(XSRResourceBundle.getProperty("enoXSpecs.field_lable.file"));
		fileField.setPlaceholder(XSRResourceBundle.getProperty("enoXSpecs.field_placeholder.file"));
		fileField.setDisabled(false);
		fileField.setType(XspecConstants.UIFieldTypes.FILE.toString());
		fileField.setClearButton(true);
		List<RangeList> rangelist = new ArrayList<>();
		fileField.setRangeList(rangelist);
		return fileField;
	}
	
	/**
	 * Optional select field whose range list is left empty here.
	 */
	private static UIFormControlElement getCADAuthoringFieldSetting() throws Exception {
		UIFormControlElement fileField = new UIFormControlElement();
		fileField.setName("CADAuthoring");
		fileField.setMandatory(false);
		fileField.setLabel(XSRResourceBundle.getProperty("enoXSpecs.field_lable.cadauthoring"));
		fileField.setPlaceholder(XSRResourceBundle.getProperty("enoXSpecs.field_placeholder.cadauthoring"));
		fileField.setDisabled(false);
		fileField.setType(XspecConstants.UIFieldTypes.SELECT.toString());
		fileField.setClearButton(false);
		List<RangeList> rangelist = new ArrayList<>();
		fileField.setRangeList(rangelist);
		return fileField;
	}
	
	/**
	 * Built like the description field, with its own name and resource keys.
	 */
	private static UIFormControlElement getRevisionCommentFieldSetting() throws Exception {
		UIFormControlElement descriptionField = new UIFormControlElement();
		descriptionField.setName("RevisionComment");
		descriptionField.setMandatory(false);
		descriptionField.setLabel(XSRResourceBundle.getProperty("enoXSpecs.field_lable.revisioncomment"));
		descriptionField.setPlaceholder(XSRResourceBundle.getProperty("enoXSpecs.field_placeholder.revisioncomment"));
		descriptionField.setDisabled(false);
		descriptionField.setType(XspecConstants.UIFieldTypes.TEXTAREA.toString());
		descriptionField.setClearButton(false);
		List<RangeList> rangelist = new ArrayList<>();
		descriptionField.setRangeList(rangelist);
		return descriptionField;
	}

	/**
	 * The list order is the order of the fields in the JSON array built from it: type, template
	 * only when templates are mandatory, then title and description. With templates optional, the
	 * list has three fields.
	 */
	public static List<UIFormControlElement> getDetailsGroupFieldSetting(Context context) throws Exception  {
		List<UIFormControlElement> detailsGroupField = new ArrayList<>();
		detailsGroupField.add(getTypeFieldSetting());
		if(!XSpecAdminUtil.isSpecTemplateOptional())
		{
			detailsGroupField.add(getTemplateFieldSetting());
		}
		detailsGroupField.add(getTitleFieldSetting());
		detailsGroupField.add(getDescriptionFieldSetting());
		return detailsGroupField;
	}
	
	/**
	 * Same as the details list, with revision comment and CAD authoring appended, giving six
	 * fields when the template is mandatory and five when it is optional.
	 */
	public static List<UIFormControlElement> getEngItemDetailsGroupFieldSetting(Context context) throws Exception  {
		List<UIFormControlElement> detailsGroupField = new ArrayList<>();
		detailsGroupField.add(getTypeFieldSetting());
		if(!XSpecAdminUtil.isSpecTemplateOptional())
		{
			detailsGroupField.add(getTemplateFieldSetting());
		}
		detailsGroupField.add(getTitleFieldSetting());
		detailsGroupField.add(getDescriptionFieldSetting());
		detailsGroupField.add(getRevisionCommentFieldSetting());
		detailsGroupField.add(getCADAuthoringFieldSetting());
		return detailsGroupField;
	}

	/**
	 * The content group holds only the file field, is marked not visible, and is returned already
	 * as JSON rather than as a list.
	 */
	public static JsonObjectBuilder getContentGroupFieldSetting(Context context) throws Exception {
		UIFormGroup contentGroup = new UIFormGroup();
		contentGroup.setGroupLabel(XSRResourceBundle.getProperty("enoXSpecs.group_lable.content"));
		contentGroup.setVisible(false);
		List<UIFormControlElement> contentGroupField = new ArrayList<>();
		contentGroupField.add(getFileFieldSetting());
		contentGroup.setUiFormElement(contentGroupField);
		return buildUIFormGroupInJson(contentGroup);
	}

	/**
	 * Every string getter here must return non-null, because JsonObjectBuilder.add throws
	 * NullPointerException on a null value, so a missing resource key fails the whole form.
	 */
	private static JsonObjectBuilder buildUIFormElementInJson(UIFormControlElement uiFormElement)   {
		JsonObjectBuilder buildJsonArray = Json.createObjectBuilder();
		buildJsonArray.add("name", uiFormElement.getName());
		buildJsonArray.add("mandatory", uiFormElement.isMandatory());
		buildJsonArray.add("label", uiFormElement.getLabel());
		buildJsonArray.add("placeholder", uiFormElement.getPlaceholder());
		buildJsonArray.add("disabled", uiFormElement.isDisabled());
		buildJsonArray.add("type", uiFormElement.getType());
		buildJsonArray.add("clearButton", uiFormElement.hasClearButton());
		buildJsonArray.add("forbiddenChar", uiFormElement.getForbiddenChar());
		JsonArrayBuilder elementListJsonArray = Json.createArrayBuilder();
		List<RangeList> rangeList = uiFormElement.getRangeList();
		// A null range list still writes elementsList, as an empty array, so the key is always
		// present.
		if (null != rangeList) {
			// Each range entry becomes a {label, value} object, kept in list order.
			rangeList.forEach(rangeListElement -> {
				JsonObjectBuilder buildJsonObject = Json.createObjectBuilder();
				buildJsonObject.add("label", rangeListElement.getLabel());
				buildJsonObject.add("value", rangeListElement.getValue());
				elementListJsonArray.add(buildJsonObject);
			});

		}
		buildJsonArray.add("elementsList", elementListJsonArray);
		return buildJsonArray;
	}

	/**
	 * Produces {groupLabel, visible, groupFields}; the element list must be set, since forEach is
	 * called on it without a null check, while an empty list gives an empty groupFields array.
	 */
	public static JsonObjectBuilder buildUIFormGroupInJson(UIFormGroup uiFormGroup)   {
		JsonObjectBuilder buildJsonArray = Json.createObjectBuilder();
		buildJsonArray.add("groupLabel", uiFormGroup.getGroupLabel());
		buildJsonArray.add("visible", uiFormGroup.isVisible());
		List<UIFormControlElement> uiFormElementList = uiFormGroup.getUiFormElement();
		JsonArrayBuilder uiFormElementArray = Json.createArrayBuilder();
		uiFormElementList.forEach(uiFormElement -> {
			JsonObjectBuilder buildJsonObject = buildUIFormElementInJson(uiFormElement);
			uiFormElementArray.add(buildJsonObject);
		});
		buildJsonArray.add("groupFields", uiFormElementArray);
		return buildJsonArray;
	}

	/**
	 * The report form has only the template field, whose empty range list the caller fills with
	 * the applicable templates.
	 */
	public static List<UIFormControlElement> getSpecReportFieldSetting(Context context) throws Exception {
		List<UIFormControlElement> specReportField = new ArrayList<>();
		specReportField.add(getTemplateFieldSetting());
		return specReportField;
	}

	/**
	 * A way to build the JsonObject, in case there is no UIGroup
	 */
	public static JsonArrayBuilder buildJsonField(List<UIFormControlElement> specGroup) {
		// Uses the same per-element JSON as the group builder but without the group wrapper; an
		// empty list yields an empty array.
		JsonArrayBuilder buildJsonArray = Json.createArrayBuilder();
		specGroup.forEach(uiFormElement -> {
			JsonObjectBuilder buildJsonObject = buildUIFormElementInJson(uiFormElement);
			buildJsonArray.add(buildJsonObject);
		});
		return buildJsonArray;
	}
	
	
	
}
