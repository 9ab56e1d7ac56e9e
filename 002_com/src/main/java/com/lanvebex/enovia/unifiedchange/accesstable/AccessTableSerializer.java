package com.lanvebex.enovia.unifiedchange.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AccessTableSerializer
{

  protected static final XLogger           _log     = XLoggerFactory.getXLogger("AccessTableCommon");

  private List<AccessValueItf>    _columnStructure;

  /**
   * Constructor
   * @param columnsStructure
   */
  public AccessTableSerializer(List<AccessValueItf> columnsStructure)
  {
    // The list is copied, so later changes to the caller's list do not alter the column order used
    // by every search below.
    _columnStructure = new ArrayList<>(columnsStructure);
  }

  /**
   * Serialize a list of access tables to json
   * @param listAccessTable list of AccessTable to export
   * @return
   */
  public ChangeJsonArrayBuilder serializeAccessTable(final List<AccessTable> listAccessTable)
  {
    _log.trace("serializeAccessTable array start");
    ChangeJsonArrayBuilder jsonArrayBuilder = new ChangeJsonArrayBuilder();
    for(AccessTable accessTable:listAccessTable)
    {
      jsonArrayBuilder.add(this.serializeAccessTable(accessTable));
    }
    _log.trace("serializeAccessTable array end");
    return jsonArrayBuilder;
  }

  /**
   * Serialize an access table to json
   * @param accessTable table to export
   * @return
   */
  public ChangeJsonObjectBuilder serializeAccessTable(final AccessTable accessTable)
  {
    _log.trace("serializeAccessTable start");
    ChangeJsonObjectBuilder jsonBuilder = new ChangeJsonObjectBuilder();
    jsonBuilder.add("experience", accessTable.getExperienceName());
    jsonBuilder.add("accessTree", parseTableToJson(accessTable));
    jsonBuilder.add("columns",parseColumnDetails());
    _log.trace("serializeAccessTable end");
    return jsonBuilder;
  }

  /**
   * Parse the first table nodes to json
   * @param accessTable
   * @return
   */
  private ChangeJsonObjectBuilder parseTableToJson(final AccessTable accessTable)
  {
    _log.trace("parseTableToJson start");
    ChangeJsonObjectBuilder jsonBuilder = new ChangeJsonObjectBuilder();
    // The search runs on a clone because filtering may narrow the table; the path starts empty and
    // the excluded list is shared by the whole recursion for this table.
    jsonBuilder.addIfNotEmpty("nodes",parseUnnecessaryNodes(accessTable.clone(), 0, new LinkedList<AccessValueItf>(), new ArrayList<List<AccessValueItf>>()));
    _log.trace("parseTableToJson end");
    return jsonBuilder;
  }

  /**
   *
   * @param accessTable table to parse
   * @param columnStructureIndex column index to fix on matching combination
   * @param tablePath already fixed column values
   * @param excludedPath column values combination out of search
   * @return json representing for each column value unecessary dependencies
   */
  private ChangeJsonArrayBuilder parseUnnecessaryNodes(final AccessTable accessTable, final int columnStructureIndex,
      final LinkedList<AccessValueItf> tablePath, final List<List<AccessValueItf>> excludedPath)
  {
    _log.trace("parseUnnecessaryNodes start : {} {}");
    ChangeJsonArrayBuilder jsonArrayBuilder = new ChangeJsonArrayBuilder();
    // An empty table or a column index past the last column ends the recursion with no nodes.
    if(accessTable.isEmpty())
    {
      return new ChangeJsonArrayBuilder();
    }
    if(columnStructureIndex>=_columnStructure.size())
    {
      return new ChangeJsonArrayBuilder();
    }
    // Order matters: values proven here are added to excludedPath before the deeper searches run,
    // so those searches skip any path that already contains one of them.
    checkFixColumnValueAlwaysGrantAccess(accessTable, _columnStructure.get(columnStructureIndex), tablePath, excludedPath, jsonArrayBuilder);
    checkFixNextColumnAlwaysGrantAccess(accessTable, columnStructureIndex, tablePath, excludedPath, jsonArrayBuilder);
    checkFixCurrentColumnWithNextColumnAlwaysGrantAccess(accessTable, columnStructureIndex, tablePath, excludedPath, jsonArrayBuilder);
    return jsonArrayBuilder;
  }

  /**
   * identify values of fixed column that matter to the numbers of combinations out of search
   * @param evaluatedTable current access table parsed
   * @param fixedColumn column on which we want to fix column values
   * @param fixedValuePath values that are already fixed on previous columns on current evaluated simulated filter
   * @param excludedPath values defined previously to not be included into the search (not usefull to the others combinations)
   * @param jsonArrayBuilder nodes for current column values found
   * @return
   */
  private boolean checkFixColumnValueAlwaysGrantAccess(final AccessTable evaluatedTable, final AccessValueItf fixedColumn,
      final LinkedList<AccessValueItf> fixedValuePath, final List<List<AccessValueItf>> excludedPath,
      final ChangeJsonArrayBuilder jsonArrayBuilder)
  {
    //Get all totalColumnValuesNb (number of combinations) of all the other columns to identify total size of not filtered table subset
    Set<Integer> columnsSerialized = fixedValuePath.stream().map(value -> value.getColumnId()).collect(Collectors.toSet());
    columnsSerialized.add(fixedColumn.getColumnId());
    // Product of the value counts of every column that is neither fixed nor the one being tested.
    // Example: three other columns with 2, 3 and 4 values give 24 rows in a full subset. With no
    // such column it stays 1.
    int combinationNb = 1;
    for(AccessValueItf columnTocombine:_columnStructure)
    {
      if(columnsSerialized.contains(columnTocombine.getColumnId()))
      {
        continue;
      }
      _log.trace("combination with : {}", columnTocombine.name());
      combinationNb*=columnTocombine.getValues().length;
    }
    _log.trace("combinationNb : {}", combinationNb);
    //Check and fix all fixedColumn values that grant always or never access if each of them is considered
    for(AccessValueItf accessValue: fixedColumn.getValues())
    {
      // fixedValuePath is shared with callers and used as a stack, so every branch below must
      // remove this value before moving on.
      fixedValuePath.add(accessValue);
      //Check if current path is parent of an already fixed path : then it is not necessary to check to avoid duplicating nodes
      if(excludedPath.stream().anyMatch(path -> fixedValuePath.containsAll(path)))
      {
        fixedValuePath.removeLast();
        continue;
      }
      // A value is kept only when the filtered table still holds every combination of the free
      // columns, that is, the path grants access whatever the rest is.
      if(evaluatedTable.getFilteredTable(fixedValuePath).size() !=combinationNb)
      {
        fixedValuePath.removeLast();
        continue;
      }
      // Each match becomes a leaf node with the column id and value name and no child nodes.
      ChangeJsonObjectBuilder columnsNodeBuilder = new ChangeJsonObjectBuilder();
      columnsNodeBuilder.add("id", accessValue.getColumnId());
      columnsNodeBuilder.add("name", accessValue.name());
      jsonArrayBuilder.add(columnsNodeBuilder);
      //Do not register path containing only one value
      if(combinationNb>1) {
        //When a set of column fixed values fixes all access to table, no need to check further as this path grant always access
        excludedPath.add(new ArrayList<>(fixedValuePath));
      }
      fixedValuePath.removeLast();
    }
    return !jsonArrayBuilder.isEmpty();
  }

  /**
   * Check if access table is still not empty to continue search
   * @param accessTable current access table parsed
   * @param columnStructureIndex current column index as indexes are ordered on collection
   * @param fixedValuePath values that are already fixed on previous columns on current evaluated simulated filter
   * @param excludedPath values defined previously to not be included into the search (not usefull to the others combinations)
   * @param jsonArrayBuilder nodes for current column values found
   * @return
   */
  private boolean checkFixNextColumnAlwaysGrantAccess(final AccessTable accessTable,
      final int columnStructureIndex, final LinkedList<AccessValueItf> fixedValuePath, final List<List<AccessValueItf>> excludedPath,
      final ChangeJsonArrayBuilder jsonArrayBuilder)
  {
    // Appends the results of the search that starts on the next column with the same path and
    // exclusions, so nodes found there land at this level.
    jsonArrayBuilder.append(parseUnnecessaryNodes(accessTable, columnStructureIndex + 1, fixedValuePath, excludedPath));
    return !jsonArrayBuilder.isEmpty();
  }

  /**
   * Run also combinations within current colum values
   * @param accessTable
   * @param columnStructureIndex
   * @param fixedValuePath
   * @param excludedPath
   * @param jsonArrayBuilder
   * @return
   */
  private boolean checkFixCurrentColumnWithNextColumnAlwaysGrantAccess(final AccessTable accessTable, final int columnStructureIndex,
      final LinkedList<AccessValueItf> fixedValuePath, final List<List<AccessValueItf>> excludedPath,
      final ChangeJsonArrayBuilder jsonArrayBuilder)
  {
    // Each value of the current column is fixed in turn, and the search goes on into the later
    // columns of the table filtered by that path.
    for(AccessValueItf columnValues:_columnStructure.get(columnStructureIndex).getValues())
    {
      fixedValuePath.add(columnValues);
      //Check if current path is parent of an already fixed path : then it is not necessary to check to avoid duplicating nodes
      if(excludedPath.stream().anyMatch(path -> fixedValuePath.containsAll(path)))
      {
        fixedValuePath.removeLast();
        continue;
      }
      ChangeJsonArrayBuilder nodesBuilder = new ChangeJsonArrayBuilder();
      // The same column index is passed because the helper itself moves to the next column. A node
      // for this value is only written when the subtree found something, so empty branches are
      // dropped.
      if(checkFixNextColumnAlwaysGrantAccess(accessTable.getFilteredTable(fixedValuePath), columnStructureIndex, fixedValuePath,excludedPath, nodesBuilder))
      {
        ChangeJsonObjectBuilder columnsNodeBuilder = new ChangeJsonObjectBuilder();
        columnsNodeBuilder.add("id", columnValues.getColumnId());
        columnsNodeBuilder.add("name", columnValues.name());
        columnsNodeBuilder.add("nodes", nodesBuilder);
        jsonArrayBuilder.add(columnsNodeBuilder);
      }
      fixedValuePath.removeLast();
    }
    return !jsonArrayBuilder.isEmpty();
  }

  /**
   * Serialize columns details
   * @return
   */
  private ChangeJsonArrayBuilder parseColumnDetails()
  {
    ChangeJsonArrayBuilder jsonBuilder = new ChangeJsonArrayBuilder();
    for(AccessValueItf column : _columnStructure)
    {
      ChangeJsonObjectBuilder jsonColumnBuilder = new ChangeJsonObjectBuilder();
      jsonColumnBuilder.add("id",column.getColumnId());
      // Lists the value names in getValues() order for each column in the constructor's order.
      jsonColumnBuilder.add("values",Arrays.asList(column.getValues()).stream().map(value -> value.name()).collect(Collectors.toList()));
      jsonBuilder.add(jsonColumnBuilder);
    }
    return jsonBuilder;
  }
}
