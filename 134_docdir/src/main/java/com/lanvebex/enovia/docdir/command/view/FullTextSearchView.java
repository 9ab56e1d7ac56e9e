package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * View for the FullTextSearch Command
 */
public class FullTextSearchView extends JPanel {

	JLabel textLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB
			.getString("textTag")
			+ ":");

	JLabel resultLabel = new JLabel("");

	JPanel searchPanel = new JPanel();

	JPanel resultPanel = new JPanel();

	JPanel buttonPanel = new JPanel();

	public CATJOvalButton bRunQuery = new CATJOvalButton(
			EnoviaLanguage.DocumentDirectorRB.getString("DocFilterLabel"));

	public JComboBox cbSearch;

	CATJTable resultTable;

	DefaultTableModel tableModel;

	int txtlen = 30;

	private CATJTable masterTable;

	private Vector xNodeVector = new Vector();

	private int selectedRow;

	/**
	 * Maps each selected view row straight to xNodeVector by index, so the vector must stay in the
	 * same order as the model rows. The view indexes are not converted to model indexes, which
	 * keeps them aligned only while the table is unsorted.
	 */
	public XNode[] getXNodeSeq() {
		JTable m_table = masterTable;
		int[] rows = m_table.getSelectedRows();
		XNode[] xNodes = new XNode[rows.length];
		for (int i = 0; i < rows.length; i++) {
			xNodes[i] = (XNode) xNodeVector.elementAt(rows[i]);
		}

		return xNodes;
	}

	/**
	 *      The following constructor is the only one available. This class
	 *      creates all the necessary GUI elements.
	 */
	public FullTextSearchView() {
		final GridBagConstraints constraints = new GridBagConstraints();
		final GridBagLayout gbl = new GridBagLayout();

		// setup thesearchPanel panel ---------------------

		searchPanel.setBorder(new TitledBorder(EnoviaLanguage.DocumentDirectorRB
				.getString("findTextTag")));

		searchPanel.setLayout(gbl);

		GridBagConstraints cGrid = new GridBagConstraints();
		cGrid.gridx = 0;
		cGrid.gridy = 0;
		cGrid.weightx = 1;
		cGrid.weighty = 0;
		cGrid.gridwidth = 1;
		cGrid.gridheight = 1;
		cGrid.insets = new Insets(1, 1, 1, 1);
		cGrid.anchor = GridBagConstraints.WEST;
		cGrid.fill = GridBagConstraints.NONE;
		gbl.setConstraints(textLabel, cGrid);
		searchPanel.add(textLabel);

		cGrid.gridwidth = 1;

		cGrid.gridx = 1;
		cbSearch = new JComboBox();

		Dimension dim = cbSearch.getPreferredSize();
		// Keeps the combo box's natural height but fixes its width at 255 pixels, so that long
		// query strings do not resize the search panel.
		cbSearch.setPreferredSize(new Dimension(255, dim.height));
		cbSearch.setEditable(true);

		cGrid.anchor = GridBagConstraints.WEST;
		cGrid.fill = GridBagConstraints.NONE;
		gbl.setConstraints(cbSearch, cGrid);
		searchPanel.add(cbSearch);

		// Add the filter button
		cGrid.gridx = 2;
		cGrid.gridwidth = 1;
		cGrid.gridheight = 1;
		cGrid.insets = new Insets(2, 5, 5, 5);
		cGrid.anchor = GridBagConstraints.NORTH;
		cGrid.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(bRunQuery, cGrid);
		searchPanel.add(this.bRunQuery);

		// --------------- Table Panel for Results ------------

		tableModel = new resultTableModel(this);
		masterTable = new CATJTable(tableModel);

		JTable m_table = masterTable;

		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// disable single cell selection
		m_table.setCellSelectionEnabled(false);

		// force a GUI update
		m_table.updateUI();

		// remove no longer needed colums from the GUI
		TableColumnModel m = m_table.getColumnModel();
		// Column 0 holds the XNode object itself. Removing it from the column model hides it from
		// the view but keeps it in the model, so view column 0 shows the document number.
		m.removeColumn(m.getColumn(0)); // remove the xnode
		JScrollPane resultScrollPane = new JScrollPane(masterTable);
		resultScrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		resultScrollPane
				.setHorizontalScrollBarPolicy(
						JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		// Set the default size
		resultScrollPane
				.setPreferredSize(new Dimension(resultScrollPane
						.getPreferredSize().width, 300));

		resultPanel.setLayout(gbl);
		resultPanel.setBorder(new TitledBorder(EnoviaLanguage.DocumentDirectorRB
				.getString("resultsTag")));
		resultPanel.add(resultScrollPane);

		// ------------------- the 3 sub panels -----------------------

		// finally add the 2 panels and the pane above together
		// to the "real" content pane
		final Container contentPane = new JPanel();
		contentPane.setLayout(gbl);

		cGrid.gridx = 0;
		cGrid.gridy = 0;
		cGrid.weightx = 1;
		cGrid.weighty = 0;
		// The wide gridwidth values of 20, 5 and 25 only set the relative column spans. The search
		// panel spans columns 0 to 19, the button panel spans 20 to 24, and the results span all
		// 25.
		cGrid.gridwidth = 20;
		cGrid.gridheight = 10;

		cGrid.insets = new Insets(1, 1, 1, 1);
		cGrid.anchor = GridBagConstraints.EAST;
		cGrid.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(searchPanel, cGrid);
		contentPane.add(searchPanel);

		cGrid.gridx = 20;
		cGrid.gridwidth = 5;
		cGrid.anchor = GridBagConstraints.EAST;
		cGrid.fill = GridBagConstraints.NONE;
		gbl.setConstraints(buttonPanel, cGrid);
		contentPane.add(buttonPanel);

		cGrid.gridx = 0;
		cGrid.gridy = 10;
		cGrid.gridwidth = 10;

		gbl.setConstraints(resultLabel, cGrid);
		// These constraints give gridy 10, but the label is added to searchPanel, whose own grid
		// uses rows 0, so it lands in that grid.
		searchPanel.add(resultLabel);

		cGrid.gridx = 0;
		cGrid.gridy = 20;
		cGrid.gridwidth = 25;

		gbl.setConstraints(resultPanel, cGrid);
		contentPane.add(resultPanel);
		this.add(contentPane);
	}

	/**
	 * Builds a list with "All Vaults" at index 0 followed by the given vaults, e.g. 2 vaults give
	 * 3 entries. The array is not stored or shown anywhere. Passing null throws.
	 */
	public void setVaultList(String[] vaults) {
		String[] vaultNames = new String[vaults.length + 1];
		vaultNames[0] = "All Vaults";
		System.arraycopy(vaults, 0, vaultNames, 1, vaults.length);

	}

	/**
	 * The following method adds the items of a Vector to the JComboBox.
	 * @param  item             contains all the items to be loaded into the list
	 */
	public void fillQueryStr(Vector item) {
		int size = item.size();

		for (int i = 0; i < size; i++) {

			// Each element is cast to String, so an element of any other type throws
			// ClassCastException. Items are appended to the existing ones, not replacing them.
			cbSearch.addItem((String) item.elementAt(i));
		}

	}

	/**
	 * Fill the table
	 */
	public void fillRow(XNode[] nodes) {

		int rowcount = tableModel.getRowCount();

		// clear the table
		for (int i = 0; i < rowcount; i++) {

			// Always removes index 0 because every removal shifts the remaining rows up. For a
			// table of 3 rows this removes row 0 three times.
			tableModel.removeRow(0);
		}

		xNodeVector.removeAllElements();

		// With a null result the table is left empty. xNodeVector is cleared above, so
		// getXNodeSeq indexes only into entries from this fill.
		if (nodes == null) {
			return;
		}

		// fill with results
		for (int i = 0; i < nodes.length; i++) {
			((resultTableModel) tableModel).fillRow(nodes[i]);
		}
	}

	/**
	 * Display the number of documents found.
	 */
	public void setResults(int results) {

		// The count is appended after "=" without any locale formatting.
		resultLabel.setText(EnoviaLanguage.DocumentDirectorRB
				.getString("ftsMsgTag1")
				+ " "

				+ EnoviaLanguage.DocumentDirectorRB
				.getString("ftsMsgTag2")
				+ "=" + results);
	}

	/**
	 * The following method returns the component we want to show to the user.
	 * @return      A Component object to be added to a Container.
	 */
	public Component getGUI() {
		// create and return the result gui component
		return this;
	}

	public CATJTable getTable() {
		return masterTable;
	}

	static class resultTableModel extends DefaultTableModel {

		public final String[] masterColumnNames = { "",
				EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel"),
				EnoviaLanguage.DocumentDirectorRB.getString("RevisionLabel"),
				EnoviaLanguage.DocumentDirectorRB.getString("IterationLabel"),
				EnoviaLanguage.DocumentDirectorRB
						.getString("vaultItemFilenameLabel"), // filename
		};

		/**
		 * Must equal the length of masterColumnNames; a larger value throws in the constructor
		 * loop.
		 */
		public final int maxColumns = 5;

		public int xnodeIndex = 0;

		public int docIdIndex = 1;

		public int revNumIndex = 2;

		public int iterNumIndex = 3;

		public int fileIndex = 4;

		/**
		 * The row currently being built
		 */
		private Object[] rowData = new Object[maxColumns];

		private int selectedRow_ = -1;

		private int preferredRow_ = -1;

		private final FullTextSearchView owner;

		public resultTableModel(final FullTextSearchView owner) {

			this.owner = owner;
			// Construct table model
			for (int i = 0; i < maxColumns; i++) {
				// Columns are added in the index order of masterColumnNames, so the xnodeIndex to
				// fileIndex constants must match the positions in that array.
				addColumn(masterColumnNames[i]);
			}

		}

		private void fillRow(XNode xnode) {
			String major = null;
			String minor = null;

			// Add the full text search results to the table model
			if (xnode == null) {
				return;
			}
			// A fresh array is needed for each row so that rows added earlier do not share the
			// same cells. Columns for node types that are absent stay null.
			rowData = new Object[maxColumns];

			rowData[xnodeIndex] = xnode; // XNode

			// A later node of the same type overwrites the earlier value in that column. Format
			// nodes and unknown types leave the row unchanged.
			for (int the_Index = 0; the_Index < xnode.Nodes.length; the_Index++) {

				// be carefull about the node type if there are any changed
				Node node = xnode.Nodes[the_Index];

				if (node.Type.equals("ENOVIA_VPMTPDocumentMaster")) {
					rowData[docIdIndex] = DocDirUtil.getAttributeValue(
										node, "V_ID"); // Doc name

				} else if (node.Type.equals("ENOVIA_VPMDocumentRevision")) {

					rowData[revNumIndex] = DocDirUtil.getAttributeValue(
										node, "V_version"); // Rev

				} else if (node.Type.equals("ENOVIA_VPMDocumentIteration")) {

					rowData[iterNumIndex] = DocDirUtil.getAttributeValue(
										node, "V_doc_iter_num"); // Iterations

				} else if (node.Type.equals("ENOVIA_VPMDocumentIterationFormat")) {
					// nothing to display for formats

				} else if (node.Type.equals("ENOVIA_VPMDocFile")) {
					rowData[fileIndex] = DocDirUtil.getAttributeValue(
										node, "V_last_ci_name"); // DocFile
				} // if the node type is
			}
			// The node is appended to the owner's vector just before its row is added, so vector
			// index i matches model row i. Skipping either step breaks getXNodeSeq.
			owner.xNodeVector.addElement(xnode);
			// the rowData has been filled so let's display it
			addRow(rowData);
		}

		/**
		 * Every cell is read-only, so the only user action on a row is selecting it.
		 */
		public boolean isCellEditable(int rowIndex, int vColIndex) {
			return false;
		}

	}

}
