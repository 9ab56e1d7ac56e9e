/*
 * Counts catalog entries that match the filter view's current selection and shows the count on the
 * master catlet's status bar. start reads the selected configuration from the view and picks a
 * branch. An "AspectCatalog" configuration builds query and control XNodes from the view's
 * criteria and asks the AspectModel for a count. Any other configuration runs a full search
 * through the catalog tree's model and counts the returned nodes. Both branches clear the catlet's
 * more-records flag, and start fires a command event with code 1 once either branch returns, but
 * not when no configuration is selected.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchFilterView;
import com.lanvebex.enovia.standalone.datamapping.ConfigInfo;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class GetCountCmd extends Command
{
	private Trace trace = Trace.getInstance("CatalogSearch");
	/**
	 * Localized label placed before the count in the status bar message; it is resolved once, when
	 * the class loads.
	 */
	private static String str_count = EnoviaLanguage.CatalogRB.getString("str_result_count");

	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
	}

	public void initialize()
	{
	}

	public void start()
	{
		trace.println("Getting count");
		// Both casts assume the master is a CatalogSearchFilterCATlet whose view is a
		// CatalogSearchFilterView; any other master throws ClassCastException here.
		CatalogSearchFilterCATlet catlet = (CatalogSearchFilterCATlet) getMasterCATlet();
		CatalogSearchFilterView view = (CatalogSearchFilterView) getMasterCATlet().getView();
		ConfigInfo config = view.getSelectedConfig();
		// With no configuration there is nothing to count, so start returns without firing the
		// command event.
		if (config == null)
		{
			trace.println("No configuration selected.  Returning");
			return;
		}
		if (config.getCatalogType().equals("AspectCatalog"))
		{
			trace.println("GetCount on eXplore Database");
			getCountAspect(catlet, view);
		}
		else
		{
			trace.println("Search ENOVIA database");
			getCountEnovia(catlet, view);
		}
		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	public void stop()
	{
	}

	public void cleanup()
	{
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}

	private void getCountAspect(CatalogSearchFilterCATlet catlet, CatalogSearchFilterView view)
	{
		AspectModel model = (AspectModel) getMasterCATlet().getModel();
		Vector criteria = view.getCriteria();
		String classname = view.getSelectedClassName();
		String configname = view.getSelectedConfigName();
		// Element 0 of the criteria holds the class properties and element 1 the attribute values,
		// so fewer than two elements ends the count with only a trace line and no status message.
		if (criteria.size() < 2)
		{
			trace.println("Invalid selection critria data");
			return;
		}
		Vector classProperties = (Vector) criteria.elementAt(0);
		XNode queryXNode = StandardPartsXNodeHelper.getXNodeFromAttributes((Vector) criteria.elementAt(1),
				classProperties, classname, configname);
		XNode ctrlXNode = StandardPartsXNodeHelper.constructCtrlXNode(catlet.getDataMapping(), "GetCount",
				"CTRL_XNODE");
		// The count comes back in the Name field of the result XNode and is appended to the label
		// unchanged.
		XNode result = model.getCount(queryXNode, ctrlXNode);
		catlet.setMoreRecords(false); // user should not expect to be able to ask for more
		catlet.displayStatusBarMessage(str_count + result.Name);
	}

	private void getCountEnovia(CatalogSearchFilterCATlet catlet, CatalogSearchFilterView view)
	{
		int count = 0;
		String searchString = view.getQuery();
		String searchMode = view.getSearchMode();
		Vector searchCategory = catlet.getAttributeNames();
		CatalogTreeController controller = catlet.getCatalogController();
		CatalogModel model = controller.getCatalogModel();
		Vector searchTypes = catlet.getAttributeTypes();
		// special case where in the search is from root. So use the chapter name specified
        // by the user to search.
		if (controller.getSelectedNode().getNode().Type.equals("displaytypenodecatalogroot"))
		{
			trace.println("searching on a root node");
			Vector criteria = view.getCriteria();
			if (criteria.size() < 2)
			{
				trace.println("Invalid selection criteria data");
			}
			else
			{
				// On the catalog root, the first entry of criteria element 1 replaces the view's
				// query string as the chapter name to search for; a null or empty entry vector
				// keeps the view's query.
				Vector nodeNameVect = (Vector)criteria.elementAt(1);
				if(nodeNameVect != null && nodeNameVect.size() > 0)
				{
					searchString = (String)nodeNameVect.elementAt(0);
	                trace.println("searching for chapters with names " + searchString);
	            }
			}
		}

		// The selected node hierarchy is traced node by node and then passed to the search as its
		// scope.
		XNode[] nodePath = controller.getSelectedNodeHierarchy();
		for(int x= 0; x<controller.getSelectedNodeHierarchy().length ; x++)
		{
			trace.println("The Node's name is"+nodePath[x].getName());
		}

		// The count is the length of the full search result, so every returned node is counted; a
		// null result leaves count at 0.
		XNode[] searchresults = model.search(controller.getSelectedNodeHierarchy(), searchCategory, searchTypes,
				searchString, searchMode);

		if (searchresults != null)
		{
			count = searchresults.length;
		}
		else
		{
			trace.println("Seach command: No data was found");
		}
		catlet.setMoreRecords(false); // user should not expect to be able to ask for
														// more
		catlet.displayStatusBarMessage(str_count + count);
	}
}
