package com.lanvebex.enovia.xapps.flp.export.csv;

import java.util.List;
import java.util.Map;

import matrix.util.Pair;

/**
 * Interface to Get configurations for CSV export.
 *
 */
public interface IExportCSVConfigurations {

    /**
     * Row-order column key; the value is fixed text, so any change must match every place the key
     * is read.
     */
    String SLNO_KEY = "Row Order";

    /**
     * Level column key; it must stay equal to the value used by code that fills rows.
     */
    String LEVEL_KEY = "Level";

    /**
     * To Get NLS keys and their related Native Names
     *
     * @return nls key and its display name
     */
    Map<String, String> getNLSColumns();

    /**
     * To Get CSV Header
     *
     * @return Header keys and its display name
     */
    List<Pair<String, String>> getKeyHeader();

    /***
     * Name of the CSV Export file
     * 
     * @return String Name of the CSV file
     */
    String getExportFileName();

}
