package com.lanvebex.enovia.downloadpackage.services;

import com.lanvebex.enovia.downloadpackage.DownloadPackageException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UIExpression;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIRTEUtil;
import com.calnera.apps.framework.ui.UITableCustom;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

/**
 * This class contains methods to convert given table data into JSON format.
 */
public class UITableData extends UITableCustom {

	private static final String TEXTAREA = "textarea";
	private static final String IS_RTE = "isRTE";

	private static final String PROGRAM = "program";

	private static final String COLUMN_TYPE2 = "columnType";
	private static final String COLUMNLABEL2 = "columnlabel";

	private static final String COLUMN_TYPE = "Column Type";
	private static final String COLUMN_NAME = "columnName";

	private static final String BUSINESSOBJECT = "businessobject";
	private static final String ATTRIBUTE_SELECT_START = "attribute[";

	/**
	 * Table to JSON conversion
	 * 
	 * @param context
	 * @param settingsList
	 * @param objectList
	 * @param params
	 * @return table data in JSON format
	 * @throws DownloadPackageException
	 */
	public JsonObject getTableData(Context context, Vector settingsList, MapList objectList, Map params)
			throws DownloadPackageException {
		JsonObject jsonObject = Json.createObjectBuilder().build();
		MapList tableDetailsMapList = new MapList();
		String selectedColumnName = (String) params.get("table");
		if (UIUtil.isNotNullAndNotEmpty(selectedColumnName)) {
			tableDetailsMapList = getColumns(context, selectedColumnName, settingsList);
			params.put("sObjectId", "");
			JsonObject tableData = getTableDetailsJSON(context, tableDetailsMapList, objectList, params);
			jsonObject = tableData;
		}
		return jsonObject;
	}

