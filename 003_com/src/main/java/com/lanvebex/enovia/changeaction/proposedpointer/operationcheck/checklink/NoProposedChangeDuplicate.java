/*
 * Rejects adding a proposed change to a change action that already contains a proposed change with
 * the same key. The check uses the change action's own lookup and issues no query. On a match, it
 * throws a localized notice naming the operation, anchored on the key's pointed object. An
 * optional key to ignore lets a key pass when it equals that key.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import matrix.db.Context;

public class NoProposedChangeDuplicate extends OperationCheck {

  private ChangeAction _parentCA;
  private XProposedChangeKey _proposedChangeKey;
  /**
   * This is null with the two-argument constructor, so no key is skipped.
   */
  private XProposedChangeKey _proposedToIgnore;

  public NoProposedChangeDuplicate(ChangeAction changeAction, XProposedChangeKey proposedChangeKey) {
    this._parentCA = changeAction;
    this._proposedChangeKey = proposedChangeKey;
  }

  public NoProposedChangeDuplicate(ChangeAction changeAction, XProposedChangeKey proposedChangeKey, XProposedChangeKey proposedToIgnore) {
    this._parentCA = changeAction;
    this._proposedChangeKey = proposedChangeKey;
    this._proposedToIgnore = proposedToIgnore;
  }

  @Override
  protected void checkInternalOperationIsAllowed(Context context) throws Exception {

      // A matching ignored key returns early, so the change action is never asked about it.
      if (_proposedToIgnore!=null && this._proposedToIgnore.equals(this._proposedChangeKey))
          return;

      // Check if proposed change is already added.
      if (this._parentCA.containsProposedChange(context, this._proposedChangeKey)) {
          // The single placeholder "operation" is filled with the localized name found under
          // "UnifiedChangeMgt.ProposedOperation." plus the operation type name.
          List<String> placeholderKey = new ArrayList<>();
          placeholderKey.add("operation");
          List<String> placeholderValue = new ArrayList<>();
          placeholderValue.add(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
              context.getLocale(), "UnifiedChangeMgt.ProposedOperation." + this._proposedChangeKey.getOperationType().getName()));
          throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,
              this._proposedChangeKey.getPointedObjectURI(), "emxEnterpriseChangeMgtStringResource",
              "UnifiedChangeMgt.Notice.ChangeActionAddProposedWithSameWhere", placeholderKey, placeholderValue));

      }

  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Identity uses the change action's physical id rather than the ChangeAction object, so two
    // instances for the same action match. _parentCA must be non-null here and in equals.
    result = prime * result + Objects.hash(_parentCA.getChangeActionPhysicalId(), _proposedChangeKey);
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
    NoProposedChangeDuplicate other = (NoProposedChangeDuplicate) obj;
    return Objects.equals(_parentCA.getChangeActionPhysicalId(), other._parentCA.getChangeActionPhysicalId())
        && Objects.equals(_proposedChangeKey, other._proposedChangeKey);
  }
}
