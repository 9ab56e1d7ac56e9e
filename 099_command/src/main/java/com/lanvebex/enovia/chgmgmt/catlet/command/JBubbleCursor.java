package com.lanvebex.enovia.chgmgmt.catlet.command;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * A bubble that follows the cursor over the header of a matrix: over a column
 * it shows the column's tip (the effectivity of the action) in the label, just
 * below and right of the cursor; it goes when the cursor leaves the header or
 * a column has no tip.
 */
public class JBubbleCursor extends MouseAdapter
{
	private final JTableHeader header;
	private final JLabel label;
	private final String[] tips;
	private final JTable table;
	/**
	 * The popup shown, or null; each move hides the last one first, so at most one is shown at a
	 * time.
	 */
	private Popup bubble = null;

	/**
	 * @param header the header the cursor moves over
	 * @param label the label that shows the tip
	 * @param tips the tip of each column of the table's model
	 * @param table the table of the header
	 */
	public JBubbleCursor(JTableHeader header, JLabel label, String[] tips, JTable table)
	{
		this.header = header;
		this.label = label;
		this.tips = tips;
		this.table = table;
	}

	/**
	 * Returns the tip of the column at that point of the header, null when
	 * there is no column or the column has no tip.
	 */
	public String getTipAt(Point point)
	{
		int viewColumn = header.columnAtPoint(point);
		// columnAtPoint gives -1 where the point is over no column.
		if (viewColumn < 0 || tips == null)
			return null;
		// Tips are indexed by model column, so a view column moved by the user must be mapped
		// first; view column 0 may be model column 2.
		int column = table.convertColumnIndexToModel(viewColumn);
		if (column < 0 || column >= tips.length)
			return null;
		return tips[column];
	}

	public void mouseMoved(MouseEvent e)
	{
		hideBubble();
		String tip = getTipAt(e.getPoint());
		if (tip == null || tip.length() == 0 || !header.isShowing())
			return;
		label.setText(tip);
		// 12 pixels right and down puts the bubble below and right of the cursor rather than under
		// it.
		Point at = new Point(e.getX() + 12, e.getY() + 12);
		// getPopup takes screen coordinates, while the event's are relative to the header.
		SwingUtilities.convertPointToScreen(at, header);
		// A fresh popup each time; the last one is hidden on the next move, exit or press and
		// never shown again.
		bubble = PopupFactory.getSharedInstance().getPopup(header, label, at.x, at.y);
		bubble.show();
	}

	public void mouseExited(MouseEvent e)
	{
		hideBubble();
	}

	public void mousePressed(MouseEvent e)
	{
		hideBubble();
	}

	private void hideBubble()
	{
		if (bubble != null) {
			bubble.hide();
			bubble = null;
		}
	}
}
