/*
 * Packs widget rows and the name of their flag field into program arguments. It runs
 * checkHasSubFolders by name through the program runner, then checks the rows it returns one by
 * one.
 */
package com.lanvebex.enovia.foldermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.calnera.apps.domain.util.MapList;

import matrix.db.JPO;

import start.Runner;

/** The folder widgets' service program, run through the program runner. */
public class WorkspaceFolderServiceTest {

    /** A row already flagged TRUE keeps it; another takes the from[Sub Vaults] value where it was selected, else stays. */
    @Test
    public void theSubFolderFlagComesFromTheSelectedRelationship() throws Exception {
        MapList rows = new MapList();
        // Lower-case true still counts as already flagged, so the selected False does not replace
        // it.
        rows.add(new HashMap<>(Map.of("hasFolders", "true", "from[Sub Vaults]", "False")));
        // An empty flag takes the selected value exactly as written, capital T included.
        rows.add(new HashMap<>(Map.of("hasFolders", "", "from[Sub Vaults]", "True")));
        // This row has no selected relationship value, so its flag stays FALSE.
        rows.add(new HashMap<>(Map.of("hasFolders", "FALSE")));
        Map<String, Object> program = new HashMap<>();
        program.put("JPO_WIDGET_DATA", rows);
        // The field key names which entry of each row holds the flag.
        program.put("JPO_WIDGET_FIELD_KEY", "hasFolders");

        List<?> answer = (List<?>) Runner.run(WorkspaceFolderService.class.getName(), "checkHasSubFolders",
                JPO.packArgs(program));

        assertEquals(3, answer.size());
        assertEquals("true", ((Map<?, ?>) answer.get(0)).get("hasFolders"));
        assertEquals("True", ((Map<?, ?>) answer.get(1)).get("hasFolders"));
        assertEquals("FALSE", ((Map<?, ?>) answer.get(2)).get("hasFolders"));
        // The last row gains no from[Sub Vaults] entry it did not have.
        assertFalse(((Map<?, ?>) answer.get(2)).containsKey("from[Sub Vaults]"));
    }
}
