/*
 * Identity card whose tab change is forwarded to the parent card except when the selected tab's
 * title matches the localized "relEcLabel1" text. It also reports no lock type for any node.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 *  Identity card that does not call stateChanged when the selected tab is the context tab.
 */
public class WIIdentityCardMain extends IdentityCardMain2
{
    public WIIdentityCardMain(String iconFileName, String identicationCardName)
    {
        super(iconFileName, identicationCardName);
    }

    /**
     * Returns null for every node, whatever its state.
     */
    public String getLockType(XNode xnod){
        return null;
    }
    
	public void stateChanged(ChangeEvent e) {
		JTabbedPane tabPane = this.getJTabbedPane();
		int selectedTabIndex = tabPane.getSelectedIndex();
		System.out.println("+++++ selectedTabIndex=" + selectedTabIndex);
		// -1 means no tab is selected; in that case nothing is forwarded to the superclass.
		if (selectedTabIndex != -1) {
			String selectedTabTitle = tabPane.getTitleAt(selectedTabIndex);
			System.out.println("+++++ selectedTabTitle="
					+ selectedTabTitle);
			// Compared by exact, case-sensitive title, so the tab must be titled with this same
			// resource string to be skipped.
			String wiContextTitle = EnoviaLanguage.WorkItemsRB
					.getString("relEcLabel1");
			if (! selectedTabTitle.equals(wiContextTitle)) {
				super.stateChanged(e);
			}
		}
	}
}
