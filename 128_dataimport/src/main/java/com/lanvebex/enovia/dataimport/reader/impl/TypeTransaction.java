/*
 * Creates objects from the rows of an object sheet and hands each new object to a relationship
 * transaction. executeTransaction splits each row into attribute, basic and file values, and
 * rejects rows whose unique attributes match an existing object. For each accepted row, it creates
 * the object and its relationships in one database transaction. Rejected or failed rows come back
 * with an "Error" entry, so the returned group lists only the rows that were not imported.
 */
package com.lanvebex.enovia.dataimport.reader.impl;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.EnoviaDataBaseUtil;
import com.lanvebex.enovia.dataimport.Helper;
import com.lanvebex.enovia.dataimport.QueryUtil;
import com.lanvebex.enovia.dataimport.config.AdminConfiguration;
import com.lanvebex.enovia.dataimport.data.EnoviaDetails;
import com.lanvebex.enovia.dataimport.data.Group;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;
import com.lanvebex.enovia.dataimport.reader.Transaction;
import com.lanvebex.enovia.dataimport.reader.TransactionFactory;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class TypeTransaction implements Transaction {

	public TypeTransaction(final ImportToolLogger i_logger) throws DIMPException {
		this.logger = i_logger;
		logger.logInfo("ImportBatch.LogInfo.IntializingLoggerFor", "TypeTransaction");
	}

	public Group<EnoviaDetails> executeTransaction(Context context, String type, Group<EnoviaDetails> data,
		AdminConfiguration xml) throws DIMPException {

		logger.traceBeginMethod();
		Group<EnoviaDetails> groupEnoviaDetails = null;
		try {
			groupEnoviaDetails = new Group<EnoviaDetails>();
			EnoviaDataBaseUtil dbUtil = new EnoviaDataBaseUtil(logger);
			DomainObject domObj = null;
			if (data != null && data.size() > 0) {
				logger.logInfo("ImportBatch.LogInfo.CreateType", type);
				// Rows are processed from last to first, so failed rows are added to the result in
				// reverse order.
				for (int i = data.size() - 1; i >= 0; i--) {
					Map docAndPolicyMap = xml.readInterfaceDocAndPolicyForType(type);
					EnoviaDetails eData = data.getEnoviaDetail(i);
					Map attributeMap = getAttributeMap(eData.getEnoviaMap());
					Map basicMapData = getBasicMap(eData.getEnoviaMap());
					String fileDelimiter = xml.readFileDelimiter();
					List files = getFileList(eData.getEnoviaMap(), fileDelimiter);
					// The unique-attribute list for the type may be null, which the uniqueness
					// check treats as nothing to check.
					List<String> uniqueAttributes = (List<String>) xml.getMLTypeUniqueAttribute().get(type);
					if (checkForUniquness(context, type, attributeMap, basicMapData, uniqueAttributes)) {
						try {
							ContextUtil.startTransaction(context, true);

							// The sheet type is written into the basic values, so the created
							// object takes this type.
							basicMapData.put("type", type);
							domObj = dbUtil.createObject(context, basicMapData, docAndPolicyMap,
								attributeMap, files);
							// indicate object created
							String name = domObj.getInfo(context, "name");
							logger.logInfo("ImportBatch.LogInfo.ObjectCreated", name);
							logger.logTrace("ImportBatch.LogInfo.GetRelFactoryForObject", name);
							// The relationship step runs inside the same transaction as the
							// creation, so a failed connection also aborts the new object. It
							// receives a new EnoviaDetails built from the same row map, so its
							// lookups see every column.
							Transaction relTransaction = TransactionFactory.getTrasactionType("relationship",
								domObj, logger);
							Group relData = new Group();
							relData.add(new EnoviaDetails(eData.getEnoviaMap()));
							logger.logTrace("ImportBatch.LogInfo.RelTransactionStartedForObject", name);
							relTransaction.executeTransaction(context, type, relData, xml);
							ContextUtil.commitTransaction(context);
						} catch (Exception e) {
							ContextUtil.abortTransaction(context);
							// Falls back to toString when the exception has no message, and the
							// stored Error value is prefixed with "Error:".
							String message = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
							logger.logError(message);
							eData.putEnoviaMap("Error", "Error:" + message);
							groupEnoviaDetails.add(eData);
						}
					} else {
						eData.putEnoviaMap("Error", "Error:" + (Helper.getI18NString(context,
							logger.getPropertyFile(), "ImportBatch.LogInfo.AttributeNotUnique")));
						groupEnoviaDetails.add(eData);
					}
				}
			}
		} catch (Exception e) {
			logger.logError(e.toString());
			throw new DIMPException(e);
		}
		logger.traceEndMethod();
		return groupEnoviaDetails;
	}

	/**
	 * Returns true when the row may be created, and false when an existing object of the type
	 * matches every collected condition. Each unique attribute is first looked up among the
	 * attribute values and mapped through DomainObject.getAttributeSelect. Otherwise its first six
	 * characters are dropped and the rest is looked up among the basic values, so "basic:name"
	 * checks "name". An attribute with no value in either map is logged and left out.
	 */
	@SuppressWarnings("unchecked")
	private Boolean checkForUniquness(Context context, String type, Map<String, String> attributeMap,
		Map<String, String> basicMapData, List<String> uniqueAttributes) throws DIMPException {

		logger.traceBeginMethod();

		if (Helper.isNullOrEmpty(uniqueAttributes)) {
			return true;
		}

		Map<String, String> conditions = new LinkedHashMap<String, String>();

		for (String attribute : uniqueAttributes) {
			String value = attributeMap.get(attribute);

			if (!Helper.isNullOrEmpty(value)) {
				conditions.put(DomainObject.getAttributeSelect(attribute), value);
				logger.logInfo("ImportBatch.LogInfo.CheckingAttributeUnique", attribute);
				logger.logInfo("ImportBatch.LogInfo.AttributeValue", value);
			} else {
				String basic = attribute.substring(6);
				value = basicMapData.get(basic);
				if (!Helper.isNullOrEmpty(value)) {
					conditions.put(basic, value);
					logger.logInfo("ImportBatch.LogInfo.CheckingAttributeUnique", attribute);
					logger.logInfo("ImportBatch.LogInfo.AttributeValue", value);
				} else {
					logger.logError("Where expression null for uniqunesscheck for " + type);
				}
			}
		}

		// The select list carries id plus one select per condition, so each found map can be
		// compared in memory.
		List<String> selects = new ArrayList<String>();
		selects.add("id");
		selects.addAll(conditions.keySet());

		try {
			// Every object of the type is fetched with an empty where clause and filtered here,
			// not in the query.
			List foundObjects = QueryUtil.findObjects(context, type, "",
				Helper.stringList(selects.toArray(new String[selects.size()])));

			// When no condition was collected, matchesAll is true for any found object, so the row
			// is rejected as soon as one object of the type exists.
			boolean matchFound = false;
			if (foundObjects != null) {
				for (Object found : foundObjects) {
					if (found instanceof Map && matchesAll((Map) found, conditions)) {
						matchFound = true;
						break;
					}
				}
			}

			if (matchFound) {
				logger.logWarning("ImportBatch.LogInfo.OneOrMoreAttributeNotUnique", "");
				logger.traceEndMethod();
				return false;
			} else {
				logger.logTrace("ImportBatch.LogInfo.AttributesNotUnique", uniqueAttributes.toString());
				logger.traceEndMethod();
				return true;
			}
		} catch (Exception e) {
			throw new DIMPException(e);
		}
	}

	/**
	 * A select that returned several values arrives as a List and matches if it contains the
	 * condition value. A single value must be equal, and a missing select (null) never matches.
	 */
	private static boolean matchesAll(Map found, Map<String, String> conditions) {
		for (Map.Entry<String, String> condition : conditions.entrySet()) {
			Object current = found.get(condition.getKey());
			if (current instanceof List) {
				if (!((List) current).contains(condition.getValue())) {
					return false;
				}
			} else if (!condition.getValue().equals(current)) {
				return false;
			}
		}
		return true;
	}

	private Map<String, String> getAttributeMap(final Map<String, String> eData) throws DIMPException {

		logger.traceBeginMethod();
		HashMap<String, String> toReturn = new HashMap<String, String>();

		try {
			for (String key : eData.keySet()) {
				if (key.startsWith("attribute_")) {
					toReturn.put(key, (String) eData.get(key));
					logger.logDebug("ImportBatch.LogInfo.Attribute", key);
					logger.logDebug("ImportBatch.LogInfo.AttributeValue", eData.get(key));
				}

			}
		} catch (Exception e) {
			logger.logError(e.toString());
			throw new DIMPException(e);
		}
		logger.traceEndMethod();
		return toReturn;
	}

	/**
	 * Takes columns named "basic:<field>" and keys them by the part after the colon, so
	 * "basic:description" becomes "description".
	 */
	private Map<String, String> getBasicMap(final Map<String, String> EData) throws DIMPException {

		logger.traceBeginMethod();

		Map<String, String> toReturn = new HashMap<String, String>();
		try {
			for (String key : EData.keySet()) {
				if (key.startsWith("basic:")) {
					String basicName = (String) FrameworkUtil.split(key, ":").get(1);
					toReturn.put(basicName, EData.get(key));
				}

			}
		} catch (Exception e) {
			logger.logError(e.toString());
			throw new DIMPException(e);
		}
		logger.traceEndMethod();
		return toReturn;

	}

	/**
	 * Collects file names from the column whose key is "file" in any letter case, splitting its
	 * value on the configured delimiter. Without such a column, the list is empty.
	 */
	private List<String> getFileList(final Map<String, String> EData, String delimiter) throws DIMPException {
		logger.traceBeginMethod();
		List<String> toReturn = new ArrayList<String>();
		try {
			for (String key : EData.keySet()) {
				if (key.equalsIgnoreCase("file")) {
					String fileNames = (String) EData.get(key);
					for (Iterator itr = FrameworkUtil.split(fileNames, delimiter).iterator(); itr.hasNext();) {
						String fname = (String) itr.next();
						toReturn.add(fname);
					}
				}
			}
		} catch (Exception e) {
			logger.logError(e.toString());
			throw new DIMPException(e);
		}
		logger.traceEndMethod();
		return toReturn;
	}

	/**
	 * Must be non-null, because the constructor logs through it at once.
	 */
	private final ImportToolLogger logger;

}
