/*
 * Stand-in for the PLM platform's compiler of configuration filters into their binary (compiled) form. The
 * platform's binary format is its own; the stand-in compiles into a plain text form of its own, from the store and
 * the caller's input: terms "KEY=VALUE" joined by ';', in this order: model (the model's name), MODEL_VERSION,
 * MANUFACTURING_PLAN, UNIT (each "NAME:REVISION", several joined by ','; a unit's revision is its build unit
 * number), mode (build, for a unit filtered strictly by its build), type (the type filtered) and filter (the XML
 * filter expression, last, as given). E.g. the filter of model version V revision 2 of model M is
 * "model=M;MODEL_VERSION=V:2". No expression is evaluated.
 */
package com.lanvebex.vplm.config.services;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

public class ConfigFilterBinaryServices {

    /** The compiled binary of the XML filter expression on objects of the type. */
    public String getCompiledFilterBinary(Context context, String type, String xmlFilterExpression) throws Exception {
        if (xmlFilterExpression == null || xmlFilterExpression.trim().isEmpty()) {
            return null;
        }
        return "type=" + type + ";filter=" + xmlFilterExpression.trim();
    }

    /** The compiled filter of a manufacturing plan of the model (version): the model, the version and the plan. */
    public String getManufacturingPlanFilterBinaries(Context context, String modelName, String modelPid, String manufacturingPlanPid,
            String modelVersionPid, boolean unused) throws Exception {
        return compile(modelName, criteria(modelVersionPid), criteria(manufacturingPlanPid), null, false, null);
    }

    /** The kind of criteria a frozen filter binary is kept for. */
    public enum ModelFilterCriteriaType { MODEL_VERSION, MANUFACTURING_PLAN, UNIT }

    /** The compiled filters of the model versions (each the model and the version), by version id. */
    public java.util.Map<String, String> getMapOfFilterBinariesForModelVersions(Context context, String modelName, String modelPid,
            java.util.Set<String> modelVersionPids, boolean unused) throws Exception {
        Map<String, String> binaries = new LinkedHashMap<>();
        for (String modelVersionPid : modelVersionPids) {
            binaries.put(modelVersionPid, getModelVersionFilterBinaries(context, modelName, modelPid, modelVersionPid, unused));
        }
        return binaries;
    }

    /** The compiled filter of a model version: the model and the version. */
    public String getModelVersionFilterBinaries(Context context, String modelName, String modelPid, String modelVersionPid,
            boolean unused) throws Exception {
        return compile(modelName, criteria(modelVersionPid), null, null, false, null);
    }

    /** The filter binary with the frozen evolution (name, revision) of the kind added. */
    public String addFrozenEvolutionToFilter(Context context, String filterBinary, String modelName, String modelPid, String name,
            ModelFilterCriteriaType type, String revision) throws Exception {
        Map<String, String> terms = terms(filterBinary, modelName);
        List<String> evolutions = evolutions(terms, type);
        if (!evolutions.contains(name + ":" + revision)) {
            evolutions.add(name + ":" + revision);
        }
        terms.put(type.name(), String.join(",", evolutions));
        return join(terms);
    }

    /** The filter binary with the frozen evolutions (name, revision pairs) of the kind added. */
    public String addFrozenEvolutionToFilter(Context context, String filterBinary, String modelName, String modelPid,
            java.util.List<com.lanvebex.platform.model.services.util.Pair<String, String>> nameToRevision, ModelFilterCriteriaType type)
            throws Exception {
        String binary = filterBinary;
        for (com.lanvebex.platform.model.services.util.Pair<String, String> evolution : nameToRevision) {
            binary = addFrozenEvolutionToFilter(context, binary, modelName, modelPid, evolution.getKey(), type, evolution.getValue());
        }
        return binary;
    }

    /** The filter binary with the frozen evolution (name, revision) of the kind removed. */
    public String removeFrozenEvolutionFromFilter(Context context, String filterBinary, String modelName, String modelPid, String name,
            ModelFilterCriteriaType type, String revision) throws Exception {
        Map<String, String> terms = terms(filterBinary, modelName);
        List<String> evolutions = evolutions(terms, type);
        evolutions.remove(name + ":" + revision);
        if (evolutions.isEmpty()) {
            terms.remove(type.name());
        } else {
            terms.put(type.name(), String.join(",", evolutions));
        }
        return join(terms);
    }

    /** Compiles the configuration's XML filter and sets it (attribute Filter Compiled Form) on the product configuration. */
    public void setFilterBinariesOnProductConfiguration(Context context, String xmlFilter, String modelPid, String productConfigurationPid)
            throws Exception {
        Store.Obj configuration = Store.get().object(productConfigurationPid);
        Store.Obj model = Store.get().object(modelPid);
        if (configuration == null) {
            throw new Exception("No product configuration with id '" + productConfigurationPid + "'");
        }
        String binary = compile(model == null ? "" : model.name, null, null, null, false, xmlFilter);
        synchronized (Store.get()) {
            configuration.attributes.put("Filter Compiled Form", binary);
        }
    }

