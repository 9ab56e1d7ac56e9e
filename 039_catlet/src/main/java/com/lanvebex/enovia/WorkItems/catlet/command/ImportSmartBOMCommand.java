/*
 * Opens the SmartBOM import window for the current tree node. It takes the work-item model and the
 * current node from the master CATlet, then builds a WISmartBOMView owned by a new Frame that
 * carries the Enovia icon. The view is packed and centered on the screen, and it is shown only
 * when its packed height is over 40 pixels. The command reports itself as not deletable.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WISmartBOMView;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.WindowConstants;

public class ImportSmartBOMCommand extends WICommand {

    private Trace WITrace= Trace.getInstance("ActionTrace");

    /**
     * The screen size is read once, when the command object is created, rather than on each
     * doCommand.
     */
    private Dimension ScreenSize= Toolkit.getDefaultToolkit().getScreenSize();
    private WISmartBOMView sbView;

    public ImportSmartBOMCommand () {
    }

    /**
     * The doCommand method is invoked after the the validity of the
     * Command has been checked by the CommandFilter.
     */
     public void doCommand() {
        WITrace.println("++++++++++  ImportSmartBOMCommand:  doCommand  ++++++++++", 5);
        WICATlet WICATlet = (WICATlet)getMasterCATlet();
        WIModel WIModel = WICATlet.getWIModel();

        WITreeSubModel WITreeSubModel = (WITreeSubModel)WICATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        WITreeNode selectedNode = WITreeSubModel.getCurrentNode() ;
        // A new, unshown Frame is made on every call to own the view and give it the icon.
        Frame f= new Frame();
        f.setIconImage(CommonSupport.getEnoviaIcon());
        sbView= new WISmartBOMView(f,
                                    EnoviaLanguage.LCASmartBOMRB.getString("ImportSmartBOM"),
                                   selectedNode,WIModel);
        sbView.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        sbView.pack();
        // Centers on the screen; for example, a 1280x1024 screen and a 600x400 view give (340,
        // 312).
        int dialogX = (ScreenSize.width/2) -  (sbView.getSize().width / 2);
        int dialogY = (ScreenSize.height/2) - (sbView.getSize().height/2);
        // Display the dialog if there is something in it.
        if (sbView.getSize().height > 40) {
            sbView.setLocation(dialogX, dialogY);
            sbView.show();
        }else{
            sbView=null;
        }
    }
    public boolean isDeletable(){
        WITrace.println("++++++++++ ImportSmartBOMCommand:  isDeletable() ++++++++++", 5);
        return false;
    }
}
