package com.lanvebex.enovia.changeaction.modeler;

/**
 * Class aiming to manage the context linked to the clone.
 *
 *
 */
public interface IXChangeActionCloneParameters {

  /**
   * @return the copyContext
   */
  public boolean getCopyContext();

  /**
   * @return the copyMembers
   */
  public boolean getCopyMembers();

  /**
   * @return the copyAttachments
   */
  public boolean getCopyAttachments();

  /**
   * @return the copyApplicability
   */
  public boolean getCopyApplicability();

  /**
   * @param copyContext the copyContext to set
   */
  public void setCopyContext(boolean copyContext);

  /**
   * @param copyMembers the copyMembers to set
   */
  public void setCopyMembers(boolean copyMembers);

  /**
   * @param copyAttachments the copyAttachments to set
   */
  public void setCopyAttachments(boolean copyAttachments);

  /**
   * @param copyApplicability the copyApplicability to set
   */
  public void setCopyApplicability(boolean copyApplicability);

}
