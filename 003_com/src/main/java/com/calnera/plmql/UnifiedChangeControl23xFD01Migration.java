package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Migration of the Change Control data on the after relationships of
 * Realized Activities.
 */

public class UnifiedChangeControl23xFD01Migration implements IDataMigration<BusinessObjectWithSelect> {

  /**
   * The logger is keyed on ChangeAction, so output from this migration shows up under the change
   * action logging category.
   */
  protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  @Override
  public boolean supportMultiThreading() {
    // Batches are handed to separate processors, so every processor must keep its state in
    // per-call objects and never in shared fields.
    return true;
  }

  @Override
  public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
    _log.debug("createObjectIterator start at : " + System.currentTimeMillis());

    String typeName = PropertyUtil.getSchemaProperty(context, "type_RealizedActivity");
    // PropertyUtil returns the symbolic name itself when it cannot resolve it, so an unchanged
    // "type_RealizedActivity" is treated like a missing type.
    if (typeName == null || typeName.isEmpty() || typeName.equals("type_RealizedActivity")) {
      // nothing to migrate when the type does not exist
      return null;
    }

    // create query params
    QueryParams params = QueryParams.getParams();

    // limit the query to the Realized Activity type
    params.setTypePattern(typeName);

    // disable substitution
    params.setSubstitute(false);

    // Each select string here must match, character for character, the key that
    // UnifiedChangeControl23xFD01MigrationData later passes to getSelectData, or the lookup finds
    // no value.
    StringList selectList = new StringList();
    // get information from the Realized Activity side
    selectList.add("id");
    selectList.add("physicalid");

    // get the owning change action data
    selectList.add(
        "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.physicalid");
    // Policy and current state of the owning change action are used downstream to decide whether
    // it counts as complete or cancelled.
    selectList.add(
        "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.policy");
    selectList.add(
        "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.current");

    // get the where element
    selectList.add("paths[" + ChangeActionUtil.getRealizedWherePathType(context)
        + "].path.element[0].physicalid");

    // get the after element
    selectList.add("paths[" + ChangeActionUtil.getRealizedAfterPathType(context)
        + "].path.element[0].physicalid");

    // get the kind of the after element
    selectList.add("paths[" + ChangeActionUtil.getRealizedAfterPathType(context)
        + "].path.element[0].kind");

    // The operation summary is parsed into operations, which decide whether a realized activity is
    // eligible for migration.
    selectList.add("attribute["
        + ChangeActionUtil.getProperty(context, "attribute_OperationSummary") + "]");
    selectList.add("attribute["
        + ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus") + "]");

    params.setSelectStatements(selectList);

    QueryIterator queryIterator = params.exec(context);
    // The raw query iterator is wrapped so the framework receives BusinessObjectWithSelect
    // elements.
    return new IteratorAdapterForBO(queryIterator);
  }

  @Override
  public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
    // A new processor is returned on every call, so processors share no state with each other.
    return new UnifiedChangeControl23xFD01MigrationProcessor();
  }
}
