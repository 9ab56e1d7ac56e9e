package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.DateManager;
import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Date;

/**
 * A milestone of a program (a node of type ENOVIA_MILESTONE). Its start is given on its
 * value node (ENOVIA_NVALUE) either as a date (START_DATE) or as a range (START_RANGE,
 * a number that is not negative), never both.
 */
public class Milestone extends ProgramObject
{
  /**
   * Shared by every milestone, built on first use.
   */
  static IconTable table;

  public Milestone()
  {
  }

  public Milestone(Node node)
  {
    super(node);
  }

  public Milestone(XNode xnode)
  {
    super(xnode);
  }

  protected XNode createDefaultXNode()
  {
    return NodeUtilities.createXNode(NodeUtilities.createNode("", MILESTONE_TYPE));
  }

  protected IconTable createDefaultIconTable()
  {
    if (table == null)
    {
      table = new IconTable(1);
      table.setIcon(false, false, false, false, false, ProgramCATlet.createIconByKey("milestoneIcon"));
    }
    return table;
  }

  /**
   * The start date, <code>null</code> when the milestone starts by a range.
   */
  public Date getStartDate()
  {
    return getDateAttribute("START_DATE", VALUE_TYPE);
  }

  public Integer getStartRange()
  {
    // Null when the milestone starts by a date.
    return getIntAttribute("START_RANGE", VALUE_TYPE);
  }

  /**
   * Checks the start of the milestone data before it is created or modified.
   * @throws ProgramException "wMilestoneStart" when it gives both a start date and a
   *         start range, or neither; "wMilestoneRange" when its start range is negative.
   */
  public static void verify(XNode xnode) throws ProgramException
  {
    // The start is read from the value node, not from the milestone node itself.
    Node value = NodeUtilities.getNode(xnode, VALUE_TYPE);
    Date date = DateManager.getDateAttribute(value, "START_DATE");
    Integer range = NodeUtilities.getValueAsInt(value, "START_RANGE");
    // True when both are null or both are set: exactly one of date and range must be given.
    if ((date == null) == (range == null))
      throw new ProgramException("wMilestoneStart");
    // Zero is allowed; a range of -1 gives wMilestoneRange with "-1" as its argument.
    if (range != null && range.intValue() < 0)
      throw new ProgramException("wMilestoneRange", range.toString());
  }
}
