/*
 * Wraps an XNode holding a milestone value node and its milestone node, tied to an optional
 * ProgramProduct parent. Start date and start range are read and written as attributes of the
 * ENOVIA_NVALUE node, and a null value removes the attribute instead of storing it. The compare
 * methods treat two nulls as equal and check milestone name, then range, then date.
 * getCreateXNodeSeq turns the object into the parent, milestone and value nodes needed to create
 * it, so the parent must be set before it is called.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Date;

/**
 * MilestoneValue
 *   (table) relationship between Milestone and ProgramProduct
 */
public class MilestoneValue extends ProgramObject
{

  /** may be null */
  private ProgramProduct product = null;

  protected MilestoneValue(XNode node, ProgramProduct product)
  {
    super(node);
    this.product = product;
  }

  public void setUserObject(Object val)
  {
    super.setUserObject(val);
    // After the superclass stores the value, a missing start date is removed from the node
    // outright.
    if(getStartDate() == null) setStartDate(null);
    Number start = getStartRange();
    // A start range equal to -1 is removed from the node, so it is not kept as a stored range.
    if((start != null) && (-1 == start.intValue()))
    	removeAttribute ("START_RANGE",
        	                 "ENOVIA_NVALUE");
  }

  public ProgramProduct getProgramProduct()
  {
    return product;
  }

  protected void setProgramProduct(ProgramProduct product)
  {
    this.product = product;
  }

  public String getMilestoneName()
  {
    return NodeUtilities.getNode(getXNode(), "ENOVIA_MILESTONE").Name;
  }

  public Node getMSNode()
  {
    return NodeUtilities.getNode(getXNode(), "ENOVIA_MILESTONE");
  }

  public java.util.Date getStartDate ()
  {
    return getDateAttribute ("START_DATE",
                             "ENOVIA_NVALUE");
  }

  public Integer getStartRange ()
  {
    return getIntAttribute("START_RANGE",
                           "ENOVIA_NVALUE");
  }

  public void setStartDate (java.util.Date d)
  {
    if (d == null)
    {
      removeAttribute("START_DATE",
	              "ENOVIA_NVALUE");
    }
    else
    {
      setAttribute ("START_DATE",
                    "ENOVIA_NVALUE",
                    d);
    }
  }

  /**
   * The range is stored as its decimal string, so 5 becomes "5", and it is read back through
   * getIntAttribute.
   */
  public void setStartRange (Number n)
  {
    if (n == null)
    {
      removeAttribute ("START_RANGE",
                       "ENOVIA_NVALUE");
    }
    else
    {
      setAttribute ("START_RANGE",
                    "ENOVIA_NVALUE",
                    n.toString ());
    }
  }

  /**
   * Assumes that the argument is not null
   */
  public void set(MilestoneValue rhs)
  {
    setStartDate(rhs.getStartDate());
    setStartRange(rhs.getStartRange());
  }

  /**
   * Null-aware equality: (null, null) gives true, (null, x) and (x, null) give false, and
   * otherwise equals decides.
   */
  public boolean compare(Object lhs, Object rhs)
  {
    if(lhs == null)
    {
      if(rhs != null) return false;
    }
    else
    {
      if(rhs == null) return false;
      if(!lhs.equals(rhs)) return false;
    }

    return true;
  }

  public boolean compareStartDate(MilestoneValue rhs)
  {
    return compare(getStartDate(), rhs.getStartDate());
  }

  public boolean compareStartRange(MilestoneValue rhs)
  {
    return compare(getStartRange(), rhs.getStartRange());
  }

  public boolean compareMilestoneName(MilestoneValue rhs)
  {
    return compare(getMilestoneName(), rhs.getMilestoneName());
  }

  /**
   * Stops at the first differing field, checking name, start range and start date in that order.
   */
  public boolean compare(MilestoneValue rhs)
  {
    if(!compareMilestoneName(rhs)) return false;
    if(!compareStartRange(rhs)) return false;
    if(!compareStartDate(rhs)) return false;
    return true;
  }

  /**
   * Throws wCreateFailed when no parent product is set, since the parent XNode must be the first
   * entry of the sequence.
   */
  public XNode[] getCreateXNodeSeq() throws ProgramException
  {
    ProgramProduct parent = this.getProgramProduct();
    if(parent == null) throw new ProgramException("wCreateFailed");

    // maintain same milestoneValue, milestone child data
    XNode node = getXNode();
    Node nvNode = NodeUtilities.getNode(node, "ENOVIA_NVALUE");
    Node msNode = NodeUtilities.getNode(node, "ENOVIA_MILESTONE");

    // create sequence: parent, milestone, milestone value
    int idx = 0;
    // The order is fixed: index 0 is the parent, 1 the milestone, 2 the milestone value data.
    XNode[] nodes = new XNode[3];

    // parent
    nodes[idx++] = parent.getXNode();
    
    // associated milestone
    nodes[idx++] = NodeUtilities.createXNode(msNode);

    // milestone value data
    nodes[idx++] = NodeUtilities.createXNode(nvNode);

    return nodes;
  }

}
