package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.cw_infra.CMDefaultComparator;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * Comparator to sort work item tree nodes on an attribute
 *
 */
public class WIComparator extends CMDefaultComparator {
	
    private SortFilter filter;
    private String attrName;
    private String nodeType;
    public String sortCriteria = null;
    private Trace WITrace = Trace.getInstance( "ActionTrace" );
    
    /**
     * Constructor
     */
    public WIComparator() {
      super();
     	WITrace.println( "********** WITrace: WIComparator **********", 5 );
    }

    /**
	 * Constructor of the class with the ascending order
	 */
	public WIComparator(boolean p_order, String _sortCriteria) {
		
		super();
	 	WITrace.println( "********** WITrace: WIComparator invoked with ascending **********", 5 );
		// Writes the inherited ascending field directly; compare reads it to decide whether to
		// swap its arguments.
		ascending = p_order;
		sortCriteria = _sortCriteria;
	}
	
    public void setFilter(SortFilter f) {
        System.out.println("isAscending: ");
        filter = f;

        setAscending(filter.isAscending());
        System.out.println("isAscending: "+filter.isAscending());

        attrName = null;
        nodeType = null;

        // The sort attribute is taken from the filter and is used by every later comparison.
        attrName = (String)filter.getAttribute();
    }

    /**
     * Compares two nodes based on the sort criteria.
     *
     * @param node1 the first node to be compared.
     * @param node2 second node to be compared.
     * @return <code>0</code> if equal, a positive value if the first is greater than the second,
     *         a negative value if the first is lesser than the second.
     */
    protected int doWICompare(WITreeNode node1, WITreeNode node2) {

    	WITrace.println( "********** WITrace: WIComparator: doWICompare **********", 5);

       // The criteria passed to the constructor is overwritten here by the filter attribute
       // once setFilter has supplied one.
       if (attrName != null) {
           sortCriteria = attrName;
       }
        String s1 = ((EnovigatorNode)node1).getValue(sortCriteria);
        String s2 = ((EnovigatorNode)node2).getValue(sortCriteria);
        
        if(WITrace.getActive()) {
        	System.out.println("String 1: "+s1);
        	System.out.println("String 2: "+s2);
        }
        

        // Node values are compared as plain strings, so for example "10" sorts before "9"; a null
        // first value throws.
        return s1.compareTo(s2);
    }

	/**
	 * Compares two Nodes, swapping them when the order is descending
	 */
	public int compare(Object obj1, Object obj2) {

    	WITrace.println( "********** WITrace: WIComparator: compare **********", 5);
    	
		System.out.println("ascending: " + ascending);
		
		WITreeNode node1 = null;
		WITreeNode node2 = null;

		// Descending order is done by swapping the operands before the null checks, so in that
		// order nulls sort last.
		if (ascending) {
			node1 = (WITreeNode)obj1;
			node2 = (WITreeNode)obj2;
		} else {
			node1 = (WITreeNode)obj2;
			node2 = (WITreeNode)obj1;
		}

		if (node1 == null && node2 == null) {
			return 0;
		}

		// With the operands in ascending order, a null node sorts before any non-null node.
		if (node1 == null) {
			return -1;
		}

		if (node2 == null) {
			return 1;
		}
		
		return doWICompare(node1, node2);
	}
    
}
