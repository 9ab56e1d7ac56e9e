/*
 * Wraps a CORBA XNode whose Name and Type are fixed placeholders and whose Nodes array collects
 * the Node of each EnovigatorNode added to it. Each add grows the array by exactly one slot by
 * copying it. The array length therefore equals the number of nodes added. addResult appends a
 * node of type RESULT that carries a return_code short attribute.
 */
package com.lanvebex.enovia.enovigator.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class EnovXNode {
  public XNode xnode;

  private static final int	initialCapacity = 0;

  public EnovXNode() {
    xnode = new XNode();
    xnode.Name = "NOT USED";
    xnode.Type = "NOT USED";
 
    // Nodes has size 0.
    xnode.Nodes = new Node[0];
  }

  public EnovXNode(EnovigatorNode enovignode)
  { 
    this();
    add(enovignode);
  }
  
  public synchronized void add(EnovigatorNode enovignode)
  {
    Node node = enovignode.getNode();

    // Grows the array to one more slot, so getLength()-1 is the new last index; e.g. with 2 nodes
    // the array becomes 3 long and the node goes to index 2.
    ensureCapacity(getLength()+1);
    xnode.Nodes[getLength()-1] = node;
   }
 
  private int getLength()
  {
     // Length of the Nodes vector.
     return(xnode.Nodes.length);
  }
  
  /* Insure that the vector can hold minCapacity child nodes. */
  private void ensureCapacity(int minCapacity) 
  {   
     if (xnode.Nodes.length < minCapacity) 
     {
        Node newData[];
        newData = new Node[minCapacity];

        System.arraycopy(xnode.Nodes, 0, newData, 0, xnode.Nodes.length);
        xnode.Nodes = newData;
     }
  }

  public void addResult(int res_code)
  {
    EnovigatorNode enovignode = new EnovigatorNode("RESULT");
    // The int is narrowed to short, so codes outside -32768..32767 wrap around.
    enovignode.setShortValue("return_code", (short)res_code);
    add(enovignode);
  }
}
