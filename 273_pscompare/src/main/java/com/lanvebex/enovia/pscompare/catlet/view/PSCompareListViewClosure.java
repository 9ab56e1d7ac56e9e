/*
 * Mouse listener that asks its list view to show the popup menu when a click is a popup trigger or
 * carries modifier value 4.
 */
package com.lanvebex.enovia.pscompare.catlet.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PSCompareListViewClosure extends MouseAdapter	
{
	private final PSCompareListView view;
	PSCompareListViewClosure (final PSCompareListView view)
	{
		this.view=view;
	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.isPopupTrigger() || e.getModifiers()==4)// modifiers 4 is the right mouse button
		{
			this.view.showPopupMenu(e);


		}
	}
}
