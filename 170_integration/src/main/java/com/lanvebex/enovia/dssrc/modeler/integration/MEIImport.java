/*
 * Prepares and applies manufacturer name corrections for MEI objects in the current transaction.
 * getAndCacheImportData reads the transaction report and keeps ids whose type is VPMReference or
 * one of the types returned by its derivative select. It reads name, state and manufacturer
 * selectables for those ids and builds a map from physicalid to the manufacturer details returned
 * by the helper's validation. processImport then takes that map and rewrites the manufacturer name
 * attribute where it differs, so it needs the map built first. getChildrenTypes keeps type lists
 * in a cache map shared across calls.
 */
package com.lanvebex.enovia.dssrc.modeler.integration;

import com.lanvebex.enovia.xapps.dssrc.V1.implementations.dssrcMEIHelper;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MEIImport {
	private static final XLogger _log = XLoggerFactory.getXLogger(MEIImport.class);

	/**
	 * Key of the CacheUtil map that holds, per root type name, the type names returned by the
	 * derivative select; every call to getChildrenTypes reads and writes it.
	 */
	private final static String DICTIONARY_MODELER_TYPES_CACHED = "DICTIONARY_MODELER_TYPES_CACHED";

	public MEIImport() {
	}

	/**
	 * Gets and Cache import Data
	 * @param context
	 * @return map of physical id to manufacturer details
	 * @throws FrameworkException
	 */
	public Map<String, Map<String, String>> getAndCacheImportData(Context context) throws FrameworkException {

		_log.info("--> MEIImport::getAndCacheImportData");

		Iterator itItr = null;
		Map<String, Map<String, String>> productDetailsMap = null;
		try {
			// Gets the Transaction Report and get the Products of type VPMReference and its children
			List<String> idList = getProductIdsFromTransaction(context);
			_log.info("--> MEIImport::getAndCacheImportData idList {} ", idList);

			StringList selectables = getBasicMEIImportSelects(context);
			_log.info("MEIImport::getAndCacheImportData selectables ", selectables);

			// One call reads the selectables of getBasicMEIImportSelects for all collected ids;
			// the rows are then consumed through an iterator by checkAndCacheQueryData.
			MapList meiObjects = DomainObject.getInfo(context, idList.toArray(new String[idList.size()]),
					selectables);
			_log.info("--> MEIImport::getAndCacheImportData MEI list {}", meiObjects);

			itItr = meiObjects.iterator();
			
			// Check and cache manufacturer
			 productDetailsMap = checkAndCacheQueryData(context, itItr);
			 
			 _log.info("--> MEIImport::getAndCacheImportData product details map " + productDetailsMap);

		} catch (FrameworkException e) {
			_log.error(e.getMessage());
			throw e;
		} finally {
			if (null != itItr) {
				itItr = null;
			}
		}

		return productDetailsMap != null ? productDetailsMap : new HashMap<String, Map<String, String>>();

	}

	private List<String> getProductIdsFromTransaction(final Context context) throws FrameworkException {
		_log.info("--> MEIImport::getProductIdsFromTransaction()");
		_log.info("Reading transaction report for VPMReference type objects...");

		// Report lines are handled as pipe-delimited; the parsing below takes field 1 as the
		// object id and field 2 as the type name.
		String command = "print transaction report select businessobject dump $1";
		List<String> productIds = new ArrayList<String>();

		try (Reader r = MQLCommand.runCommandStream(context, command, "|");
				BufferedReader cr = new BufferedReader(r);) {

			String typeVPMRef = PropertyUtil.getSchemaProperty(context, "type_VPMReference");

			StringList listVPMRefAndChildType = getChildrenTypes(context, typeVPMRef);

			// The root type is added after the lookup so VPMReference objects themselves match as
			// well as the types derived from it.
			listVPMRefAndChildType.add(typeVPMRef);

			String line = cr.readLine();
			_log.trace("MEIImport: getProductIdsFromTransaction ", "line: " + line);
			// An empty report, or a first line with no pipe, means there are no objects to scan
			// and an empty list is returned.
			if (UIUtil.isNullOrEmpty(line) || !line.contains("|")) {
				_log.trace("MEIImport: getProductIdsFromTransaction No Objects in the Transaction");
				return productIds;
			}

			while (line != null) {
				_log.trace("MEIImport: getProductIdsFromTransaction", "Report value: " + line);

				String[] lineObj = line.split("\\|");
				String type = lineObj[2];

				// For example, a line split into [a, b, c] adds b only when c is in the type list;
				// other rows are ignored.
				if (listVPMRefAndChildType.contains(type)) {
					productIds.add(lineObj[1]);
				}

				line = cr.readLine();

			}

		} catch (Exception ex) {
			_log.error(ex.getMessage());

			// Any read or parse failure, including a line with fewer than three fields, surfaces
			// as a FrameworkException wrapping the cause.
			throw new FrameworkException(ex);
		}

		_log.trace("MEIImport: getProductIdsFromTransaction",
				"Products object Id list to return=" + productIds);

		return productIds;
	}

	public static StringList getChildrenTypes(Context context, String rootType) throws FrameworkException {
		_log.info("parent type to retrieve=" + rootType);

		Map<String, StringList> mapParentToDirectChildren = null;
		StringList result = null;

		// A null or empty root type returns a fresh empty list without touching the cache.
		if (UIUtil.isNullOrEmpty(rootType)) {
			return new StringList();
		}

		try {

			mapParentToDirectChildren = (Map<String, StringList>) CacheUtil.getCacheMap(context,
					DICTIONARY_MODELER_TYPES_CACHED);

			// A cache hit returns the stored list and skips the MQL query.
			if (null != mapParentToDirectChildren && mapParentToDirectChildren.containsKey(rootType)) {
				result = mapParentToDirectChildren.get(rootType);
			} else {
				String childs = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true,
						new String[] { rootType, "derivative", "|" });
				// An empty answer becomes an empty list; otherwise the output is split on pipes,
				// so A|B gives [A, B].
				result = UIUtil.isNullOrEmpty(childs) ? new StringList() : FrameworkUtil.split(childs, "|");

				// The map is created when the cache holds none yet and is written back after every
				// miss, so later calls find this root type.
				if (null == mapParentToDirectChildren) {
					mapParentToDirectChildren = new HashMap<String, StringList>();
				}
				mapParentToDirectChildren.put(rootType, result);
				CacheUtil.setCacheMap(context, DICTIONARY_MODELER_TYPES_CACHED, mapParentToDirectChildren);

			}

			return result;
		} catch (Exception e) {
			_log.error(e.getMessage());
			throw new FrameworkException(e);
		}
	}

	/**
	 * Returns the Basic Selectable for MEI Import
	 * @param context
	 * @return list of selectables
	 * @throws FrameworkException
	 */
	public StringList getBasicMEIImportSelects(final Context context) throws FrameworkException {
		StringList selectables = new StringList();

		selectables.add("name");
		selectables.add("revision");
		selectables.add("cestamp");
		selectables.add("physicalid");
		selectables.add("current");
		

		// These two selectables drive checkAndCacheQueryData: only rows whose interface value is
		// TRUE are processed, and the attribute supplies the manufacturer name.
		selectables.add("interface[ManufacturerEquivalentItemExtension]");
		selectables.add("attribute[ManufacturerEquivalentItemExtension.ManufacturerName]");


		return selectables;
	}

	/**
	 * Rows that are null, or whose interface flag is not TRUE in any case, are skipped. Each
	 * distinct manufacturer name is validated once per call through cachedManufacturerMap, so
	 * products sharing a name map to the same details object.
	 */
	protected Map<String, Map<String, String>> checkAndCacheQueryData(final Context context, final Iterator itItr) throws FrameworkException {

		_log.info("--> MEIImport::checkAndCacheQueryData");

		Map<String, Map<String, String>> productDetailsMap = new HashMap<String, Map<String, String>>();
		Map tempMEIInfo = null;

		String physcialId = "";
		String isInterface = "";
		String name = "";

		try {
			Map<String, Map<String, String>> cachedManufacturerMap = new HashMap<String, Map<String, String>>();
			Map<String, String> tmpCachedManufacturer = null;

			// Parse the MEI infos of the transaction
			while (itItr.hasNext()) {
				tempMEIInfo = (Map) itItr.next();
				_log.info("--> MEIImport::checkAndCacheQueryData MEI In Transaction  {} ", tempMEIInfo);

				if (tempMEIInfo != null) {
					physcialId = (String) tempMEIInfo.get("physicalid");
					isInterface = (String) tempMEIInfo.get("interface[ManufacturerEquivalentItemExtension]");
					name = (String) tempMEIInfo.get("attribute[ManufacturerEquivalentItemExtension.ManufacturerName]");

					if ("TRUE".equalsIgnoreCase(isInterface)) {
						// Validates Manufacturer name in 3Dspace enovia (If not found will throw
						// exceptions)
						try {
							// If three products name the same manufacturer, validation runs for
							// the first, and the other two reuse its map, which already holds
							// xPDM_ManufacturerName.
							if (!cachedManufacturerMap.containsKey(name)) {
								tmpCachedManufacturer = new dssrcMEIHelper().validate3DSpaceManufacturer(context, name);
								_log.info("--> MEIImport::checkAndCacheQueryData validate manufacturer " + tmpCachedManufacturer);

								// Updates the manufacturer cache
								cachedManufacturerMap.put(name, tmpCachedManufacturer);

								// Updates the Product Map
								tmpCachedManufacturer.put("xPDM_ManufacturerName", name);
								productDetailsMap.put(physcialId, tmpCachedManufacturer);
							} else {
								productDetailsMap.put(physcialId, cachedManufacturerMap.get(name));
							}
						} catch (Exception Ex) {
							// Any failure during validation, including a null result from the
							// helper, aborts the whole call with a message naming the
							// manufacturer.
							String errorMessage = "ERROR: Unable to find Manufacturer '" + name + "' in DB";
							_log.error("--> MEIImport::checkAndCacheQueryData validate manufacturer exception " + errorMessage);
							throw new FrameworkException(errorMessage);
						}
						
						_log.info("--> MEIImport::checkAndCacheQueryData productDetailsMap " + productDetailsMap);			
					}
				}
			}

		} catch (FrameworkException fe) {
			_log.error(" MEIImport::checkAndCacheQueryData Exception", fe.getMessage());
			throw fe;
		}

		return productDetailsMap;
	}
	
	/**
	 * xPDM_ManufacturerName holds the name read from the object and the name key holds the value
	 * from the helper's details. When they differ, for example abc against ABC, the attribute is
	 * set to the helper's value; otherwise the object is not touched.
	 */
	public void processImport(final Context context, final Map<String, Map<String, String>> productDetailsMap) throws FrameworkException {
		_log.info("--> MEIImport::processImport");
		
		try {
			for(String objectId:productDetailsMap.keySet()) {
				Map<String,String> details = productDetailsMap.get(objectId);
				
				String xPDMManufactureName = details.get("xPDM_ManufacturerName");
				String computedManufactureName = details.get("name");
				_log.info("--> xPDMManufactureName >> "+xPDMManufactureName);
				_log.info("--> computedManufactureName >> "+computedManufactureName);
				
				if(!xPDMManufactureName.equals(computedManufactureName)) {
					Map<String,String> dataToUpdate = new HashMap<>();
					dataToUpdate.put("ManufacturerEquivalentItemExtension.ManufacturerName", computedManufactureName);

					//SET DATA DIRECTLY
					new dssrcMEIHelper().setAttributeValues(context, objectId, dataToUpdate, true);
					_log.info("--> manufacturer name updated for mei >> "+objectId);
				}
			}
		}catch (Exception e) {
			_log.error("--> MEIImport::processImport Exception "+e.getMessage());
			// Any failure stops the loop and is rethrown as a FrameworkException carrying only the
			// message, so the original exception type and stack are not passed on.
			throw new FrameworkException(e.getMessage());
		}

	}

}
