/*
 * Orders ECRTreeNode objects by the string value of one attribute taken from a SortFilter.
 * setFilter should run before any comparison, because it sets both the attribute name and the sort
 * direction. compare swaps its arguments for descending order and places nulls. doECRCompare then
 * reads both values through EnovigatorNode.getValue and compares them as strings.
 */
package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.cw_infra.CMDefaultComparator;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class ECRComparator extends CMDefaultComparator
{
    public String sortCriteria = null;
    private SortFilter filter;
    private String  attrName;
    private String  nodeType;
    /**
     * Messages at level 5 go to the shared "ActionTrace" channel.
     */
    private Trace           ECRTrace = Trace.getInstance( "ActionTrace" );

    public ECRComparator()
    {
		ECRTrace.println("********** ECRTrace: ECRComparator **********" , 5);
    }

    public ECRComparator(boolean ascending, String sortCriteria)
    {
		ECRTrace.println("********** ECRTrace: ECRComparator invoked with ascending **********", 5);
	    this.ascending     = ascending;
	    this.sortCriteria  = sortCriteria;
	}

	public void setFilter(SortFilter filter)
	{
	    System.out.println("isAscending: ");
		this.filter = filter;
		setAscending( filter.isAscending() );
	    System.out.println("isAscending: "+filter.isAscending());
	    attrName = null;
		nodeType = null;
		// This attribute name replaces any sortCriteria given to the constructor at the next
		// comparison.
		attrName = (String) filter.getAttribute();
	}

	protected int doECRCompare(ECRTreeNode n1, ECRTreeNode n2)
	{
		ECRTrace.println("********** EDK0Infra: ECRComparator: doECRCompare **********", 5);
        String sortVal = attrName;
        this.sortCriteria = sortVal;
        // Both nodes must also be EnovigatorNode instances, or the cast throws ClassCastException.
        String a1 = ((EnovigatorNode) n1).getValue(sortCriteria);
        String a2 = ((EnovigatorNode) n2).getValue(sortCriteria);
        if (ECRTrace.getActive()) {
	    	System.out.println("String 1: " + a1);
		    System.out.println("String 2: " + a2);
        }
        // String.compareTo is case-sensitive and lexicographic, so "10" sorts before "9" and "Z"
        // before "a".
        return a1.compareTo(a2);
	}

	public int compare(Object obj1, Object obj2)
	{
		ECRTrace.println("********** ECRTrace: ECRComparator: compare **********", 5);
        ECRTreeNode o1;
        ECRTreeNode o2;
	    // Swapping the arguments reverses the whole order, including nulls: ascending puts a null
	    // node first, descending puts it last.
	    if (super.ascending)
	    {
		    o1 = (ECRTreeNode) obj1;
		    o2 = (ECRTreeNode) obj2;
	    }
	    else
	    {
		    o1 = (ECRTreeNode) obj2;
		    o2 = (ECRTreeNode) obj1;
	    }

        if (o1 == null && o2 == null)
            return 0;
        if (o1 == null)
            return -1;
        if (o2 == null)
            return 1;

	    return doECRCompare(o1, o2);
	}


}
