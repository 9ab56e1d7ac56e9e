package com.lanvebex.enovia.versioning.util;

/**
 * Defines all possible commands that can be used to start the completion
 */
 public enum CompletionCmd {
  /**
   * Each constant carries a display name with spaces and capitals, so getName() and name() differ,
   * for example "Change Owner" against CHANGE_OWNER.
   */
  REVISE( "Revise" ),
  LOCK( "Lock" ),
  TRANSFER("Transfer"),
  CHANGE_OWNER("Change Owner"),
  CHANGE_STATUS("Change Status"),
  DUPLICATE("Duplicate"),
  DELETE("Delete"),
  CHANGE_CONTROL("Change Control"),
  SHARE("Share"),
  NEW_REVISION_FROM("New Revision From"),
  ADVANCE_DUPLICATE("Advance Duplicate"),
  NEWBRANCH("NewBranch");


  private String name;

  private CompletionCmd( String name )
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

} // CompletionCmd
