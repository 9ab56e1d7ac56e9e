package com.lanvebex.enovia.periodicreview;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

/**
 * <code>TableRowId</code> class.
 *
 *
 */
public class TableRowId {

  private String objectId;
  private String relationshipId;
  private String parentObjectId;
  private String level;

  /**
   * Create the <code>TableRowId</code> object from the given parameter.
   *
   * @param objectId The object Id.
   * @param relationshipId The relationship Id.
   * @param parentObjectId The parent object Id.
   * @param level The level.
   */
  public TableRowId(final String objectId, final String relationshipId, final String parentObjectId,final String level) {
    this.objectId       = objectId;
    this.relationshipId = relationshipId;
    this.parentObjectId = parentObjectId;
    this.level          = level;
  }


  /**
   * Create the <code>TableRowId</code> object.
   *
   * @param tableRowId The tableRowId from ENO gui. Can be objectId, objectId|parentObjectId|level or
   *          relationshipId|objectId|parentObjectId|level
   * @throws PeriodicReviewException Throws an exception if the tableRowId is invalid.
   */
  public TableRowId(final String tableRowId) throws PeriodicReviewException {
    // The pipe-separated id is told apart only by how many tokens it has: 1 means objectId; 3
    // means objectId|parent|level; 4 means rel|objectId|parent|level. Any other count throws. For
    // example, "r|o|p|1" gives relationshipId r and level "1".
    final StringList tableRowIdTokens = FrameworkUtil.split(tableRowId, "|");
    switch (tableRowIdTokens.size()) {
      case 1:
        // Fields not set for the shorter forms stay null; for example, relationshipId is null
        // unless there were 4 tokens.
        this.objectId = (String) tableRowIdTokens.get(0);
        break;
      case 3:
        this.objectId       = (String) tableRowIdTokens.get(0);
        this.parentObjectId = (String) tableRowIdTokens.get(1);
        this.level          = (String) tableRowIdTokens.get(2);
        break;
      case 4:
        this.relationshipId = (String) tableRowIdTokens.get(0);
        this.objectId       = (String) tableRowIdTokens.get(1);
        this.parentObjectId = (String) tableRowIdTokens.get(2);
        this.level          = (String) tableRowIdTokens.get(3);
        break;
      default:
        throw new PeriodicReviewException("Invalid emxTableRowId '" + tableRowId + "'");
    }
  }

  /**
   * Get the objectId.
   *
   * @return The objectId (String).
   */
  public String getObjectId() {
    return this.objectId;
  }


  /**
   * Get the relationshipId.
   *
   * @return The relationshipId or null if none (String).
   */
  public String getRelationshipId() {
    return this.relationshipId;
  }


  /**
   * Get the parentObjectId.
   *
   * @return this parentObjectId  (String).
   */
  public String getParentObjectId() {
    return parentObjectId;
  }

  /**
   * Get the level.
   *
   * @return the level (String).
   */
  // CHECKSTYLE:OFF
  public String getLevel() {
    return level;
  }
  // CHECKSTYLE:ON

  /**
   * Get a list of TableRowId from an array of String.
   *
   * @param tableRowIds The table row ids.
   * @return The list of table row ids.
   * @throws PeriodicReviewException Throws PeriodicReviewException if an element is an invalid tableRowId. @see TableRowId
   */
  public static List<TableRowId> getTableRowIds(final String[] tableRowIds) throws PeriodicReviewException {
    // A null array throws NullPointerException; one bad entry aborts the whole list with
    // PeriodicReviewException.
    final List<TableRowId> result = new ArrayList<TableRowId>(tableRowIds.length);
    for (final String tableRowId : tableRowIds) {
      result.add(new TableRowId(tableRowId));
    }
    return result;
  }
}
