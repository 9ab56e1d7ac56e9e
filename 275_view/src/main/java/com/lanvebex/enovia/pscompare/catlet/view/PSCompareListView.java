/*
 * Shows the rows of a PSCompareListSubModel in a JTable, laid out one of two ways chosen once per
 * class load by a static flag. With the flag off, the table sits alone in a scroll pane. With it
 * on, the table becomes the first tab of a tabbed pane and gets single selection and a right-click
 * popup. The popup's one menu item fetches the selected row's XNode through a server command and
 * shows it in an identity card on a second tab. The constructor must call initComponents before
 * initLayoutNew, because the popup handler needs both the table and the tabbed pane.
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
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class PSCompareListView extends vpmApplicationSubView implements
		ActionListener {

	protected Trace viewTrace = Trace.getInstance("PS_Compare_View");

	protected PSCompareListSubModel listSubModel;
	protected JTable tableList;
	public JMenuItem launchMenuItem;
	private JPopupMenu jpopupmenu;
	private JTabbedPane tbPane;
	private UEDialogPanel ueDlgPanel;
	private StartingModel startModel;
	private IdentityCardMain2 myView;
	/**
	 * Picks the tabbed, popup-enabled layout over the plain one; every instance shares the one
	 * value read in the static block.
	 */
	private static boolean GRAPH_COMPARE_PERFO = false;
	static {
		final String noFilterName = "ENOVIA_R16_GraphComparePerfo";
		String noFilter = CommonSupport.getParameter(noFilterName);
		// The flag is true whenever the parameter exists at all, whatever its value.
		GRAPH_COMPARE_PERFO = (noFilter != null);

	}

	public PSCompareListView(PSCompareListSubModel listSubModel) {
		super();
		this.listSubModel = listSubModel;
		System.out.println("GRAPH_COMPARE_PERFO =" + GRAPH_COMPARE_PERFO);
		if (GRAPH_COMPARE_PERFO) {
			// In tabbed mode the view title stays blank, because the same localized title is shown
			// on the first tab instead.
			setTitle("");
		} else {
			setTitle(EnoviaLanguage.PSCompareRB.getString("PSCompareListView_Title")); // $NON-NLS$
		}
		initComponents();
		if (GRAPH_COMPARE_PERFO) {
			initLayoutNew();
			// Starts on the list tab, which is index 0 because it is the only tab added so far.
			tbPane.setSelectedIndex(0);
		} else {
			initLayout();
		}
	}

	public void initComponents() {
		// The table reads straight from the sub-model, so the sub-model's rows and columns are
		// what appear.
		tableList = new JTable(listSubModel);
		tableList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		if (GRAPH_COMPARE_PERFO) {
			tableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableList.addPropertyChangeListener(this);
			// Create a popup menu
			makePopup();

			// ajout du mouse listener
			MouseAdapter mouseListener = new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// A modifiers value exactly equal to 4 (InputEvent.BUTTON3_MASK) means a right
					// click with no other modifier keys or buttons held.
					if (e.isPopupTrigger() || e.getModifiers() == 4) {
						showPopupMenu(e);
					}
				}
			};
			tableList.addMouseListener(mouseListener);
			// The identity card is built once here and reused for every later properties display.
			startModel = new StartingModel(CommonSupport.getClientId(),
					CommonSupport.getServerHost());
			myView = new IdentityCardMain2(startModel.getMarkerServer(), CommonSupport.getServerHost());
		}
	}

	private void showPopupMenu(MouseEvent e) {

		jpopupmenu.show(e.getComponent(), e.getX(), e.getY());
		// enable commands
		launchMenuItem
				.setEnabled(true);
	}

	public void makePopup() {
		jpopupmenu = new JPopupMenu();
		launchMenuItem = new JMenuItem(
				EnoviaLanguage.PSCompareRB.getString("CmdDisplayProperties"));
		jpopupmenu.add(launchMenuItem);
		launchMenuItem.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The properties tab is added only on the first use, so afterwards index 1 always refers
		// to it.
		if (tbPane.getTabCount() == 1) {
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(myView.getUI());
			tbPane.addTab(EnoviaLanguage.PSCompareRB.getString("CmdTitle_Properties"), panel);
		}
		tbPane.setSelectedIndex(1);
		XNode xnode = null;
		EnovigatorNode selectedEnviNode = listSubModel
				.getXNodeAtRow(tableList.getSelectedRow());
		if (selectedEnviNode != null) {
			xnode = getXNode(selectedEnviNode.getNode().UUID);
			if (xnode == null) {
				System.out.println("XNODE IS NULL");
				return;
			}
			Object usrEditablePanel = null;
			// select NODE to display XNODE
			myView.InitializeIdentityCard(xnode, xnode.Type, "CATVpmVDABrowse",
					xnode.Type);
			// hide the edit button
			myView.getUEDialogPanel().getEDITButton().setVisible(false);

			System.out.println("xnode.Type=" + xnode.Type);
		} else
			System.out.println("XNODE IS NULL");
	}

	/**
	 * Returns null when the command reports failure, after showing its messages and clearing the
	 * wait cursor, and also when it throws.
	 */
	private XNode getXNode(byte[] theUUID) {
		ENOVIAppCommand xnodeCmd;
		XNode myXNode = null;
		try {

			xnodeCmd = ENOVAppCommandFactory.createCommand("VDPGetXNode"); // $NON-NLS$
			// The node UUID bytes go in as an octet list, and the second parameter asks for read
			// access.
			xnodeCmd.setParameter("Param0", new CATOctetList(theUUID)); // $NON-NLS$
			xnodeCmd.setParameter("Param1", "read"); // $NON-NLS$
			if (xnodeCmd.execute()) {
				myXNode = xnodeCmd.getXNodeResult("Result"); // $NON-NLS$
			} else {
				VpmUtilities.displayVPMErrorDialog(xnodeCmd.getMessages());
				CommonSupport.hideWaitingCursor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return myXNode;
	}

	/**
	 * One grid cell with both weights set to 1 and fill BOTH lets the scroll pane take all the
	 * space, apart from a 10-pixel margin.
	 */
	public void initLayout() {
		GridBagLayout gbag = new GridBagLayout();
		setLayout(gbag);

		JScrollPane sp = new JScrollPane(tableList);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbag.setConstraints(sp, gbc);
		add(sp);
	}

	/**
	 * Applies the same single-cell constraints as initLayout, but to the tabbed pane that holds
	 * the table's scroll pane.
	 */
	public void initLayoutNew() {
		tbPane = new JTabbedPane();
		GridBagLayout gbag = new GridBagLayout();
		setLayout(gbag);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbag.setConstraints(tbPane, gbc);

		JScrollPane sp = new JScrollPane(tableList);
		tbPane.addTab(EnoviaLanguage.PSCompareRB.getString("PSCompareListView_Title"), sp);

		add(tbPane);

	}

	/**
	 * Has nothing to release, so it does nothing.
	 */
	public void cleanup() {
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only logs at trace level 3; in tabbed mode the table registers this view as a property
		// listener.
		if ("newSelection".equals(event.getPropertyName())) {
			viewTrace.println(
					"listView::propertyChange --- PROPERTY_NEW_SELECTION", 3);
		}
	}

}
