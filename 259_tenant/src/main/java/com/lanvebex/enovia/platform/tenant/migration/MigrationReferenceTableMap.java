package com.lanvebex.enovia.platform.tenant.migration;

import com.lanvebex.enovia.platform.tenant.Column;
import com.lanvebex.enovia.platform.tenant.DBSchemaUtils;
import com.lanvebex.enovia.platform.tenant.Table;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks foreign-key style links between tables, so tables can be walked in an order that respects
 * references.
 */
public class MigrationReferenceTableMap
{

    public interface TableHandler{ public void handleTable(Table t) throws Exception ; }

    /**
     * Key is a referenced table; values are the tables whose columns point at it, which must be
     * handled before the key on delete.
     */
    private final Map<Table,List<Table>> _deleteMap = new HashMap<>();
    /**
     * Key is a referring table; values are the tables it points at, which must be handled before
     * the key on insert.
     */
    private final Map<Table,List<Table>> _insertMap = new HashMap<>(); // reverse of _deleteMap



    /** Creates a table map of all tables in the given schema.
     * @param ourSchema
     * @throws Exception */
    public MigrationReferenceTableMap(DBSchemaUtils ourSchema) throws Exception
    {
        // run through all tables to find all relationships between tables.
        for (Table current : ourSchema.getTables())
        {
            if (ourSchema.skipTable(current)) // skip some tables
            {
                continue;
            }
            mapTable(ourSchema, current);
        }
    }

    /** Create a map of the given tables
     * @param schema
     * @param tables
     * @throws Exception */
    public MigrationReferenceTableMap(DBSchemaUtils schema, List<Table> tables) throws Exception
    {
        for (Table current : tables)
        {
            mapTable(schema, current);
        }
    }

    /** Maps a table Key in _deleteMap leading to various children / subchildren .. as values
     * @param ref
     * @param tr
     * @throws Exception
     */
    private void mapTable(DBSchemaUtils ref, Table tr) throws Exception
    {
        if (tr == null)
        {
            return;
        }
        for (Column column : tr.getColumn())
        {
            Table table = ref.findTableByName(column.getRefTable());
            // Self-references and skipped or unknown targets are left out, so a table never waits
            // on itself.
            if (table == null || table.equals(tr) || ref.skipTable(table)) // no usable referenced table
            {
                continue;
            }
            if (!_deleteMap.containsKey(table))
            {
                _deleteMap.put(table, new ArrayList<Table>());
            }
            List<Table> lt0 = _deleteMap.get(table);
            // Several columns may point at the same table; the list keeps each table only once.
            if (!lt0.contains(tr))
            {
                lt0.add(tr);
            }

            // map Insert - the reverse of delete
            if (!_insertMap.containsKey(tr))
            {
                _insertMap.put(tr, new ArrayList<Table>());
            }
            List<Table> lt1 = _insertMap.get(tr);
            if (!lt1.contains(table))
            {
                lt1.add(table);
            }
        }
    }


    /** Walk tables in the order safe to be deleted.
     * @param deleteList
     * @param th TableHandler to process the table. The handler should delete or null out all fields referring to the given table.
     * @return list of tables that could not be processed because they are still referenced */
    public List<Table> walkTablesInDeleteSafeOrder(List<Table> deleteList, TableHandler th) throws Exception
    {
        return processTables(deleteList, th, true);
    }
    public List<Table> walkTablesInInsertSafeOrder(List<Table> insertList, TableHandler th) throws Exception
    {
        return processTables(insertList, th, false);
    }

    /** Remove this table from both maps and from the relative lists of the tables it is linked with.
     * @param t
     */
    public void clearTable( Table t )
    {
        if (t == null) {
            return;
        }
        Map<Table,List<Table>> deleteMap = _deleteMap;
        Map<Table,List<Table>> insertMap = _insertMap;
        // Two passes: the first clears t as a key of the delete map and unlinks it from the insert
        // map, and the second does the reverse.
        for (int x = 0; x < 2; x++)
        {
            List<Table> tRef = deleteMap.remove(t);
            if (tRef != null)
            {
                for (Table s : tRef)
                {
                    // Each table in t's list has t in its own list in the other map, so get never
                    // returns null here.
                    insertMap.get(s).remove(t);
                }
            }
            // Swapping both references flips the roles of the two maps for the second pass.
            deleteMap = deleteMap == _deleteMap ? _insertMap : _deleteMap;
            insertMap = insertMap == _deleteMap ? _insertMap : _deleteMap;
        }
    }


    /** A helper to process the give table list
     * @param inList list of input table
     * @param th an interface to handle/process the table
     * @param delMap whether the delete map should be used else insert
     * @return A list of remaining tables that should not be used until the input tables are processed
     * @throws Exception */
    private List<Table> processTables(List<Table> inList, TableHandler th, boolean delMap) throws Exception
    {
        // reminder: the processing order is reverse of Add map (i.e child first) however input will come in 'add' order.
        List<Table> doneList = new ArrayList<>();
        List<Table> emptyList = new ArrayList<>();
        // The delete map puts referring tables first, and the insert map puts referenced tables
        // first.
        Map<Table,List<Table>> processMap = delMap?_deleteMap:_insertMap;
        boolean bProcessed = true;

        List<Table> eList = new ArrayList<>(inList);
        // Repeats until a full pass handles nothing; tables left in eList then form cycles or wait
        // on tables that were never handled.
        while (bProcessed)
        {
            List<Table> leftOverList = new ArrayList<>();
            bProcessed = false;
            for (Table element : eList)
            {
                List<Table> relativeTables = emptyList;
                if (processMap.containsKey(element))          // is there any elements related to the current element
                {
                    relativeTables = processMap.get(element); // related tables
                }
                // Checked against the original inList, not the shrinking eList, so a relative that
                // is already handled no longer blocks only because clearTable removed it from the
                // map.
                if (isRelativeEmpty(relativeTables, inList))
                {
                    bProcessed = true;
                    th.handleTable(element);
                    doneList.add(element);
                    // Dropping the handled table from both maps is what frees the tables that
                    // depend on it in later passes.
                    clearTable(element);
                } else
                {
                    leftOverList.add(element);
                }
            }
            // remove stuff which has already been done
            for (Table posRemoveTable : doneList)
            {
                eList.remove(posRemoveTable);
            }
            doneList.clear();
            // leftOverList is never read; eList is the real remaining set.
            leftOverList.clear();
        }
        return eList;
    }

    /** Whether none of the relatives of this table is in the given list
     * @param relatives
     * @param elist
     * @return
     */
    private boolean isRelativeEmpty(List<Table> relatives, List<Table> elist)
    {
        for (Table kid : relatives)
        {
            if (elist.contains(kid))
            {
                return false;
            }
        }
        return true;
    }


    public void debugPrintTo(PrintStream ps)
    {
        for (int x = 0; x < 2; x++)
        {
            Map<Table,List<Table>> mapLevel = x == 0 ? _deleteMap : _insertMap;
            ps.println(x == 0 ? "Delete" : "Insert");
            for (Map.Entry<Table,List<Table>> kEntry : mapLevel.entrySet())
            {
                StringBuilder sb = new StringBuilder();
                sb.append(" ").append(kEntry.getKey().getName()).append(" : ");
                for (Table value : kEntry.getValue())
                {
                    sb.append("  ").append(value.getName());
                }
                ps.println(sb.toString());
            }
        }
    }


}
