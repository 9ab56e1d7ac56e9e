package com.lanvebex.enovia.xapps.flp.export.csv;

import com.lanvebex.enovia.xapps.flp.uom.UoM;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.util.Pair;

/**
 * Interface to Get configurations for reference CSV export.
 *
 */
public interface IReferenceExportCSVConfigurations extends IExportCSVConfigurations {

    /**
     * Same value as the inherited constant, so both names resolve to the same key.
     */
    String SLNO_KEY = "Row Order";

    /**
     * Same value as the inherited constant, so both names resolve to the same key.
     */
    String LEVEL_KEY = "Level";

    /**
     * To Get selected column keys and their related 6W keys
     *
     * @param isChecked
     *            the is checked
     * @return column key and its 6W key
     */
    Map<String, String> getSelectedColumnKey6w(boolean isChecked);

    /**
     * To Get NLS keys and their related Native Names
     *
     * @return nls key and its display name
     */
    @Override
    Map<String, String> getNLSColumns();

    /**
     * To Get UoM columns and their related properties
     *
     * @return UoM key and its UoM
     */
    Map<String, UoM> getUoMColumns();

    /**
     * To Get selected checkbox column keys.
     *
     * @param isChecked
     *            the is checked
     * @return the selected 6 w
     */
    Set<String> getSelected6w(boolean isChecked);

    /**
     * To Get CSV Header
     *
     * @return Header keys and its display name
     */
    @Override
    List<Pair<String, String>> getKeyHeader();

    /**
     * This is the root object physical id.
     *
     * @return the roots physical id
     */
    String getRoot_physicalid();

    /**
     * Gets the compiled form of the configuration filter.
     *
     * @return the compiled configuration filter
     */
    String getConfigFilterCompiledForm();

    /**
     * Gets the applied configuration filter.
     * 
     * @return the applied configuration filter
     */
    String getConfigFilterApplied();

    /**
     * subtree filter.
     *
     * @return the NG filter query
     */
    JsonObject getNGFilterQuery();

    /**
     * subtree filter name.
     *
     * @return the NG filter name
     */
    String getNGFilterName();

    /**
     * Gets the expand levels.
     *
     * @return the expand levels
     */
    int getExpandLevels();

    /***
     * Name of the CSV Export file
     * 
     * @return String Name of the CSV file
     */
    @Override
    String getExportFileName();

    /**
     * do expand the Proposed solution
     *
     * @return true, if successful
     */
    boolean doExpandProposedSolution();

    /**
     * do expand the Spec Doc
     *
     * @return true, if successful
     */
    boolean doExpandSpecDoc();

    /**
     * do export Discipline Specific reference
     *
     * @return true, if successful
     */
    boolean doExportDisciplineReferences();

}