    /**
     * The compiled filters of the units (ConfigUnitDataForFilterBinary items), by unit id: the model, the unit's
     * model version and manufacturing plan, the unit, its build mode and its configuration's XML filter.
     */
    public java.util.Map<String, String> getMapOfFilterBinariesForUnits(Context context, String modelName, String modelPid,
            java.util.List<?> unitData) throws Exception {
        Map<String, String> binaries = new LinkedHashMap<>();
        for (Object item : unitData) {
            ConfigUnitDataForFilterBinary data = (ConfigUnitDataForFilterBinary) item;
            for (Map.Entry<String, Boolean> unit : data.listOfUnitPIDs.entrySet()) {
                binaries.put(unit.getKey(), compile(modelName, criteria(data.mapOfModelVersionForUnits.get(unit.getKey())),
                        criteria(data.mapOfManufacturingPlanForUnits.get(unit.getKey())), unitCriteria(unit.getKey()),
                        Boolean.TRUE.equals(unit.getValue()), data.ProductConfigurationXMLFilter));
            }
        }
        return binaries;
    }

    /** The compiled filter of a unit with its plan, version and configuration filter. */
    public String getUnitWithPCFilterBinaries(Context context, String modelName, String modelPid, String unitPid, String manufacturingPlanPid,
            String modelVersionPid, String productConfigurationXMLFilter, boolean buildMode) throws Exception {
        return compile(modelName, criteria(modelVersionPid), criteria(manufacturingPlanPid), unitCriteria(unitPid), buildMode,
                productConfigurationXMLFilter);
    }

    /** The compiled filters of the manufacturing plans (of each model version), by plan id. */
    public java.util.Map<String, String> getMapOfFilterBinariesForManufacturingPlans(Context context, String modelName, String modelPid,
            java.util.Map<String, ? extends java.util.Collection<String>> modelVersionToPlans, boolean unused) throws Exception {
        Map<String, String> binaries = new LinkedHashMap<>();
        for (Map.Entry<String, ? extends Collection<String>> version : modelVersionToPlans.entrySet()) {
            for (String planPid : version.getValue()) {
                binaries.put(planPid, getManufacturingPlanFilterBinaries(context, modelName, modelPid, planPid, version.getKey(), unused));
            }
        }
        return binaries;
    }

    /** The criteria of the object: NAME:REVISION; null where there is no object; an error where the store has none of that id. */
    private static String criteria(String id) throws Exception {
        if (id == null || id.isEmpty()) {
            return null;
        }
        Store.Obj obj = Store.get().object(id);
        if (obj == null) {
            throw new Exception("No object with id '" + id + "' to compile a filter of");
        }
        return obj.name + ":" + obj.revision;
    }

    /** The criteria of the unit: NAME:BUILD UNIT NUMBER. */
    private static String unitCriteria(String id) throws Exception {
        Store.Obj unit = Store.get().object(id);
        if (unit == null) {
            throw new Exception("No unit with id '" + id + "' to compile a filter of");
        }
        String number = unit.attributes.get("Build Unit Number");
        return unit.name + ":" + (number == null ? "" : number);
    }

    private static String compile(String modelName, String modelVersion, String manufacturingPlan, String unit, boolean buildMode,
            String xmlFilter) {
        Map<String, String> terms = new LinkedHashMap<>();
        terms.put("model", modelName == null ? "" : modelName);
        putIfAny(terms, ModelFilterCriteriaType.MODEL_VERSION.name(), modelVersion);
        putIfAny(terms, ModelFilterCriteriaType.MANUFACTURING_PLAN.name(), manufacturingPlan);
        putIfAny(terms, ModelFilterCriteriaType.UNIT.name(), unit);
        if (buildMode) {
            terms.put("mode", "build");
        }
        putIfAny(terms, "filter", xmlFilter == null ? null : xmlFilter.trim());
        return join(terms);
    }

    private static void putIfAny(Map<String, String> terms, String key, String value) {
        if (value != null && !value.isEmpty()) {
            terms.put(key, value);
        }
    }

    /** The terms of a binary of the stand-in's form (the filter term, last, may hold ';'); the model's only, for none. */
    private static Map<String, String> terms(String binary, String modelName) {
        Map<String, String> terms = new LinkedHashMap<>();
        terms.put("model", modelName == null ? "" : modelName);
        if (binary == null || binary.isEmpty()) {
            return terms;
        }
        int filter = binary.startsWith("filter=") ? 0 : binary.indexOf(";filter=");
        String head = filter < 0 ? binary : binary.substring(0, filter);
        for (String term : head.split(";")) {
            int equals = term.indexOf('=');
            if (equals > 0) {
                terms.put(term.substring(0, equals), term.substring(equals + 1));
            }
        }
        if (filter >= 0) {
            terms.put("filter", binary.substring(binary.indexOf("filter=", filter) + 7));
        }
        return terms;
    }

    private static List<String> evolutions(Map<String, String> terms, ModelFilterCriteriaType type) {
        List<String> evolutions = new ArrayList<>();
        String listed = terms.get(type.name());
        if (listed != null && !listed.isEmpty()) {
            evolutions.addAll(List.of(listed.split(",")));
        }
        return evolutions;
    }

    private static String join(Map<String, String> terms) {
        String filter = terms.remove("filter");
        StringBuilder binary = new StringBuilder();
        terms.forEach((key, value) -> binary.append(binary.length() == 0 ? "" : ";").append(key).append('=').append(value));
        if (filter != null) {
            binary.append(";filter=").append(filter);
        }
        return binary.toString();
    }
}
