/*
 * Describes a grid of columns and rows: columns are looked up by name or position, rows are read
 * as Datacollections (all rows, rows for given ids, or rows limited to template columns), and rows
 * are written back through modifyRows.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;

import java.util.List;

public interface ENXSBGrid {
	List<ENXSBColumn> getColumns();

	void setColumns(List<ENXSBColumn> columns);

	ENXSBColumn getColumn(final String colname);

	int getColumnIndex(final String colname);

	Datacollection getRowIds();

	void setRowIds(Datacollection dcRowIds);

	Datacollection getRows();

	Datacollection getRows(Datacollection dcRowIds);

	Datacollection getRows(Datacollection dcRowIds, List<String> templateColumns);

	void modifyRows(final Datacollection dcRows);
}
