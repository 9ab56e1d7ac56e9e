/*
 * Shows a product-structure comparison as a Swing table that reads its rows from
 * PSCompareListSubModel. The ENOVIA_R16_GraphComparePerfo parameter picks the mode. When it is
 * set, the table sits in the first tab of a tabbed pane with single selection and a popup menu.
 * Choosing that popup's item fetches the selected row's XNode from the server by UUID and shows it
 * in an identity card in a second tab. Otherwise the table sits alone in a scroll pane. The
 * constructor builds the components before the layout because both layouts wrap the table that
 * initComponents creates.
 */
package com.lanvebex.enovia.pscompare.catlet.view;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.pscompare.catlet.submodel.PSCompareListSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class PSCompareListView extends vpmApplicationSubView implements ActionListener
{
	
    protected Trace viewTrace = Trace.getInstance("PS_Compare_View");
    protected PSCompareListSubModel	listSubModel;
    protected JTable tableList;
	public JMenuItem launchMenuItem;

    private JPopupMenu jpopupmenu;
    
    private JTabbedPane tbPane;
    private UEDialogPanel ueDlgPanel;
    private StartingModel startModel;
    private IdentityCardMain2 myView;
	/**
	 * Read once when the class loads; only whether the parameter exists matters, not its value.
	 */
	private static boolean GRAPH_COMPARE_PERFO = (CommonSupport.getParameter("ENOVIA_R16_GraphComparePerfo") != null);
    
    

    public PSCompareListView(PSCompareListSubModel model) {
        listSubModel = model;
		System.out.println("GRAPH_COMPARE_PERFO ="+GRAPH_COMPARE_PERFO);
		if (GRAPH_COMPARE_PERFO)
			setTitle("");
		else
			setTitle(EnoviaLanguage.PSCompareRB.getString("PSCompareListView_Title"));
        // tbPane is created only inside initLayoutNew, so selecting tab 0 has to come after that
        // call.
        initComponents();
		if (GRAPH_COMPARE_PERFO)
		{
			initLayoutNew();
			tbPane.setSelectedIndex(0);
		}
		else	
			initLayout();
    }

    public void initComponents() 
	{
        // The sub-model itself acts as the table model, so the table's rows and columns come
        // straight from it.
        tableList = new JTable(listSubModel);
        tableList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		if (GRAPH_COMPARE_PERFO)
		{
			tableList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			tableList.addPropertyChangeListener(this);

        	makePopup(); 
        	PSCompareListViewClosure popupListener = new PSCompareListViewClosure(this);
        	//add listener to the table where the popup menu needs to be activated
        	tableList.addMouseListener(popupListener);

            // startModel, myView and tbPane exist only in graph mode. That is also the only mode
            // that builds the popup item whose action reaches actionPerformed.
            startModel = new StartingModel(CommonSupport.getClientId(),CommonSupport.getServerHost());
            myView=new IdentityCardMain2(startModel.getMarkerServer(),CommonSupport.getServerHost());
		}
    }


	final void showPopupMenu(MouseEvent e)
	{
		jpopupmenu.show(e.getComponent(), e.getX(), e.getY());
		// The item is enabled again each time the menu is shown.
		launchMenuItem.setEnabled(true);
	}

    public void makePopup() 
	{ 
		jpopupmenu = new JPopupMenu(); 
		//initialize the commands
		launchMenuItem = new JMenuItem(EnoviaLanguage.PSCompareRB.getString("CmdDisplayProperties"));
		//add command into the popupmenu
		jpopupmenu.add(launchMenuItem);
		//Add the listeners to react to the selection in the popupmenu.
		launchMenuItem.addActionListener(this);				
	}

	/**
	 * On the first call the pane holds only the table tab, so the properties tab is added exactly
	 * once. Later calls just reselect index 1 and reload the card for the current row.
	 */
	public void actionPerformed(ActionEvent evt) 
	{ 
		//Create the tab with the Identity Card in it on first use
		if (tbPane.getTabCount() == 1)
		{
			//Create a container panel. It will be permanent
			Container cons = new JPanel(new BorderLayout()); 
			cons.add(myView.getUI());
			tbPane.addTab(EnoviaLanguage.PSCompareRB.getString("CmdTitle_Properties"),cons);
		}
		//activate the new tab, show the panel containing the Identity Card
		tbPane.setSelectedIndex(1);

			
		// The selected row index goes to the sub-model, which returns the node for that row or
		// null.
		EnovigatorNode  node = listSubModel.getXNodeAtRow(tableList.getSelectedRow());
		if (node != null)
		{
		
			// Get the XNode
			XNode xnode = getXNode(node.getNode().UUID);
			// A null result means the server command failed or threw. The properties tab stays
			// selected, but the card is not reloaded.
			if (xnode == null)
				return;
			Object objectWhereClause = null;

			// Selected xnode has been transmittted to the id CARD
			myView.InitializeIdentityCard(xnode ,xnode.Type,"CATVpmVDABrowse", xnode.Type);
        
		  
			((JComponent) myView.getUEDialogPanel().getEDITButton()).setVisible(false);            
			System.out.println("xnode.Type="+xnode.Type);
		}
		else
			System.out.println("XNODE IS NULL");
		
	}

    // get associated XNode from a UUID
    private XNode getXNode(byte[] uuid)
    {
        // Returns null on every failure path. A failed execute shows the command's messages and
        // hides the waiting cursor. An Exception only prints its stack trace, and any other
        // Throwable is dropped silently.
        XNode xnode = null;
        try
        {
             // The UUID is passed as an octet list in Param0, and Param1 requests read access. On
             // success the XNode is read from the "Result" output.
             ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand) command).setParameter("Param0", new CATOctetList(uuid));
			((ENOVIBaseCommand) command).setParameter("Param1", "read");
            if (command.execute())
            {
                xnode = command.getXNodeResult("Result");
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (java.lang.Throwable t)
        {}
        return xnode;
    }

    
    public void initLayout() 
	{

        // One grid cell with weight 1.0 and fill BOTH lets the scroll pane take all spare space,
        // with a 10-pixel margin on every side.
        GridBagLayout gblTemp = new GridBagLayout();
        this.setLayout(gblTemp);

		JScrollPane scrollPane = new JScrollPane(tableList);

        GridBagConstraints gbcTemp = new GridBagConstraints();
        //
        // Add the table to the layout
        //
        gbcTemp.gridx = 0;
        gbcTemp.gridy = 0;
        gbcTemp.ipadx = 0;
        gbcTemp.ipady = 0;
        gbcTemp.weightx = 1.0;
        gbcTemp.weighty = 1.0;
        gbcTemp.gridwidth = 1;
        gbcTemp.gridheight = 1;
        gbcTemp.insets = new Insets(10,10,10,10);
        gbcTemp.anchor = GridBagConstraints.CENTER;
        gbcTemp.fill = GridBagConstraints.BOTH;
        gblTemp.setConstraints(scrollPane,gbcTemp);
        this.add(scrollPane);
    }

	public void initLayoutNew()
	{
		// Uses the same single-cell, fill-everything constraints as initLayout, but applied to the
		// tabbed pane.
		tbPane = new JTabbedPane();
        GridBagLayout gblTemp = new GridBagLayout();
        this.setLayout(gblTemp);
        GridBagConstraints gbcTemp = new GridBagConstraints();
		//Target panel for the tabbed pane
        gbcTemp.gridx = 0;
        gbcTemp.gridy = 0;
        gbcTemp.ipadx = 0;
        gbcTemp.ipady = 0;
        gbcTemp.weightx = 1.0;
        gbcTemp.weighty = 1.0;
        gbcTemp.gridwidth = 1;
        gbcTemp.gridheight = 1;
        gbcTemp.insets = new Insets(10,10,10,10);
        gbcTemp.anchor = GridBagConstraints.CENTER;
        gbcTemp.fill = GridBagConstraints.BOTH;
        gblTemp.setConstraints(tbPane,gbcTemp);
		//Add the table to the first tab
        JScrollPane scrollPane = new JScrollPane(tableList);
		// The table must stay at tab index 0, since actionPerformed treats a count of one tab as
		// "properties tab not yet added".
		tbPane.addTab(EnoviaLanguage.PSCompareRB.getString("PSCompareListView_Title"),scrollPane);

		this.add(tbPane);
		
	}

    /**
     * Nothing is released here.
     */
    public void cleanup() {
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
        // Only the "newSelection" property is traced, at level 3; every other property change is
        // ignored.
        if ("newSelection".equals(pce.getPropertyName()))
        {
            viewTrace.println("listView::propertyChange --- PROPERTY_NEW_SELECTION", 3);
        }
    }

    
}
