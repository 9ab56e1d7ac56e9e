/*
 * Opens the new-BOM SmartBOM import window for the current tree node. The work-item model, the
 * current node and the master CATlet itself are passed to a WISmartBOMnewBOMView that has no owner
 * window. The view is packed, centered on the screen and shown only when its packed height is over
 * 50 pixels. The command reports itself as not deletable.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WISmartBOMnewBOMView;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.WindowConstants;

public class ImportSmartBOMnewBOMCommand extends WICommand {

    private Trace WITrace= Trace.getInstance("ActionTrace");

    /**
     * The screen size is read once, when the command object is created.
     */
    private Dimension ScreenSize= Toolkit.getDefaultToolkit().getScreenSize();
    private WISmartBOMnewBOMView sbView;

    public ImportSmartBOMnewBOMCommand () {
    }

    /**
     * The doCommand method is invoked after the the validity of the
     * Command has been checked by the CommandFilter.
     */
     public void doCommand() {
        WITrace.println("++++++++++  ImportSmartBOMnewBOMCommand:  doCommand  ++++++++++", 5);
        WICATlet WICATlet = (WICATlet)getMasterCATlet();
        WIModel WIModel = WICATlet.getWIModel();

        WITreeSubModel WITreeSubModel = (WITreeSubModel)WICATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        WITreeNode selectedNode = WITreeSubModel.getCurrentNode() ;
        sbView= new WISmartBOMnewBOMView(null, EnoviaLanguage.LCASmartBOMRB.getString("ImportSmartBOM"), selectedNode,WIModel, WICATlet);
        sbView.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        sbView.pack();
        // Centers on the screen; for example, a 1920x1080 screen and a 500x300 view give (710,
        // 390).
        int dialogX = (ScreenSize.width/2) -  (sbView.getSize().width / 2);
        int dialogY = (ScreenSize.height/2) - (sbView.getSize().height/2);
        // Display the dialog if there is something in it.
        if (sbView.getSize().height > 50) {
            sbView.setLocation(dialogX, dialogY);
            sbView.show();
        }else{
            sbView=null;
        }
    }
    public boolean isDeletable(){
        WITrace.println("++++++++++ ImportSmartBOMnewBOMCommand:  isDeletable() ++++++++++", 5);
        return false;
    }
}
