package com.lanvebex.enovia.docdir.odma.view;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.odma.model.ODMASubModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The ODMA select-document panel: the documents of the CATlet's ODMA table, sortable by a click on a column
 * header.
 */
public class SelectDocView extends JPanel {
	private JTable tableView;

	public SelectDocView(DocumentCATlet catlet) {
		setLayout(new BorderLayout());
		ODMASubModel dataModel = catlet.getTableModel();
		TableSorter sorter = new TableSorter(dataModel);
		tableView = new JTable(sorter);
		sorter.addMouseListenerToHeaderInTable(tableView);
		// The loop stops at the smaller of maxColumns and the table's own column count, so
		// masterColumnWidths is only indexed where both have a column.
		for (int i = 0; i < ODMASubModel.maxColumns && i < tableView.getColumnCount(); i++) {
			tableView.getColumnModel().getColumn(i).setPreferredWidth(ODMASubModel.masterColumnWidths[i]);
		}
		add(new JScrollPane(tableView), BorderLayout.CENTER);
	}
}
