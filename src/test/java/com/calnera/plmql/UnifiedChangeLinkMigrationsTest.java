/*
 * Each test builds change objects, relationships or flat-table rows in the store from Store.get(),
 * runs one migration with Runner.migrate, and checks the result either through the store's
 * relationship lookups or through flatTableRows queries. Type and relationship names are resolved
 * from symbolic names with schemaName rather than written literally. Object and row identifiers
 * carry a nanoTime suffix, which keeps rows from different tests apart in the shared tables. The
 * dependency assertions count matching rows, so a duplicate would show up as a size of two.
 */
package com.calnera.plmql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Store;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import start.Runner;

/**
 * The migrations of the links of changes: supporting documents, the change dependencies table (decompositions and
 * prerequisites) and the transfers recorded in the change log. The dependency cases run in name order: the first
 * fills the dependencies table while it is empty, the second finds a row already there.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnifiedChangeLinkMigrationsTest {

    /**
     * Flat table of dependency rows; the columns used here are rowuuid, fromPhysicalId,
     * toPhysicalId and type, plus userDefine, consumed and twinRowId on prerequisite rows.
     */
    private static final String DEPENDENCIES = "ChangeDependencies";

    private final Store store = Store.get();

    /**
     * Runs one migration, named by its class.
     */
    private static void migrate(Class<?> migration) throws Exception {
        Runner.migrate(migration.getName());
    }

    /**
     * Resolves the symbolic type to its schema name and uses that for the type, the name prefix
     * and the other type-named argument of create.
     */
    private Store.Obj create(String symbolicType) {
        String type = store.schemaName(symbolicType);
        return store.create(type, type + "-" + System.nanoTime(), "", type, "vplm", "creator");
    }

    /**
     * Returns every row matching all three columns, so a size of one means the dependency is
     * recorded exactly once.
     */
    private List<Map<String, String>> dependencies(String from, String to, String type) {
        return store.flatTableRows(DEPENDENCIES, "column[fromPhysicalId]==" + from + " AND column[toPhysicalId]==" + to
                + " AND column[type]==" + type);
    }

    @Test
    public void aSupportingDocumentBecomesARelatedItemOfAnActionAndAReferenceDocumentOfAnOrder() throws Exception {
        String supporting = store.schemaName("relationship_ECRSupportingDocument");
        Store.Obj action = create("type_ChangeAction");
        Store.Obj order = create("type_ChangeOrder");
        Store.Obj part = create("type_Part");
        Store.Obj document = create("type_Document");
        // The action's link is kept to check that it is deleted, and the part's link to check that
        // it survives.
        Store.Rel ofAction = store.connect(supporting, action.id, document.id);
        store.connect(supporting, order.id, document.id);
        Store.Rel ofPart = store.connect(supporting, part.id, document.id);

        migrate(UnifiedChangeDocumentation23xFD03Migration.class);

        // rel answers null here because the action's supporting-document link was removed, not
        // rewritten.
        assertNull(store.rel(ofAction.id));
        assertEquals(1, store.rels(action.id, "Related Item", true).size());
        assertEquals(document.id, store.rels(action.id, "Related Item", true).get(0).to);
        // The order loses its supporting-document link and gets a single Reference Document link
        // instead.
        assertTrue(store.rels(order.id, supporting, true).isEmpty());
        assertEquals(1, store.rels(order.id, "Reference Document", true).size());
        // A supporting document under a part is outside the migration: the same relationship id is
        // still there.
        assertEquals(ofPart.id, store.rel(ofPart.id).id);
    }

    @Test
    public void dependencies1AnEmptyTableGetsTheDecompositionsOfOrdersAndTheirMandatoryPrerequisites() throws Exception {
        Store.Obj order = create("type_ChangeOrder");
        Store.Obj action = create("type_ChangeAction");
        Store.Obj prerequisite = create("type_ChangeAction");
        Store.Obj optional = create("type_ChangeAction");
        // The order decomposes into the action through the ChangeAction relationship.
        store.connect(store.schemaName("relationship_ChangeAction"), order.id, action.id);
        String prerequisiteType = store.schemaName("relationship_Prerequisite");
        String attribute = store.schemaName("attribute_PrerequisiteType");
        // The PrerequisiteType attribute on each link decides its fate: the Mandatory one is
        // migrated, the Optional one is not.
        store.connect(prerequisiteType, action.id, prerequisite.id).attributes.put(attribute, "Mandatory");
        store.connect(prerequisiteType, action.id, optional.id).attributes.put(attribute, "Optional");

        migrate(UnifiedChangeDependenciesMigration.class);

        assertEquals(1, dependencies(order.physicalId, action.physicalId, "chgdecomposition").size());
        // The action is under an order: its prerequisite is recorded at the order's level.
        assertEquals(1, dependencies(order.physicalId, prerequisite.physicalId, "prerequisite").size());
        // The optional prerequisite produces no prerequisite row under the order.
        assertTrue(dependencies(order.physicalId, optional.physicalId, "prerequisite").isEmpty());
    }

    @Test
    public void dependencies2ADecompositionAlreadyInTheTableIsNotRecordedTwice() throws Exception {
        Store.Obj order = create("type_ChangeOrder");
        Store.Obj action = create("type_ChangeAction");
        store.connect(store.schemaName("relationship_ChangeAction"), order.id, action.id);
        // Seeds the table with the decomposition the migration would otherwise create, under a
        // fresh rowuuid.
        Map<String, String> row = new LinkedHashMap<>();
        row.put("rowuuid", "row-" + System.nanoTime());
        row.put("fromPhysicalId", order.physicalId);
        row.put("toPhysicalId", action.physicalId);
        row.put("type", "chgdecomposition");
        store.addFlatTableRow(DEPENDENCIES, row);

        // The count below stays at one only if the migration sees the existing row and does not
        // add another.
        migrate(UnifiedChangeDepenciesIssueMigration.class);

        assertEquals(1, dependencies(order.physicalId, action.physicalId, "chgdecomposition").size());
    }

    @Test
    public void dependencies3AnOrdersMissingDecompositionIsRecordedAndItsActionsPrerequisiteMovesToTheOrder() throws Exception {
        Store.Obj order = create("type_ChangeOrder");
        Store.Obj action = create("type_ChangeAction");
        Store.Obj prerequisite = create("type_ChangeAction");
        store.connect(store.schemaName("relationship_ChangeAction"), order.id, action.id);
        Map<String, String> row = new LinkedHashMap<>();
        // The row id is kept to find this same row after the migration.
        String rowId = "row-" + System.nanoTime();
        row.put("rowuuid", rowId);
        // The prerequisite starts at the action's level, from the action to its prerequisite.
        row.put("fromPhysicalId", action.physicalId);
        row.put("toPhysicalId", prerequisite.physicalId);
        row.put("type", "prerequisite");
        row.put("userDefine", "1");
        row.put("consumed", "0");
        row.put("twinRowId", "");
        store.addFlatTableRow(DEPENDENCIES, row);

        migrate(UnifiedChangeDepenciesIssueMigration.class);

        // No decomposition row was seeded here, so this one is created by the migration.
        assertEquals(1, dependencies(order.physicalId, action.physicalId, "chgdecomposition").size());
        // Looking the row up by its original rowuuid shows it was updated in place: its source
        // moved from the action to the order.
        assertEquals(order.physicalId, store.flatTableRows(DEPENDENCIES, "column[rowuuid]==" + rowId).get(0).get("fromPhysicalId"));
    }

    @Test
    public void aTransferInTheChangeLogIsRegisteredAndItsRowsLeaveTheLog() throws Exception {
        Store.Obj origin = create("type_ChangeAction");
        Store.Obj receiving = create("type_ChangeAction");
        String master = "master-" + System.nanoTime();
        String detail = "detail-" + System.nanoTime();
        // The master row carries only its id; detail rows point to it through mrowuuid.
        Map<String, String> masterRow = new LinkedHashMap<>();
        masterRow.put("rowuuid", master);
        store.addFlatTableRow("ChangeLog", masterRow);
        Map<String, String> detailRow = new LinkedHashMap<>();
        detailRow.put("rowuuid", detail);
        detailRow.put("mrowuuid", master);
        // CHANGETRANSFER marks the detail row as a transfer; operationData holds the reason and
        // the transferred element as JSON.
        detailRow.put("userfactName", "CHANGETRANSFER");
        detailRow.put("ActionPhysicalId", origin.physicalId);
        detailRow.put("TargetPhysicalId", receiving.physicalId);
        detailRow.put("operationData", "{\"TransferReason\":\"Late release\",\"TransferDataId\":\"ELEMENT-1\"}");
        // a row before it whose operation data lacks the transferred element is skipped; the complete one still migrates
        Map<String, String> incompleteRow = new LinkedHashMap<>(detailRow);
        // The same row under a new id, with TransferDataId dropped from the operation data; it is
        // added first so the complete row comes after it.
        incompleteRow.put("rowuuid", "incomplete-" + System.nanoTime());
        incompleteRow.put("operationData", "{\"TransferReason\":\"Late release\"}");
        store.addFlatTableRow("ChangeLog", incompleteRow);
        store.addFlatTableRow("ChangeLog", detailRow);

        migrate(UnifiedChangeTransferMigration.class);

        // Transfers are looked up by the origin action; exactly one row means the incomplete
        // detail produced none.
        List<Map<String, String>> transfers = store.flatTableRows("ECMTrsfrRCElems", "column[originCAPhysicalId]==" + origin.physicalId);
        assertEquals(1, transfers.size());
        // The element comes from TransferDataId, the receiving action from TargetPhysicalId and
        // the reason from TransferReason.
        assertEquals("ELEMENT-1", transfers.get(0).get("elementPhysicalId"));
        assertEquals(receiving.physicalId, transfers.get(0).get("receivingCAPhysicalId"));
        assertEquals("Late release", transfers.get(0).get("reason"));
        // Both the master row and the migrated detail row are gone from the change log.
        assertTrue(store.flatTableRows("ChangeLog", "column[rowuuid]==" + master).isEmpty());
        assertTrue(store.flatTableRows("ChangeLog", "column[rowuuid]==" + detail).isEmpty());
    }
}
