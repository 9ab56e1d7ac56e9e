/*
 * Presents a catalog search filter panel and passes catalog configuration and query results on to
 * listeners as action events. The constructor takes the aspect and catalog models from the given
 * controller, loads the aspect data mapping, and installs one filter view whose actions come back
 * to actionPerformed. A node chosen elsewhere is passed to setConfigList, which fills the view's
 * configuration list. A GetConfig action then loads the attribute names, and for Enovia catalogs
 * their types, through getConfigurationDefinition. Query results arrive through queryComplete and
 * moreDataFetched, and these steps report their outcome through fireAction with fixed command
 * strings such as "Query Finished".
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchFilterView;
import com.lanvebex.enovia.standalone.datamapping.ConfigInfo;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;

public class CatalogSearchFilterCATlet extends JCATlet implements ActionListener, QueryResultSource
{
	//views order
	private static final int vSearchFilter = 0;

	//models order
	private static final int mAspect = 0;
	private static final int mEnovia = 1;

	private static final String config = (String)EnoviaLanguage.CatalogRB.getString("str_config");

	private JLabel waitSymbol;
	/**
	 * Last message shown in this catlet's own status bar, kept so hideStatusBarMessage can remove
	 * it later; it is not reset after hiding.
	 */
	private String lastMessage_;

	private StandardPartsDataMapping dataMapping_;

	//enable/disable smart search
	private boolean searchEnabled_;

	private Trace trace;
	private Vector Listeners = null;
	/**
	 * Result of the latest query; queryComplete replaces it as a whole.
	 */
	private XNode[] queryResultXNode_;
	private Vector attrNames_;
	/**
	 * Each element is a Vector holding one result row; moreDataFetched extends it in place.
	 */
	private Vector attrValues_;
	/**
	 * Filled only for Enovia catalogs; stays null until a configuration definition is first
	 * fetched.
	 */
	private Vector attrTypes_;
	private boolean hasMoreRecords_;
	private CatalogTreeController controller_;

	public CatalogSearchFilterCATlet(CatalogTreeController controller)
	{
		super(false);

		controller_ = controller;

		setLayout(new BorderLayout());
		CommonSupport.showWaitingCursor();

		setStatusBarVisible(true);

		// Two models and one view, addressed by the index constants above.
		models = new Model[2];
		views = new ViewInterface[1];
		trace = Trace.getInstance("CatalogSearch");

		this.setWorkshopFilename("CatalogSearchFilter.workshop");

		// Registers this catlet as a publisher on the global hookup; cleanup removes the
		// registration.
		Hookup.getGlobalHookup();
		Hookup.addPublisher(this);

		//construct a model
		models[mAspect] = controller.getAspectModel();
		models[mEnovia] = controller.getCatalogModel();

		// The mapping supplies control XNodes for aspect requests and the view's default search
		// attribute names and values.
		dataMapping_ = new StandardPartsDataMapping("AspectMapping.xml");
		dataMapping_.loadMapping();

		//construct a view
		views[vSearchFilter] = new CatalogSearchFilterView(null);
		((CatalogSearchFilterView)views[vSearchFilter]).addActionListener(this);
		((CatalogSearchFilterView)views[vSearchFilter]).setDefaultAttrNames(dataMapping_.getDefaultSearchAttrNames());
		((CatalogSearchFilterView)views[vSearchFilter]).setDefaultAttrValues(dataMapping_.getDefaultSearchAttrValues());
		add(views[vSearchFilter].getGUI());
		validate();

		CommonSupport.hideWaitingCursor();
	}

	public CatalogTreeController getCatalogController()
	{
		return controller_;
	}

	/**
	 * Rebuilds the view's configuration list from a selected node. For an Aspect node, each
	 * attribute named configName adds one AspectCatalog entry; any other catalog system gets a
	 * single DEFAULT EnoviaCatalog entry. Search is enabled when numAttrs is nonzero, and for
	 * Aspect nodes this counts all attributes, so a node with two attributes and no configName
	 * still enables search with an empty list.
	 */
	public void setConfigList(Node node)
	{
		Vector Config = new Vector();

		String nodeName = node.Name;
		String classType = node.Type;
		String catalogSystem = node.DerivedType;
		String configName = null;

		int numAttrs = 0;

		trace.println("In setConfigList, node name is "+nodeName+" classType is "+classType+", catalog system is "+catalogSystem);

		hideStatusBarMessage();
		if (catalogSystem.equals("Aspect"))
		{
			numAttrs = node.AttributeList.length;
			trace.println("There are "+numAttrs+" attrs");
			for (int i=0; i<numAttrs; i++)
			{
				trace.println("Attr name is "+node.AttributeList[i].Name);

				if (node.AttributeList[i].Name.trim().equals("configName"))
				{
					configName = (VpmUtilities.convertAnyToString(node.AttributeList[i].Value)).trim();
					trace.println("Config name is "+configName);
					Config.addElement(new ConfigInfo(nodeName, configName, "AspectCatalog"));
				}
			}
		}
		else
		{
			// Forces search on for non-Aspect nodes.
			numAttrs = 1;
			Config.addElement(new ConfigInfo(nodeName, "DEFAULT", "EnoviaCatalog"));
		}

		if (numAttrs == 0)
			searchEnabled_= false;
		else
			searchEnabled_= true;

		// The notice goes to the enclosing catlet's status bar, not this one.
		if (searchEnabled_ == false)
		{
			displayStatusBarMessageInParent((String)EnoviaLanguage.CatalogRB.getString("NO_SEARCH"));
		}

		// Fired whether or not search is enabled; listeners read isSearchEnabled to tell which.
		fireAction("Search Available");
		((CatalogSearchFilterView)views[vSearchFilter]).setConfigList(Config);
	}

	public boolean isSearchEnabled()
	{
		return searchEnabled_;
	}

	public boolean hasMoreRecords()
	{
		return hasMoreRecords_;
	}

	/**
	 * Listeners learn of the change through "Set More Records" and then read hasMoreRecords.
	 */
	public void setMoreRecords(boolean hasMoreRecords)
	{
		hasMoreRecords_ = hasMoreRecords;
		fireAction("Set More Records");
	}

	public void setSmartQueryEnabled(boolean enable)
	{
		((CatalogSearchFilterView)views[vSearchFilter]).setTextQueryVisible(enable);
	}

	public Vector getAttributeTypes()
	{
		return attrTypes_;
	}

	public Vector getAttributeNames()
	{
		return attrNames_;
	}

	public Vector getAttributeValues()
	{
		return attrValues_;
	}

	public XNode[] getQueryResultXNode()
	{
		return queryResultXNode_;
	}

	public String getEntityName()
	{
		return ((CatalogSearchFilterView)views[vSearchFilter]).getSelectedClassName();
	}

	public String getConfigurationName()
	{
		return ((CatalogSearchFilterView)views[vSearchFilter]).getSelectedConfigName();
	}

	/**
	 * Null when the view has no selected configuration.
	 */
	public String getCatalogType()
	{
		String catalogType = null;
		ConfigInfo configInfo = ((CatalogSearchFilterView)views[vSearchFilter]).getSelectedConfig();

		if (configInfo != null)
			catalogType = configInfo.getCatalogType();

		return catalogType;
	}

	/**
	 * Shallow copies of the name and value vectors are stored, so later changes to the caller's
	 * vectors don't alter them, while the rows inside are shared.
	 */
	public void queryComplete(Vector attrNames, Vector attrValues, XNode[] result)
	{
		attrNames_ = (Vector)attrNames.clone();
		attrValues_ = (Vector)attrValues.clone();
		queryResultXNode_ = result;

		trace.println("firing action event");
		fireAction("Query Finished");
	}
	
	/**
	 * Appends a further page of rows. When nothing is stored yet, the passed vector itself becomes
	 * attrValues_ without a copy; otherwise each row is added at the end, and a null argument adds
	 * nothing. Listeners get the same "Query Finished" command as for a first query.
	 */
	public void moreDataFetched(Vector attrValues)
	{
		if (attrValues_ == null || attrValues_.size() == 0)
			attrValues_ = attrValues;
		else
		{
			for (int i=0; attrValues != null && i<attrValues.size(); i++)
			{
				Vector row = (Vector)attrValues.elementAt(i);
				attrValues_.addElement(row);	
			}
		}
		trace.println("firing action event");
		
		fireAction("Query Finished");
	}	

	/**
	 * Handles GetConfig here: loads the selected configuration's attribute names, or an empty
	 * vector if none is selected, passes them and the current types to the view, then fires "Clear
	 * Results". Every other command from the view is fired again unchanged to this catlet's
	 * listeners.
	 */
	public void actionPerformed(ActionEvent e)
	{
		trace.println("ActionPerformed caught in catalog search filter catlet", 10);
		if (e.getActionCommand().equals("GetConfig"))
		{
			trace.println("requesting configuration");

			CatalogSearchFilterView view = (CatalogSearchFilterView)views[vSearchFilter];
			ConfigInfo configInfo = view.getSelectedConfig();
			Vector config = new Vector();
			if (configInfo != null)
			{
				trace.println("request config definition from the server");
				config = getConfigurationDefinition(configInfo);
			}
			view.setConfiguration(config, attrTypes_);
			fireAction("Clear Results");
		}
		else
			fireAction(e.getActionCommand());
	}

	/**
	 * Resets names and types, then fills them according to the catalog type. Returns attrNames_
	 * itself, so the caller holds the same vector this catlet keeps.
	 */
	public Vector getConfigurationDefinition(ConfigInfo configInfo)
	{
		attrNames_ = new Vector();
		attrTypes_ = new Vector();

		String catalogType = configInfo.getCatalogType();
		String className = configInfo.getClassName();
		String configName = configInfo.getConfigName();

		trace.println("Requesting configuration for a system "+catalogType);
		if (catalogType.equals("AspectCatalog"))
		{
			XNode ctrl = StandardPartsXNodeHelper.constructCtrlXNode(dataMapping_, "GetConfig", "CTRL_XNODE");
			XNode configQualifier = new XNode(className, configName, new Node[0]);

			XNode configDefinition;
			configDefinition = ((AspectModel)models[mAspect]).getConfigurationDefinition(configQualifier, ctrl);

			// Only the first child node describes the attributes, and no types are collected here,
			// so attrTypes_ stays empty for aspect catalogs.
			int childCount = configDefinition.Nodes.length;
			trace.println("XNode has "+childCount+" nodes");

			//take an attributes definition and extract names
			if (childCount > 0)
			{
				Node childNode = (Node)configDefinition.Nodes[0];

				int attrNumber = childNode.AttributeList.length;
				trace.println("There are "+attrNumber+" attributes");

				for (int i=0; i<attrNumber; i++)
				{
					String attrName = childNode.AttributeList[i].Name;
					trace.println("The name of the attribute is "+attrName);
					attrNames_.addElement(attrName);
				}
			}
		}
		else if (catalogType.equals("EnoviaCatalog"))
		{
			trace.println("requesting node definition from the server");
			XNode attributeDefs[] = (XNode[])getCatalogController().getSelectedNodeDefinition();
			trace.println("got node definition from the server");

			int childCount = 0;
			if (attributeDefs != null && attributeDefs.length > 0)
			{
				// The last definition in the array is treated as the chapter; with three
				// definitions, index 2 supplies one name and one type per child keyword.
				XNode chapterNode = (XNode)attributeDefs[attributeDefs.length - 1];
				trace.println("retrieveing keywords for a chapter "+chapterNode.Name);

				childCount = chapterNode.Nodes.length;

				for (int i=0; i<childCount; i++)
				{
					trace.println("The keyword "+chapterNode.Nodes[i].Name+" is defined on a chapter "+chapterNode.Name);
					attrNames_.addElement(chapterNode.Nodes[i].Name);
					attrTypes_.addElement(chapterNode.Nodes[i].Type);
				}
			}
		}
		else
			trace.println("unknown catalog system");

		// A new configuration starts with no pending records, announced as "Config Recieved".
		hasMoreRecords_ = false;
		fireAction("Config Recieved");

		return attrNames_;
	}

	/**
	 * Walks up the AWT parent chain and shows the message in the first enclosing JCATlet that is
	 * not a CatalogSearchCATlet. The loop stops once one is found, and the message is dropped if
	 * none exists.
	 */
	public void displayStatusBarMessageInParent(String message)
	{
		Component component = (Component)this;
		JCATlet parentCatlet = null;
		while ((component = (Component)component.getParent()) != null && parentCatlet == null)
		{
			if (component instanceof JCATlet && !(component instanceof CatalogSearchCATlet))
			{
				parentCatlet = (JCATlet)component;
				trace.println("catlet is found");
				parentCatlet.displayStatusBarMessage(message);
			}
		}
	}

	/**
	 * Removes the previous message before showing the new one, then remembers the new one for
	 * hideStatusBarMessage.
	 */
	public void displayStatusBarMessage(String message)
	{
		hideStatusBarMessage();
		super.displayStatusBarMessage(message);
		lastMessage_ = message;
	}

	public void hideStatusBarMessage()
	{
		if (lastMessage_ != null)
		{
			trace.println("hiding message "+lastMessage_);
			hideStatusBarMessage(lastMessage_);
		}
	}

	public void addNotify()
	{
		super.addNotify();
		validate();
	}

	public StandardPartsDataMapping getDataMapping()
	{
		return dataMapping_;
	}

	public void activate()
	{
	}
	public void deactivate()
	{
	}
	public void save()
	{
	}
	public void quit()
	{
	}
	public JCATlet getCATlet()
	{
		return this;
	}

	/**
	 * The aspect model is disconnected only on AIX hosts, read from the OSDS environment value or
	 * else OS and matched to AIX or aix_a ignoring case. Then the publisher registration, view
	 * listener and GUI are removed and the view slot and data mapping are cleared, so methods that
	 * use the view must not be called afterwards.
	 */
	public void cleanup()
	{
		trace.println(" cleanup search filter catlet");

		String osName = null;

		if ((AspectModel)models[mAspect] != null) {
			osName = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
			if (osName == null || osName.length() == 0) {
				osName = CATGetV5ServerEnv.getInstance().getEnv("OS");
			}

			if (("AIX").equalsIgnoreCase(osName) || ("aix_a").equalsIgnoreCase(osName))
				((AspectModel)models[mAspect]).disconnect();
		}

		Hookup.getGlobalHookup();
		Hookup.removePublisher(this);
		((CatalogSearchFilterView)views[vSearchFilter]).removeActionListener(this);
		remove(views[vSearchFilter].getGUI());
		views[vSearchFilter] = null;
		dataMapping_ = null;
	}

	/**
	 * The listener vector is created on first use; a listener added twice is called twice.
	 */
	public synchronized void addActionListener(ActionListener a) {
		if (Listeners == null) {
			Listeners = new Vector(1);
		}
		Listeners.addElement(a);
	}

	public synchronized void removeActionListener(ActionListener a) {
		if (Listeners != null) {
			Listeners.removeElement(a);
		}
	}

	/**
	 * Copies the listener list under the lock and dispatches outside it, so a listener may add or
	 * remove listeners during delivery without affecting this round. Each event carries id 0 and
	 * the given command.
	 */
	public void fireAction(String ActionCommand) {
		if (Listeners == null) return;
		Vector l;

		synchronized (this) {
			l = (Vector)Listeners.clone();
		}
		ActionEvent ae = new ActionEvent(this,0,ActionCommand);

		for (int i = 0;i < l.size();i++) {
			((ActionListener)l.elementAt(i)).actionPerformed(ae);
		}
	}

}
