/*
 * Parses a pipe-separated table row id into object, relationship, parent object and level parts,
 * or builds a row id from the given parts. getTableRowIds converts a whole array of such ids in
 * order.
 */
package com.lanvebex.enovia.dcl;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

public class TableRowId
{
  private String objectId;
  private String relationshipId;
  private String parentObjectId;
  private String level;

  public TableRowId(String objectId, String relationshipId, String parentObjectId, String level)
  {
    this.objectId = objectId;
    this.relationshipId = relationshipId;
    this.parentObjectId = parentObjectId;
    this.level = level;
  }

  /**
   * The token count picks the layout. One token is objectId. Three are objectId, parent, level.
   * Four are relationship, object, parent, level, so 'r1|o1|p1|2' gives relationship r1, object
   * o1, parent p1 and level 2. Parts absent from the layout stay null, and two tokens or five or
   * more throw.
   */
  public TableRowId(String tableRowId) throws DCLException {
    StringList tokens = FrameworkUtil.split(tableRowId, "|");
    switch (tokens.size()) { case 1:
      this.objectId = ((String)tokens.get(0));
      break;
    case 3:
      this.objectId = ((String)tokens.get(0));
      this.parentObjectId = ((String)tokens.get(1));
      this.level = ((String)tokens.get(2));
      break;
    case 4:
      this.relationshipId = ((String)tokens.get(0));
      this.objectId = ((String)tokens.get(1));
      this.parentObjectId = ((String)tokens.get(2));
      this.level = ((String)tokens.get(3));
      break;
    default:
      throw new DCLException("Invalid emxTableRowId '" + tableRowId + "'");
    }
  }

  public String getObjectId() {
    return this.objectId;
  }

  public String getRelationshipId() {
    return this.relationshipId;
  }

  public String getParentObjectId() {
    return this.parentObjectId;
  }

  public String getLevel() {
    return this.level;
  }

  /**
   * Keeps the input order. The first malformed id throws, and the rows built so far are discarded.
   */
  public static List<TableRowId> getTableRowIds(String[] tableRowIds) throws DCLException {
    List tableRows = new ArrayList(tableRowIds.length);
    for (String tableRowId : tableRowIds) {
      tableRows.add(new TableRowId(tableRowId));
    }
    return tableRows;
  }
}
