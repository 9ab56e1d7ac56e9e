/*
 * Keeps a card-switched detail panel in step with the document tree selection, showing a blank
 * card, an identity and properties card, a catalog card, a command card or a sheet table of child
 * rows. setNode and propertyChange look at a node's type string and pick a card, and setView does
 * every card switch except the one paintGlassView makes. setView also adjusts the catlet's
 * split-pane divider, so the catlet's display settings affect which card is shown. When sheet mode
 * is on, setNode fills the shared VPMSheetEditor from the selected node's children, from a server
 * call, or from a catalog description sequence.
 */
package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.command.StdPartCommand;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Listens in three ways: ActionListener for buttons, PropertyChangeListener for node and clear
 * notifications, and GenericEventListener for the identity view, which registers this object in
 * the constructor.
 */
public class DocumentNtbkView extends vpmApplicationSubView implements 
			ActionListener, PropertyChangeListener, GenericEventListener {

	private DocumentUEDialogPanel _documentViewMain = null;
	private IdentityCardMain2 _identityCardMain2 = null;
	private DocDirIdentityCatletView _docDirIdentityCatletView = null;
	/**
	 * Property names that propertyChange compares against PropertyChangeEvent.getPropertyName();
	 * any other name sends the panel to the blank card.
	 */
	public static final String PROPERTY_NEW_NODE = "1";
	public static final String PROPERTY_CLEAR_VIEW = "2";
	public static final String VIEW_SHEET_MODE = "3";
	public static final String title = EnoviaLanguage.DocumentDirectorRB
			.getString("documentNtbkViewName");

	public static String docTitle = null;
	/**
	 * Card keys given to CardLayout; setView and paintGlassView must pass exactly these strings
	 * for a card to appear.
	 */
	public static final String BLANK_NTBK_VIEW = "blankNtbkView";
	public static final String PROPERTIES_NTBK_VIEW = "propertiesNtbkView";
	public static final String COMMAND_NTBK_VIEW = "commandNtbkView";
	public static final String SHEET_NTBK_VIEW = "sheetNtbkView";
	public static final String INSERT_FORM_NTBK_VIEW = "inserFormNtbkView";
	public static final String CATALOG_NTBK_VIEW = "catalogNtbkView";
	public static final String CREATE_NTBK_VIEW = "createNtbkView";
	public static final String SHEETVIEW_NTBK_VIEW = "sheetViewNtbkView";

	/**
	 * Each of these panels is added as a card in the constructor, so none may be null when the
	 * constructor reaches the add calls.
	 */
	private JPanel blankPanel, dataPanel_, commandPanel_, sheetPanel_, catalogPanel_;

	private DocumentCATlet theCatlet = null;

	private JPanel prevView, prevButtonsPanel;
	private CardLayout myCardLayout;
	private JScrollPane prevViewScrollPane;

	private CATJBanner dataTitle = new CATJBanner("-Title-", null);
	private CATJBanner cmdTitle = new CATJBanner("-Title-", null);

	/**
	 * Name of the card last requested through setView; it can be null, because setView stores its
	 * argument before the null check.
	 */
	private String mode_ = null;
	private JLabel imageLabel = new JLabel("No preview available");

	DocumentNode currentTreeNode;
	DocumentNode selectedNode;
	XNode seq1[] = new XNode[1];
	private JComponent _catalogView;
	private JPanel imagePreview = new JPanel();
	JPanel sheetModePanel = null;
	JButton editRowButton;

	private VPMSheetEditor sheetView;

	/**
	 * Starts false; while it is false, setNode stops once it has picked a card and never touches
	 * sheetView.
	 */
	private boolean enableSheetView;

	/**
	 * Last non-root node given to setNode; setSheetViewEnabled replays it when the sheet mode is
	 * switched.
	 */
	private DocumentNode currentNode = null;
	
	public DocumentNtbkView(DocumentCATlet catlet) {
		super();
		theCatlet = catlet;

		String loginID = CommonSupport.getClientId();
		String hostname = CommonSupport.getServerHost();
		StartingModel startingModel = new StartingModel(loginID, hostname);
		String serverName = startingModel.getMarkerServer();
	
		// The identity view and the catalog view must exist before initComponents, because it
		// places both GUIs into cards.
		_docDirIdentityCatletView = new DocDirIdentityCatletView(serverName, hostname,theCatlet.getLogonEvent());
		_docDirIdentityCatletView.addGenericEventListener(this);
		_catalogView = theCatlet.getCatalogController().getView();
	
		initComponents();

		// Add all the cards to the panel
		this.setLayout(new CardLayout());
		// setView later shows cards only while this reference is non-null, and cleanup sets it to
		// null.
		myCardLayout = (CardLayout) this.getLayout();
		this.add(blankPanel, BLANK_NTBK_VIEW);
		this.add(dataPanel_, PROPERTIES_NTBK_VIEW);
		this.add(commandPanel_, COMMAND_NTBK_VIEW);
		this.add(sheetPanel_, SHEET_NTBK_VIEW);
		this.add(catalogPanel_, CATALOG_NTBK_VIEW);
		this.add(sheetModePanel, SHEETVIEW_NTBK_VIEW);

		// The literal matches BLANK_NTBK_VIEW; the starting card can still be replaced by the
		// catlet's display setting inside setView.
		setView("blankNtbkView");

		super.setTitle("");
	}

	private void initComponents() {

		blankPanel = new JPanel();
		commandPanel_ = new JPanel();
		commandPanel_.setLayout(new BorderLayout());
		sheetPanel_ = new JPanel();
		catalogPanel_ = new JPanel();
		catalogPanel_.setLayout(new GridLayout(1, 1));
		catalogPanel_.add(_catalogView);
		sheetModePanel = new JPanel();
		sheetModePanel.setLayout(new BorderLayout());

		sheetView = new VPMSheetEditor();
		// With no auto-resize and the horizontal scroll bar always present, wide sheets scroll
		// sideways instead of squeezing their columns into 400 pixels.
		sheetView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		sheetView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sheetView.sizeColumnsToFit(-1);
		JScrollPane toto = new JScrollPane(sheetView,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		toto.setPreferredSize(new Dimension(400,150));
		toto.getHorizontalScrollBar().setEnabled(true);
		toto.getVerticalScrollBar().setEnabled(true);

		sheetModePanel.add(toto,BorderLayout.CENTER);

		dataPanel_ = new JPanel();
		dataPanel_.setLayout(new BorderLayout());
		// The properties card holds the identity view's GUI in the centre, with a preview panel
		// below it that starts hidden.
		dataPanel_.add(_docDirIdentityCatletView.getGUI(), BorderLayout.CENTER);

		if (imagePreview == null) {
			return;
		}

		imagePreview.setPreferredSize(new Dimension(150, 200));
		imagePreview.setBorder(new TitledBorder("Preview"));
		imagePreview.setLayout(new BorderLayout());

		imagePreview.setVisible(false);
		dataPanel_.add(imagePreview, BorderLayout.SOUTH);
	}

	public void setNode(DocumentNode node) {

		// A null node and the tree root (type "DOC_TREE_ROOT") both clear the panel; neither one
		// is stored as currentNode.
		if ( (node == null) || (((EnovigatorNode)node).getNode().Type.equals("DOC_TREE_ROOT")) ) {
			setView(BLANK_NTBK_VIEW);
			return;
		}

		currentNode = node;
		
		Node uenode = ((EnovigatorNode)node).getNode();

		 if (uenode==null){
			return;
		 }

		String objtype =  ((EnovigatorNode)node).getNode().Type;
		DocumentCATlet.trace.println("\n   " + objtype + ".......objtype");
			if (objtype==null){
			return;
		} 
			else if ((objtype.equals("ENOVIA_VPMTPDocumentMaster"))
				|| (objtype.equals("ENOVIA_VPMDocumentRevision"))
				|| (objtype.equals("ENOVIA_VPMDocumentIteration"))
				|| (objtype.equals("ENOVIA_VPMDocumentIterationFormat"))
				|| (objtype.equals("ENOVIA_VPMDocSecuredFile"))
				|| (objtype.equals("ENOVIA_VPMDocFile"))
				|| (objtype.equals("ENOVIA_VPMTPFolderMaster")) 
				|| (objtype.equals("ENOVIA_VPMTPFolderVersion"))
				|| (objtype.equals("ENOVIA_VPMTOCMaster")) 
				|| (objtype.equals("ENOVIA_VPMTOCVersion"))
				|| (objtype.equals("ENOVIA_ENOVStdPartMaster")) 
				|| (objtype.equals("ENOVIA_ENOVStdPartVersion"))) {
			if (_docDirIdentityCatletView==null){
				return;
			}

			// The title of the tab selected now is saved before InitView rebuilds the tabs, so the
			// loop below can select that tab again.
			JTabbedPane tabbedPane = (JTabbedPane) _docDirIdentityCatletView.getJTabbedPane();
			int selectedTab = tabbedPane.getSelectedIndex();
			int tabCount = tabbedPane.getTabCount();

			String selTitle = ""; 	
			// An index of -1, which means no tab is selected, leaves selTitle empty.
			if ((selectedTab<0)||
					(selectedTab>=tabCount)){
			}else
				selTitle = tabbedPane.getTitleAt(selectedTab);
			
			_docDirIdentityCatletView.InitView(node);
	        _docDirIdentityCatletView.enableContentManagementTabs();
	        
	        // Reselect the tab that was shown before the refresh
	        for (int t2=0;t2<tabCount;++t2){
				if (tabbedPane.getTitleAt(t2)==selTitle)
					tabbedPane.setSelectedIndex(t2);
			}
	        
	        setView("propertiesNtbkView");
		}
             else if ((objtype.equals("displaytypenodecatalog")) 
      || (objtype.equals("displaytypenodecatalogroot")) 
      || (objtype.equals("CATCatalogDescription")) 
      || (objtype.equals("CATCatalogChapter"))) {
     setView("catalogNtbkView");
} else {
     DocumentCATlet.trace.println("\n   ERROR! Unknown type - [" + objtype + "]");
     setView("blankNtbkView");
}

				// The card chosen above stays in place unless sheet mode is on; from here the
				// sheet is rebuilt and the sheet-view card may replace it.
				if (enableSheetView) {

					// Make sure the model is empty before populating it.
					sheetView.clear();

					XNode xnode = node.getXNode();

					// Catalog nodes and standard-part versions fill the sheet from the catalog
					// command; the sheet card is shown only when showCatalogSheetView returns
					// true, and the method returns either way.
					if (xnode.Type.equals("displaytypenodecatalog") ||

				xnode.Type
								.equals("CATCatalogDescription") ||

				xnode.Type
								.equals("CATCatalogChapter") ||

				xnode.Type
								.equals("ENOVIA_ENOVStdPartVersion")) { 

						if (showCatalogSheetView(xnode))
							setView(SHEETVIEW_NTBK_VIEW);
						return;
					}

					try {

						XNode theNode = null;
						XNode seq[] = new XNode[1];
						Object theServerOutputObject = null;
						XNode theServerInputSequence[] = null;

						DocumentNode mySelectedNodes[] = theCatlet.getCurrentNodes();

						// The sheet needs a first selected node that has at least one child; in
						// any other case the card chosen above stays.
						if ( (mySelectedNodes == null) || (mySelectedNodes[0] == null)
								|| (((DefaultMutableTreeNode)mySelectedNodes[0]).getChildCount() <= 0) )
							return;

						DocumentNode myUENode = (DocumentNode) ((DefaultMutableTreeNode)mySelectedNodes[0])
								.getFirstChild();

						// A format-file first child is skipped in favour of the second child; when
						// it is the only child, the properties card is shown.
						if (myUENode.getDisplayNodeType().equals("displaytypenodeformatfile")) {
							if (((DefaultMutableTreeNode)mySelectedNodes[0]).getChildCount() <= 1)
							{
								setView("propertiesNtbkView");
								return;
							}
							myUENode = (DocumentNode)((DefaultMutableTreeNode)mySelectedNodes[0]).getChildAt(1);							
						}
						// When the child's type is "UNKNOWN", the rows come from the server: a TOC
						// node calls getSheet, a folder calls retrieveFromFolder, a document
						// revision calls getHierarchicalLinks, and any other type leaves matrix
						// null.
						if (myUENode != null && ((EnovigatorNode)myUENode).getNode().Type.equals("UNKNOWN")) {

							if (mySelectedNodes[0] == null) {
								return;
							}
							
							seq[0] = mySelectedNodes[0].getXNode();
							XNode[] matrix = null;
                            if (mySelectedNodes[0].isTOC()) {
                            	
                            	DocumentNode tempNode = mySelectedNodes[0];
                            	theCatlet.setExpandedNode(tempNode);
                            	XNode[] seq1 = new XNode[1];
                            	seq1[0] = mySelectedNodes[0].getXNode();
            					matrix = theCatlet.getDocumentModel().makeServerCall(false, seq1, "getSheet", "ENOVIA_VPMTOCVersion", true);
            				} else if (mySelectedNodes[0].isFolder()) {
                    				DocumentNode tempNode = mySelectedNodes[0];
                                	theCatlet.setExpandedNode(tempNode);
                                	XNode[] seq1 = new XNode[1];
                                	seq1[0] = mySelectedNodes[0].getXNode();
                					matrix = theCatlet.getDocumentModel().makeServerCall(false, seq1, "retrieveFromFolder", "ENOVIA_VPMTPFolderVersion", true);
                    			} else if (((EnovigatorNode)mySelectedNodes[0]).getNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
							    	DocumentNode tempNode = mySelectedNodes[0];
									theCatlet.setExpandedNode(tempNode);

									matrix = theCatlet.getDocumentModel().makeServerCall(false, seq, "getHierarchicalLinks", "", true);
							} else if (((EnovigatorNode)mySelectedNodes[0]).getNode().Type.equals("displaytypenodecatalogroot")) {
								// The catalog root has no sheet and shows the blank card.
								setView(BLANK_NTBK_VIEW);
								return;
							}

							// An empty or null result falls back to the properties card, so the
							// sheet card is only shown with at least one row to select.
							if (matrix != null && matrix.length > 0) {

								setView(SHEETVIEW_NTBK_VIEW);

								if (sheetView == null)
									return;

								sheetView.setCheckForAttributesInMask(true);
								for (int ii = 0; ii < matrix.length; ++ii)
									sheetView.add(matrix[ii]);

								sheetView.setRowSelectionInterval(0, 0);
								
							} else {
								setView(PROPERTIES_NTBK_VIEW);
							}

						} else if (mySelectedNodes != null
								&& ((DefaultMutableTreeNode)mySelectedNodes[0]).getChildCount() > 0) {

							DocumentNode selectedFileNode = (DocumentNode) ((DefaultMutableTreeNode)mySelectedNodes[0])
									.getFirstChild();

							if (selectedFileNode == null)
								return;

							// A node whose single child is a format file has nothing to list, so
							// the properties card is used.
							if (selectedFileNode.getDisplayNodeType().equals("displaytypenodeformatfile")
										&& ((DefaultMutableTreeNode)mySelectedNodes[0]).getChildCount() == 1) { 
								setView("propertiesNtbkView");
							} else {
								
								setView(SHEETVIEW_NTBK_VIEW);
								sheetView.setCheckForAttributesInMask(true);

								// Every child except null nodes and format-file nodes becomes one
								// sheet row; for example, children [format, file A, file B] give
								// two rows.
								for (int ii = 0; ii < ((DefaultMutableTreeNode)mySelectedNodes[0]).getChildCount(); ++ii) {

									DocumentNode nodeToAdd = (DocumentNode) ((DefaultMutableTreeNode)mySelectedNodes[0])
									.getChildAt(ii);
									if (nodeToAdd == null || nodeToAdd.getXNode() == null)
										continue;

									if (!nodeToAdd.getDisplayNodeType().equals("displaytypenodeformatfile"))
										sheetView.add(nodeToAdd.getXNode());
								}
							}

						} else {
							
							setView("propertiesNtbkView");
						}

					} catch (IllegalArgumentException iae) {
						DocumentCATlet.trace.println("This document contains more than one type of documents." +
								"  Reverting to Properties View.");
						theCatlet.displayStatusBarMessage( EnoviaLanguage.DocumentDirectorRB.getString("shtViewWrngMsg") );
						setView(PROPERTIES_NTBK_VIEW);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

	}

	public void setView(String mode) {
		mode_ = mode;

		if (mode_ == null)
			return;

		if (mode_.equals(BLANK_NTBK_VIEW))
			setTitle("");

		// With user display on, a divider position strictly between the split pane's minimum and
		// maximum is kept, for example 300 with limits 0 and 600, and any other position is reset
		// to 190.
		if (theCatlet.getUsrDsply()) {
			int dividerLoc = theCatlet.getDvdrLoc();
			DocumentCATlet.trace
					.println("***-----------------> Vertical Divider Location = "
							+ dividerLoc);

			if (dividerLoc > theCatlet.sp.getMinimumDividerLocation()
					&& dividerLoc < theCatlet.sp.getMaximumDividerLocation()) {
				theCatlet.setDvdrLoc(dividerLoc);
			} else {
				theCatlet.setDvdrLoc(190);
			}
		} else {
			// With user display off, the divider is moved to its maximum and the card is forced to
			// blank, whatever mode was requested.
			theCatlet.setDvdrLoc(theCatlet.sp.getMaximumDividerLocation());
			mode_ = BLANK_NTBK_VIEW;
		}

		// After cleanup the layout reference is null, so no card is shown.
		if (myCardLayout != null) {
			myCardLayout.show(this, mode_);
			revalidate();
			repaint();
		}
	}

	
	public void cleanup() {
		DocumentCATlet.trace.println("Entering DocumentNtbkView:cleanup()");
		// The listener has to be removed before the identity view reference is set to null below;
		// in the other order the call would hit a null reference.
		_docDirIdentityCatletView.removeGenericEventListener(this);
		blankPanel = null;
		dataPanel_ = null;
		sheetPanel_ = null;
		catalogPanel_ = null;
		theCatlet = null;
		_documentViewMain = null;
		_identityCardMain2  = null;
		_docDirIdentityCatletView = null;
		prevView = null;
		prevButtonsPanel = null;
		myCardLayout = null;
		prevViewScrollPane = null;
		dataTitle = null;
		cmdTitle = null;
		imageLabel = null;
		currentTreeNode = null;
		selectedNode = null;
		seq1 = null;	
		_catalogView = null;
		
		imagePreview = null;
		sheetModePanel = null;
		editRowButton = null;
		sheetView = null;
		DocumentCATlet.trace.println("Exiting DocumentNtbkView:cleanup()");

	}
	
	public void actionPerformed(ActionEvent e) {

		DocumentCATlet.trace.println("\n   action performed Event, type is "
				+ e.getActionCommand());

		// Records the first node the catlet reports as current; getCurrentNodes must return a
		// non-empty array here.
		selectedNode = theCatlet.getCurrentNodes()[0];

		if (e.getSource() == editRowButton) {

			if (sheetView == null)
				return;

			if (sheetView.getSelectedXNodes() == null) {
				return;
			}
		}

	}

	public void propertyChange(PropertyChangeEvent e) {

		DocumentCATlet.trace
				.println("\n   DocumentNtbkView::propertyChange............."
						+ e.getPropertyName());

		String eventName = e.getPropertyName();

		if (eventName.equals(PROPERTY_NEW_NODE)) {

			DocumentCATlet.trace.println("\n   PROPERTY_NEW_NODE event");

			// A null new value also fails this instanceof test, so it gives the blank card instead
			// of reaching the null check below.
			if (!(e.getNewValue() instanceof XNode)) {
				DocumentCATlet.trace
						.println("\n   ERROR! Unhandled new value - "
								+ e.getNewValue());
				setView(BLANK_NTBK_VIEW);
				return;
			}

			XNode uenode = (XNode) e.getNewValue();

			if (uenode == null)
				return;

			String objtype = uenode.Type;

			if (objtype == null)
				return;

			DocumentCATlet.trace.println("\n   " + objtype + ".......objtype");

			// Only document masters and revisions, document files, secured files, and folder
			// masters and versions take this branch. Iterations, TOCs and standard parts, which
			// setNode accepts, end up in the unknown-type branch here.
			if ( !(objtype.equals("ENOVIA_VPMTPDocumentMaster")) &&
				 !(objtype.equals("ENOVIA_VPMDocumentRevision")) &&
			     !(objtype.equals("ENOVIA_VPMDocFile")) &&
			     !(objtype.equals("ENOVIA_VPMDocSecuredFile")) &&
			     !(objtype.equals("ENOVIA_VPMTPFolderMaster")) &&
			     !(objtype.equals("ENOVIA_VPMTPFolderVersion")) ) {
				
				if ( (objtype.equals("displaytypenodecatalog")) ||  (objtype.equals("displaytypenodecatalogroot"))
						|| (objtype.equals("CATCatalogDescription")) || (objtype.equals("CATCatalogChapter")) ) {
					setView("catalogNtbkView");
				} else {
					DocumentCATlet.trace.println("\n   ERROR! Unknown type - ["
							+ objtype + "]");
					setView("blankNtbkView");
				}
			} else {

				// Unlike setNode, this branch only switches cards; it does not fill the sheet.
				if (!enableSheetView) {
					setView(PROPERTIES_NTBK_VIEW);
				} else {
					setView(SHEETVIEW_NTBK_VIEW);
				}

			}

		} else if (eventName.equals(PROPERTY_CLEAR_VIEW)) {
			setView(BLANK_NTBK_VIEW);
			DocumentCATlet.trace.println("\n   PROPERTY_CLEAR_VIEW event");
		} else {
			setView(BLANK_NTBK_VIEW);
			DocumentCATlet.trace.println("\n   ERROR! Unknown event - "
					+ eventName);
		}

	}

	public void paintGlassView(JPanel inputView, JPanel inputPanel) {
		DocumentCATlet.trace.println("\n   DocumentNtbkView::paintGlassView.............");

		if (myCardLayout == null)
			return;

		// Shows the command card directly rather than through setView, so mode_ keeps the previous
		// card name and the divider rules in setView are not applied.
		myCardLayout.show(this, COMMAND_NTBK_VIEW);

		// Takes out the view, scroll pane and buttons added by the previous call, so the command
		// card holds only the latest command.
		if (prevView != null) {
			if (commandPanel_ == null)
				return;
			commandPanel_.remove(prevView);
			commandPanel_.remove(prevViewScrollPane);
			if (prevButtonsPanel != null) {
				commandPanel_.remove(prevButtonsPanel);
			}

		}

		// The new view is wrapped in a fresh scroll pane in the centre, and the optional button
		// panel goes at the south edge.
		JScrollPane scrollPane = new JScrollPane(inputView);

		commandPanel_.add(scrollPane, BorderLayout.CENTER);
		if (inputPanel != null) {
			commandPanel_.add(inputPanel, BorderLayout.SOUTH);
		}

		// These references are kept so the next call can remove exactly these components.
		prevView = inputView;
		prevButtonsPanel = inputPanel;
		prevViewScrollPane = scrollPane;


		if (theCatlet.sp == null)
			return;

		theCatlet.sp.getRightComponent().setVisible(true);

		int dividerLoc = theCatlet.getDvdrLoc();
		DocumentCATlet.trace
				.println("***-----------------> Vertical Divider Location = "
						+ dividerLoc);
		// A divider at 550 or more is reset to 190, for example 600 becomes 190; a divider at 549
		// stays where it is.
		if (dividerLoc >= 550) {
			theCatlet.setDvdrLoc(190);
		}

		revalidate();
		repaint();
	}

	public JPanel getDataPanel() {
		return dataPanel_;
	}

	public XNode getModifyXNode() {
		// Each call returns a new, default-constructed XNode.
		return new XNode();

	}

	public void setTitle(String title) {
		// The superclass title is always set to an empty string, whatever argument is passed.
		super.setTitle("");
	}

	public String getMode() {
		return mode_;
	}

	public void mousePressed(MouseEvent e) {

		// Single clicks return at once.
		if (e.getClickCount() < 2)
			return;

		final int PREVIEW = 1;
		final int MODIFY = 2;
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}

	public void mouseReleased(MouseEvent e) {
		
	}

	public void mouseClicked(MouseEvent e) {
		
	}

	public void setSheetViewEnabled(boolean state) {

		// The flag is stored even when no node is current, so it applies to the next setNode call.
		enableSheetView = state;
		if (currentNode == null) return;
		XNode seedNode = currentNode.getXNode();

		if (state) {

			// Nothing is refreshed unless the seed node has at least one entry in Nodes.
			if (seedNode != null && seedNode.Nodes != null
					&& seedNode.Nodes.length > 0) {

				if (sheetView == null)
					return;

				sheetView.clear();

				if (seedNode.Type.equals("displaytypenodecatalog") ||

(seedNode.Type
						.equals("CATCatalogDescription")) ||

(seedNode.Type
						.equals("CATCatalogChapter")) ||

(seedNode.Type
						.equals("ENOVIA_ENOVStdPartVersion"))) { 

					// Catalog nodes and standard-part versions take their rows from the catalog
					// command; the sheet card is shown even when no rows were added.
					showCatalogSheetView(seedNode);
					// Selects the first row only when the catalog command added any.
					if (sheetView.getRowCount() > 0)
						sheetView.setRowSelectionInterval(0, 0);
					setView(SHEETVIEW_NTBK_VIEW);
				}

				else {

					// A single row for the seed node is added and selected. setNode then runs with
					// sheet mode on, clears the sheet at its start and rebuilds it from the
					// selection.
					sheetView.setCheckForAttributesInMask(true);
					sheetView.add(seedNode);
					
					sheetView.setRowSelectionInterval(0, 0);
					
					setNode(currentNode);
				}

			}
		} else {
			// Turning sheet mode off replays setNode, which then stops once it has chosen the
			// normal card for the node.
			if (currentNode != null) {
				setNode(currentNode);
			}
		}

	}

	public boolean showCatalogSheetView(XNode xnode) {


		StdPartCommand stdPartCommand = new StdPartCommand(theCatlet
				.getCatalogController());
		if (stdPartCommand == null)
			return false;

		// For catalog end nodes nothing is added, but the method still returns true, so callers
		// show an empty sheet card.
		if (!stdPartCommand.isCatalogEndNode(xnode)) {

			XNode seq[] = null;
			seq = stdPartCommand.createDescAndKeywordSeq(xnode);
			if (seq == null)
				return false;

			if (sheetView == null)
				return false;

			// Turns off the attribute-mask check before adding the description and keyword
			// sequence; other callers turn it on before adding their rows.
			sheetView.setCheckForAttributesInMask(false);
			sheetView.add(seq);
			return true;

		}

		return true;

	}

	public void setEnvironment(XNode inputNode) {

		EnvironmentModel theEnv = new EnvironmentModel();
		Object envCmd = null;

		if (theEnv != null) {
			DocumentCATlet.trace
					.println("DocumentNtbkView : working with env model to set correct env.");

			String derivedType = null;
			
			// Needs a node with a Nodes array; a node with an empty array changes nothing.
			if ( (inputNode == null) || (inputNode.Nodes == null) )
				return;
			
			int myCount = inputNode.Nodes.length;

			if (myCount > 0) {

				Node uenode  = null;

				// For document revisions and document files the second entry is read; for other
				// types the last entry is read, for example index 2 when there are three entries.
				if ( ("ENOVIA_VPMDocumentRevision".equals(inputNode.Type)) ||
					 ("ENOVIA_VPMDocFile".equals(inputNode.Type)) )
					uenode = inputNode.Nodes[1];
				else
					uenode = inputNode.Nodes[myCount - 1];

				if (uenode == null)
					return;

				derivedType = uenode.DerivedType;

				DocumentCATlet.trace
						.println("DocumentNtbkView : DerivedType is "
								+ derivedType);

				// Only the third element returned for the derived type is used, as the environment
				// name; a null result leaves the environment unchanged.
				String[] myBase = theEnv
						.computeBasicTypeAndEnvironment(derivedType);

				if (myBase != null) {

					String corrEnv = myBase[2];

					theEnv.setEnvironment(corrEnv);

					DocumentCATlet.trace
							.println("DocumentNtbkView : environment set to "
									+ corrEnv);
				}
			}

		}
	}

	public void genericDataChanged(GenericEvent genericevent) {
		// Each event type code from 18 to 24 maps to one action: create-panel done on or off,
		// stopping the active command, the properties or blank card, and create-panel edit mode on
		// or off. Any other code is ignored.
		if (genericevent.getType()==18){
			theCatlet.setIsCreatePanelDone(true);
		} else if (genericevent.getType()==19){
			theCatlet.setIsCreatePanelDone(false);
		} else if (genericevent.getType()==20){
			theCatlet.stopActiveCommand();
		} else if (genericevent.getType()==21){
			setView(DocumentNtbkView.PROPERTIES_NTBK_VIEW);
		} else if (genericevent.getType()==22){
			setView(DocumentNtbkView.BLANK_NTBK_VIEW);
		} else if (genericevent.getType()==23){
			theCatlet.setCreatePanelEditModeDone(true);
		} else if (genericevent.getType()==24){
			theCatlet.setCreatePanelEditModeDone(false);
		}
		
	}


}
