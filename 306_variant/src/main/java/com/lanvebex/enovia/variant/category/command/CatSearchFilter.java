package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller.SearchFilter;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.view.VarAdvSearchByEffPanel;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.CategorySearch;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

/**
 * The Search Command
 * 
 * 
 */
public class CatSearchFilter extends SearchFilter
{
	private CategorySearch query = null;

	/**
	 * creates a CatSearchFilter
	 */
	public CatSearchFilter()
	{
		query = new CategorySearch();

	}

	/**
	 * Initializes the model and view for the CatSearchFilter
	 * 
	 * @see com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller.SearchFilter#init()
	 */
	public void init()
	{
		 // The cast is unconditional, so a master CATlet that is not a VarCATlet fails here before
		 // the instanceof check below.
		 super.model = new CategoryModel((VarCATlet)getMasterCATlet());
		 if (getMasterCATlet() instanceof VarCATlet)
		 {
		    // The panel starts from the CATlet's stored effectivity filter, so the last filter
		    // used is shown again.
		    Node effNode = ((VarCATlet)getMasterCATlet()).getEffFilter();
		    ((SearchFilterAdapter) this).view = new VarAdvSearchByEffPanel(effNode);
		 }
		 else
		 {
		   ((SearchFilterAdapter) this).view = new VarAdvSearchByEffPanel(null);
		 }
	}

	/**
	 * Gets the query which was generated for the query storage specified
	 * 
	 * @param queryStorage
	 *            storage giving the case sensitivity of the query
	 * 
	 */
	protected XNode getQuery(QueryStorage queryStorage)
	{
		// The query is built for the category specification type; the query wrapper keeps it
		// together with the case sensitivity of the storage.
		XNode effQuery = ((VarAdvSearchByEffPanel) ((SearchFilterAdapter) this).view)
				.buildEffXNode("ENOVIA_CATEGORYSPEC");
		// Put the query that we just built into the query wrapper structure
		query.setXNode(effQuery);
		query.setCaseSensitive(queryStorage.getCaseSensitive());
		return effQuery;
	}

	/**
	 * This method actually runs the search
	 * 
	 * @param inQueryXNode
	 *            xnode representing the query
	 * 
	 */
	protected XNode[] runQuery(XNode inQueryXNode)
	{
		// An invalid filter gives null and no search runs.
		if (((VarAdvSearchByEffPanel) ((SearchFilterAdapter) this).view)
				.validateFilter(inQueryXNode))
		{
			// The second node of the query is stored as the effectivity filter so the next init
			// shows it again.
			if (this.getMasterCATlet() instanceof VarCATlet)
			{
				((VarCATlet)this.getMasterCATlet()).setEffFilter(inQueryXNode.Nodes[1]);
			}
			return super.runQuery(inQueryXNode);
		}
		else
		{
			return null;
		}
	}
}
