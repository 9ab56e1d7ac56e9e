/*
 * Reads the change-log rows matching one stamp and one change action from a flat table, sorted by
 * their order column. Each row is normalized: blanks become null, and kind codes default to 0.
 * Type prefixes are stripped and set the kind: 1 for an object type, 2 for a relationship type. An
 * unknown kind is resolved by asking the database whether a business type of that name exists.
 * Rows whose target or owner type is not allowed for realized changes are skipped. The remaining
 * rows become records, and valid records are added to the container's sub-container for that
 * change action.
 */
package com.lanvebex.enovia.changeaction.servicesimpl.changelog;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.FlatTableRow;
import matrix.db.FlatTableRowQueryIterator;
import matrix.db.FlatTableRowQueryParams;
import matrix.db.FlatTableRowWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeLogAccess {

  protected final static XLogger _log = XLoggerFactory.getXLogger (ChangeAction.class);

  /**
   * Query the FlatTable from database to extract the userFacts.
   * 
   * @param context
   *                       the ENOVIA Context.
   * @param container
   *                       the ChangeLogProcessingContainer.
   * @param changeAction
   *                       the change action.
   * @throws Exception
   *                       the exception.
   */
  public static void extractTransactionsFromCeStamp (Context context, ChangeLogProcessingContainer container,
      ChangeAction changeAction) throws Exception {

    _log.trace ("Begin extractTransactionsFromCeStamp with new query : {}", System.currentTimeMillis ());

    // StringList: the list of ChangeLog columns to select
    StringList selects = new StringList ();
    // Each select string is also the key used to read its value back from a row, so a new column
    // must be added to the select list and read with the same variable.
    String rowUuid = "column[rowuuid]";
    String mRowUuid = "column[mrowuuid]";
    String actionPhysicalId = "column[ActionPhysicalId]";
    String userFactName = "column[userfactName]";
    String userData = "column[userdata]";
    String targetPhysicalId = "column[TargetPhysicalId]";
    String targetLogicalId = "column[TargetLogicalId]";
    String targetMajorId = "column[TargetMajorId]";
    String targetType = "column[TargetType]";
    String ownerPhysicalId = "column[OwnerPhysicalId]";
    String ownerLogicalId = "column[OwnerLogicalId]";
    String ownerMajorId = "column[OwnerMajorId]";
    String ownerType = "column[OwnerType]";
    String instanceOfPhysicalId = "column[InstanceOfPhysicalId]";
    String instanceOfLogicalId = "column[InstanceOfLogicalId]";
    String instanceOfMajorId = "column[InstanceOfMajorId]";
    String instanceOfType = "column[InstanceOfType]";
    String derivedFromPhysicalId = "column[DerivedFromPhysicalId]";
    String derivedFromLogicalId = "column[DerivedFromLogicalId]";
    String derivedFromMajorId = "column[DerivedFromMajorId]";
    String derivedFromType = "column[DerivedFromType]";
    String operation = "column[operation]";
    String operationData = "column[operationData]";
    String targetKindOf = "column[TargetTypeKindOf]";
    String ownerKindOf = "column[OwnerTypeKindOf]";
    String instanceOfKindOf = "column[InstanceOfTypeKindOf]";
    String derivedFromKindOf = "column[DerivedFromTypeKindOf]";
    // The order column is selected here and also used below as the sort key.
    String property = "column[order]";
    selects.add (rowUuid);
    selects.add (mRowUuid);
    selects.add (actionPhysicalId);
    selects.add (userFactName);
    selects.add (userData);
    selects.add (targetPhysicalId);
    selects.add (targetLogicalId);
    selects.add (targetMajorId);
    selects.add (targetType);
    selects.add (ownerPhysicalId);
    selects.add (ownerLogicalId);
    selects.add (ownerMajorId);
    selects.add (ownerType);
    selects.add (instanceOfPhysicalId);
    selects.add (instanceOfLogicalId);
    selects.add (instanceOfMajorId);
    selects.add (instanceOfType);
    selects.add (derivedFromPhysicalId);
    selects.add (derivedFromLogicalId);
    selects.add (derivedFromMajorId);
    selects.add (derivedFromType);
    selects.add (operation);
    selects.add (operationData);
    selects.add (targetKindOf);
    selects.add (ownerKindOf);
    selects.add (instanceOfKindOf);
    selects.add (derivedFromKindOf);
    selects.add (property);

    // FlatTableRowQueryParams: configuration of the Flat Table Query
    FlatTableRowQueryParams queryParams = FlatTableRowQueryParams.getParams ();
    // Rows come from the ChangeLog flat table in view scope, fetched in pages of 100.
    queryParams.setFlatTableName ("ChangeLog");
    queryParams.setTableScope (FlatTableRow.TableScope.VIEWSCOPE);
    queryParams.setPageSize ((short) 100);
    // A row must match both the container's stamp and the change action's physical id; both values
    // are inserted into the expression as they are.
    String wherClause = "column[CompCES]=="
        + container.getStamp () + " and column[ActionPhysicalId]=="
        + changeAction.getChangeActionPhysicalId ();
    queryParams.setWhereExpression (wherClause);

    _log.trace ("wherClause : {}", wherClause);

    StringList ascend = new StringList ();

    // Sorting ascending on the order column makes records reach the container in that order, since
    // they are appended one by one.
    ascend.add ("column[order]");
    queryParams.setOrderbys (ascend);

    queryParams.setSelectStatements (selects);

    // The iterator is closed in the finally block, so it is released even when a row throws
    // partway through the loop.
    FlatTableRowQueryIterator flatTablerowQueryIterator = queryParams.exec (context);
    try {
      // A null iterator yields no records and no error.
      while (flatTablerowQueryIterator != null && flatTablerowQueryIterator.hasNext ()) {
        FlatTableRowWithSelect flatTableRowWithSelect = flatTablerowQueryIterator.next ();
        String rowId = flatTableRowWithSelect.getSelectData (rowUuid);
        _log.trace ("rowId : {}", rowId);
        String masterRowId = flatTableRowWithSelect.getSelectData (mRowUuid);
        _log.trace ("masterRowId : {}", masterRowId);
        String actionId = flatTableRowWithSelect.getSelectData (actionPhysicalId);
        _log.trace ("actionId : {}", actionId);
        String userFactNameStr = flatTableRowWithSelect.getSelectData (userFactName);
        _log.trace ("userFactName : {}", userFactNameStr);
        String userDataStr = flatTableRowWithSelect.getSelectData (userData);
        _log.trace ("userData : {}", userDataStr);
        String targetPhysicalIdStr = flatTableRowWithSelect.getSelectData (targetPhysicalId);
        _log.trace ("targetPhysicalId : {}", targetPhysicalIdStr);
        String targetLogicalIdStr = flatTableRowWithSelect.getSelectData (targetLogicalId);
        _log.trace ("targetLogicalId : {}", targetLogicalIdStr);
        String targetMajorIdStr = flatTableRowWithSelect.getSelectData (targetMajorId);
        _log.trace ("targetMajorId : {}", targetMajorIdStr);
        String targetTypeStr = flatTableRowWithSelect.getSelectData (targetType);
        _log.trace ("targetType : {}", targetTypeStr);
        String ownerPhysicalIdStr = flatTableRowWithSelect.getSelectData (ownerPhysicalId);
        _log.trace ("ownerPhysicalId : {}", ownerPhysicalIdStr);
        String ownerLogicalIdStr = flatTableRowWithSelect.getSelectData (ownerLogicalId);
        _log.trace ("ownerLogicalId : {}", ownerLogicalIdStr);
        String ownerMajorIdStr = flatTableRowWithSelect.getSelectData (ownerMajorId);
        _log.trace ("ownerMajorId : {}", ownerMajorIdStr);
        String ownerTypeStr = flatTableRowWithSelect.getSelectData (ownerType);
        _log.trace ("ownerType : {}", ownerTypeStr);
        String instanceOfPhysicalIdStr = flatTableRowWithSelect.getSelectData (instanceOfPhysicalId);
        _log.trace ("instanceOfPhysicalId : {}", instanceOfPhysicalIdStr);
        String instanceOfLogicalIdStr = flatTableRowWithSelect.getSelectData (instanceOfLogicalId);
        _log.trace ("instanceOfLogicalId : {}", instanceOfLogicalIdStr);
        String instanceOfMajorIdStr = flatTableRowWithSelect.getSelectData (instanceOfMajorId);
        _log.trace ("instanceOfMajorId : {}", instanceOfMajorIdStr);
        String instanceOfTypeStr = flatTableRowWithSelect.getSelectData (instanceOfType);
        _log.trace ("instanceOfType : {}", instanceOfTypeStr);
        String derivedFromPhysicalIdStr = flatTableRowWithSelect.getSelectData (derivedFromPhysicalId);
        _log.trace ("derivedFromPhysicalId : {}", derivedFromPhysicalIdStr);
        String derivedFromLogicalIdStr = flatTableRowWithSelect.getSelectData (derivedFromLogicalId);
        _log.trace ("derivedFromLogicalId : {}", derivedFromLogicalIdStr);
        String derivedFromMajorIdStr = flatTableRowWithSelect.getSelectData (derivedFromMajorId);
        _log.trace ("derivedFromMajorId : {}", derivedFromMajorIdStr);
        String derivedFromTypeStr = flatTableRowWithSelect.getSelectData (derivedFromType);
        _log.trace ("derivedFromType : {}", derivedFromTypeStr);
        String operationStr = flatTableRowWithSelect.getSelectData (operation);
        _log.trace ("operation : {}", operationStr);
        String operationDataStr = flatTableRowWithSelect.getSelectData (operationData);
        _log.trace ("operationData : {}", operationDataStr);
        String targetKindOfStr = flatTableRowWithSelect.getSelectData (targetKindOf);
        _log.trace ("targetKindOf : {}", targetKindOfStr);
        String ownerKindOfStr = flatTableRowWithSelect.getSelectData (ownerKindOf);
        _log.trace ("ownerKindOf : {}", ownerKindOfStr);
        String instanceOfKindOfStr = flatTableRowWithSelect.getSelectData (instanceOfKindOf);
        _log.trace ("instanceOfKindOf : {}", instanceOfKindOfStr);
        String derivedFromKindOfStr = flatTableRowWithSelect.getSelectData (derivedFromKindOf);
        _log.trace ("derivedFromKindOf : {}", derivedFromKindOfStr);
        String userFactOrderStr = flatTableRowWithSelect.getSelectData (property);
        _log.trace ("userFactOrder : {}", userFactOrderStr);
        // Empty strings become null for the ids, the user fact name and the operation fields, so
        // later null tests treat blank and absent alike. User data and the target type are kept as
        // read.
        if (rowId != null && rowId.isEmpty ()) {
          rowId = null;
        }
        if (masterRowId != null && masterRowId.isEmpty ()) {
          masterRowId = null;
        }
        if (actionId != null && actionId.isEmpty ()) {
          actionId = null;
        }
        if (userFactNameStr != null && userFactNameStr.isEmpty ()) {
          userFactNameStr = null;
        }
        if (userFactNameStr != null && userFactNameStr.isEmpty ()) {
          userFactNameStr = null;
        }
        if (targetPhysicalIdStr != null && targetPhysicalIdStr.isEmpty ()) {
          targetPhysicalIdStr = null;
        }
        if (targetLogicalIdStr != null && targetLogicalIdStr.isEmpty ()) {
          targetLogicalIdStr = null;
        }
        if (targetMajorIdStr != null && targetMajorIdStr.isEmpty ()) {
          targetMajorIdStr = null;
        }
        if (ownerPhysicalIdStr != null && ownerPhysicalIdStr.isEmpty ()) {
          ownerPhysicalIdStr = null;
        }
        if (ownerLogicalIdStr != null && ownerLogicalIdStr.isEmpty ()) {
          ownerLogicalIdStr = null;
        }
        if (ownerMajorIdStr != null && ownerMajorIdStr.isEmpty ()) {
          ownerMajorIdStr = null;
        }
        if (ownerTypeStr != null && ownerTypeStr.isEmpty ()) {
          ownerTypeStr = null;
        }
        if (instanceOfPhysicalIdStr != null && instanceOfPhysicalIdStr.isEmpty ()) {
          instanceOfPhysicalIdStr = null;
        }
        if (instanceOfLogicalIdStr != null && instanceOfLogicalIdStr.isEmpty ()) {
          instanceOfLogicalIdStr = null;
        }
        if (instanceOfMajorIdStr != null && instanceOfMajorIdStr.isEmpty ()) {
          instanceOfMajorIdStr = null;
        }
        if (instanceOfTypeStr != null && instanceOfTypeStr.isEmpty ()) {
          instanceOfTypeStr = null;
        }
        if (derivedFromPhysicalIdStr != null && derivedFromPhysicalIdStr.isEmpty ()) {
          derivedFromPhysicalIdStr = null;
        }
        if (derivedFromLogicalIdStr != null && derivedFromLogicalIdStr.isEmpty ()) {
          derivedFromLogicalIdStr = null;
        }
        if (derivedFromMajorIdStr != null && derivedFromMajorIdStr.isEmpty ()) {
          derivedFromMajorIdStr = null;
        }
        if (derivedFromTypeStr != null && derivedFromTypeStr.isEmpty ()) {
          derivedFromTypeStr = null;
        }
        if (operationStr != null && operationStr.isEmpty ()) {
          operationStr = null;
        }
        if (operationDataStr != null && operationDataStr.isEmpty ()) {
          operationDataStr = null;
        }
        // A missing or blank kind or order falls back to "0", the unknown-kind value that the
        // lookups below try to resolve.
        if (targetKindOfStr == null || targetKindOfStr.isEmpty ()) {
          targetKindOfStr = Integer.toString (0);
        }
        if (ownerKindOfStr == null || ownerKindOfStr.isEmpty ()) {
          ownerKindOfStr = Integer.toString (0);
        }
        if (instanceOfKindOfStr == null || instanceOfKindOfStr.isEmpty ()) {
          instanceOfKindOfStr = Integer.toString (0);
        }
        if (derivedFromKindOfStr == null || derivedFromKindOfStr.isEmpty ()) {
          derivedFromKindOfStr = Integer.toString (0);
        }
        if (userFactOrderStr == null || userFactOrderStr.isEmpty ()) {
          userFactOrderStr = Integer.toString (0);
        }
        // The prefix overrides any kind read from the column and is removed from the type name.
        // For example, "RelationClass/X" becomes "X" with kind 2, and "Class/Y" becomes "Y" with
        // kind 1.
        if (targetTypeStr != null && targetTypeStr.startsWith ("RelationClass/")) {
          targetTypeStr = targetTypeStr.replaceFirst ("RelationClass/", "");
          targetKindOfStr = (Integer.toString (2));

        } else if (targetTypeStr != null && targetTypeStr.startsWith ("Class/")) {
          targetTypeStr = targetTypeStr.replaceFirst ("Class/", "");
          targetKindOfStr = (Integer.toString (1));
        }
        // The same prefix rule is applied to the derived-from, owner and instance-of types, each
        // setting only its own kind.
        if (derivedFromTypeStr != null && derivedFromTypeStr.startsWith ("RelationClass/")) {
          derivedFromTypeStr = derivedFromTypeStr.replaceFirst ("RelationClass/", "");
          derivedFromKindOfStr = (Integer.toString (2));

        } else if (derivedFromTypeStr != null && derivedFromTypeStr.startsWith ("Class/")) {
          derivedFromTypeStr = derivedFromTypeStr.replaceFirst ("Class/", "");
          derivedFromKindOfStr = (Integer.toString (1));
        }
        if (ownerTypeStr != null && ownerTypeStr.startsWith ("RelationClass/")) {
          ownerTypeStr = ownerTypeStr.replaceFirst ("RelationClass/", "");
          ownerKindOfStr = (Integer.toString (2));

        } else if (ownerTypeStr != null && ownerTypeStr.startsWith ("Class/")) {
          ownerTypeStr = ownerTypeStr.replaceFirst ("Class/", "");
          ownerKindOfStr = (Integer.toString (1));
        }
        if (instanceOfTypeStr != null && instanceOfTypeStr.startsWith ("RelationClass/")) {
          instanceOfTypeStr = instanceOfTypeStr.replaceFirst ("RelationClass/", "");
          instanceOfKindOfStr = (Integer.toString (2));

        } else if (instanceOfTypeStr != null && instanceOfTypeStr.startsWith ("Class/")) {
          instanceOfTypeStr = instanceOfTypeStr.replaceFirst ("Class/", "");
          instanceOfKindOfStr = (Integer.toString (1));
        }
        // Unknown kind: an existing business type means an object, otherwise a relationship
        if (targetKindOfStr == null || targetKindOfStr.isEmpty ()
            || (targetKindOfStr.equalsIgnoreCase (Integer.toString (0)))) {
          // A null target type leaves the kind at "0", and such a row skips the allowed-type
          // filter below.
          if (targetTypeStr != null) {
            String targetKindOfResponse = MqlUtil.mqlCommand (context, "list type $1 dump",
                new String[] { targetTypeStr });
            targetKindOfResponse = targetKindOfResponse.trim ();
            // An empty dump means no business type has that name, so the type is taken as a
            // relationship (kind 2); any output means an object (kind 1).
            if (targetKindOfResponse == null || targetKindOfResponse.isEmpty ()) {
              targetKindOfStr = (Integer.toString (2));
            } else {
              targetKindOfStr = (Integer.toString (1));
            }
          }
        }
        // Only the target and owner kinds are resolved by lookup. Instance-of and derived-from
        // kinds stay "0" unless the column or a prefix set them.
        if (ownerKindOfStr == null || ownerKindOfStr.isEmpty ()
            || (ownerKindOfStr.equalsIgnoreCase (Integer.toString (0)))) {
          if (ownerTypeStr != null) {
            String ownerKindOfResponse = MqlUtil.mqlCommand (context, "list type $1 dump",
                new String[] { ownerTypeStr });
            ownerKindOfResponse = ownerKindOfResponse.trim ();
            if (ownerKindOfResponse == null || ownerKindOfResponse.isEmpty ()) {
              ownerKindOfStr = (Integer.toString (2));
            } else {
              ownerKindOfStr = (Integer.toString (1));
            }
          }
        }
        // For a target of kind 1 or 2, the target type must pass the matching object or
        // relationship check before the owner is examined. Each failed check drops the row with
        // continue.
        if (targetKindOfStr.equals (Integer.toString (1))) {
          if (!(ECMConfigurationDataSchema.isObjectTypeAllowedForRealized (context, targetTypeStr))) {
            continue;
          }
          // An owner is checked only when it has a type and a kind of 1 or 2. An owner of kind "0"
          // is accepted without a check.
          if (ownerTypeStr != null) {
            if (ownerKindOfStr.equals (Integer.toString (1))) {
              if (!(ECMConfigurationDataSchema.isObjectTypeAllowedForRealized (context, ownerTypeStr))) {
                continue;
              }
            } else if (ownerKindOfStr.equals (Integer.toString (2))) {
              if (!(ECMConfigurationDataSchema.isRelationshipTypeAllowedForRealized (context,
                  ownerTypeStr))) {
                continue;
              }
            }
          }

        } else if (targetKindOfStr.equals (Integer.toString (2))) {
          // This mirrors the object branch, but the target type must be allowed as a relationship
          // for realized changes.
          if (!(ECMConfigurationDataSchema.isRelationshipTypeAllowedForRealized (context, targetTypeStr))) {
            continue;
          }
          if (ownerTypeStr != null) {
            if (ownerKindOfStr.equals (Integer.toString (1))) {
              if (!(ECMConfigurationDataSchema.isObjectTypeAllowedForRealized (context, ownerTypeStr))) {
                continue;
              }
            } else if (ownerKindOfStr.equals (Integer.toString (2))) {
              if (!(ECMConfigurationDataSchema.isRelationshipTypeAllowedForRealized (context,
                  ownerTypeStr))) {
                continue;
              }
            }
          }
        }

        // The record is built from the normalized and filtered values, in the argument order its
        // constructor expects. Swapping two adjacent string arguments would compile but misplace
        // the fields.
        ChangeLogObjectRecord changeLogObjectRecord = new ChangeLogObjectRecord (rowId, masterRowId, userFactNameStr,
            targetPhysicalIdStr, targetLogicalIdStr, targetMajorIdStr, targetTypeStr, targetKindOfStr,
            ownerPhysicalIdStr, ownerLogicalIdStr, ownerMajorIdStr, ownerTypeStr, ownerKindOfStr,
            instanceOfPhysicalIdStr, instanceOfLogicalIdStr, instanceOfMajorIdStr, instanceOfTypeStr,
            instanceOfKindOfStr, derivedFromPhysicalIdStr, derivedFromLogicalIdStr, derivedFromMajorIdStr,
            derivedFromTypeStr, derivedFromKindOfStr, operationStr, operationDataStr, userDataStr);
        // Valid records go to the sub-container that the container keeps for this change action.
        // Invalid ones are only logged with the stamp and are dropped without an error reaching
        // the caller.
        if (changeLogObjectRecord.isValidChangeLog ()) {
          container.getChangeActionChangeLogProcessingContainer (changeAction)
              .addChangeLogObjectRecord (changeLogObjectRecord);
        } else {
          _log.error ("ECM_CHANGE_LOG_ERROR : {}", container.getStamp ());
        }
      }
    } finally {
      // Closing here runs after the last page or after an exception, so the query resources are
      // released in both cases.
      if (flatTablerowQueryIterator != null)
        flatTablerowQueryIterator.close ();
    }
  }
}
