/*
 * Records foreign-key dependencies between tables and walks a list of tables in an order that
 * respects them. Both maps are built from column references and kept symmetric: each edge appears
 * once in _deleteMap under the referenced table and once in _insertMap under the referencing one.
 * A walk hands each table to the handler once nothing it depends on is left, then removes its
 * edges with clearTable, so walking consumes the maps and a later walk sees only edges of tables
 * not yet handled.
 */
package com.lanvebex.enovia.platform.tenant;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferenceTableMap {

    public interface TableHandler {
        void handleTable(Table t) throws Exception;
    }

    // Referenced table --> tables that reference it
    private final Map<Table, List<Table>> _deleteMap = new HashMap<Table, List<Table>>();

    // Referencing table --> tables it references
    private final Map<Table, List<Table>> _insertMap = new HashMap<Table, List<Table>>();


    public ReferenceTableMap(DBSchemaUtils utils) throws Exception {
        for (Table t : utils.getTables()) {
            if (utils.skipTable(t)) {
                continue;
            }
            mapTable(utils, t);
        }
    }

    /**
     * Unlike the other constructor, applies no skip check to the listed tables themselves, only to
     * the tables they reference.
     */
    public ReferenceTableMap(DBSchemaUtils utils, List<Table> tables) throws Exception {
        for (Table t : tables) {
            mapTable(utils, t);
        }
    }


    private void mapTable(DBSchemaUtils utils, Table refing)
            throws Exception {
        if (refing == null) {
            return;
        }

        for (Column col : refing.getColumn()) {
            Table refed = utils.findTableByName(col.getRefTable());
            if (refed == null || refed.equals(refing)) {
                // Self tables don't matter
                continue;
            }

            if (utils.skipTable(refed)) {
                // Ignore dropped table references
                continue;
            }

            if (!_deleteMap.containsKey(refed)) {
                _deleteMap.put(refed, new ArrayList<Table>());
            }

            List<Table> refs = _deleteMap.get(refed);
            if (!refs.contains(refing)) {
                refs.add(refing);
            }

            if (!_insertMap.containsKey(refing)) {
                _insertMap.put(refing, new ArrayList<Table>());
            }

            refs = _insertMap.get(refing);
            if (!refs.contains(refed)) {
                refs.add(refed);
            }
        }
    }

    public List<Table> walkTablesInDeleteSafeOrder(List<Table> tables, TableHandler handler) throws Exception {
        return processTables(tables, handler, true);
    }

    public List<Table> walkTablesInInsertSafeOrder(List<Table> tables, TableHandler handler)
            throws Exception {
        return processTables(tables, handler, false);

    }

    /**
     * Removes t from both maps: first its list of referencers, taking t out of each referencer's
     * insert list, then its list of referenced tables, taking t out of each one's delete list; the
     * loop swaps the two maps between passes.
     */
    @SuppressWarnings("unused")
    public void clearTable(Table t) {
        if (t == null) {
            return;
        }
        Map<Table, List<Table>> iterMap;
        Map<Table, List<Table>> opMap;

        iterMap = _deleteMap;
        opMap = _insertMap;

        for (int z = 0; z < 2; z++) {
            // Remove table
            List<Table> preReqs = iterMap.remove(t);
            if (preReqs != null) {
                for (Table preReq : preReqs) {
                    List<Table> postReqs = opMap.get(preReq);
                    postReqs.remove(t);
                }
            }

            Map<Table, List<Table>> tmp = iterMap;
            iterMap = opMap;
            opMap = tmp;
        }
    }

    /**
     * Hands tables to the handler as soon as they have no remaining dependencies.
     *
     * @return the tables that could not be handled because of cycles
     */
    private List<Table> processTables(List<Table> tables, TableHandler handler, boolean isDeleteOrder)
            throws Exception {

        // Delete order handles a table once no remaining table references it; insert order handles
        // it once it references no remaining table. Example in insert order, with B referencing A
        // and list [B, A]: the first pass skips B, handles A and clears it, which empties B's
        // list, so the second pass handles B.
        List<Table> compList = new ArrayList<Table>();
        // Tables still to be handled
        List<Table> finalList = new ArrayList<Table>();
        List<Table> empty = new ArrayList<Table>();
        // If this is deleteOrder we are processing the deletes, so we remove the primary table
        // when we see it has no more primary references.  Thus we need to scan the reference
        // table to find if any dependencies exist.
        Map<Table, List<Table>> iterMap = isDeleteOrder ? this._deleteMap : this._insertMap;
        Map<Table, List<Table>> opMap = isDeleteOrder ? this._insertMap : this._deleteMap;

        finalList.addAll(tables);

        boolean didHandling = true;
        while (didHandling) {
            compList.clear();
            didHandling = false;

            for (Table t : finalList) {
                List<Table> dependents = empty;
                // Tables that were never mapped have no entry and are handled in the first pass.
                if (iterMap.containsKey(t)) {
                    dependents = iterMap.get(t);
                }

                if (dependents.isEmpty()) {
                    didHandling = true;
                    handler.handleTable(t);
                    compList.add(t);
                    // Cleared at once, so tables later in the same pass can already become free.
                    clearTable(t);
                }
            }
            // Removal waits until the pass ends because finalList is being iterated.
            for (Table completed : compList) {
                finalList.remove(completed);
            }
        }

        // A dependency on a table absent from the list is never cleared, so its dependents are
        // returned along with the cycle leftovers.
        return finalList;
    }

    public void debugPrintTo(PrintStream os) {
        Map<Table, List<Table>> map;
        for (int z = 0; z < 2; z++) {
            map = (z == 0) ? _deleteMap : _insertMap;
            os.println((z == 0) ? "Delete" : "Insert");
            for (Map.Entry<Table, List<Table>> entry : map.entrySet()) {
                StringBuilder sb = new StringBuilder();
                sb.append(" ").append(entry.getKey().getName()).append(" : ");
                for (Table t : entry.getValue()) {
                    sb.append("  ").append(t.getName());
                }
                os.println(sb.toString());
            }
        }
    }


}
