/*
 * Builds ENXSBTable instances from table definitions held as plain maps, together with a map of
 * request parameters, and checks the resulting column list. Each column map carries a name, a
 * settings map and a business object expression. The first test shows how the freezePane request
 * parameter reorders columns. The second shows that a column reads its row grouping range program
 * and function from its settings.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;

/** The columns of a structure browser table, built from its definition and the request's settings. */
public class ENXSBTableTest {

    @Test
    public void pinnedColumnsComeFirstInTheOrderOfTheFreezePane() throws Exception {
        // The definition's columns are given as a plain ArrayList of maps here, and as a MapList
        // in the second test; the constructor is expected to accept either.
        List<HashMap<String, Object>> columns = new ArrayList<>();
        for (String name : new String[] { "Name", "Type", "Owner" }) {
            HashMap<String, Object> column = new HashMap<>();
            column.put("name", name);
            // Every column gets a settings map, even an empty one, because a column reads its
            // settings from this entry.
            column.put("settings", new HashMap<String, String>());
            column.put("expression_businessobject", name.toLowerCase());
            columns.add(column);
        }
        Map<String, Object> definition = new HashMap<>();
        definition.put("name", "h49-table");
        definition.put("columns", columns);
        HashMap<String, String> request = new HashMap<>();
        // The pane names Owner then Name, so these two are pinned, in that order, ahead of the
        // unpinned columns.
        request.put("freezePane", "Owner,Name");

        // The Context takes an empty host, then "creator" as both user and password, the same
        // arguments used elsewhere in these tests.
        ENXSBTable table = new ENXSBTable(new Context("", "creator", "creator"), definition, request);

        List<String> names = new ArrayList<>();
        for (ENXSBColumn column : table.getColumns()) {
            names.add(((ENXSBTableColumn) column).name);
        }
        // Definition order is Name, Type, Owner and the freeze pane is Owner, Name, so the pinned
        // pair comes first as Owner, Name and Type, the only unpinned column, follows: Owner,
        // Name, Type.
        assertEquals(List.of("Owner", "Name", "Type"), names);
    }

    @Test
    public void aColumnReadsItsRowGroupingRangeProgramAndFunction() throws Exception {
        HashMap<String, String> settings = new HashMap<>();
        settings.put("Row Grouping Range Program", "emxGroupRanges");
        settings.put("Row Grouping Range Function", "getRanges");
        HashMap<String, Object> column = new HashMap<>();
        column.put("name", "State");
        column.put("settings", settings);
        column.put("expression_businessobject", "current");
        Map<String, Object> definition = new HashMap<>();
        definition.put("name", "h065-table");
        // Only one column is defined, so getColumns().get(0) below is this State column.
        MapList columns = new MapList();
        columns.add(column);
        definition.put("columns", columns);

        // An empty request map means no freeze pane, so the columns keep their definition order.
        ENXSBTable table = new ENXSBTable(new Context("", "creator", "creator"), definition, new HashMap<>());

        ENXSBTableColumn state = (ENXSBTableColumn) table.getColumns().get(0);
        assertEquals("getRanges", state.groupingRangeFunction);
        // With a program name set under "Row Grouping Range Program", hasGroupingRangeProgram is
        // expected to report true.
        assertTrue(state.hasGroupingRangeProgram());
    }
}
