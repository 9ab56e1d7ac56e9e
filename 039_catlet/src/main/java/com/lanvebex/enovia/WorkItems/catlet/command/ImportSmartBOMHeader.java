/*
 * Enables and validates the command only when three conditions all hold: the selected node's type
 * is ENOVIA_AFLAction, its C508_isCompleted value is not "TRUE", and os.name begins with "windows"
 * in any case.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/** This CommandHandler enables the Import SmartBOM command
  * for uncompleted actions on Windows platforms.
  */
public class ImportSmartBOMHeader extends TreeSelectionDependentHeader {

    private Trace WITrace= Trace.getInstance("ActionTrace");

    public void wiTreeNodeSelected(WITreeSelectionEvent event) {
        WITrace.println("++++++++++  ImportSmartBOMHeader  ++++++++++", 5);
        EnovigatorNode WITreeNode = event.getSelectedNode();
        String type = WITreeNode.getType();
        WITrace.println("The node type is "+ type, 5);

        boolean isEnabled = (WITreeNode.getType().equals("ENOVIA_AFLAction")
                                      && !WITreeNode.getStringValue("C508_isCompleted").equals("TRUE"));
        // Compares the first 7 characters while ignoring case, so "Windows 10" passes and "Linux"
        // turns the command off.
        if (! (System.getProperty("os.name")).regionMatches(true,0,"windows",0,7)){
                //Only available on windows platform
            isEnabled = false;
        }
        this.setEnabled(isEnabled);
        this.setValid(isEnabled);

    }

}
