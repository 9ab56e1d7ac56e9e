/*
 * Lists the operation kinds with their stored labels, plus a lookup from a label back to its
 * constant.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public enum XOperationType
{
  NONE("None"),
  CREATE("Create"),
  NEW_EVOLUTION("NewEvolution"),
  NEW_MINOR_VERSION("NewMinorVersion"),
  NEW_VERSION("NewVersion"),
  VERSION_GRAPH("VersionGraph"),
  MODIFY("Modify"),
  CHANGE_STATUS("ChangeStatus");

  private String _name;

  private XOperationType(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  /**
   * Labels are CamelCase without spaces, unlike the constant names, so "NewMinorVersion" gives
   * NEW_MINOR_VERSION while "NEW_MINOR_VERSION" gives null; any unmatched label gives null, and a
   * null argument throws NullPointerException.
   */
  public static XOperationType translateFromString(String sType)
  {
    XOperationType res = null;

    switch (sType)
    {
    case "None":
    {
      res = NONE;
      break;
    }
    case "Create":
    {
      res = CREATE;
      break;
    }
    case "NewEvolution":
    {
      res = NEW_EVOLUTION;
      break;
    }
    case "NewMinorVersion":
    {
      res = NEW_MINOR_VERSION;
      break;
    }
    case "NewVersion":
    {
      res = NEW_VERSION;
      break;
    }
    case "VersionGraph":
    {
      res = VERSION_GRAPH;
      break;
    }
    case "Modify":
    {
      res = MODIFY;
      break;
    }
    case "ChangeStatus":
    {
      res = CHANGE_STATUS;
      break;
    }
    }
    return res;
  }
}
