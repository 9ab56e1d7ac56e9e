/*
 * Describes an operation that moves objects to a target lifecycle state; the state is set on the
 * builder and read back from the operation.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationChangeStatus extends IXOperationProposedActivity
{
  public enum TargetState
  {
    RELEASE("Release"),
    RESTORE("Restore"),
    OBSOLETE("Obsolete");
    
    private String _name;
    
    TargetState(String p_name) { _name = p_name; }
    public String getName() { return _name; }

    /**
     * Matches the exact, case-sensitive label: "Restore" gives RESTORE, an unknown label gives
     * null, and null throws NullPointerException.
     */
    public static TargetState translateFromString(String p_name)
    {
      TargetState state = null;
      
      switch (p_name)
      {
        case "Release":  { state = RELEASE;  break; }
        case "Restore":  { state = RESTORE;  break; }
        case "Obsolete": { state = OBSOLETE; break; }
      }
      
      return state;
    }
  }
  
  public interface Builder extends IXOperationProposedActivity.Builder
  {
    public void setTargetState(TargetState state);
  }

  public TargetState getTargetState();
}
