/*
 * Scans each batch of Configuration Context relationships and collects the physical ids of those
 * whose from side is a kind of Model or Configuration Feature. It traces the collected list and,
 * only in "Migrate" mode, disconnects all of them in one call per batch. In test mode a
 * relationship is collected only if its from name contains both "TestMigCfgCtxtModel01" and the
 * ADL_ODT_UUID environment value, so only test data is touched. Flags come from static fields on
 * CfgCtxtModelMigration.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigInfraDicoAccess;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.HashSet;
import java.util.List;

import matrix.db.Context;
import matrix.db.RelationshipWithSelect;

class CfgCtxtModelMigrationProcessor implements IDataMigrationProcessor<RelationshipWithSelect> {


	private String strTraceKey = "CFGCTXTMODELMIGRATION";

	public CfgCtxtModelMigrationProcessor() {
		ConfigTrace.TraceIn(strTraceKey, "CfgCtxtModelMigrationProcessor");
		ConfigTrace.TraceOut(strTraceKey);
	}

	@Override
	public void init(Context context) throws Exception {
		ConfigTrace.TraceIn(strTraceKey, "init");
		ConfigTrace.TraceOut(strTraceKey);
	}

	@Override
	public void close(Context context) {
		ConfigTrace.TraceIn(strTraceKey, "close");
		ConfigTrace.TraceOut(strTraceKey);
	}

	@Override
	public void process(Context context, List<RelationshipWithSelect> busList) throws Exception {
		ConfigTrace.TraceIn(strTraceKey, "process");

		try {
			if (busList != null && busList.size() > 0) {      
				// A set, so an id seen twice in a batch is passed to disconnect once.
				HashSet<String> toDelete = new HashSet<String>();
				for (int i = 0; i < busList.size(); i++) {
					RelationshipWithSelect relDataObj = (RelationshipWithSelect) busList.get(i);
					String physicalId = relDataObj.getSelectData("physicalid");
					String name       = relDataObj.getSelectData("type");
					String fromType   = relDataObj.getSelectData("from.type");
					
					String fromName   = null; // only if debug
					if (CfgCtxtModelMigration.bODT_MIGRATION_TEST)
						fromName   = relDataObj.getSelectData("from.name");
					
					// Rows missing any of the three selects are skipped without a trace.
					if(physicalId == null || physicalId.isEmpty() || name == null || name.isEmpty() || fromType == null || fromType.isEmpty())
						continue;
					
					ConfigTrace.Trace(strTraceKey, "relationship " + name + " ("+physicalId+")" + " from " + fromType);
					if (CfgCtxtModelMigration.bODT_MIGRATION_TEST)
						ConfigTrace.Trace(strTraceKey, "from name : " + fromName);
					
					// isKindOfType is used, so relationships from subtypes of Model or
					// Configuration Feature are also collected.
					if(ConfigInfraDicoAccess.isKindOfType(context, fromType, "Model")
							|| ConfigInfraDicoAccess.isKindOfType(context, fromType, "Configuration Feature")) {
						
						ConfigTrace.Trace(strTraceKey, "   <> to be deleted, from is either Model or Configuration Feature");
						
						// fromName is only read in test mode, and this is the only branch that
						// uses it.
						if (CfgCtxtModelMigration.bODT_MIGRATION_TEST) {
							if (fromName.indexOf("TestMigCfgCtxtModel01") != -1 && fromName.indexOf(System.getenv("ADL_ODT_UUID")) != -1) {
								ConfigTrace.Trace(strTraceKey, "found the ODT data");
								toDelete.add(physicalId);
							}
						} else {
							toDelete.add(physicalId);
						}
					}
				}

				// The list is only traced here; in "Simulate" mode this trace is the whole output.
				if(toDelete.size() > 0) {
					ConfigTrace.Trace(strTraceKey, "");
					ConfigTrace.Trace(strTraceKey, "======================================================================================");
					for(String physicalId : toDelete) {
						ConfigTrace.Trace(strTraceKey, "relationship to delete : " + physicalId);
					}
					ConfigTrace.Trace(strTraceKey, "======================================================================================");
					ConfigTrace.Trace(strTraceKey, "");
				}

				// delete the list of relationships
				if (CfgCtxtModelMigration.mode.equals("Migrate") && toDelete.size() > 0) {
					ConfigTrace.Trace(strTraceKey, "   Deleting "+ toDelete.size() +" relationships");
					DomainRelationship.disconnect(context, toDelete.toArray(new String[0]), false);
				}
			}
		} catch (Exception ex) {
			// Traced and rethrown; with the deletion as the last step, a failure while scanning
			// leaves this batch untouched.
			ConfigTrace.Trace(strTraceKey, "ERROR : process - "+ex.getMessage());
			throw ex;
		}
		finally {
			ConfigTrace.TraceOut(strTraceKey);
		}
	}

}
