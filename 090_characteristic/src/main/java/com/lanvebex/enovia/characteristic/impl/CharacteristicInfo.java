/*
 * Builds one display row per characteristic of an object, or deletes a batch of characteristics
 * from it, as a fork-join task whose compute() picks the path by the action field. The detail path
 * walks the characteristics in step, by index, with the pre-fetched database details and parameter
 * values, and fills each row from fixed keys plus one entry per column definition. Column kinds
 * are basic fields, stored attributes, reflective program calls and computed values such as
 * limits, sequence order and master name. Any exception in the detail path replaces the whole
 * result with a single map holding the message under "Error".
 */
package com.lanvebex.enovia.characteristic.impl;

import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristic;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterAggregation;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterUsage;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;
import com.lanvebex.enovia.characteristic.util.xml.ColumnDefinition;
import com.lanvebex.enovia.criteria.impl.RelationshipAbstractIMPL;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.RecursiveTask;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CharacteristicInfo extends RecursiveTask<MapList> {
	private Context context;
	private static final int SEQUENTIAL_THRESHOLD = 100;
	/**
	 * When true, each characteristics entry is a relationship row Map read for "id",
	 * "relationship" and "id[connection]"; when false, each entry is the characteristic id String
	 * itself.
	 */
	private boolean isMapListInstance;
	private String objectId;
	private Object[] characteristics;
	private List<ColumnDefinition> lstColumns;
	/**
	 * One map of selectable values per characteristic, read with the same index as
	 * characteristics, so it needs at least as many entries.
	 */
	private MapList mpCharDBDetails;
	private MapList paramValuesMap;
	/**
	 * Only "DELETE" selects the delete path; null, which the first constructor leaves in place, or
	 * any other value builds detail rows.
	 */
	private String action;

	private static final String JSON_KEY_SEQUENCE_ORDER = "sequenceOrder";
	private static final String JSON_KEY_DIMENSION = "dimension";
	private static final String JSON_KEY_NOMINAL = "nominal";
	private static final String JSON_KEY_MAXIMAL = "maximal";
	private static final String JSON_KEY_MINIMAL = "minimal";
	private static final String JSON_KEY_DISPLAY_UNIT = "displayUnit";
	private static final String JSON_KEY_CHARACTERISTIC_MASTER_ID = "charcteristicMaster";
	private static final String JSON_KEY_CHARACTERISTIC_MASTER_NAME = "characteristicMasterName";
	private static final String JSON_KEY_MANDATORY_CHAR = "mandatoryCharacteristic";
	private static final String JSON_KEY_OVERWRITE_ALLOWED = "overwriteAllowedOnChild";
	private static final String JSON_KEY_ORIGINATED_FROM = "originatedFrom";
	private static final String JSON_KEY_MULTIPLE_VALUES = "multipleValues";
	private static final String JSON_KEY_OVERWRITE_ALLOWED_ON_CHILD_FROM_MASTER = "overwriteAllowedOnChildFromMaster";
	private static final String JSON_KEY_VALUATION_TYPE = "valuationType";
	private static final String JSON_KEY_LOWER_SPECIFICATION_LIMIT = "lowerSpecificationLimit";
	private static final String JSON_KEY_LOWER_ROUTINE_RELEASE_LIMIT = "lowerRoutineReleaseLimit";
	private static final String JSON_KEY_UPPER_ROUTINE_RELEASE_LIMIT = "upperRoutineReleaseLimit";
	private static final String JSON_KEY_UPPER_SPECIFICATION_LIMIT = "upperSpecificationLimit";
	private static final String MAX_INCLUDED = "maxIncluded";
	private static final String MIN_INCLUDED = "minIncluded";
	private static final String JSON_KEY_CHAR_ACCESS = "charAccess";
	private static final XLogger _log = XLoggerFactory.getXLogger(CharacteristicInfo.class);

	public CharacteristicInfo() {
	}

	/**
	 * Constructor for the detail path; if getFrameContext throws, the stack trace is printed and
	 * the context field stays null.
	 */
	public CharacteristicInfo(Context context, boolean isMapListInstance, String objectId, Object[] characteristics,
			List<ColumnDefinition> lstColumns, MapList mpCharDBDetails, MapList paramValuesMap) throws Exception {
		try {
			this.context = context.getFrameContext("Parellel Context");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.isMapListInstance = isMapListInstance;
		this.objectId = objectId;
		this.characteristics = characteristics;
		this.lstColumns = lstColumns;
		this.mpCharDBDetails = mpCharDBDetails;
		this.paramValuesMap = paramValuesMap;
	}

	/**
	 * Constructor for the delete path: columns, database details and parameter values are left
	 * null, so only the delete branch of compute() reads this instance's fields.
	 */
	public CharacteristicInfo(Context context, boolean isMapListInstance, String objectId, Object[] characteristics,
			String action) throws Exception {
		try {
			this.context = context.getFrameContext("Parellel Context");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.isMapListInstance = isMapListInstance;
		this.objectId = objectId;
		this.characteristics = characteristics;
		this.action = action;
	}

	@Override
	protected MapList compute() {
		MapList result = new MapList();
		StringList failedList = new StringList();
		long startTime = System.currentTimeMillis();
		try {
			// The constant is on the left, so a null action simply falls to the detail path.
			if ("DELETE".equals(action)) {
				for (int i = 0; i < characteristics.length; i++) {
					String characteristicId = (String) characteristics[i];
					try {

						ENOICharacteristic characteristic = CharacteristicServices.getCharacteristic(context,
								characteristicId);
						CharacteristicServices.deleteCharacteristic(context, characteristic, objectId);
						result.add(characteristicId);
					} catch (Exception e) {
						String prefix = "";
						failedList.add(characteristicId);
						// A null exception message is recorded as the text "null".
						result.add(characteristicId + ":" + prefix + e.getMessage());
					}
				}
			} else {
				result = getCharacteristicDetails(context, isMapListInstance, objectId, characteristics, lstColumns,
						mpCharDBDetails, paramValuesMap);
			}
			long endTime = System.currentTimeMillis();
			_log.debug("Time taken by Compute method in millis: " + (endTime - startTime));
		} catch (Exception e) {
			e.printStackTrace();
			// A failure in the detail path discards every row built so far, because
			// getCharacteristicDetails throws on the first bad row; callers see one map with key
			// "Error".
			Map map = new HashMap();
			map.put("Error", e.getMessage());
			result = new MapList();
			result.add(map);
		}
		return result;
	}

	/**
	 * Returns the details of the provided characteristics, including the values
	 * of the configured columns.
	 * 
	 * @param context
	 * @param isMapListInstance
	 * @param objectId
	 * @param characteristics
	 * @param lstColumns
	 * @param mpCharDBDetails
	 * @param paramValuesMap
	 * @return mapList
	 * @throws Exception
	 */
	private static MapList getCharacteristicDetails(Context context, boolean isMapListInstance, String objectId,
			Object[] characteristics, List<ColumnDefinition> lstColumns, MapList mpCharDBDetails,
			MapList paramValuesMap) throws Exception {
		int length = characteristics.length;

		MapList details = new MapList();
		// The Boolean(String) constructor gives false for null. The variable lives outside the
		// loop, so a row without a derived source keeps the value set by the last derived one.
		Boolean isMaster = new Boolean(null);
		// These selectables do not depend on the row, so they are built once; they serve as keys
		// into dbDetails and relRow.
		String sCharacteristicMasterNameSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC
				.getRelSelect(context, false, "id");
		String sCharacteristicMasterType = ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER
				.getType(context);
		String sCharacteristicMasterTypeSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC
				.getRelSelect(context, false, "type");
		// The two overwrite-allowed selectables differ only in the flag passed for the
		// parameter-aggregation hop; the branch below picks between them by the master's type.
		String sCharcterisiticOverwriteAllowedSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC
				.getRelSelect(context, false,
						ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION
								.getRelSelect(context, true,
										ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD
												.getAttributeSelect(context)));
		String sAggregatorOverwriteAllowedSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC
				.getRelSelect(context, false,
						ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION
								.getRelSelect(context, false,
										ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD
												.getAttributeSelect(context)));
		for (int i = 0; i < length; i++) {
			Object characteristicEntry;
			try {
				characteristicEntry = characteristics[i];
			} catch (ArrayIndexOutOfBoundsException e) {
				break;
			}
			// Database details and parameter values are taken at the same index i as the
			// characteristic entry.
			Map dbDetails = (Map) mpCharDBDetails.get(i);

			Map paramValues = (Map) paramValuesMap.get(i);

			boolean isLoadAttibute = true;
			ENOIParameterUsage parameterUsage = null;
			Map relRow = null;
			Map row = new HashMap();
			row.put("itemId", objectId);
			ENOICharacteristic characteristic = null;
			ENOIParameterAggregation parameterAggregation = null;
			Map attributeMap = null;
			boolean isAggregation = false;
			// Created per row, so Class.forName runs again for every characteristic that has a
			// program column.
			HashMap programMap = new HashMap();
			Object characteristicObj = null;
			Class<?> cls = null;
			String errorMessage = "";
			// The session language picks the locale for the program-column error messages.
			String language = context.getSession().getLanguage();

			String characteristicId;
			if (isMapListInstance) {
				relRow = (Map) characteristicEntry;
				characteristicId = (String) relRow.get("id");
				row.put("relationship", (String) relRow.get("relationship"));
				row.put("relationshipId", (String) relRow.get("id[connection]"));
			} else {
				characteristicId = (String) characteristicEntry;
			}
			try {
				// An exception whose message equals the concatenated "object id is null" property
				// text is turned into the mandatory-characteristic error; any other is rethrown.
				// Either way the whole batch stops.
				characteristic = CharacteristicServices.getCharacteristicByDetails(context, dbDetails, paramValues);
			} catch (Exception e) {
				String masterNameMessage = CharacteristicMasterUtil.getProperty(context,
						"CharacteristicMaster.name.Characteristic").concat(CharacteristicMasterUtil
								.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull"));
				String property = CharacteristicMasterUtil.getProperty(context,
						"Characteristic.Mandatory.Characteristic.ErrorMsg");
				if (masterNameMessage.equals(e.getMessage()))
					throw new CharacteristicMasterException(property);
				else
					throw e;
			}

			String sCharacteristicMaster = characteristic.getDerivedSource();
			String type = (String) dbDetails.get(sCharacteristicMasterTypeSelect);

			row.put("charCategory", characteristic.getCharacteristicCategory());
			row.put("comparedToStd", characteristic.getCompareToStd());
			row.put("categoryName", characteristic.getCharacteristicCategory());
			// A non-empty derived source marks the characteristic as derived from a master; only
			// then are isMaster and the inherited overwrite flag read.
			if (UIUtil.isNotNullAndNotEmpty(sCharacteristicMaster)) {
				row.put("isDerivedCharacteristic", "Yes");
				// Boolean.valueOf yields true only for "true" in any case; null or any other text
				// gives false.
				isMaster = Boolean.valueOf((String) dbDetails.get("isCharacteristicMaster"));
				String overwriteAllowed;
				if (ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context)
						.equalsIgnoreCase(type))
					overwriteAllowed = (String) dbDetails.get(sCharcterisiticOverwriteAllowedSelect);
				else {
					overwriteAllowed = (String) dbDetails.get(sAggregatorOverwriteAllowedSelect);
				}
				row.put("overwriteAllowedOnChildFromMaster", overwriteAllowed);
			} else {
				row.put("isDerivedCharacteristic", "No");
			}
			row.put("valuationType", characteristic.getCharacteristicValuationType());
			row.put("id", characteristicId);
			row.put("dimensionName", characteristic.getDimension());
			isAggregation = false;
			// Mandatory and overwrite flags come from the relationship row's attributes in map
			// mode. In id mode they are blank when the aggregator is another object. Otherwise
			// they come from the parameter aggregation, and isAggregation is set for the
			// sequence-order column.
			if (isMapListInstance) {
				row.put("mandatoryCharacteristic",
						relRow.get(ENOCharacteristicEnum.CharacteristicAttributes.MANDATORY_CHARACTERISTIC
								.getAttributeSelect(context)));
				row.put("overwriteAllowedOnChild",
						relRow.get(ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD
								.getAttributeSelect(context)));
			} else {
				String sAggreatorId = characteristic.getAggregatorId(context);
				// For example, an aggregator id equal to objectId, or an empty one, takes the
				// aggregation branch.
				if (UIUtil.isNotNullAndNotEmpty(sAggreatorId) && !sAggreatorId.equals(objectId)) {
					row.put("mandatoryCharacteristic", "");
					row.put("overwriteAllowedOnChild", "");
				} else {
					parameterAggregation = characteristic.getParameterAggregation(context);
					isAggregation = true;
					row.put("mandatoryCharacteristic", parameterAggregation.getMandatoryCharacteristic());
					row.put("overwriteAllowedOnChild", parameterAggregation.getOverWriteAllowedOnChild());
				}
			}
			// Set only by a nominal column; it controls whether multipleValues is added after all
			// columns.
			boolean isNominalKey = false;
			// Each column writes into the row under its dataIndex, and the column type chooses the
			// source of the value.
			for (ColumnDefinition column : lstColumns) {
				String columnType = column.getType();
				String dataIndex = column.getDataIndex();
				switch (columnType) {
				case "basic":
					// Selectables other than these five, matched case-sensitively, including
					// "Description", write nothing.
					switch (column.getSelectable()) {
					case "id":
						row.put(dataIndex, characteristicId);
						break;
					case "name":
						row.put(dataIndex, characteristic.getCharacteristicName());
						break;
					case "revision":
						row.put(dataIndex, characteristic.getRevision());
						break;
					case "Description":
						row.put(dataIndex, characteristic.getDescription());
						break;
					case "owner":
						row.put(dataIndex, characteristic.getOwner());
						break;
					}
					break;
				case "attribute":
					// Both branches read dbDetails, keyed as attribute[name]; the flag only
					// records that the alias was set.
					String attribute = "attribute[" + column.getSelectable() + "]";
					if (!isLoadAttibute) {
						row.put(dataIndex, (String) attributeMap.get(attribute));
					} else {
						attributeMap = dbDetails;
						isLoadAttibute = false;
						row.put(dataIndex, (String) attributeMap.get(attribute));
					}
					break;
				case "program":
					// The column value is produced by the configured class and method, invoked via reflection
					try {
						String program = column.getProgram();
						String method = column.getMethod();

						// The configured method must take (Context, String, String) and return a
						// String. For example, program X with method m runs new X().m(context,
						// objectId, characteristicId).
						Object[] args = new Object[] { context, objectId, characteristicId };
						Class<?>[] paramt = new Class[] { Context.class, String.class, String.class };
						String fieldValue = "";
						// Classes are cached per program name, and one instance is kept per row.
						// A program column with a different class replaces it with a new instance
						// of its own class.
						if (!programMap.containsKey(program)) {
							cls = Class.forName(program);
							programMap.put(program, cls);
						} else {
							cls = (Class) programMap.get(program);
						}

						if (null == characteristicObj || characteristicObj.getClass() != cls)
							characteristicObj = cls.newInstance();
						characteristicObj.getClass().getMethod(method, paramt).setAccessible(true);
						// The returned value is HTML-encoded before it goes into the row.
						fieldValue = (String) characteristicObj.getClass().getMethod(method, paramt)
								.invoke(characteristicObj, args);
						row.put(dataIndex, XSSUtil.encodeForHTML(context, fieldValue));
					} catch (ClassNotFoundException e) {
						// Program-column errors are collected rather than thrown, so every column
						// is still tried; the row then fails after the loop with all messages, one
						// per line.
						errorMessage += dataIndex + " : "
								+ EnoviaResourceBundle.getProperty(context, "enoCharacteristicStringResource",
										new Locale(language), "Characteristic.ProgramColumn.Alert.ClassNotFound")
								+ " " + e.getMessage() + System.getProperty("line.separator");
					} catch (NoSuchMethodException e) {
						errorMessage += dataIndex + " : "
								+ EnoviaResourceBundle.getProperty(context, "enoCharacteristicStringResource",
										new Locale(language), "Characteristic.ProgramColumn.Alert.MethodNotFound")
								+ " " + e.getMessage() + System.getProperty("line.separator");

					} catch (Exception e) {
						// The cause's message is reported, which for an exception thrown inside
						// the invoked method is that method's own exception.
						errorMessage += dataIndex + " : "
								+ EnoviaResourceBundle.getProperty(context, "enoCharacteristicStringResource",
										new Locale(language), "Characteristic.ProgramColumn.Alert.MethodError")
								+ " " + e.getCause().getMessage() + System.getProperty("line.separator");
					}
					break;
				case "computed":
					switch (dataIndex) {

					// Sequence order comes from the relationship row in map mode, otherwise from
					// the aggregation. Failing both, it comes from a parameter-usage connection
					// between objectId and the characteristic; the relationship keys are set
					// alongside it.
					case JSON_KEY_SEQUENCE_ORDER:
						if (isMapListInstance) {
							row.put("sequenceOrder",
									relRow.get(ENOCharacteristicEnum.CharacteristicAttributes.SEQUENCE_ORDER
											.getAttributeSelect(context)));
						} else {
							if (isAggregation) {
								row.put("sequenceOrder", Integer.toString(parameterAggregation.getSequenceOrder()));
								row.put("relationship",
										ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION
												.getRelationship(context));
								row.put("relationshipId", parameterAggregation.getRelId());
							} else {
								String parameterConnectionId = RelationshipAbstractIMPL.getConnectionId(context,
										objectId, characteristicId,
										ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE
												.getRelationship(context));
								if (UIUtil.isNullOrEmpty(parameterConnectionId)) {
									row.put("sequenceOrder", "");
									// With no usage connection the value is blank and no
									// relationship keys are written; this break leaves the inner
									// switch early.
									break;
								} else {
									parameterUsage = new ParameterUsageIMPL(context, parameterConnectionId);
									row.put("sequenceOrder", Integer.toString(parameterUsage.getSequenceOrder()));
									row.put("relationship",
											ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE
													.getRelationship(context));
									row.put("relationshipId", parameterUsage.getRelId());
								}
							}
						}
						break;
					case JSON_KEY_LOWER_SPECIFICATION_LIMIT:
						row.put(dataIndex, characteristic.getLowerSpecificationLimit(context));
						break;
					case JSON_KEY_LOWER_ROUTINE_RELEASE_LIMIT:
						row.put(dataIndex, characteristic.getLowerRoutineReleaseLimit(context));
						break;
					case JSON_KEY_NOMINAL:
						row.put(dataIndex, characteristic.getNominalValue(context));
						isNominalKey = true;
						break;
					case JSON_KEY_MINIMAL:
						row.put(dataIndex, characteristic.getMinimalValue(context));
						break;
					case JSON_KEY_MAXIMAL:
						row.put(dataIndex, characteristic.getMaximalValue(context));
						break;
					case JSON_KEY_UPPER_ROUTINE_RELEASE_LIMIT:
						row.put(dataIndex, characteristic.getUpperRoutineReleaseLimit(context));
						break;
					case JSON_KEY_UPPER_SPECIFICATION_LIMIT:
						row.put(dataIndex, characteristic.getUpperSpecificationLimit(context));
						break;
					case JSON_KEY_DISPLAY_UNIT:
						row.put(dataIndex, characteristic.getCharacteristicDisplayUnit(context));
						break;
					case JSON_KEY_DIMENSION:
						row.put(dataIndex, characteristic.getCharacteristicDimension(context));
						break;
					case JSON_KEY_CHARACTERISTIC_MASTER_NAME:
						// In map mode the master name needs a master id on the relationship row
						// and isMaster true. Title and description are flagged editable when the
						// master's value is empty or missing.
						if (isMapListInstance) {
							if (relRow.get(sCharacteristicMasterNameSelect) != null && isMaster) {
								if ("".equals(dbDetails.get("CharacteristicDescriptionOfMaster"))
										|| null == dbDetails.get("CharacteristicDescriptionOfMaster"))
									row.put("isDescriptionEditable", "TRUE");
								if ("".equals(dbDetails.get("CharacteristicTitleOfMaster"))
										|| null == dbDetails.get("CharacteristicTitleOfMaster"))
									row.put("isTitleEditable", "TRUE");
								row.put("characteristicMasterName", dbDetails.get("CharacteristicMasterName"));
							} else {
								row.put("characteristicMasterName", "");
							}
						} else {
							// In id mode the master id is also written, and the name is filled
							// only when the derived relationship's target has the
							// characteristic-master type.
							row.put(JSON_KEY_CHARACTERISTIC_MASTER_ID, sCharacteristicMaster);
							if (UIUtil.isNotNullAndNotEmpty(sCharacteristicMaster)
									&& sCharacteristicMasterType.equalsIgnoreCase(type)) {
								if ("".equals(dbDetails.get("CharacteristicDescriptionOfMaster"))
										|| null == dbDetails.get("CharacteristicDescriptionOfMaster"))
									row.put("isDescriptionEditable", "TRUE");
								if ("".equals(dbDetails.get("CharacteristicTitleOfMaster"))
										|| null == dbDetails.get("CharacteristicTitleOfMaster"))
									row.put("isTitleEditable", "TRUE");
								row.put(JSON_KEY_CHARACTERISTIC_MASTER_NAME,
										dbDetails.get("CharacteristicMasterName"));
							} else {
								row.put(JSON_KEY_CHARACTERISTIC_MASTER_NAME, "");
							}
						}
						break;
					case JSON_KEY_ORIGINATED_FROM:
						// Always written blank.
						row.put(dataIndex, "");
						break;
					case "testMethods":
						row.put("testMethods", characteristic.getConnectedTestMethods(context));
						break;
					case MAX_INCLUDED:
						row.put(MAX_INCLUDED, characteristic.isMaxIncluded());
						break;
					case MIN_INCLUDED:
						row.put(MIN_INCLUDED, characteristic.isMinIncluded());
						break;
					// Unknown computed data indexes write nothing.
					default:
						break;
					}
					break;
				default:
					// An unknown column type is logged and skipped, not treated as an error.
					_log.error("column type not defined : " + columnType);
				}
			}
			if (isNominalKey) {
				row.put(JSON_KEY_MULTIPLE_VALUES, characteristic.getMultiValue(context));
			}
			// Thrown only after the whole row is built, so that every program-column failure is
			// reported in one message.
			if (errorMessage.length() > 0)
				throw new CharacteristicMasterException(errorMessage);

			String access = characteristic.getAccess();
			// charAccess is present only when the characteristic returns non-empty access.
			if (UIUtil.isNotNullAndNotEmpty(access)) {
				row.put(JSON_KEY_CHAR_ACCESS, access);
			}

			// Rows are appended in input order, so result index i matches characteristics index i.
			details.add(row);
		}

		return details;
	}
}
