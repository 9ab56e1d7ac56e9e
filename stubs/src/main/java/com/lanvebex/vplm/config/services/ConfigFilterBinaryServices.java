/*
 * Stand-in for the PLM platform's compiler of configuration filter expressions into their binary form. The
 * compiler cannot be had here: nothing is compiled (null).
 */
package com.lanvebex.vplm.config.services;

import matrix.db.Context;

public class ConfigFilterBinaryServices {

    /** The compiled binary of the XML filter expression on objects of the type. */
    public String getCompiledFilterBinary(Context context, String type, String xmlFilterExpression) throws Exception {
        return null;
    }

    /** The compiled filter binaries of a manufacturing plan of the model (version); nothing is compiled (null). */
    public String getManufacturingPlanFilterBinaries(Context context, String modelName, String modelPid, String manufacturingPlanPid,
            String modelVersionPid, boolean unused) throws Exception {
        return null;
    }

    /** The kind of criteria a frozen filter binary is kept for. */
    public enum ModelFilterCriteriaType { MODEL_VERSION, MANUFACTURING_PLAN, UNIT }

    /** The compiled filter binaries of the model versions, by version id; nothing is compiled (none). */
    public java.util.Map<String, String> getMapOfFilterBinariesForModelVersions(Context context, String modelName, String modelPid,
            java.util.Set<String> modelVersionPids, boolean unused) throws Exception {
        return new java.util.HashMap<>();
    }

    /** The compiled filter binaries of a model version; nothing is compiled (null). */
    public String getModelVersionFilterBinaries(Context context, String modelName, String modelPid, String modelVersionPid,
            boolean unused) throws Exception {
        return null;
    }

    /** The filter binary with the frozen evolution (name, revision) added; nothing is compiled (null). */
    public String addFrozenEvolutionToFilter(Context context, String filterBinary, String modelName, String modelPid, String name,
            ModelFilterCriteriaType type, String revision) throws Exception {
        return null;
    }

    /** The filter binary with the frozen evolutions (name, revision pairs) added; nothing is compiled (null). */
    public String addFrozenEvolutionToFilter(Context context, String filterBinary, String modelName, String modelPid,
            java.util.List<com.lanvebex.platform.model.services.util.Pair<String, String>> nameToRevision, ModelFilterCriteriaType type)
            throws Exception {
        return null;
    }

    /** The filter binary with the frozen evolution (name, revision) removed; nothing is compiled (null). */
    public String removeFrozenEvolutionFromFilter(Context context, String filterBinary, String modelName, String modelPid, String name,
            ModelFilterCriteriaType type, String revision) throws Exception {
        return null;
    }

    /** Compiles the configuration's XML filter into its binaries on the product configuration; nothing is compiled (no-op). */
    public void setFilterBinariesOnProductConfiguration(Context context, String xmlFilter, String modelPid, String productConfigurationPid)
            throws Exception {
    }

    /** The compiled filter binaries of the units (ConfigUnitDataForFilterBinary items), by unit id; nothing is compiled (none). */
    public java.util.Map<String, String> getMapOfFilterBinariesForUnits(Context context, String modelName, String modelPid,
            java.util.List<?> unitData) throws Exception {
        return new java.util.HashMap<>();
    }

    /** The compiled filter binary of a unit with its plan, version and configuration filter; nothing is compiled (null). */
    public String getUnitWithPCFilterBinaries(Context context, String modelName, String modelPid, String unitPid, String manufacturingPlanPid,
            String modelVersionPid, String productConfigurationXMLFilter, boolean buildMode) throws Exception {
        return null;
    }

    /** The compiled filter binaries of the manufacturing plans (of each model version), by plan id; nothing is compiled (none). */
    public java.util.Map<String, String> getMapOfFilterBinariesForManufacturingPlans(Context context, String modelName, String modelPid,
            java.util.Map<String, ? extends java.util.Collection<String>> modelVersionToPlans, boolean unused) throws Exception {
        return new java.util.HashMap<>();
    }
}
