/*
 * Selects configuration feature objects and hands each to a multi-threaded migration framework,
 * with physicalid and type selected for every object, whose per-object work is done by
 * xModelTypesMigrationOnPremiseProcessor. Only first revisions are selected, and the Variant,
 * Variability Group and Variant Parameter types are left out. init reads the program arguments and
 * stores the type mapping, the excluded types and the subtype lists in CacheUtil under
 * XMODELTYPE_MIGRATION_* keys, for use beyond this class. close removes those keys again. The test
 * flags set in init change the query that createObjectIterator builds.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

// multi-threaded data migration of configuration feature types for on-premise installations
public class xModelTypesMigrationOnPremise implements IDataMigration<BusinessObjectWithSelect> {
	/**
	 * Trace key passed to every ConfigTrace call in this class.
	 */
	private static final String TRACEKEY = "com.lanvebex.enovia.configuration.modeler.migration.xModelTypesMigrationOnPremise";

	// for test
	private boolean _bODT_MIGRATION_TEST = false;
	private boolean _dataMigration = false;
	private String _fullFilePath = "";
	/**
	 * Read from the ADL_ODT_UUID environment variable in test mode; when non-null, init keeps only
	 * subtype names containing it.
	 */
	private String ODT_UUID = null;

	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		// Returns a new processor on every call; no state from this object is passed to it.
		return new xModelTypesMigrationOnPremiseProcessor();
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context ctx) throws Exception {
		String SOURCE = "createObjectIterator";
		ConfigTrace.TraceIn(TRACEKEY, SOURCE);
		QueryIterator qlIte = null;
		Iterator<BusinessObjectWithSelect> bItr = null;
		try {
			long start = System.currentTimeMillis();
			ConfigTrace.Trace(TRACEKEY, "xModelTypesMigrationOnPremise - createObjectIterator starts....");
			qlIte = getDataForMigration(ctx);
			long end = System.currentTimeMillis();
			ConfigTrace.Trace(TRACEKEY, "xModelTypesMigrationOnPremise - createObjectIterator ends : " + (end - start));
		} catch (Exception e) {
			throw new Exception(e);
		}
		// A null iterator from getDataForMigration is replaced by the getEmptyQuery iterator, so
		// the adapter is never built on null.
		if (qlIte == null)
			qlIte = getEmptyQuery(ctx);
		bItr = new IteratorAdapterForBO(qlIte);
		ConfigTrace.TraceOut(TRACEKEY);
		return bItr;
	}

	@Override
	public void init(Context ctx, MTParameters mtParams, String[] programArgs) throws Exception {
		String SOURCE = "init";
		ConfigTrace.TraceIn(TRACEKEY, SOURCE);
		try {
			String typeValue;
			// With no arguments, none of the cache keys below are set.
			if (programArgs != null && programArgs.length > 0) {
				int nInputIndex = 0;
				for (String arg : programArgs) {

					// The argument after "dataMigration" must be a non-empty path, e.g.
					// ["dataMigration", "/x/map.txt"]; otherwise the exception below is thrown.
					// Lines starting with "#" and empty lines are dropped before parsing, and
					// break ends the argument scan, so later arguments are ignored.
					if ("dataMigration".equalsIgnoreCase(arg)) {
						_dataMigration = true;
						if(programArgs.length > nInputIndex+1 && null != programArgs[nInputIndex+1] && isTypeMappingFileProvided(programArgs[nInputIndex+1])) {
							_fullFilePath = programArgs[nInputIndex+1];
							ConfigTrace.Trace(TRACEKEY, "full file path: " + _fullFilePath);
							Stream<String> lines = Files.lines(Paths.get(_fullFilePath));
							List<String> typeMapList = lines.filter(line -> !line.startsWith("#") && !line.isEmpty()).collect(Collectors.toList());
							cacheCustomTypeMap(ctx, typeMapList);
							break;
						}
						throw new Exception("Full file path to the type mapping file, xModelTypesMapping.txt, is required to proceed.");						
					}
						
					else if ("ODT_MIGRATION_TEST".equalsIgnoreCase(arg)) {
						_bODT_MIGRATION_TEST = true;
						ODT_UUID = System.getenv("ADL_ODT_UUID");
						ConfigTrace.Trace(TRACEKEY, "xModelTypesMigrationOnPremise - ODT_UUID=" + ODT_UUID);
						// test type mapping
						if (programArgs.length > nInputIndex) {
							try {
								// Expects the next argument to hold pipe-separated entries such as
								// "A=A1,A2|B=B1,B2". Any failure is swallowed and the scan
								// continues without a mapping.
								typeValue = programArgs[nInputIndex + 1];
								ConfigTrace.Trace(TRACEKEY, "ODT_MIGRATION_TEST - input type map=" + typeValue);
								List<String> typeMapList = FrameworkUtil.splitString(typeValue, "|");
								cacheCustomTypeMap(ctx, typeMapList);	
								break;						
							} catch (Exception ignored) {}
						}
					}
					// Position of the current argument, used to look ahead one argument; it is not
					// advanced on the break paths because the loop ends there.
					nInputIndex++;
				}

				// Same three types that the where clause in getDataForMigration excludes.
				Set<String> typeNotToProcessSet = new HashSet<>();
				typeNotToProcessSet.add("Variant");
				typeNotToProcessSet.add("Variability Group");
				typeNotToProcessSet.add("Variant Parameter");
				CacheUtil.setCacheObject(ctx, "XMODELTYPE_MIGRATION_TYPE_NOT_TO_PROCESS", typeNotToProcessSet);

				// Direct subtypes of Variant, leaving out CGR Configuration Feature; for
				// Variability Group nothing is left out.
				List<String> varImmDerivativeList = getImmediateDerivatives(ctx, true, "Variant",
				Arrays.asList("CGR Configuration Feature"));
				List<String> vgImmDerivativeList = getImmediateDerivatives(ctx, true, "Variability Group",
						new ArrayList<String>());
				ConfigTrace.Trace(TRACEKEY, "varImmDerivativeList: " + varImmDerivativeList);
				ConfigTrace.Trace(TRACEKEY, "vgImmDerivativeList: " + vgImmDerivativeList);
				// for test
				if (ODT_UUID != null) {
					ConfigTrace.Trace(TRACEKEY, "varImmDerivativeList - before: " + varImmDerivativeList);
					removeIfNotExist(varImmDerivativeList, ODT_UUID);
					ConfigTrace.Trace(TRACEKEY, "varImmDerivativeList - after: " + varImmDerivativeList);
					ConfigTrace.Trace(TRACEKEY, "vgImmDerivativeList - before: " + vgImmDerivativeList);
					removeIfNotExist(vgImmDerivativeList, ODT_UUID);
					ConfigTrace.Trace(TRACEKEY, "vgImmDerivativeList - after: " + vgImmDerivativeList);
				}

				// getImmediateDerivatives returns null when the MQL output is empty, so the key
				// can stay unset.
				if (varImmDerivativeList != null && varImmDerivativeList.size() > 0)
					CacheUtil.setCacheObject(ctx, "XMODELTYPE_MIGRATION_VARIANT_SUBTYPES", varImmDerivativeList);
				if (vgImmDerivativeList != null && vgImmDerivativeList.size() > 0)
					CacheUtil.setCacheObject(ctx, "XMODELTYPE_MIGRATION_VARIABILITY_GROUP_SUBTYPES",
							vgImmDerivativeList);

				List<String> cgrCotypeNames = new ArrayList<>();
				cgrCotypeNames.add("Channel");
				cgrCotypeNames.add("Customer Choice");
				cgrCotypeNames.add("Size");
				cgrCotypeNames.add("BOM Trim Size");
				CacheUtil.setCacheObject(ctx, "XMODELTYPE_MIGRATION_CGR_CO_SUBTYPE", cgrCotypeNames);
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
		ConfigTrace.TraceOut(TRACEKEY);
	}

	@Override
	public void close(Context ctx) {
		String SOURCE = "close";
		ConfigTrace.TraceIn(TRACEKEY, SOURCE);
		try {
			// All six keys are removed, including XMODELTYPE_MIGRATION_PLM_EXCHANGEDATA, which
			// init does not set. Exceptions are ignored so close does not throw.
			CacheUtil.removeCacheObject(ctx, "XMODELTYPE_MIGRATION_PLM_EXCHANGEDATA");
			CacheUtil.removeCacheObject(ctx, "XMODELTYPE_MIGRATION_VARIANT_SUBTYPES");
			CacheUtil.removeCacheObject(ctx, "XMODELTYPE_MIGRATION_VARIABILITY_GROUP_SUBTYPES");
			CacheUtil.removeCacheObject(ctx, "XMODELTYPE_MIGRATION_TYPE_MAPPING");
			CacheUtil.removeCacheObject(ctx, "XMODELTYPE_MIGRATION_TYPE_NOT_TO_PROCESS");
			CacheUtil.removeCacheObject(ctx, "XMODELTYPE_MIGRATION_CGR_CO_SUBTYPE");
		} catch (Exception e) {
		}
		ConfigTrace.TraceOut(TRACEKEY);
	}

	private QueryIterator getEmptyQuery(Context ctx) throws Exception {
		String SOURCE = "getEmptyQuery";
		ConfigTrace.TraceIn(TRACEKEY, SOURCE);
		QueryIterator qlIte = null;
		try {
			Query query = new Query();
			// The same string is used as both the type and the vault pattern, and subtypes are not
			// expanded.
			String ctType = "xModelTypeMigrationOnPremise";
			query.setBusinessObjectType(ctType);
			query.setVaultPattern(ctType);
			query.setExpandType(false);
			qlIte = query.getIterator(ctx, new StringList("name"), (short) 1024);
		} catch (Exception e) {
			throw new Exception(e);
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return qlIte;
	}

	private QueryIterator getDataForMigration(Context ctx) throws Exception {
		String SOURCE = "getDataForMigration";
		ConfigTrace.TraceIn(TRACEKEY, SOURCE);
		QueryIterator qlIte = null;
		try {
			long start = System.currentTimeMillis();
			ConfigTrace.Trace(TRACEKEY, "getDataForMigration starts....");
			Query query = new Query();
			String ctType = PropertyUtil.getSchemaProperty(ctx, "type_ConfigurationFeature");
			ConfigTrace.Trace(TRACEKEY, "typePattern is : " + ctType);
			// Leaves out the three Variant-like types and keeps only objects whose revision is the
			// first.
			String whereExp = "type!=\"Variant\" && type!=\"Variability Group\" && type!=\"Variant Parameter\" && revision==first";
			query.setBusinessObjectType(ctType);
			query.setVaultPattern("*");
			// Subtypes of the configuration feature type are matched too.
			query.setExpandType(true);
			query.setWhereExpression(whereExp);

			// for test
			if (_bODT_MIGRATION_TEST) {
				query.setBusinessObjectName("*" + ODT_UUID);
			}
			StringList slObjectSelect = new StringList();
			// These two selectables are what each BusinessObjectWithSelect carries to the
			// processor.
			slObjectSelect.add("physicalid");
			slObjectSelect.add("type");
			qlIte = query.getIterator(ctx, slObjectSelect, (short) 1024);
			// for test
			if (_bODT_MIGRATION_TEST) {
				ConfigTrace.Trace(TRACEKEY, "!!!Test Data was created OK and found!!!");
				// Java assertions only run when enabled with -ea; otherwise this check does
				// nothing.
				assert (qlIte != null && qlIte.hasNext());
			}
			long end = System.currentTimeMillis();
			ConfigTrace.Trace(TRACEKEY, "getDataForMigration Ends : " + (end - start));
		} catch (Exception e) {
			throw new Exception(e);
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return qlIte;
	}
	
	private boolean isTypeMappingFileProvided(String filePath) {
		// Only checks for a non-empty string; a missing file makes Files.lines throw in init.
		return filePath != null && !filePath.isEmpty();		
	}

	private List<String> getImmediateDerivatives(Context ctx, boolean isType, String name,
			List<String> NotToProcess) throws Exception {
		String SOURCE = "getImmediateDerivatives";
		ConfigTrace.TraceIn(TRACEKEY, SOURCE);
		List<String> result = null;
		try {
			String kindOf = isType ? "type" : "rel";
			// E.g. name "Variant" gives "print type Variant select immediatederivative dump",
			// whose comma-separated output is split here.
			String mql = "print " + kindOf + " $1 select $2 dump";
			String listImmDeri = MqlUtil.mqlCommand(ctx, mql, new String[] { name, "immediatederivative" });
			if (listImmDeri != null && listImmDeri.length() > 0) {
				// Names are compared exactly, with no trimming, against the NotToProcess list.
				result = Arrays.asList(listImmDeri.split(",")).stream().filter(p -> !NotToProcess.contains(p))
						.collect(Collectors.toList());
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return result;
	}

	// for test only
	private void removeIfNotExist(List<String> derivatives, String uuid) throws Exception {
		String SOURCE = "removeIfNotExist";
		ConfigTrace.TraceIn(TRACEKEY, SOURCE);
		if (derivatives != null && derivatives.size() > 0) {
			// i is decremented after each removal so the element that shifts into slot i is not
			// skipped. E.g. ["aX","b","c"] with uuid "X": "b" is removed at i=1, i returns to 0
			// and then moves to 1, so "c" is removed too, leaving ["aX"].
			for (int i = 0; i < derivatives.size(); i++) {
				if (derivatives.get(i).indexOf(uuid) < 0) {
					derivatives.remove(i);
					i--;
				}
			}
		}
		ConfigTrace.TraceOut(TRACEKEY);
	}

	private void cacheCustomTypeMap(Context ctx, List<String> typeMapList) throws Exception {
		String SOURCE = "cacheCustomTypeMap";
		ConfigTrace.TraceIn(TRACEKEY, SOURCE);
		if (null != typeMapList && typeMapList.size() > 0) {
			Map<String, Map<String, String>> typeMap = new HashMap<>();
			String[] typeNames;
			for (String typeValue : typeMapList) {
				ConfigTrace.Trace(TRACEKEY, "ODT_MIGRATION_TEST - typeValue=" + typeValue);
				// Each entry has the form "Parent=Single,Multiple". E.g. "Feature A = A1,A2"
				// becomes {"Feature A": {Single:"A1", Multiple:"A2"}}. Only the parent and the
				// whole right side are trimmed, so "A1, A2" keeps a leading space in " A2". An
				// entry with no "=" or no comma throws ArrayIndexOutOfBoundsException, and a
				// duplicate parent keeps its last entry.
				typeNames = typeValue.split("=");
				Map<String, String> SeMuType_map = new HashMap<>();
				String parentType = typeNames[0].trim();
				String[] childTypeList = typeNames[1].trim().split(",");
				SeMuType_map.put("Single", childTypeList[0]);
				SeMuType_map.put("Multiple", childTypeList[1]);
				typeMap.put(parentType, SeMuType_map);
			}
			// Replaces any mapping cached before under this key.
			CacheUtil.setCacheObject(ctx, "XMODELTYPE_MIGRATION_TYPE_MAPPING", typeMap);
			ConfigTrace.Trace(TRACEKEY, "cached typeMap: " + CacheUtil.getCacheObject(ctx, "XMODELTYPE_MIGRATION_TYPE_MAPPING"));
		}
		ConfigTrace.TraceOut(TRACEKEY);
	}

}
