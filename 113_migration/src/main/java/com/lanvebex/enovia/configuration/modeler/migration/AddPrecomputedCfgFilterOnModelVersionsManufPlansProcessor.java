/*
 * For each Model in a batch, finds its model versions and asks ConfigFilterBinaryServices for a
 * filter binary per returned id. It then finds the manufacturing plans reached through those
 * versions and asks for their binaries the same way. In "Migrate" mode, each returned id gets the
 * PrecomputedCfgFilter interface and its binary is written to the compiled-form attribute. In any
 * other mode the same lookups run and are only traced. The mode comes from the static field on
 * AddPrecomputedCfgFilterOnModelVersionsManufPlans. Any exception is traced and rethrown, so the
 * rest of the batch is not processed.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.enovia.configuration.modeler.migration.util.MigrationUtils;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

class AddPrecomputedCfgFilterOnModelVersionsManufPlansProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect>{
	
	/**
	 * Same key as the migration class, so both write their traces under one name.
	 */
	private String LOGGER = "MVsAndMPsMIGRATION";
	
	public AddPrecomputedCfgFilterOnModelVersionsManufPlansProcessor() {
		ConfigTrace.TraceIn(LOGGER, "Constructor : AddPrecomputedCfgFilterOnModelVersionsManufPlansProcessor");
		ConfigTrace.TraceOut(LOGGER);
	}

	@Override
	public void init(Context arg0) throws Exception {
		ConfigTrace.TraceIn(LOGGER, "init");
		ConfigTrace.TraceOut(LOGGER);
	}

	@Override
	public void close(Context arg0) {
		ConfigTrace.TraceIn(LOGGER, "close");
		ConfigTrace.TraceOut(LOGGER);
	}

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> busList) throws Exception {
		ConfigTrace.TraceIn(LOGGER, "process");

		try {
			if((busList != null)){
				ConfigTrace.Trace(LOGGER, "Thread : busList size - "+busList.size());
				MigrationUtils migrUtils = new MigrationUtils();	
				ConfigFilterBinaryServices configFilterSvcs = new ConfigFilterBinaryServices();
				
				// Both schema names are resolved once per batch rather than once per model.
				String compiledFormAttr = PropertyUtil.getSchemaProperty(context,"attribute_FilterCompiledForm");  
				String PrecomputedCfgFilter = PropertyUtil.getSchemaProperty(context,"interface_PrecomputedCfgFilter");			
				
				for (BusinessObjectWithSelect objectWithSelect : busList) {
					String strModelName = objectWithSelect.getSelectData("name");
					String strModelPid	= objectWithSelect.getSelectData("physicalid");
					// Looked up by the model's physicalid, which the iterator selected.
					HashSet<String> modVerPids = migrUtils.getModelVersionsForModel(context, strModelPid);
					// A model with no versions is skipped entirely, so its manufacturing plans are
					// never looked up.
					if(modVerPids != null && modVerPids.size() > 0){
						ConfigTrace.Trace(LOGGER, "We found, Model - "+strModelName+" , Pid - "+strModelPid+" , Model versions : "+modVerPids.toString());

						ConfigTrace.Trace(LOGGER, "API getMapOfFilterBinariesForModelVersions is NOT available. Hence, migration is done");
						// Map keys are passed as object ids to addInterfaceAndSetAttribute and the
						// values are written as the attribute.
						Map<String, String> mapOfFilterBinariesForMVs = configFilterSvcs.getMapOfFilterBinariesForModelVersions(context,strModelName, strModelPid, modVerPids, true);
						// A null map only skips the model-version update; manufacturing plans are
						// still handled below.
						if (mapOfFilterBinariesForMVs != null) {
							ConfigTrace.Trace(LOGGER, "Model - "+strModelPid+" , MVs with binaries - "+mapOfFilterBinariesForMVs.toString());
							// An exact, case-sensitive comparison; init stores the literal
							// "Migrate", so this matches only after that argument was given.
							if(AddPrecomputedCfgFilterOnModelVersionsManufPlans._mode.equals("Migrate")){
								for (String strModVerPid : mapOfFilterBinariesForMVs.keySet()) {
									migrUtils.addInterfaceAndSetAttribute(context, strModVerPid,PrecomputedCfgFilter , compiledFormAttr,mapOfFilterBinariesForMVs.get(strModVerPid));
								}
							}
						}
						// Let us fix the MPs. We need a map with - model versions key/values, MP pids and Cfg Filter binaries
						Map<String, HashSet<String>> mapModelVersionToMPs = migrUtils.getManufacturingPlansForModelVersions(context, modVerPids);
						if((mapModelVersionToMPs != null) && (mapModelVersionToMPs.size() > 0)){
							ConfigTrace.Trace(LOGGER, "We found, Model - "+strModelPid+" , Model Versions - "+modVerPids+" , and found Manufacturing Plans - "+mapModelVersionToMPs);
							
							ConfigTrace.Trace(LOGGER, "API getMapOfFilterBinariesForManufacturingPlans is NOT available. Hence, migration is done");
							Map<String, String> mapOfFilterBinariesForMPs = configFilterSvcs.getMapOfFilterBinariesForManufacturingPlans(context,strModelName, strModelPid, mapModelVersionToMPs, true);
							if (mapOfFilterBinariesForMPs != null) {
								ConfigTrace.Trace(LOGGER, "Model - "+strModelPid+" , Model Versions - "+modVerPids+" , MPs with binaries - "+mapOfFilterBinariesForMPs.toString());
								if(AddPrecomputedCfgFilterOnModelVersionsManufPlans._mode.equals("Migrate")){
									// Each key of the manufacturing-plan map is updated; the loop
									// variable reuses the name strModVerPid.
									for (String strModVerPid : mapOfFilterBinariesForMPs.keySet()) {
										migrUtils.addInterfaceAndSetAttribute(context, strModVerPid,PrecomputedCfgFilter , compiledFormAttr,mapOfFilterBinariesForMPs.get(strModVerPid));
									}
								}
							}

						}else{
							ConfigTrace.Trace(LOGGER, "No Manufacturing Plans found under Model Versions - "+modVerPids);
						}
					}else{
						ConfigTrace.Trace(LOGGER, "No Model Version(s) found under Model - "+strModelPid);
					}
				}
			}else{
				// A null batch is traced, not treated as an error; an empty list just runs the
				// loop zero times.
				ConfigTrace.Trace(LOGGER, "Thread : Input list of models is null...");
			}
		} catch (Exception ex) {
			// Traced and rethrown, so the framework sees the failure of this batch.
			ConfigTrace.Trace(LOGGER, "ERROR - "+ex.getMessage());
			ConfigTrace.TraceOut(LOGGER);
			throw ex;
		}
		ConfigTrace.TraceOut(LOGGER);
	}		

}
