/*
 * Turns the builds under each model of a batch into precomputed configuration filters. For each
 * model it fetches build ids through MigrationUtils, reads all builds in one select query and
 * keeps for migration only builds with an empty Filter Compiled Form. Builds sharing a product
 * configuration on their own model version become one ConfigUnitDataForFilterBinary with that
 * configuration's XML, and each build without one becomes its own entry with no XML. The list goes
 * to ConfigFilterBinaryServices in one call; in "Migrate" mode each returned binary is written
 * back and the matching Parent Composition Binary links are disconnected.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.enovia.configuration.modeler.ProductConfiguration;
import com.lanvebex.enovia.configuration.modeler.migration.util.MigrationUtils;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.lanvebex.vplm.config.services.ConfigUnitDataForFilterBinary;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

class UnitMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
    /**
     * Trace key used by every ConfigTrace call of this instance; set once in the constructor.
     */
    private String strTraceKey;
    /**
     * Static, so one lock is shared by every processor instance; it lets only one thread at a time
     * run the product configuration reads in the grouping loop below.
     */
    private static Lock myLock = new ReentrantLock();

    public UnitMigrationProcessor() {
        this.strTraceKey = "UNITMIGRATION";
        ConfigTrace.TraceIn(this.strTraceKey, "Constructor : UnitMigrationProcessor");
        ConfigTrace.TraceOut(this.strTraceKey);
    }

    /**
     * Nothing is prepared here: process creates its helpers on every call, so it does not depend
     * on init having run.
     */
    public void init(final Context context) throws Exception {
        ConfigTrace.TraceIn(this.strTraceKey, "init");
        ConfigTrace.TraceOut(this.strTraceKey);
    }

    public void close(final Context context) {
        ConfigTrace.TraceIn(this.strTraceKey, "close");
        ConfigTrace.TraceOut(this.strTraceKey);
    }

    /**
     * Each element of busList is a model read through its physicalid and name selects. A null list
     * does nothing but trace. Models are handled one after another, and an exception from any of
     * them is traced and rethrown, which stops the rest of the batch.
     */
    public void process(final Context context, final List<BusinessObjectWithSelect> busList) throws Exception {
        ConfigTrace.TraceIn(this.strTraceKey, "process");
        try {
            if (busList != null) {
                ConfigTrace.Trace(this.strTraceKey, "Thread : busList size - " + busList.size());
                final List<ConfigUnitDataForFilterBinary> listOfData = new ArrayList<ConfigUnitDataForFilterBinary>();
                final MigrationUtils utils = new MigrationUtils();
                final ConfigFilterBinaryServices services = new ConfigFilterBinaryServices();
                for (final BusinessObjectWithSelect busObject : busList) {
                    final String modelPID = busObject.getSelectData("physicalid");
                    final String modelName = busObject.getSelectData("name");
                    ConfigTrace.Trace(this.strTraceKey, "Going to process model - " + modelPID + " , name - " + modelName);
                    final HashSet<String> builds = utils.getBuildsForModel(context, modelPID);
                    ConfigTrace.Trace(this.strTraceKey, "We found, Model - " + modelPID + " , Under that model, Builds : ");
                    ConfigTrace.Trace(this.strTraceKey, builds.toString());
                    final String[] arrBuilds = new String[builds.size()];
                    builds.toArray(arrBuilds);
                    // Besides the build's own physical id, type, state and filter attribute, these
                    // selects read the physical ids on the from side of its Product Build, Planned
                    // Builds and Product Configuration Build relationships, used below as model
                    // version, manufacturing plan and product configuration.
                    final StringList busSelects = new StringList();
                    busSelects.add("physicalid");
                    busSelects.add("type");
                    busSelects.add("current");
                    busSelects.add("attribute[Filter Compiled Form]");
                    busSelects.add("relationship[Parent Composition Binary].physicalid");
                    busSelects.add("to[Product Build].from.physicalid");
                    busSelects.add("to[Product Build].from.id");
                    busSelects.add("to[Planned Builds].from.physicalid");
                    busSelects.add("to[Product Configuration Build].from.physicalid");
                    final BusinessObjectWithSelectList busList2 = BusinessObject.getSelectBusinessObjectData(context, arrBuilds, busSelects, false);
                    // A null result skips the model entirely: no unit entries, no service call, no
                    // writes.
                    if (busList2 != null) {
                        // All tables are keyed by build physical id except mapOfBuildsAganistPC,
                        // which is keyed by product configuration id and lists the builds sharing
                        // it.
                        final Map<String, List<String>> mapOfBuildsAganistPC = new HashMap<String, List<String>>();
                        final Map<String, String> mapOfBuildsAganistModelVersion = new HashMap<String, String>();
                        final Map<String, String> mapOfBuildsAganistManfPlan = new HashMap<String, String>();
                        final HashSet<String> lstOfBuildsWithoutPC = new HashSet<String>();
                        final Map<String, Set<String>> mapOfBuildsAcgainstPCB = new HashMap<String, Set<String>>();
                        for (int i = 0; i < busList2.size(); ++i) {
                            final BusinessObjectWithSelect buildBO = (BusinessObjectWithSelect)busList2.getElement(i);
                            final String strPID = buildBO.getSelectData("physicalid");
                            final String strType = buildBO.getSelectData("type");
                            final String strState = buildBO.getSelectData("current");
                            final String strFilterCFInX = buildBO.getSelectData("attribute[Filter Compiled Form]");
                            // getSelectDataList returns every value of the multi-valued select,
                            // here the ids of all Parent Composition Binary relationships on the
                            // build.
                            final StringList lstOfPCBRel = buildBO.getSelectDataList("relationship[Parent Composition Binary].physicalid");
                            final String strModelVersion = buildBO.getSelectData("to[Product Build].from.physicalid");
                            final String strManufacturingPlan = buildBO.getSelectData("to[Planned Builds].from.physicalid");
                            final String strPC = buildBO.getSelectData("to[Product Configuration Build].from.physicalid");
                            ConfigTrace.Trace(this.strTraceKey, "Query result for Build - " + strPID + " is : ");
                            ConfigTrace.Trace(this.strTraceKey, "PID - " + strPID);
                            ConfigTrace.Trace(this.strTraceKey, "Type - " + strType);
                            ConfigTrace.Trace(this.strTraceKey, "Current State - " + strState);
                            ConfigTrace.Trace(this.strTraceKey, "Filter Binary - " + strFilterCFInX);
                            ConfigTrace.Trace(this.strTraceKey, "Model Version PID - " + strModelVersion);
                            ConfigTrace.Trace(this.strTraceKey, "Manufacturing Plan PID - " + strManufacturingPlan);
                            ConfigTrace.Trace(this.strTraceKey, "Product Configurtion PID - " + strPC);
                            // Recorded before the skip checks, so these maps also hold builds that
                            // are never migrated; only builds that reach a unit entry are read
                            // back from them.
                            mapOfBuildsAganistModelVersion.put(strPID, strModelVersion);
                            mapOfBuildsAganistManfPlan.put(strPID, strManufacturingPlan);
                            // The relationship ids are kept per build so that, once a binary comes
                            // back for that build, exactly these relationships can be queued for
                            // disconnection; duplicates collapse in the set.
                            if (lstOfPCBRel != null) {
                                final Set<String> setOfPCB = new HashSet<String>();
                                for (int j = 0; j < lstOfPCBRel.size(); ++j) {
                                    setOfPCB.add((String)lstOfPCBRel.get(j));
                                }
                                mapOfBuildsAcgainstPCB.put(strPID, setOfPCB);
                                ConfigTrace.Trace(this.strTraceKey, "Relationship - Parent Composition Binary PID - " + lstOfPCBRel.toString());
                            }
                            // A build with a non-empty Filter Compiled Form gets no unit entry, so
                            // nothing is computed for it and its relationships are not queued.
                            if (strFilterCFInX != null && !strFilterCFInX.isEmpty()) {
                                ConfigTrace.Trace(this.strTraceKey, "Build Object - " + strPID + " having \"Filter Compiled Form\" on it, hence skipping for migration");
                            }
                            else {
                                ConfigTrace.Trace(this.strTraceKey, "Build Object - " + strPID + " , \"Filter Compiled Form\" is null or empty, qualify for migration");
                                // Only a build with a product configuration is checked against
                                // that configuration's context product; a build with none is
                                // queued to be migrated with no configuration XML.
                                if (strPC != null && !strPC.isEmpty()) {
                                    final ProductConfiguration pc = new ProductConfiguration(strPC);
                                    final String strModelVersionOnPC = pc.getContextProductObjectId(context);
                                    ConfigTrace.Trace(this.strTraceKey, "Model Version found from PC - " + strModelVersionOnPC);
                                    // A build whose product configuration points at another model
                                    // version is skipped, not treated as having no configuration.
                                    // A build with no model version of its own is also
                                    // skipped.
                                    if (strModelVersionOnPC == null || !strModelVersionOnPC.equals(strModelVersion)) {
                                        ConfigTrace.Trace(this.strTraceKey, "Build Object - " + strPID + " - We found, PC's model version is Not same as model version associated with Build, hence skip for migration");
                                    }
                                    else {
                                        ConfigTrace.Trace(this.strTraceKey, "Build Object - " + strPID + " - Product Configuration is present.");
                                        // Groups builds by configuration: builds B1 and B2 both
                                        // pointing at configuration P1 give P1 -> [B1, B2], so
                                        // P1's XML is read once below and shared by both.
                                        mapOfBuildsAganistPC.computeIfAbsent(strPC, k -> new ArrayList()).add(strPID);
                                    }
                                }
                                else {
                                    ConfigTrace.Trace(this.strTraceKey, "Build Object - " + strPID + " - Product Configuration is null or empty.");
                                    lstOfBuildsWithoutPC.add(strPID);
                                }
                            }
                        }
                        ConfigTrace.Trace(this.strTraceKey, "Builds associated with PC - " + mapOfBuildsAganistPC.toString());
                        ConfigTrace.Trace(this.strTraceKey, "Builds without PC - " + lstOfBuildsWithoutPC.toString());
                        ConfigTrace.Trace(this.strTraceKey, "Builds To Model Version - " + mapOfBuildsAganistModelVersion.toString());
                        ConfigTrace.Trace(this.strTraceKey, "Builds To Manufacturing Plan - " + mapOfBuildsAganistManfPlan.toString());
                        ConfigTrace.Trace(this.strTraceKey, "Builds To PCB relationship - " + mapOfBuildsAcgainstPCB.toString());
                        // Holds one entry per product configuration followed by one entry per
                        // build without a configuration; order inside each part follows HashMap
                        // and HashSet iteration.
                        final ArrayList<ConfigUnitDataForFilterBinary> unitDataList = new ArrayList<ConfigUnitDataForFilterBinary>();
                        for (final String pcID : mapOfBuildsAganistPC.keySet()) {
                            final ConfigUnitDataForFilterBinary unitData = new ConfigUnitDataForFilterBinary();
                            String strXmlString = null;
                            boolean bIsBuildStrictMode = false;
                            // The XML and the selection mode are read while holding the static
                            // lock; the finally block releases it even when a read throws, and
                            // that exception then propagates out of process.
                            try {
                                UnitMigrationProcessor.myLock.lock();
                                final ProductConfiguration currentPC = new ProductConfiguration(pcID);
                                strXmlString = currentPC.getPCContentsInXML(context);
                                final String strSelectionMode = PropertyUtil.getSchemaProperty(context, "attribute_SelectionMode");
                                // Strict mode is true only when the attribute, whose name is
                                // resolved through the attribute_SelectionMode schema property,
                                // equals exactly "Build"; any other value, or null, gives false.
                                bIsBuildStrictMode = "Build".equals(currentPC.getAttributeValue(context, strSelectionMode));
                                ConfigTrace.Trace(this.strTraceKey, "PC XML Filter - " + strXmlString);
                                ConfigTrace.Trace(this.strTraceKey, "Is Strict Mode - " + bIsBuildStrictMode);
                                unitData.ProductConfigurationXMLFilter = strXmlString;
                            }
                            finally {
                                UnitMigrationProcessor.myLock.unlock();
                            }
                            // Every build of this configuration gets the same XML and strict flag;
                            // model version and manufacturing plan are added per build only when
                            // non-empty, so a build with neither still appears in listOfUnitPIDs.
                            for (final String buildPID : mapOfBuildsAganistPC.get(pcID)) {
                                final String strModelVersionLocal = mapOfBuildsAganistModelVersion.get(buildPID);
                                if (strModelVersionLocal != null && !strModelVersionLocal.isEmpty()) {
                                    unitData.mapOfModelVersionForUnits.put(buildPID, strModelVersionLocal);
                                }
                                final String strManfPlanLocal = mapOfBuildsAganistManfPlan.get(buildPID);
                                if (strManfPlanLocal != null && !strManfPlanLocal.isEmpty()) {
                                    unitData.mapOfManufacturingPlanForUnits.put(buildPID, strManfPlanLocal);
                                }
                                unitData.listOfUnitPIDs.put(buildPID, bIsBuildStrictMode);
                            }
                            unitDataList.add(unitData);
                        }
                        // Here the loop variable holds a build id, not a configuration id; each
                        // such build gets its own entry with null XML and strict mode false.
                        for (final String pcID2 : lstOfBuildsWithoutPC) {
                            final ConfigUnitDataForFilterBinary unitData2 = new ConfigUnitDataForFilterBinary();
                            unitData2.ProductConfigurationXMLFilter = null;
                            final String strModelVersionLocal2 = mapOfBuildsAganistModelVersion.get(pcID2);
                            if (strModelVersionLocal2 != null && !strModelVersionLocal2.isEmpty()) {
                                unitData2.mapOfModelVersionForUnits.put(pcID2, strModelVersionLocal2);
                            }
                            final String strManfPlanLocal2 = mapOfBuildsAganistManfPlan.get(pcID2);
                            if (strManfPlanLocal2 != null && !strManfPlanLocal2.isEmpty()) {
                                unitData2.mapOfManufacturingPlanForUnits.put(pcID2, strManfPlanLocal2);
                            }
                            unitData2.listOfUnitPIDs.put(pcID2, false);
                            unitDataList.add(unitData2);
                        }
                        // When no build qualified, the service is not called and nothing is
                        // written or disconnected for this model.
                        if (unitDataList.size() > 0) {
                            ConfigTrace.Trace(this.strTraceKey, "listOfData size - " + unitDataList.size());
                            boolean bFamilyCFWithDiffSel = false;
                            Map<String, String> result = null;
                            // All entries are sent in one call; the keys of the returned map are
                            // used below as object ids and its values as the binary to store.
                            try {
                                result = services.getMapOfFilterBinariesForUnits(context, modelName, modelPID, (List)unitDataList);
                            }
                            catch (Exception ex) {
                                // Only a message containing "is attached to multiple families of
                                // CF" switches to the per-entry retry; any other exception is
                                // rethrown and ends the batch.
                                final String strExceptionMessage = ex.getMessage();
                                ConfigTrace.Trace(this.strTraceKey, "Exception message - " + strExceptionMessage);
                                if (strExceptionMessage.contains("is attached to multiple families of CF")) {
                                    bFamilyCFWithDiffSel = true;
                                }
                                else {
                                    throw ex;
                                }
                            }
                            // Retry: each entry carrying configuration XML is sent alone, and if
                            // that call fails with the same message its XML is cleared, so the
                            // entry is treated like a build with no configuration. Single calls
                            // that succeed or fail otherwise leave the entry as it was, and their
                            // results are discarded. The full list is then sent again, and an
                            // exception from that call propagates.
                            if (bFamilyCFWithDiffSel) {
                                for (final ConfigUnitDataForFilterBinary unitData3 : unitDataList) {
                                    if (unitData3.ProductConfigurationXMLFilter != null && !unitData3.ProductConfigurationXMLFilter.isEmpty()) {
                                        final ArrayList<ConfigUnitDataForFilterBinary> singleEntry = new ArrayList<ConfigUnitDataForFilterBinary>();
                                        singleEntry.add(unitData3);
                                        try {
                                            services.getMapOfFilterBinariesForUnits(context, modelName, modelPID, (List)singleEntry);
                                        }
                                        catch (Exception ex2) {
                                            final String strExceptionMessage2 = ex2.getMessage();
                                            if (strExceptionMessage2.contains("is attached to multiple families of CF")) {
                                                unitData3.ProductConfigurationXMLFilter = null;
                                            }
                                        }
                                    }
                                }
                                result = services.getMapOfFilterBinariesForUnits(context, modelName, modelPID, (List)unitDataList);
                            }
                            ConfigTrace.Trace(this.strTraceKey, "result - " + result.toString());
                            // Changes are made only when the static mode of UnitMigration equals
                            // "Migrate"; in any other mode the computed binaries are only traced.
                            if (UnitMigration._mode.equals("Migrate")) {
                                final List<String> listOfPCBsToRemove = new ArrayList<String>();
                                // Each returned value goes to utils.addInterfaceAndSetAttribute
                                // with "PrecomputedCfgFilter" and the attribute name resolved from
                                // attribute_FilterCompiledForm; only ids that got a binary have
                                // their Parent Composition Binary relationship ids queued.
                                for (final String objectID : result.keySet()) {
                                    utils.addInterfaceAndSetAttribute(context, objectID, "PrecomputedCfgFilter", PropertyUtil.getSchemaProperty(context, "attribute_FilterCompiledForm"), result.get(objectID));
                                    if (mapOfBuildsAcgainstPCB.containsKey(objectID)) {
                                        listOfPCBsToRemove.addAll(mapOfBuildsAcgainstPCB.get(objectID));
                                    }
                                }
                                // The queued relationship ids are read back in one call for their
                                // RepoPrivilege attribute and split into two sets by it.
                                if (listOfPCBsToRemove.size() > 0) {
                                    final Set<String> setOfRelIDsWoRepoPrivilege = new HashSet<String>();
                                    final Set<String> setOfRelIDsWithRepoPrivilege = new HashSet<String>();
                                    final String[] arrStringOfPCBRelIDs = listOfPCBsToRemove.toArray(new String[0]);
                                    final StringList busSelectsForPCB = new StringList();
                                    busSelectsForPCB.add("physicalid");
                                    busSelectsForPCB.add("attribute[RepoPrivilege]");
                                    final RelationshipWithSelectList listOfPCBRelWithSelect = Relationship.getSelectRelationshipData(context, arrStringOfPCBRelIDs, busSelectsForPCB);
                                    for (int k = 0; k < listOfPCBRelWithSelect.size(); ++k) {
                                        final RelationshipWithSelect pcbRelObj = (RelationshipWithSelect)listOfPCBRelWithSelect.getElement(k);
                                        final String strPCBRelId = pcbRelObj.getSelectData("physicalid");
                                        final String strRepooPrivilege = pcbRelObj.getSelectData("attribute[RepoPrivilege]");
                                        // Only an empty or "0" RepoPrivilege marks a relationship
                                        // for disconnection: "0" goes to the disconnect set, while
                                        // "1", or null when no value is returned, goes to the set
                                        // that is only traced.
                                        if (strRepooPrivilege != null && (strRepooPrivilege.equals("") || strRepooPrivilege.equals("0"))) {
                                            setOfRelIDsWoRepoPrivilege.add(strPCBRelId);
                                        }
                                        else {
                                            setOfRelIDsWithRepoPrivilege.add(strPCBRelId);
                                        }
                                    }
                                    ConfigTrace.Trace(this.strTraceKey, "relationships without RepoPrivilege - " + setOfRelIDsWoRepoPrivilege.toString());
                                    ConfigTrace.Trace(this.strTraceKey, "relationships with RepoPrivilege - " + setOfRelIDsWithRepoPrivilege.toString());
                                    if (!setOfRelIDsWithRepoPrivilege.isEmpty()) {
                                        ConfigTrace.Trace(this.strTraceKey, "relationships with RepoPrivilege - " + setOfRelIDsWithRepoPrivilege.toString());
                                    }
                                    // All marked relationships are disconnected together in one
                                    // DomainRelationship.disconnect call.
                                    if (setOfRelIDsWoRepoPrivilege.size() > 0) {
                                        final String[] arrStrngRel = setOfRelIDsWoRepoPrivilege.toArray(new String[setOfRelIDsWoRepoPrivilege.size()]);
                                        DomainRelationship.disconnect(context, arrStrngRel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Every failure is traced with its message and rethrown unchanged; the finally block
            // still closes the trace scope.
            ConfigTrace.Trace(this.strTraceKey, "ERROR : process - " + e.getMessage());
            throw e;
        }
        finally {
            ConfigTrace.TraceOut(this.strTraceKey);
        }
    }
}
