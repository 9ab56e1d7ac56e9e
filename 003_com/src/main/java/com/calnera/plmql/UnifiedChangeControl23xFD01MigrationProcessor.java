package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.realized.Operation;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.realized.XRealizedOperationType;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.Vault;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeControl23xFD01MigrationProcessor
    implements IDataMigrationProcessor<BusinessObjectWithSelect> {
  /**
   * These attribute types are not used in the shown processing; only changeIdAttributeType is
   * written.
   */
  protected AttributeType productAttributeType = new AttributeType(
      "PLMReference.V_AuthorityControl");
  protected AttributeType partAttributeType = new AttributeType(
      "Change Controlled");
  protected AttributeType changeIdAttributeType = new AttributeType(
      "Change Id");
  protected AttributeType modifiedAttributeType = new AttributeType("modified");
  protected BusinessInterface changeControlInterface = new BusinessInterface(
      "Change Control", new Vault(""));

  protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  /**
   * Migrate the batch of objects returned from
   * UnifiedChangeControl23xFD01Migration.createObjectIterator()
   *
   * First, the needed data of the realized activities is read and stored inside
   * the UnifiedChangeControl23xFD01MigrationData.RealizedData structures.
   *
   * Then, the after relationships of the eligible realized activities are
   * migrated.
   *
   * @param context
   *              The user context
   *
   * @param batch
   *              The list of realized activities to migrate
   */
  @Override
  public void process(Context context,
      List<BusinessObjectWithSelect> batch) throws Exception {
    // Data is read for the whole batch first and written afterwards, so every read comes before
    // any change.
    _log.debug("process start at : {}", System.currentTimeMillis());

    // read and store all data inside data class
    UnifiedChangeControl23xFD01MigrationData backupData = new UnifiedChangeControl23xFD01MigrationData();

    // read data on realized activities
    backupData.processRealizedData(context, batch);

    // migrate realized
    migrateRealizedData(context, backupData.getRealizedData());

    _log.debug("process end at : {}", System.currentTimeMillis());
  }

  /**
   * Select the after relationships to migrate from a list of Realized
   * Activities and migrate them.
   *
   * @param context
   *                  The user context
   * @param realizedList
   *                  The list of Realized Activities data
   * @throws MatrixException
   */
  public void migrateRealizedData(Context context,
      List<UnifiedChangeControl23xFD01MigrationData.RealizedData> realizedList) throws MatrixException {

    // operation types making a realized activity eligible
    EnumSet<XRealizedOperationType> addOnlyOperationsTypes = EnumSet.of(
        XRealizedOperationType.ADD, //
        XRealizedOperationType.ADD_IN_FAMILY, //
        XRealizedOperationType.CONFIGURED_REPLACE, //
        XRealizedOperationType.CONFIGURED_MOVE, //
        XRealizedOperationType.CONFIGURED_EDIT_VARIANT, //
        XRealizedOperationType.EVOLVE_INSTANCE, //
        XRealizedOperationType.CONFIGURED_ADD);

    // Filter realized not eligible to migration
    Stream<UnifiedChangeControl23xFD01MigrationData.AfterData> eligibleRealizedStream = //

        realizedList.stream() //

            // remove realized with transferred status
            .filter((UnifiedChangeControl23xFD01MigrationData.RealizedData realizedData) -> //
            realizedData.status != XRealizedActivityStatus.TRANSFERRED)

            // keep realized having at least one eligible operation
            .filter((UnifiedChangeControl23xFD01MigrationData.RealizedData realizedData) -> //
            realizedData.operations.stream().anyMatch( //
                (Operation operation) -> //
                addOnlyOperationsTypes.contains(operation.getType())))

            // get after data (after relationship)
            .map((UnifiedChangeControl23xFD01MigrationData.RealizedData realizedData) -> //
            realizedData.after)

            // keep after data whose where is configured
            .filter((UnifiedChangeControl23xFD01MigrationData.AfterData afterData) -> //
            afterData.whereIsConfigured)

            // only migrate connections
            .filter((UnifiedChangeControl23xFD01MigrationData.AfterData afterData) -> //
            !afterData.isBusinessObject)

            // remove duplicate after data
            .distinct();

    // Then, we can migrate the after relationships
    migrateAfterRelData(context,
        eligibleRealizedStream.collect(Collectors.toCollection(ArrayList::new)));
  }

  /**
   * Set the Change Control data on the after relationships and restore their
   * modified date.
   *
   * @param context
   *                  The user context
   * @param afterDataList
   *                  The list of after relationships to migrate
   * @throws MatrixException
   */
  public void migrateAfterRelData(Context context,
      List<UnifiedChangeControl23xFD01MigrationData.AfterData> afterDataList) throws MatrixException {
    _log.trace("migrateAfterRelData start");

    // Add change action in relationship
    for (UnifiedChangeControl23xFD01MigrationData.AfterData afterData : afterDataList) {
      String afterPid = afterData.afterPid;
      _log.trace("after pid : {}", afterPid);
      String changeControlId = "";

      // An empty change id goes only to unconfigured afters whose change action is finished or
      // cancelled; every other case records the owning change action.
      if (!afterData.afterIsConfigured && (afterData.caIsCancelled || afterData.caIsComplete)) {
        // after not configured and CA complete or cancelled: empty change id
        this.setChangeControlToAfter(context, afterData, changeControlId);

      } else {
        // otherwise the change id is the owning change action
        changeControlId = afterData.caOwnerPid;
        this.setChangeControlToAfter(context, afterData, changeControlId);
      }

      // the original modified date must be kept
      this.setModifiedToAfter(context, afterData);
    }
    _log.trace("migrateAfterRelData end");
  }
  

  /**
   * Add the Change Control business interface on the after relationship if
   * missing, and set its change id attribute.
   *
   * @param context
   *                    The user context
   * @param afterData
   *                    The after relationship data
   * @param changeControlId
   *                    The change id to set
   * @throws MatrixException
   */
  private void setChangeControlToAfter(Context context,
      UnifiedChangeControl23xFD01MigrationData.AfterData afterData,
      String changeControlId) throws MatrixException {
    _log.trace("setChangeControlToAfter start, afterPid : {}, caPid : {}", afterData.afterPid, changeControlId);
    // create attribute list
    AttributeList attrList = new AttributeList();

    // get after relationship
    Relationship afterRelationship = new Relationship(afterData.afterPid);

    // add interface if it does not have it
    if (!afterData.afterHasCCInterface) {
      _log.trace("add CC interface");
      // Only added when the query showed it missing, to avoid adding the interface twice.
      afterRelationship.addBusinessInterface(context, this.changeControlInterface);
    }

    // set the change id
    attrList.add(new Attribute(this.changeIdAttributeType, changeControlId));
    afterRelationship.setAttributeValues(context, attrList);
    afterRelationship.update(context);
  }

  private void setModifiedToAfter(Context context,
      UnifiedChangeControl23xFD01MigrationData.AfterData afterData) throws MatrixException {
    _log.trace("setModifiedToAfter start, afterPid : {}, modified : {}", afterData.afterPid, afterData.modifiedDate);
    // restore the original modified date through MQL
    MqlUtil.mqlCommand(context, "mod connection $1 $2 $3",
        new String[] { afterData.afterPid, "modified", afterData.modifiedDate });
  }

}