	private JsonObject getTableDetailsJSON(Context context, MapList columnMapList, MapList objectList,
			Map paramList) throws DownloadPackageException {//NOSONAR
		MapList columnMapList1 = columnMapList;
		try {
			JsonObjectBuilder tableData = Json.createObjectBuilder();
			JsonArrayBuilder tableColumnArr = Json.createArrayBuilder();
			JsonArrayBuilder tableDataRowsArr = Json.createArrayBuilder();
			Map widgetColumnValuesMap = null;
			BusinessObjectWithSelectList resultWoUOMUnitList = null;
			Vector[] programResults = null;
			StringBuffer userChoiceDisplayBuffer = null;
			StringBuffer bufval = new StringBuffer(objectList.size() * 10);
			ArrayList combinedList = new ArrayList<>(objectList.size());
			/**
			 * Get language parameter from paramList.
			 */
			String strLanguage = (String) paramList.get("lang");

			paramList.put("languageStr", strLanguage);

			String columnLabel = "";
			String suite = null;
			String suiteKey = null;
			String languageStr = strLanguage;

			String sNoAccessSymbol = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
					context.getSession().getLocale(), "emxFramework.Access.NoAccess");
			MapList widgetColumnInfoMapList = new MapList();
			for (int columnCount = 0; columnCount < columnMapList1.size(); columnCount++) {
				HashMap columnMap = (HashMap) columnMapList1.get(columnCount);
				columnLabel = getValue(columnMap, "label");
				String sColumnName = getValue(columnMap, "name");
				String isWidgetDisplay = getSetting(columnMap, "Widget Display");
				if (columnLabel != null && !"".equals(columnLabel)) {

					// get the registered suite
					suiteKey = getSetting(columnMap, "Registered Suite");
					suite = UINavigatorUtil.getStringResourceFileId(context, suiteKey);

					String key = columnLabel;

					try {
						columnLabel = EnoviaResourceBundle.getProperty(context, suite, new Locale(languageStr), key);
					} catch (Exception ex) {
						throw new DownloadPackageException(ex.toString());
					}
					columnLabel = UIComponent.getI18nNoAccessStringValue(context, columnLabel, languageStr);
				}
				Boolean widgetDisplay = Boolean.valueOf(isWidgetDisplay);
				if (widgetDisplay != null && widgetDisplay) {
					String sColumnType = getSetting(columnMap, COLUMN_TYPE);
					if (UIUtil.isNullOrEmpty(sColumnType)) {
						// this will mean that user has not configured for column type
						this.modifySetting(columnMap, COLUMN_TYPE, BUSINESSOBJECT);
						widgetColumnInfoMapList.add(columnMap);
						JsonObjectBuilder columnInfo = Json.createObjectBuilder();
						columnInfo.add(COLUMN_NAME, sColumnName);
						columnInfo.add(COLUMNLABEL2, columnLabel);
						columnInfo.add(COLUMN_TYPE2, BUSINESSOBJECT);
						tableColumnArr.add(columnInfo.build());
					} else {
						if (BUSINESSOBJECT.equalsIgnoreCase(sColumnType)) {
							widgetColumnInfoMapList.add(columnMap);
							JsonObjectBuilder columnInfo = Json.createObjectBuilder();
							columnInfo.add(COLUMN_NAME, sColumnName);
							columnInfo.add(COLUMNLABEL2, columnLabel);
							columnInfo.add(COLUMN_TYPE2, BUSINESSOBJECT);
							tableColumnArr.add(columnInfo.build());
						} else if (PROGRAM.equalsIgnoreCase(sColumnType)) {
							widgetColumnInfoMapList.add(columnMap);
							JsonObjectBuilder columnInfo = Json.createObjectBuilder();
							columnInfo.add(COLUMN_NAME, sColumnName);
							columnInfo.add(COLUMNLABEL2, columnLabel);
							columnInfo.add(COLUMN_TYPE2, PROGRAM);
							tableColumnArr.add(columnInfo.build());
						}
					}
				}
			}

			MapList tempcolumnMapList = widgetColumnInfoMapList;
			if (objectList != null && objectList.size() > 0) {
				widgetColumnValuesMap = getWidgetColumnValuesMap(context, tempcolumnMapList, objectList, paramList,
						true);
			}
			if (widgetColumnValuesMap != null) {
				resultWoUOMUnitList = (BusinessObjectWithSelectList) widgetColumnValuesMap.get("Businessobject");
				programResults = (Vector[]) (Vector[]) widgetColumnValuesMap.get("Program");
			}

			StringBuffer sbField = new StringBuffer(120);
			StringBuffer iplsField = new StringBuffer(120);
			StringList slJPOPrgOutPut = new StringList();
			StringList slResults = new StringList();
			// position of the current row in the program column results
			int nRowPos = 0;
			for (int i = 0; i < objectList.size(); i++) {
				JsonArrayBuilder tableDataRowsArrInner = Json.createArrayBuilder();

				for (int count = 0; count < tempcolumnMapList.size(); count++) {
					HashMap columnMap = (HashMap) tempcolumnMapList.get(count);
					String columnType = this.getSetting(columnMap, COLUMN_TYPE);
					String adminType = this.getSetting(columnMap, "Admin Type");

					StringList slColumnType = getColumnTypeList(context, columnMap);
					String select = getSelect(slColumnType, columnMap);
					if (BUSINESSOBJECT.equals(columnType)) {
						UIExpression.isTypeExpression(context, select);
					}

					bufval.setLength(0);

					combinedList.clear();

					Map fieldObject = (Map) objectList.get(i);

					String objectId = getValue(fieldObject, "id");
					JsonObjectBuilder rteValueChecker = Json.createObjectBuilder();
					rteValueChecker.add(IS_RTE, false);

					userChoiceDisplayBuffer = sbField;
					userChoiceDisplayBuffer.setLength(0);
					iplsField.setLength(0);
					slJPOPrgOutPut.clear();
					HashMap columnMapTemp = new HashMap<>();
					BusinessObjectWithSelect bws_table = null;

					if (null != resultWoUOMUnitList) {
						bws_table = (BusinessObjectWithSelect) resultWoUOMUnitList.elementAt(i);
					}
					StringList slReturnValues = this.getValues(context, slColumnType, false, fieldObject, "",
							columnMap, languageStr, select, columnMapTemp, false, "", widgetColumnValuesMap, i,
							count, nRowPos, rteValueChecker);

					StringList slAllObjectIds = null;
					boolean isMultiVal = false;
					try {
						String strIsMultiVal = this.getSetting(columnMap, "isMultiVal");
						if (strIsMultiVal != null && !"".equalsIgnoreCase(strIsMultiVal)) {
							isMultiVal = Boolean.valueOf(strIsMultiVal);
						}
					} catch (Exception ignore) {
						// the setting is optional
					}
					// There should be atleast one value to display in the cell
					if (slReturnValues != null && slReturnValues.size() > 0) {
						if (adminType != null && !"".equals(adminType)) {
							// this will mean that, it is for admin_type being configured.
							slResults.clear();

							StringList slIPLSReturnValues = null;
							String strPolicyExpr = "";
							for (int nLoop = 0; nLoop < slReturnValues.size(); nLoop++) {
								String sTemp = (String) slReturnValues.get(nLoop);
								if (sTemp != null) {
									// Add separator for Grouping along with the multi value separator
									if (isMultiVal) {
										if (nLoop > 0) {
											userChoiceDisplayBuffer.append("0x08 ");
											iplsField.append("0x08 ");
										}
									} else if (nLoop > 0) {
										userChoiceDisplayBuffer.append(", ");
										iplsField.append(", ");
									}

									userChoiceDisplayBuffer.append("#DENIED!".equals(sTemp) ? sNoAccessSymbol : sTemp);

									if ("State".equals(adminType)) {
										strPolicyExpr = getSetting(columnMap, "Alternate Policy expression");
										if (strPolicyExpr != null && strPolicyExpr.length() > 0) {
											String strPolicy = ((String) getSelectableValues(bws_table, fieldObject,
													strPolicyExpr, slResults).get(0));
											iplsField.append(
													UINavigatorUtil.getStateI18NString(strPolicy, sTemp, languageStr));
										} else {
											String strPolicy = ((String) getSelectableValues(bws_table, fieldObject,
													"policy", slResults).get(0));
											iplsField.append(
													UINavigatorUtil.getStateI18NString(strPolicy, sTemp, languageStr));
										}
									} else {
										if (adminType.startsWith("attribute_")) {
											iplsField.append(UINavigatorUtil.getMXI18NString(sTemp,
													PropertyUtil.getSchemaProperty(context, adminType), languageStr,
													"Range"));
										} else {
											iplsField.append(
													UINavigatorUtil.getAdminI18NString(adminType, sTemp, languageStr));
										}
									}
								}
							}

							if (strPolicyExpr != null && !"".equals(strPolicyExpr)) {
								StringList slIPLS2Strings = FrameworkUtil.split(iplsField.toString(), ",");
								slIPLSReturnValues = new StringList();
								for (int nCount = 0; nCount < slIPLS2Strings.size(); nCount++) {
									slIPLSReturnValues.add(objectId);
								}

								if (slAllObjectIds == null || slAllObjectIds.size() <= 0) {
									slAllObjectIds = slIPLSReturnValues;
								}

								iplsField.setLength(0);
								// ipls value should be just same as value for BO
								iplsField.append((String) slReturnValues.get(0));
							}
						} else {
							userChoiceDisplayBuffer.setLength(0);
							for (int nLoop = 0; nLoop < slReturnValues.size(); nLoop++) {
								String sTemp = (String) slReturnValues.get(nLoop);
								if (sTemp != null) {
									// Add separator for Grouping along with the multi value separator
									if (isMultiVal) {
										if (nLoop > 0) {
											userChoiceDisplayBuffer.append("0x08 ");
										}
									} else if (nLoop > 0) {
										userChoiceDisplayBuffer.append(", ");
									}
									userChoiceDisplayBuffer.append(sTemp);
								}
							}

							iplsField.setLength(0);
							if ("program".equals(columnType)) {
								iplsField.append(((String) ((HashMap) programResults[count].get(nRowPos))
										.get("DisplayValue")));
							} else {
								iplsField.append(userChoiceDisplayBuffer.toString());
							}
						}
					}

					if (UIUtil.isNullOrEmpty(iplsField.toString())) {
						tableDataRowsArrInner.add("");
					} else {
						tableDataRowsArrInner.add(iplsField.toString());
					}
				}
				nRowPos++;
				JsonArray jsarr = tableDataRowsArrInner.build();
				if (jsarr.size() > 0) {
					tableDataRowsArr.add(jsarr);
				}
			}
			tableData.add("tableDataRows", tableDataRowsArr.build());
			tableData.add("tableColumns", tableColumnArr.build());
			return tableData.build();

		} catch (Exception error) {
			throw new DownloadPackageException(error);
		}
	}

	private String getValue(Map map, String key) {
		String value = (String) map.get(key);
		return value == null ? "" : value.trim();
	}

	private StringList getColumnTypeList(Context context, Map columnMap) {
		String columnType = getSetting(columnMap, COLUMN_TYPE);
		String fieldType = getSetting(columnMap, "Field Type");
		StringList slColumnType = new StringList();

		if (BUSINESSOBJECT.equals(columnType) || "relationship".equals(columnType)) {

			if (BUSINESSOBJECT.equals(columnType)) {
				slColumnType.add(BUSINESSOBJECT);

				String sInputType = getSetting(columnMap, "Input Type");
				if (UITableData.TEXTAREA.equals(sInputType)) {
					slColumnType.add(UITableData.TEXTAREA);
				}

			} else {
				slColumnType.add("relationship");
			}

			if ("attribute".equalsIgnoreCase(fieldType)) {
				slColumnType.add("attribute");
			}

		}
		return slColumnType;
	}

	private String getSelect(StringList slColumnType, HashMap columnMapTemp) {
		String select = "";
		if (slColumnType.contains(BUSINESSOBJECT)) {
			select = getBusinessObjectSelect(columnMapTemp);
		} else if (slColumnType.contains("relationship")) {
			select = getRelationshipSelect(columnMapTemp);
		}
		return select;
	}

	private StringList getSelectableValues(BusinessObjectWithSelect bws_table, Map fieldObject, String select,
			StringList slSelectedFields) {
		StringList slFromList = slSelectedFields;
		String buf = (bws_table.getSelectData(select));
		String[] fieldData = buf.split(String.valueOf('\u0007'));
		if (slFromList == null)
			slFromList = new StringList(1);
		slFromList.clear();
		for (int i = 0; i < fieldData.length; i++) {
			slFromList.add(fieldData[i]);
		}
		return slFromList;
	}

	private StringList getValues(Context context, StringList slFieldColumnType, boolean isCollection, Map fieldObject, //NOSONAR
			String columnName, HashMap columnMapTemp, String sLanguage, String select, //NOSONAR
			Map hmCellValue, boolean isExport, String strObjectId, Map widgetColumnValuesMap, int i, //NOSONAR
			int nColumnPos, int nRowPos, JsonObjectBuilder rteValueChecker)//NOSONAR
			throws DownloadPackageException {//NOSONAR
		try {
			Map cellValueMap = hmCellValue;
			StringList slSelectedFields = new StringList();
			StringList slFromList = slSelectedFields;
			slFromList.clear();
			String sUserUOM = null;
			String select_UOM_System = null;
			String select_UOM_Input = null;

			boolean bdimensionExist = false;
			BusinessObjectWithSelect bws_table = null;
			Vector[] programV = null;
			BusinessObjectWithSelectList resultWoUOMUnitList = null;

			String sAssociatedWithUOM = getValue(columnMapTemp, "AssociatedWithUOM");

			String sColumnType = getSetting(columnMapTemp, COLUMN_TYPE);

			if (widgetColumnValuesMap != null) {
				resultWoUOMUnitList = (BusinessObjectWithSelectList) widgetColumnValuesMap.get("Businessobject");
				programV = (Vector[]) widgetColumnValuesMap.get("Program");
			}

			if (null != resultWoUOMUnitList) {
				bws_table = (BusinessObjectWithSelect) resultWoUOMUnitList.elementAt(i);
			}

			bdimensionExist = "true".equalsIgnoreCase(sAssociatedWithUOM)
					&& slFieldColumnType.contains("attribute") && (select.indexOf(ATTRIBUTE_SELECT_START) != -1)
					&& !this.isAlphanumericField(columnMapTemp) && !UOMUtil.isUOMAttributeExpression(select);

			if (bdimensionExist) {
				sUserUOM = PersonUtil.getUnitOfMeasure(context); // User's UOM Preference
				select_UOM_System = this.getValue(columnMapTemp, "UOM System Select");
				select_UOM_Input = this.getValue(columnMapTemp, "UOM Input Select");
			}

			if (slFieldColumnType.contains(BUSINESSOBJECT)) {

				if (bdimensionExist) {
					String sUserUnit = "";

					if (select_UOM_System.length() > 0 && sUserUOM != null && !"".equals(sUserUOM)
							&& !"As Entered".equalsIgnoreCase(sUserUOM)) {
						sUserUnit = UOMUtil.convertToI18nUnitName(
								getSelectableValue(bws_table, fieldObject, select_UOM_System), sLanguage);
					}
					String sInputValue = getSelectableValue(bws_table, fieldObject, select_UOM_Input);
					String sDimensionUnit = UOMUtil.convertToI18nUnitName(sInputValue, sLanguage);

					if (sUserUnit != null && sUserUnit.length() > 0) {
						sDimensionUnit += " (" + sUserUnit + ")";
					}

					slFromList.add(sDimensionUnit);
				} else {
					if (slFieldColumnType.contains(UITableData.TEXTAREA)) {
						String sExpr = select;
						try {
							String objectType = getSelectableValue(bws_table, fieldObject, "type");
							if ("description".equals(select)) {
								if (UIRTEUtil.isRTEEnabled(context, objectType, "description_RTE")) {
									sExpr = "attribute[description_RTE].value";
									rteValueChecker.add(IS_RTE, true);
								}
							} else {
								String attrName = UOMUtil.getAttrNameFromSelect(select);
								if (UIRTEUtil.isRTEEnabled(context, objectType, attrName)) {
									sExpr = getRTESelect(context, select);
									rteValueChecker.add(IS_RTE, true);
								}
							}
						} catch (Exception ex) {
							// fall back to the plain select
						}

						slFromList = getSelectableValues(bws_table, fieldObject, sExpr, slSelectedFields);
						if (slFromList == null || "".equalsIgnoreCase((String) slFromList.get(0))) {
							slFromList = getSelectableValues(bws_table, fieldObject, select, slSelectedFields);
						}
					} else {
						slFromList = getSelectableValues(bws_table, fieldObject, select, slSelectedFields);
					}
				}

			} else if (slFieldColumnType.contains("programHTMLOutput") || PROGRAM.equals(sColumnType)) {

				if (isCollection) {
					slFromList.add(columnName);
				} else {
					try {
						if (programV[nColumnPos] != null) {
							if (PROGRAM.equals(sColumnType)) {
								slFromList
										.add((String) ((HashMap) programV[nColumnPos].get(nRowPos)).get("ActualValue"));
								// RTE support
								if (UITableData.TEXTAREA.equals(getSetting(columnMapTemp, "Input Type"))) {
									String isRTESupportReqd = getSetting(columnMapTemp, "Rich Text Editor");
									if (isRTESupportReqd != null && "true".equalsIgnoreCase(isRTESupportReqd)) {
										rteValueChecker.add(IS_RTE, true);
									}
								}
							} else {
								slFromList.add((String) programV[nColumnPos].get(nRowPos));
							}
						}
					} catch (Exception ex) {
						if ("programHTMLOutput".equals(sColumnType)) {
							slFromList = (StringList) programV[nColumnPos].get(nRowPos);
						}
					}
				}
			}

			return slFromList;

		} catch (Exception ex) {
			throw new DownloadPackageException(ex);
		}
	}

	private String getSelectableValue(BusinessObjectWithSelect bws_table, Map fieldObject, String select) {
		return bws_table.getSelectData(select);
	}

	private Map getWidgetColumnValuesMap(Context context, MapList table_columns, MapList table_objects, //NOSONAR
			Map paramMap, boolean bBatch) throws FrameworkException {//NOSONAR

		Map returnMap = new HashMap();
		List[] programV = new Vector[table_columns.size()];
		RelationshipWithSelectList resultWoUOMUnitList = null;
		BusinessObjectWithSelectList resultWoUOMUnitList2 = null;

		RelationshipWithSelectList resultWoUOMUnitListTemp = null;
		BusinessObjectWithSelectList resultWoUOMUnitList2Temp = null;

		try {
			StringList slBusinessObjectSelectExpr = new StringList();
			StringList slRelationshipSelectExpr = new StringList();
			paramMap.put("editTableMode", bBatch ? Boolean.TRUE.toString() : Boolean.FALSE.toString());

			Map mpParams = new HashMap(3);
			mpParams.put("paramList", paramMap);

			Map hmTempValue = null;
			boolean bRootNodeExist = false;
			MapList mlRootNodeInfo = new MapList(1);
			String rootNodeinfo = null;
			if (table_objects.size() > 0) {
				hmTempValue = (Map) table_objects.get(0);
				rootNodeinfo = (String) hmTempValue.get("Root Node");

				bRootNodeExist = (rootNodeinfo == null) ? false
						: Boolean.TRUE.toString().equalsIgnoreCase(rootNodeinfo);
			}

			Map hmQF = null;
			int nTempLoop = 0;

			if (bRootNodeExist) {
				hmQF = (Map) table_objects.remove(0);

				Map copyhmQF = new HashMap(hmQF);
				mlRootNodeInfo.add(copyhmQF);

				nTempLoop++;
			}
			if (table_objects.size() > 0) {
				nTempLoop++;
			}

			for (int i = 0; i < nTempLoop; i++) {
				boolean bIsRootNode = false;
				MapList mlWrkList = new MapList();

				if (!(i == 0 && (nTempLoop == 2 || (nTempLoop == 1 && !bRootNodeExist)))) {
					mlWrkList = (MapList) mlRootNodeInfo;
					bIsRootNode = true;
				} else {
					mlWrkList = (MapList) table_objects;
				}

				for (int j = 0; j < table_columns.size(); j++) {

					HashMap table_column = (HashMap) table_columns.get(j);

					String sColumnType = getSetting(table_column, COLUMN_TYPE);

					try {
						String sFieldType = getSetting(table_column, "Field Type");
						String sImageSize = getSetting(table_column, "Image Size");

						if (sColumnType.equals(BUSINESSOBJECT) && i == 0) {
							String sBusSelect = getBusinessObjectSelect(table_column);
							slBusinessObjectSelectExpr.addElement(sBusSelect);

							// additional selects for attributes with a unit of measure
							if (isAssociatedWithDimension(table_column) && !isAlphanumericField(table_column)) {
								String attrName = UOMUtil.getAttrNameFromSelect(sBusSelect);
								if (UOMUtil.isSimpleAttributeExpression(sBusSelect)) {
									String sUserUOM = PersonUtil.getUnitOfMeasure(context);
									String sInputSelect = ATTRIBUTE_SELECT_START + attrName + "].inputvalue.tostring";
									table_column.put("UOM Input Select", sInputSelect);
									slBusinessObjectSelectExpr.addElement(sInputSelect);
									if (null != sUserUOM && !"As Entered".equalsIgnoreCase(sUserUOM)
											&& !"".equals(sUserUOM)) {
										String sSystemSelect = ATTRIBUTE_SELECT_START + attrName
												+ "].inputvalue.systemvalue["
												+ sUserUOM.toLowerCase(context.getLocale()).trim() + "].tostring";
										table_column.put("UOM System Select", sSystemSelect);
										slBusinessObjectSelectExpr.addElement(sSystemSelect);
									}
								} else {
									String sDbSelect = ATTRIBUTE_SELECT_START + attrName + "]";
									if (slBusinessObjectSelectExpr.contains(sDbSelect + ".value")) {
										sDbSelect = sDbSelect + ".value";
									}
									table_column.put("UOM Db Select", sDbSelect);
									slBusinessObjectSelectExpr.addElement(sDbSelect);
								}
							}

							if (sFieldType != null && "attribute".equalsIgnoreCase(sFieldType)) {
								int nAttrStart = sBusSelect.indexOf(ATTRIBUTE_SELECT_START);
								if (nAttrStart >= 0) {
									slBusinessObjectSelectExpr.addElement(sBusSelect.substring(nAttrStart,
											sBusSelect.indexOf(']', nAttrStart) + 1) + ".type.name");
								}
							}

							if ("State".equals(getSetting(table_column, "Admin Type"))) {
								String sPolicyExpr = getSetting(table_column, "Alternate Policy expression");
								if (sPolicyExpr.length() > 0 && (!isAssociatedWithDimension(table_column)
										|| isAlphanumericField(table_column))) {
									slBusinessObjectSelectExpr.addElement(sPolicyExpr);
								} else if (!slBusinessObjectSelectExpr.contains("policy")) {
									slBusinessObjectSelectExpr.addElement("policy");
								}
							}

							if (sImageSize.equalsIgnoreCase("currency")) {
								String sCurrencyExpr = getSetting(table_column, "Currency Expression");
								String sEffectiveDateExpr = getSetting(table_column, "Effective Date Expression");
								if (!slBusinessObjectSelectExpr.contains(sCurrencyExpr)) {
									slBusinessObjectSelectExpr.addElement(sCurrencyExpr);
								}
								if (!slBusinessObjectSelectExpr.contains(sEffectiveDateExpr)) {
									slBusinessObjectSelectExpr.addElement(sEffectiveDateExpr);
								}
							}
						}

					} catch (Exception ex) {
						throw new FrameworkException(ex.toString());
					}
				} // Table Column Loop

				if (slBusinessObjectSelectExpr.size() > 0) {
					if (!slBusinessObjectSelectExpr.contains("type"))
						slBusinessObjectSelectExpr.addElement("type");
				}

				if (slBusinessObjectSelectExpr.size() > 0) {
					String oids[] = new String[mlWrkList.size()];
					for (int nCount = 0; nCount < mlWrkList.size(); nCount++) {
						Map hmQFields = (Map) mlWrkList.get(nCount);
						oids[nCount] = (String) hmQFields.get("id");
						if (hmQFields.containsKey("Alternate OID")) {
							hmQFields.remove("Alternate OID");
						}
					}

					if (mlWrkList.size() > 0) {
						String sFirstObjectId = (String) ((Map) mlWrkList.get(0)).get("id");
						Map attributeMap = new HashMap();
						try {
							attributeMap = FrameworkUtil.toMap(context,
									new DomainObject(sFirstObjectId).getAttributes(context, true).getAttributes());
						} catch (Exception ex) {
							// keep the empty attribute map
						}
						// add rich text selects for textarea columns
						for (int k = 0; k < table_columns.size(); k++) {
							HashMap table_column = (HashMap) table_columns.get(k);
							if (getSetting(table_column, COLUMN_TYPE).equals(BUSINESSOBJECT)) {
								String sBusSelect = getBusinessObjectSelect(table_column);
								if (TEXTAREA.equals(getSetting(table_column, "Input Type"))) {
									if ("description".equals(sBusSelect)) {
										String sRTESelect = "attribute[description_RTE].value";
										slBusinessObjectSelectExpr.addElement(sRTESelect);
										if (attributeMap.containsKey("description_RTE")) {
											table_column.put("RTE Expression", sRTESelect);
											table_column.put("isRTEField", Boolean.TRUE.toString());
										}
									} else if (!"empty".equalsIgnoreCase(sBusSelect)) {
										String sRTESelect = getRTESelect(context, sBusSelect);
										try {
											String attrName = UOMUtil.getAttrNameFromSelect(sBusSelect);
											if (attributeMap.containsKey(attrName + "_RTE")) {
												table_column.put("isRTEField", Boolean.TRUE.toString());
												table_column.put("RTE Expression", sRTESelect);
											}
										} catch (Exception ex) {
											// not an attribute select
										}
										slBusinessObjectSelectExpr.addElement(sRTESelect);
									}
								}
							}
						}
					}

					if (isShowAccessEnabled(context)) {
						slBusinessObjectSelectExpr.add("current.access[read]");
					}
					if (!bIsRootNode) {
						resultWoUOMUnitList2 = BusinessObject.getSelectBusinessObjectData(context, oids,
								slBusinessObjectSelectExpr);
					} else {
						resultWoUOMUnitList2Temp = BusinessObject.getSelectBusinessObjectData(context, oids,
								slBusinessObjectSelectExpr);
					}
				}

				if (slBusinessObjectSelectExpr.size() > 0 || slRelationshipSelectExpr.size() > 0) {
					boolean bReadaccess = false;
					Iterator itrWoUnit = !bIsRootNode ? resultWoUOMUnitList2.iterator()
							: resultWoUOMUnitList2Temp.iterator();
					Iterator currentObjIt = mlWrkList.iterator();
					Map hmFields = null;
					BusinessObjectWithSelect bws_Access = null;
					while (itrWoUnit.hasNext()) {
						bws_Access = (BusinessObjectWithSelect) itrWoUnit.next();
						hmFields = (Map) currentObjIt.next();
						String strReadAccess = bws_Access.getSelectData("current.access[read]");
						if (!"TRUE".equals(strReadAccess)) {
							bReadaccess = true;
						}

						hmFields.put("objReadAccess", strReadAccess);
					}
				}

			} // QF Node Loop

			if (resultWoUOMUnitList2 == null) {
				resultWoUOMUnitList2 = resultWoUOMUnitList2Temp;
			} else if (resultWoUOMUnitList2Temp != null) {
				resultWoUOMUnitList2.add(0, resultWoUOMUnitList2Temp.getElement(0));
			}

			if (resultWoUOMUnitList == null) {
				resultWoUOMUnitList = resultWoUOMUnitListTemp;
			} else if (resultWoUOMUnitListTemp != null) {
				resultWoUOMUnitList.add(0, resultWoUOMUnitListTemp.elementAt(0));
			}

			for (int i1 = 0; i1 < nTempLoop; i1++) {
				boolean bIsRootNode = false;
				MapList mlReadAccessList = new MapList();
				MapList mlWrkList = new MapList();
				if (!(i1 == 0 && (nTempLoop == 2 || (nTempLoop == 1 && !bRootNodeExist)))) {
					mlWrkList = (MapList) mlRootNodeInfo;
					bIsRootNode = true;
				} else {
					mlWrkList = (MapList) table_objects;
				}

				boolean bRemoveCols = false;
				boolean bIsObjectAvailable = mlWrkList.size() > 0;

				mpParams.put("objectList", mlWrkList);
				if (isShowAccessEnabled(context) && (slBusinessObjectSelectExpr.size() > 0
						|| slRelationshipSelectExpr.size() > 0)) {
					// objects with read access
					mlReadAccessList = getObjectWithReadAccess(context, mlWrkList);
					bRemoveCols = mlReadAccessList.size() != mlWrkList.size();
					if (bRemoveCols) {
						mpParams.put("objectList", mlReadAccessList);
					}
					bIsObjectAvailable = bRemoveCols ? mlReadAccessList.size() > 0 : true;
				}

				for (int j1 = 0; j1 < table_columns.size(); j1++) {
					HashMap table_column = (HashMap) table_columns.get(j1);
					String sColumnType = getSetting(table_column, COLUMN_TYPE);

					try {
						String suiteKey = getSetting(table_column, "Registered Suite");

						String format = "";

						mpParams.put("columnMap", table_column);
						mpParams.put("format", format);
						mpParams.put("href", UINavigatorUtil.parseHREF(context, getHRef(table_column), suiteKey));

						if (sColumnType.equals(PROGRAM) || sColumnType.equals("programHTMLOutput")) {
							List vProgramReturn = null;
							String progName = getSetting(table_column, PROGRAM);
							String strMethod = getSetting(table_column, "function");

							if (progName.length() > 0 && strMethod.length() > 0) {
								try {

									if (bIsObjectAvailable) {

										if (progName.startsWith("local:")) {
											progName = progName.substring(6, progName.length());
											vProgramReturn = (Vector) JPO.invokeLocal(context, progName, null, strMethod,
													JPO.packArgs(mpParams), Vector.class);
										} else {
											vProgramReturn = (List) JPO.invoke(context, progName, null, strMethod,
													JPO.packArgs(mpParams), Vector.class);
										}
									}

									if (PROGRAM.equals(sColumnType) && vProgramReturn != null) {
										for (int k = 0; k < vProgramReturn.size(); k++) {
											Object object = vProgramReturn.get(k);
											if (!(object instanceof HashMap)) {
												Map map = new HashMap();
												map.put("ActualValue", object == null ? "" : object);
												map.put("DisplayValue", object == null ? "" : object);
												vProgramReturn.set(k, map);
											}
										}
									}
								} catch (Throwable ex) {
									throw new FrameworkException(ex.toString());
								}
							} else { // if program name or method name is not provided
								int size = bRemoveCols ? mlReadAccessList.size() : mlWrkList.size();
								vProgramReturn = new Vector(size);
								for (int jTemp = 0; jTemp < size; jTemp++) {
									if (sColumnType.equals(PROGRAM)) {
										Map map = new HashMap();
										map.put("ActualValue", "");
										map.put("DisplayValue", "");
										vProgramReturn.add(map);
									} else {
										vProgramReturn.add("");
									}
								}
							}
							if (!bIsRootNode || (bIsRootNode && nTempLoop == 1)) {
								programV[j1] = vProgramReturn;
							} else if (programV[j1] != null && vProgramReturn != null && vProgramReturn.size() > 0) {
								programV[j1].add(0, vProgramReturn.get(0));
							}
						}

					} catch (Exception ex) {
						throw new FrameworkException(ex.toString());
					}
				} // Table Column Loop
				mpParams.put("objectList", mlWrkList);
			} // QF Node Loop
			if (bRootNodeExist) {
				table_objects.add(0, hmQF);
			}

		} catch (Exception ex) {
			throw new FrameworkException(ex.toString());
		} finally {
			returnMap.put("Program", programV);
			returnMap.put("Businessobject", resultWoUOMUnitList2);
			returnMap.put("Relationship", resultWoUOMUnitList);
		}

		return returnMap;
	}
}
