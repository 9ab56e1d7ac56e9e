/*
 * Deletes the variability spaces, configuration handlers and modifications selected in the
 * category tree once the user confirms. initialize stores the catlet, its model and the selection
 * paths. start lists the selected nodes in a Yes/Cancel question and passes this object as the
 * question source, so the reply comes back through userAnswered. On Yes, deleteObjects calls the
 * matching server delete for each node, groups the nodes that were deleted by kind, and hands the
 * groups to the model so it can drop them. cleanup releases the stored references.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgMngVariabilitySpace;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

import javax.swing.tree.TreePath;

public class VSDeleteCommand extends Command implements QuestionSource {
    private CategoryCATlet catlet = null;
    private CategoryModel model = null;
    private TreePath[] paths = null;
    private final String yesLabel = BaseLanguage.getWidgetsString( "Button_Yes" );
    private final String cancelLabel = BaseLanguage.getWidgetsString( "Button_Cancel" );
    /**
     * The labels are read once, when the object is built, and userAnswered compares the returned
     * label against yesLabel by string equality.
     */
    private final String[] actions = { yesLabel, cancelLabel };
    private Trace trace = Trace.getInstance( "VariabilitySpace" );
    
    public void initialize() {
        // Initialize internal variables
        catlet = (CategoryCATlet)this.getMasterCATlet();
        model = catlet.getCategoryModel();
        // start and deleteObjects both work on the paths stored here and never read the selection
        // again.
        paths = catlet.getSelectionPaths();
    }
    
    public void start() {
        trace.println( "VSDeleteCommand: start" );
        // Ask for confirmation listing the selected objects
        if ( (paths == null) || (paths.length == 0)) {
            // With nothing selected, no question is asked and no command event is fired.
            return;
        }
        int ctr = 0;
        String msg = null;
        while ( ctr < paths.length ) {
            msg = (msg == null ? "\n" : (msg + ",\n"));
            msg += paths[ctr].getLastPathComponent().toString();
            ctr++;
        }
        msg = VariantLanguage.getString("confirmDeleteDetailInHistory")+msg+"?";
        trace.println( "Objects to delete: \n" + msg );
        CommonSupport.sendAckMessage( 0, msg, actions, this );
        return;
    }
    
    public void userAnswered( String buttonLabel ) {
        trace.println( "VSDeleteCommand: userAnswered" );
        // Any other label, Cancel included, skips the deletion. The command event with code 1 is
        // fired in both cases.
        if ( buttonLabel.equals( yesLabel ) ) {
            this.deleteObjects();
        }
        this.fireCommandEvent( new CommandEvent(this, this, 1) );
    }
    
    public void deleteObjects() {
        trace.println( "VSDeleteCommand: deleteObjects" );
        
        Vector vsList = new Vector();
        Vector cfchList = new Vector();
        Vector modList = new Vector();
        
        CommonSupport.showWaitingCursor();
        // Each path has its own try block, so a server error on one node shows an error dialog and
        // the loop goes on with the next node.
        for (int i = 0; i < paths.length; i++) {
            try {
                
                AbstractEnovObject obj =  null;
                Object nextObject = paths[i].getLastPathComponent();
                if (nextObject == null) continue;
                
                if (nextObject instanceof VarSpace) {
                    obj = (VarSpace)nextObject;
                    trace.println( "CategoryModel::deleteVSObjects() - Deleting VarSpace");
                    CfgMngVariabilitySpace.destroyVariabilitySpace(obj.getName());
                    
                    // The node is collected only after the server call returns without throwing,
                    // so a node whose delete failed is not handed to the model for removal.
                    vsList.addElement(((CatEdObject)nextObject));
                }
                else if (nextObject instanceof VsCfgHandler) {
                    trace.println( "CategoryModel::deleteVSObjects() - Deleting ConfigHandler");
                    obj = (VsCfgHandler)nextObject;
                    
                    ConfigServer cfgServer = new ConfigServer();
                    // The same node is passed as both of the first two arguments.
                    cfgServer.deleteCH(obj.getNode(),obj.getNode(), obj.getName());
                    
                    cfchList.addElement(((CatEdObject)nextObject));
                }
                else if (nextObject instanceof VsModification) {
                    obj = (VsModification)nextObject;
                    trace.println( "CategoryModel::deleteVSObjects() - Deleting Modification");
                    CfgMngModifications.deleteModification(obj.getNode().UUID);
                    
                    modList.addElement(((CatEdObject)nextObject));
                }
                else {
                    // A node of any other kind shows this message once and is not collected.
                    CommonSupport.sendNonAckMessage(0,
                                                    CategoryCATlet.getString("UnrelatedSelection"));
                }
            } catch (ENOVGeneralException vpmE) {
                VpmUtilities.displayVPMErrorDialog(vpmE.getENOVIMessages());
            }	    
        }
        
        
        CommonSupport.hideWaitingCursor();
        // Each array is sized to its group, so a kind with no deletions gives a zero-length array
        // rather than null.
        CatEdObject[] vsObj = new CatEdObject[vsList.size()];
        if (vsList.size() != 0)
            vsList.copyInto(vsObj);
        
        CatEdObject[] cfchObj = new CatEdObject[cfchList.size()];
        if (cfchList.size() != 0)
            cfchList.copyInto(cfchObj);
        
        // The three arrays are passed to the model in a fixed order: variability spaces, then
        // configuration handlers, then modifications.
        CatEdObject[] modObj = new CatEdObject[modList.size()];
        if (modList.size() != 0) {
            modList.copyInto(modObj);
        }
        
        // Create the array for the  objects by group
        CatEdObject[][] catObjs = {vsObj,cfchObj,modObj};
        
        // Let the model remove the deleted objects
        model.deleteVSObjects( catObjs );
    }
    
    /**
     * Once these references are cleared, initialize must run again before start or deleteObjects
     * can be used.
     */
    public void cleanup() {
        paths = null;
        model = null;
        catlet = null;
    }
    
    public void stop() {
    }
}
