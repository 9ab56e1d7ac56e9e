package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import matrix.db.Context;

/** The columns of a structure browser table, built from its definition and the request's settings. */
public class ENXSBTableTest {

    @Test
    public void pinnedColumnsComeFirstInTheOrderOfTheFreezePane() throws Exception {
        List<HashMap<String, Object>> columns = new ArrayList<>();
        for (String name : new String[] { "Name", "Type", "Owner" }) {
            HashMap<String, Object> column = new HashMap<>();
            column.put("name", name);
            // Every column carries a settings map and an expression, even when the map is empty.
            column.put("settings", new HashMap<String, String>());
            column.put("expression_businessobject", name.toLowerCase());
            columns.add(column);
        }
        Map<String, Object> definition = new HashMap<>();
        definition.put("name", "h49-table");
        definition.put("columns", columns);
        HashMap<String, String> request = new HashMap<>();
        // Pinned columns come first in the order freezePane lists them, so Owner comes before Name
        // although the definition lists Name first. Unpinned columns follow in definition order.
        request.put("freezePane", "Owner,Name");

        ENXSBTable table = new ENXSBTable(new Context("", "creator", "creator"), definition, request);

        List<String> names = new ArrayList<>();
        for (ENXSBColumn column : table.getColumns()) {
            names.add(((ENXSBTableColumn) column).name);
        }
        assertEquals(List.of("Owner", "Name", "Type"), names);
    }
}
