/*
 * Finds the reference objects touched by the current transaction and makes their manufacturer
 * attribute match a validated manufacturer name. getAndCacheImportData reads the transaction
 * report for ids whose type is VPMReference or one of its derivatives, fetches their selects, and
 * passes the rows to checkAndCacheQueryData. That method validates each distinct manufacturer name
 * of objects carrying the MEI interface once, and maps each physical id to the validated data.
 * processImport must then receive that map; it writes the validated name back wherever it differs
 * from the stored name. getChildrenTypes keeps the derivative lists of each parent type in a
 * shared cache map.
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
import java.util.Set;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MEIImport {

	private static final XLogger _log = XLoggerFactory.getXLogger(MEIImport.class);
	/**
	 * Key of the shared cache map, read and written by getChildrenTypes, that maps a parent type
	 * to its derivative type names.
	 */
	private static final String DICTIONARY_MODELER_TYPES_CACHED =	"DICTIONARY_MODELER_TYPES_CACHED";
	
	public Map<String,Map<String,String>> getAndCacheImportData(Context context) throws FrameworkException {
		_log.info("--> MEIImport::getAndCacheImportData");
		Map<String,Map<String,String>> productDetailsMap = null;

		try 
		{
			// If the transaction holds no matching objects, this list is empty and getInfo is
			// asked for no ids.
			List<String> products_IdList = getProductIdsFromTransaction(context);
			_log.info("--> MEIImport::getAndCacheImportData idList {} ", products_IdList);
			
			StringList selectables = getBasicMEIImportSelects(context);
			_log.info("MEIImport::getAndCacheImportData selectables ", selectables);
			MapList mlProductList = DomainObject.getInfo(context, products_IdList.toArray(new String[products_IdList.size()]), selectables);
			_log.info("--> MEIImport::getAndCacheImportData MEI list {}", mlProductList);
			// Only objects from the transaction are queried, one map per id
			Iterator productListItr = mlProductList.iterator();

			// Gets the result map, which is keyed by physical id and holds only objects with the
			// MEI interface.
			productDetailsMap = checkAndCacheQueryData(context, productListItr);	

			_log.info("--> MEIImport::getAndCacheImportData product details map " + productDetailsMap);
		}
		catch (FrameworkException frEx) {
			_log.error(frEx.getMessage());
			throw frEx;
		}

		// Guarantees callers a non-null map; an empty map tells the listener there is nothing to
		// update.
		return productDetailsMap != null ? productDetailsMap : new HashMap<>();
	}
	
	/**
	 * This method is responsible for retrieving the list of all Objects part of the 
	 * current transaction
	 * */
	private List<String> getProductIdsFromTransaction(Context context) throws FrameworkException {
		_log.info("--> MEIImport::getProductIdsFromTransaction()");

		_log.info("Reading transaction report for VPMReference type objects...");

		List<String> idList = new ArrayList<String>();

		// $1 is bound to "|" by runCommandStream, so each report line has pipe-separated fields.
		String cmdStr = "print transaction report select businessobject dump $1";

		try {

			try (Reader reader = MQLCommand.runCommandStream(context, cmdStr, "|");
					BufferedReader bufferedReader = new BufferedReader(reader)) {

				String eachLineStr = null;
				String vpmBaseType = PropertyUtil.getSchemaProperty(context, "type_VPMReference");
				StringList vpmDerivativesTypes = getChildrenTypes(context, vpmBaseType);
				// Appended so that objects of the base type itself match, not only objects of its
				// derived types.
				vpmDerivativesTypes.add(vpmBaseType);

				String reportOutput = bufferedReader.readLine();
				_log.trace("MEIImport: getProductIdsFromTransaction ", "line: "+reportOutput);
				// A first line that is empty or has no separator means there are no objects, and
				// an empty list is returned.
				if (UIUtil.isNullOrEmpty(reportOutput) || !reportOutput.contains("|")) {
					//No objects in the transaction
					_log.trace("MEIImport: getProductIdsFromTransaction No Objects in the Transaction");
					return idList;
				}

				while (reportOutput != null) {
					_log.trace("MEIImport: getProductIdsFromTransaction","Report value: "+reportOutput);
					String[] reportValues = reportOutput.split("\\|");

					// Field 1 is taken as the object id and field 2 as its type. For a line
					// "x|id1|VPMReference", id1 is collected. A line with fewer than three fields
					// throws, and the error is rethrown below as a FrameworkException.
					if (vpmDerivativesTypes.contains(reportValues[2])) {
						idList.add(reportValues[1]); 
					}
					eachLineStr = bufferedReader.readLine();
					if(eachLineStr == null)
						break;
					reportOutput = eachLineStr;

				}
			}

		}
		catch(Exception mqlException){
			_log.error(mqlException.getMessage());
			throw new FrameworkException(mqlException);
		}

		_log.trace("MEIImport: getProductIdsFromTransaction","Products object Id list to return="+idList);

		return idList;
	}
	
	public static StringList getChildrenTypes(Context context, String parentType) throws FrameworkException {
		_log.info("parent type to retrieve="+parentType);
		StringList childrenList = null;
		// An empty parent type yields an empty list, and nothing is cached.
		if(UIUtil.isNullOrEmpty(parentType))
			return(new StringList());
		try {
			// On a cache hit for this parent type, the stored list is returned without running
			// MQL.
			Map<String, StringList> dictionaryModelerTypesCached = (Map<String,StringList>)CacheUtil.getCacheMap(context, DICTIONARY_MODELER_TYPES_CACHED);
			if(null != dictionaryModelerTypesCached && dictionaryModelerTypesCached.containsKey(parentType)) {
				childrenList = dictionaryModelerTypesCached.get(parentType);
			}else {
				String printValue = MqlUtil.mqlCommand(context,"print type $1 select $2 dump $3" ,true,
        				parentType,"derivative","|");
				if(UIUtil.isNullOrEmpty(printValue)) {
					childrenList = new StringList();
				}else {
					// The derivative names come back as one pipe-dumped string, so they are split
					// into a list. Empty output is stored as an empty list, so it is not queried
					// again.
					childrenList = FrameworkUtil.split(printValue, "|");
				}
				if(dictionaryModelerTypesCached == null) {
					dictionaryModelerTypesCached = new HashMap<>();
				}
				// The map is created if the cache had none, then written back under the shared key
				// for later calls.
				dictionaryModelerTypesCached.put(parentType, childrenList);
				CacheUtil.setCacheMap(context, DICTIONARY_MODELER_TYPES_CACHED, dictionaryModelerTypesCached);
	        }
		}catch(Exception ex) {
			_log.error(ex.getMessage());
			throw new FrameworkException(ex);
		}
		return childrenList;
	}

	/**
	 * Returns the business object selectables used by the MEI import.
	 * 
	 * */
	public StringList getBasicMEIImportSelects(Context context) throws FrameworkException {

		StringList selects = new StringList();

		selects.add("name");
		selects.add("revision");
		selects.add("cestamp");
		selects.add("physicalid");
		selects.add("current");
		selects.add("interface[ManufacturerEquivalentItemExtension]");
		selects.add("attribute[ManufacturerEquivalentItemExtension.ManufacturerName]");

		return selects;
	}
	
	
	/**
	 * This method process the MEI objects that are in the transaction
	 * and cache the associated manufacturer xmd information.
	 * 
	 * */
	protected Map<String,Map<String,String>> checkAndCacheQueryData(Context context, Iterator<Map<String,String>> itr) throws FrameworkException{
		_log.info("--> MEIImport::checkAndCacheQueryData");
		Map<String,Map<String,String>> productDetailsMap = new HashMap<String,Map<String,String>>();
	
		try {
			// Holds the validated data of each manufacturer name for this call only. Repeated
			// names are validated once, and their products share the same map.
			Map<String,Map<String,String>> manufactureDetailsMap = new HashMap<String,Map<String,String>>();

			while(itr.hasNext()) {
				Map<String,String> productMap =	itr.next();
				_log.info("--> MEIImport::checkAndCacheQueryData MEI In Transaction  {} ", productMap);
				
				if(productMap != null) {
					String physicalId = productMap.get("physicalid");	
					
					// Rows are processed only when this interface select reads "TRUE", in any
					// case. Other objects are left out of the result.
					String isMEIInterface = productMap.get("interface[ManufacturerEquivalentItemExtension]");
					String xPDMManufactureName = productMap.get("attribute[ManufacturerEquivalentItemExtension.ManufacturerName]");
					
					//Proceed if only its MEI interface
					if("TRUE".equalsIgnoreCase(isMEIInterface)) { 
						try {
							//Cache the map data							
							if(!manufactureDetailsMap.containsKey(xPDMManufactureName)) {
								// For two objects that both name manufacturer M, validation runs
								// only for the first. The second object then gets the same map
								// through the else branch.
								Map<String,String> validatedManufacteMap = (Map<String,String>) new dssrcMEIHelper().validate3DSpaceManufacturer(context,xPDMManufactureName);
								_log.info("--> MEIImport::checkAndCacheQueryData validate manufacturer " + validatedManufacteMap);
								
								manufactureDetailsMap.put(xPDMManufactureName, validatedManufacteMap);
								// Added after the map is stored, so both the cache entry and this
								// product see the xPDM name, since they are the same map.
								validatedManufacteMap.put("xPDM_ManufacturerName", xPDMManufactureName);
								productDetailsMap.put(physicalId,validatedManufacteMap);
								
							}else {
								Map<String,String> mapData = manufactureDetailsMap.get(xPDMManufactureName);
								productDetailsMap.put(physicalId,mapData);
							}
						}catch(Exception e) {
							// Any failure here, including an empty validation result, ends the
							// whole pass with this message, so no product is updated.
							String errormessage = "ERROR: Unable to find Manufacturer '" + xPDMManufactureName + "' in DB";
							_log.error("--> MEIImport::checkAndCacheQueryData validate manufacturer exception " + errormessage);
							throw new FrameworkException(errormessage);
						}
						_log.info("--> MEIImport::checkAndCacheQueryData productDetailsMap " + productDetailsMap);
						
					}
				}				
			}

		}catch(FrameworkException frEx) {
			_log.error(" MEIImport::checkAndCacheQueryData Exception", frEx.getMessage());
			throw frEx;
		}
		
		return productDetailsMap;
	}
	
	
	/**
	 * This method is responsible for processing updates to the Manufacturer in the product 
	 * import data
	 * */
	
	public void processImport(Context context, Map<String,Map<String,String>> productDetailsMap) throws FrameworkException {
		
		_log.info("--> MEIImport::processImport");

		try {
			//get from the cached map data
			Set<String> physicalIdSet = productDetailsMap.keySet();
			
			// Each entry pairs the name stored on the object ("xPDM_ManufacturerName") with the
			// validated "name" from the helper.
			for (String physicalId : physicalIdSet) {
				Map<String,String> manufactureDetails = productDetailsMap.get(physicalId);
				String xPDMManufactureName = manufactureDetails.get("xPDM_ManufacturerName");
				String computedManufactureName = manufactureDetails.get("name");

				_log.info("--> xPDMManufactureName >> " + xPDMManufactureName);
				_log.info("--> computedManufactureName >> " + computedManufactureName);
				// The comparison is case-sensitive. For example, a stored "acme" against a
				// validated "ACME" differs, so the attribute is set to "ACME".
				if(!xPDMManufactureName.equals(computedManufactureName)) {
					Map<String,String> attributeData = new HashMap<>();
					attributeData.put("ManufacturerEquivalentItemExtension.ManufacturerName", computedManufactureName);
					dssrcMEIHelper obj = new dssrcMEIHelper();
					obj.setAttributeValues(context, physicalId, attributeData, true);					
					
					_log.info("--> manufacturer name updated for mei >> " + physicalId);					
				}				
			}
			
		}
		catch(Exception ex) {
			_log.error("--> MEIImport::processImport Exception " + ex.getMessage());
			// Only the message text is kept in the new exception, which the listener uses to abort
			// the transaction.
			throw new FrameworkException(ex.getMessage());
		}
	}

}
