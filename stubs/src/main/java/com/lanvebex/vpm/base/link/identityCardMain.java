/* Stand-in for the client platform's first form of the identity card (the tabs of an object's attributes, defined
 * per type on the VPM server). With no server no identity card is defined: its tabs stay empty and its attribute
 * view shows no field. */
package com.lanvebex.vpm.base.link;

import javax.swing.JTabbedPane;

import com.lanvebex.vpm.command.view.AttributCustoView;

public class identityCardMain {

    private final JTabbedPane tabs = new JTabbedPane();
    private final AttributCustoView attributesView =
            new AttributCustoView((com.lanvebex.vpm.command.model.AttributsCustoModel) null, "", null, null, null);

    public identityCardMain(String application, String type) {
    }

    public void setServerParameters(String markerServer, String serverHost) {
    }

    /** Builds the card of the object's type in that mode: the stand-in has no card definition, so no tab is added. */
    public void InitiliazeDefaultIdentityCard(String mode, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode node,
            java.util.Vector types, String type, String derivedType, String application, String customization) {
    }

    public void removeTab(String title) {
        int index = tabs.indexOfTab(title);
        if (index >= 0) {
            tabs.removeTabAt(index);
        }
    }

    public AttributCustoView getAttributesView() {
        return attributesView;
    }

    public JTabbedPane getUI() {
        return tabs;
    }

    /** Empties the card: its tabs go. */
    public void removeAll() {
        tabs.removeAll();
    }
}
