/*
 * Maps proposed activity statuses to their stored display labels and back, and converts the older
 * IProposedActivity status enum. Both lookups return null when nothing matches instead of
 * throwing.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;

public enum XProposedStatus
{
  NOT_STARTED("Not Started"),
  STARTED("Started"),
  COMPLETE("Complete"),
  REJECTED("Rejected"),
  IGNORED("Ignored"),
  PARTIAL("Partial"),
  DEPRECATED("Deprecated");

  /**
   * Display label such as "Not Started", returned by both getName and toString.
   */
  private String _name;

  private XProposedStatus(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  /**
   * Matches the exact, case-sensitive label, so "Complete" gives COMPLETE but "complete" or the
   * constant name "NOT_STARTED" gives null; a null argument makes the string switch throw
   * NullPointerException.
   */
  public static XProposedStatus translateFromString(String sName)
  {
    XProposedStatus status = null;

    switch (sName)
    {
    case "Not Started":
    {
      status = NOT_STARTED;
      break;
    }
    case "Started":
    {
      status = STARTED;
      break;
    }
    case "Complete":
    {
      status = COMPLETE;
      break;
    }
    case "Ignored":
    {
      status = IGNORED;
      break;
    }
    case "Rejected":
    {
      status = REJECTED;
      break;
    }
    case "Partial":
    {
      status = PARTIAL;
      break;
    }
    case "Deprecated":
    {
      status = DEPRECATED;
      break;
    }
    }

    return status;
  }

  /**
   * Returns the constant with the same name; any old constant outside the seven cases leaves the
   * result null, and a null argument makes the switch throw NullPointerException.
   */
  @Deprecated
  public static XProposedStatus translateFromOldEnum(IProposedActivity.ProposedActivityStatus status)
  {
    XProposedStatus res = null;

    switch (status)
    {
    case NOT_STARTED:
    {
      res = XProposedStatus.NOT_STARTED;
      break;
    }
    case STARTED:
    {
      res = XProposedStatus.STARTED;
      break;
    }
    case COMPLETE:
    {
      res = XProposedStatus.COMPLETE;
      break;
    }
    case IGNORED:
    {
      res = XProposedStatus.IGNORED;
      break;
    }
    case REJECTED:
    {
      res = XProposedStatus.REJECTED;
      break;
    }
    case PARTIAL:
    {
      res = XProposedStatus.PARTIAL;
      break;
    }
    case DEPRECATED:
    {
      res = XProposedStatus.DEPRECATED;
      break;
    }
    }

    return res;
  }

  @Override
  public String toString()
  {
    return _name;
  }
}
