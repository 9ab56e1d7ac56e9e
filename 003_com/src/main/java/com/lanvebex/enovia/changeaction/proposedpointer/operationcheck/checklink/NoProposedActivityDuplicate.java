/*
 * Rejects adding a proposed activity when the parent proposed change already contains one with the
 * same key. The check asks the parent proposed change directly and issues no query of its own.
 * When a duplicate is found, it throws a localized notice naming the operation and anchored on the
 * activity's first pointed object. An optional key to ignore lets the check pass when the key
 * being checked is that same one.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedActivityKey;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import matrix.db.Context;

public class NoProposedActivityDuplicate extends OperationCheck {

  private ProposedChange _parentProposed;
  private XProposedActivityKey _proposedActivityKey;
  /**
   * This is null when the two-argument constructor is used, in which case every key is checked.
   */
  private XProposedActivityKey _activityToIgnore;

  public NoProposedActivityDuplicate(ProposedChange currentProposedChange,
      XProposedActivityKey currentProposedActivityKey) {
    this._parentProposed = currentProposedChange;
    this._proposedActivityKey = currentProposedActivityKey;
  }
  
  public NoProposedActivityDuplicate(ProposedChange currentProposedChange,
      XProposedActivityKey currentProposedActivityKey, XProposedActivityKey activityToIgnore) {
    this._parentProposed = currentProposedChange;
    this._proposedActivityKey = currentProposedActivityKey;
    this._activityToIgnore = activityToIgnore;
  }
  
  @Override
  protected void checkInternalOperationIsAllowed(Context context) throws Exception {
    
      // When the checked key equals the one to ignore, the method returns before the parent is
      // consulted. An activity already in the parent is then not reported as a duplicate of
      // itself.
      if (_activityToIgnore!=null && this._activityToIgnore.equals(this._proposedActivityKey))
          return;

      if (this._parentProposed.containsProposedActivity(context, this._proposedActivityKey)) {
          // The placeholder key and value lists pair up by index: "operation" maps to the
          // localized operation name. For an operation named X, the resource key looked up is
          // "UnifiedChangeMgt.ProposedOperation.X".
          List<String> placeholderKey = new ArrayList<>();
          placeholderKey.add("operation");
          List<String> placeholderValue = new ArrayList<>();
          placeholderValue.add(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
              context.getLocale(), "UnifiedChangeMgt.ProposedOperation." + this._proposedActivityKey.getOperationType().getName()));
          // get(0) requires the activity key to hold at least one pointed object URI. Otherwise
          // this line throws before the notice is built.
          throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,
              (String) this._proposedActivityKey.getPointedObjectURIList().get(0), "emxEnterpriseChangeMgtStringResource",
              "UnifiedChangeMgt.Notice.ChangeActionAddProposedWithSameWhere", placeholderKey, placeholderValue));

      }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // The hash and equals use only the parent and the key, so two checks that differ only in the
    // key to ignore count as equal.
    result = prime * result + Objects.hash(_parentProposed, _proposedActivityKey);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    if (getClass() != obj.getClass())
      return false;

    NoProposedActivityDuplicate other = (NoProposedActivityDuplicate) obj;
    return Objects.equals(_parentProposed, other._parentProposed)
        && Objects.equals(_proposedActivityKey, other._proposedActivityKey);
  }
}
