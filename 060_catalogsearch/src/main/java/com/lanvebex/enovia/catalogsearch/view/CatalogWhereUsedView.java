/*
 * Shows where a catalog item is used: a top table lists chapters built from the given nodes, and
 * choosing a chapter fills a lower table with its keyword name and value pairs. The node-array
 * constructor builds both panels and registers the view as the chapter table's action listener. On
 * each action, actionPerformed asks getSelectedXNode for the chosen chapter, which maps the
 * selected row back to a node through _ChapterOnlyXNodes. populateKeywordTable then rebuilds the
 * keyword rows from that node's children.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class CatalogWhereUsedView extends JPanel implements ViewInterface, ActionListener {

	private Trace trace = Trace.getInstance("CatalogSearchView");

	private JPanel _ChapterPanel;
	private JPanel _KeywordPanel;

	private JLabel _ChapterPanelLabel;
	private CatalogTablePanel _ChapterTable;

	private JLabel _KeywordPanelLabel;
	private CatalogTablePanel _KeywordTable;

	private XNode _ChapterXNodes[];
	/**
	 * Holds only the nodes that received a row, in row order, so a row index maps straight to its
	 * node; for nodes [A, unnamed, C], row 0 is A and row 1 is C.
	 */
	private Vector _ChapterOnlyXNodes;
	
    private static String CatalogPopupPanelTitle = "CatalogWhereUsedPopUp";

    private JPanel emptyPanel;

    private static final String CatalogChapters    = EnoviaLanguage.getCatalogString("CatalogChapters");
    private static final String ParentChapterName = EnoviaLanguage.getCatalogString("ParentChapterName");
    private static final String RootChapterName   = EnoviaLanguage.getCatalogString("RootChapterName");
    private static final String CatalogKeywords   = EnoviaLanguage.getCatalogString("CatalogKeywords");
    private static final String KeywordName       = EnoviaLanguage.getCatalogString("KeywordName");
    private static final String KeywordValue      = EnoviaLanguage.getCatalogString("KeywordValue");
    private static final String CatalogNotFoundString  = EnoviaLanguage.getCatalogString("CatalogNotFoundString");


    /**
     * The chapter panel is built before the keyword panel, then placed North with no vertical
     * scrollbar while the keyword panel sits South and scrolls both ways.
     */
    public CatalogWhereUsedView(XNode theXNodes[]) {
		removeAll();	
		_ChapterXNodes = theXNodes;
	
		BuildChapterTable(_ChapterXNodes);
		BuildKeywordPanel();

		JPanel global = new JPanel(new BorderLayout());
		global.add(new CATJScrollPane(_ChapterPanel,CATJScrollPane.VERTICAL_SCROLLBAR_NEVER,CATJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),"North");
		global.add(new CATJScrollPane(_KeywordPanel,CATJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,CATJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),"South");

		add( global );
		setVisible(true);
	}
	
	/**
	 * Shows only the not-found label and builds no tables, so the listener and selection methods
	 * rely on the node-array constructor.
	 */
	public CatalogWhereUsedView(){
        JPanel emptyPanel = new JPanel();

        emptyPanel.add(new CATJLabel(CatalogNotFoundString));
        add(emptyPanel );
        setVisible(true);
	}

	private void BuildChapterTable(XNode[] theXNodes) {
		
		_ChapterOnlyXNodes = new Vector();
		
		_ChapterPanel = new JPanel(new BorderLayout());

		_ChapterPanel.setBorder(new TitledBorder(CatalogChapters));

		_ChapterTable = new com.lanvebex.enovia.catalogsearch.view.CatalogTablePanel(CatalogPopupPanelTitle,ListSelectionModel.SINGLE_SELECTION);
		
		Vector col = new Vector();
		col.addElement(ParentChapterName);
		col.addElement(RootChapterName);

		Vector rows = new Vector();

		// Nodes with a null or empty Name are skipped and get no row.
		for(int indx = 0; indx < theXNodes.length; indx++) {
			Vector row = new Vector();
			if (theXNodes[indx].Name != null && theXNodes[indx].Name.length() > 0) {
		        row.addElement(theXNodes[indx].Name);
		        // The root catalog name comes from the first child node's RootCatalogName
		        // attribute, so each named node needs at least one entry in Nodes.
		        row.addElement(VpmUtilities.getAttributeValue("RootCatalogName",theXNodes[indx].Nodes[0]));
		        rows.addElement(row);
		        _ChapterOnlyXNodes.addElement(theXNodes[indx]);
			}
		}
		_ChapterTable.display(col,rows);

		_ChapterTable.setPreferredSize(new Dimension(130,100));

		// Makes chapter-table actions reach actionPerformed, which is what fills the keyword
		// table.
		_ChapterTable.addActionListener(this);
		
		_ChapterPanel.add(_ChapterTable);
	}

	private void BuildKeywordPanel() {
		_KeywordPanel = new JPanel(new BorderLayout());

		_KeywordPanel.setBorder(new TitledBorder(CatalogKeywords));

		_KeywordTable = new com.lanvebex.enovia.catalogsearch.view.CatalogTablePanel();

		_KeywordPanel.add(_KeywordTable);

		BorderFactory.createLoweredBevelBorder();
	}

    public Component getGUI()
    {
    	return this;
    }
    
    /**
     * Only the chapter table gets the contextual menu listener, not the keyword table.
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener contextualMenuListener) {
    	_ChapterTable.addContextualMenuListener( contextualMenuListener );
	}
	
	public synchronized void removeContextualMenuListener(ContextualMenuListener contextualMenuListener) {
		_ChapterTable.removeContextualMenuListener( contextualMenuListener );
	}

    public void propertyChange( PropertyChangeEvent theEvent )
    {
    	trace.println("CatalogKeywordsView receives " + theEvent);
    }
	/**
	 * A selection that resolves to no node leaves the keyword table as it was.
	 */
	public void actionPerformed( ActionEvent anActionEvent )
	{
		XNode theXNode = getSelectedXNode();
		if( theXNode != null )
		{
			populateKeywordTable(theXNode);
		}		
	}
	/**
	 * Keeps the node of the last selected row and returns null when no row is selected; the
	 * chapter table is single-selection, so at most one row is expected.
	 */
	public XNode getSelectedXNode()
	{
		XNode theXNode = null;
		int selectedRows[] = _ChapterTable.getSelectedRows();
		
		for (int i = 0; i < selectedRows.length; i++) {
			XNode o = (XNode)_ChapterOnlyXNodes.elementAt(selectedRows[i]); 
			theXNode = o;
		}
		
		return theXNode;
	}
	private void populateKeywordTable(XNode theXNode)
	{
		// Clears the previous chapter's rows before the new ones are displayed.
		_KeywordTable.ClearRows();
		Vector col = new Vector();
		col.addElement(KeywordName);
		col.addElement(KeywordValue);

		Vector rows = new Vector();
		// Each child node of the chapter becomes one row, holding its Name and its value
		// attribute.
		for(int indx = 0; indx < theXNode.Nodes.length; indx++) {
			Vector row = new Vector();
	        row.addElement(theXNode.Nodes[indx].Name);
	        row.addElement(VpmUtilities.getAttributeValue("value",theXNode.Nodes[indx]));
	        rows.addElement(row);
		}
		_KeywordTable.display(col,rows);		
	}
}
