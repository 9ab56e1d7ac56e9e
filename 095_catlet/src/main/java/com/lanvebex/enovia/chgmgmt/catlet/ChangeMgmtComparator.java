package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.cw_infra.CMDefaultComparator;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * Simple comparator for the Enovigator tree to sort the nodes according to the value of the filter's attribute
 */
public class ChangeMgmtComparator extends CMDefaultComparator
{
	//default sort criteria
	public String sortCriteria = null;

	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	private SortFilter filter;

	private String attrName;
	private String nodeType;


	public ChangeMgmtComparator()
	{
		ECOTrace.println("********** ECOTrace: ChangeMgmtComparator  **********", 5);

	}

	public ChangeMgmtComparator(boolean ascending, String key)
	{
		ECOTrace.println("********** ECOTrace: ChangeMgmtComparator invoked with ascending **********", 5);
		super.ascending = ascending;
	    sortCriteria = key;
	}

	/**
	 * Set the filter.
	 * @param filter the filter to set.
	 */
	public void setFilter(SortFilter filter) {
		this.filter = filter;
		// The sort direction always comes from the filter, replacing any value given to the
		// constructor.
		setAscending(filter.isAscending());
		 attrName = null;
		 nodeType = null;
		 // Nodes are compared on the filter's attribute; a filter without one leaves attrName
		 // null.
		 attrName = (String)filter.getAttribute();
	}

	protected int doECOCompare(ECOTreeNode node1, ECOTreeNode node2)
	{
		ECOTrace.println("********** ECOTrace: ChangeMgmtComparator: doECOCompare **********", 5);

		//note: this comparison always sorts ascending
	    String name1 = null;
	    String name2 = null;

	    //set the definitive column's header for comparison, once setFilter has supplied one
	    if (attrName != null)
	        sortCriteria = attrName;

	    name1 = ((EnovigatorNode)node1).getValue(sortCriteria);
	    name2 = ((EnovigatorNode)node2).getValue(sortCriteria);

		if(ECOTrace.getActive())
		{
			System.out.println("String 1: " + name1);
			System.out.println("String 2: " + name2);
		}

	    // A node with no value for the attribute sorts before a node that has one.
	    if (name1 == null || name2 == null)
	        return (name1 == null ? (name2 == null ? 0 : -1) : 1);
	    return(name1.compareTo(name2));

	}
	public int compare(Object obj1, Object obj2)
	{
		ECOTrace.println("********** ECOTrace: ChangeMgmtComparator: compare **********", 5);

    	ECOTreeNode node1;
    	ECOTreeNode node2;

    	// Swapping the arguments turns the ascending string comparison into a descending one.
    	if (ascending)
    	{
		    node1 = (ECOTreeNode)obj1;
	    	node2 = (ECOTreeNode)obj2;
		} else {
    	    node1 = (ECOTreeNode)obj2;
        	node2 = (ECOTreeNode)obj1;
    	}

    	//robustness code to deal with possible null rows
	    if (node1 == null && node2 == null)
			return 0;
		else if (node1 == null)
			return -1;
		else if (node2 == null)
			return 1;
		else
			return doECOCompare(node1, node2);

	}
}
