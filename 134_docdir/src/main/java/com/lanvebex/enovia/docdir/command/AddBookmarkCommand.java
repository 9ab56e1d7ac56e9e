/*
 * Collects the listed document nodes and stores them as project bookmarks, each labelled "name /
 * type" with a URL built by the master catlet. initialize puts the catlet's model into the single
 * model slot. start then does all the work in one pass: it picks one of three ways to fill the
 * label and URL arrays, hands both to CommonSupport.addBookmarkInProject, and fires a type-1
 * command event. The two arrays stay index-aligned in every branch, so labels[i] always names the
 * node behind listUrl[i].
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
// Class for command AddBookmark
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
public class AddBookmarkCommand extends Command {
    private DocumentCATlet catlet;

    private static final String successmsg =
        EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkSuccess");
    private static final String failmsg =
        EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkFailed");

    //----------------------------------------------------------------------------------------------
    // Constructor.
    //
    //----------------------------------------------------------------------------------------------
    public AddBookmarkCommand() {
        // One slot only, and it stays null until initialize fills it, so initialize must run
        // before anything reads models[0].
        super.models = new Model[1];
    }

    //----------------------------------------------------------------------------------------------
    // Initialize the command.
    //
    //----------------------------------------------------------------------------------------------
    public void initialize() {
        DocumentCATlet.trace.println(" Command Initialization");
        models[0] = getMasterCATlet().getModel();
    }

    //----------------------------------------------------------------------------------------------
    // Add the selected nodes as bookmarks to the project.
    //
    //----------------------------------------------------------------------------------------------
    public void start() {
        DocumentCATlet.trace.println("START");
        DocumentCATlet ClientMasterCATlet = (DocumentCATlet) getMasterCATlet();
        ClientMasterCATlet.setActiveCommand(this);
        int ind = 0;
        // catlet keeps the master for the URL calls below; it is the same object as
        // ClientMasterCATlet, cast a second time.
        catlet = (DocumentCATlet) getMasterCATlet();
        // currNodes[0] is read below without a length check, so at least one current node must
        // exist or the array access throws.
        DocumentNode[] currNodes = catlet.getCurrentNodes(); // checked what is selected.
        DocumentNode[] selNodes = catlet.getAllNodes();
        // Both arrays are sized to the whole node list (one more in the multi-node branch when no
        // listed node is the current one); slots left unfilled below stay null and are passed on
        // to addBookmarkInProject that way.
        String[] labels = new String[selNodes.length];
        PortalURL[] listUrl = new PortalURL[selNodes.length];
        // A current node of type CATCatalogDescription takes precedence over the other branches.
        // Every listed node is bookmarked in list order, and the current node gets no slot of its
        // own unless it is in the list.
        if (
            (((EnovigatorNode) currNodes[0]).getType().equals("CATCatalogDescription"))) {
            int temp = 1;
            for (int i = 0; i < selNodes.length; i++) {
                labels[i] =
                    ((EnovigatorNode) selNodes[i]).getName() +
                    " / " +
                    (((EnovigatorNode) selNodes[i]).getType());
                listUrl[i] = catlet.createURLForNodes(selNodes[i]);
            }
        } else if (selNodes.length > 1 && ind == 0) {
            labels = new String[selNodes.length + 1];
            listUrl = new PortalURL[selNodes.length + 1];


            labels[0] =
                ((EnovigatorNode) currNodes[0]).getName() +
                " / " +
                (((EnovigatorNode) currNodes[0]).getType());
            listUrl[0] = catlet.createURLForNodes(currNodes[0]);
            int temp = 1;
            // A node is skipped only when both its name and its type equal the current node's, so
            // the current node appears once. If two listed nodes share both name and type with it,
            // only one slot goes unused; if none matches, the extra slot lets every listed node
            // fit after the current node.
            for (int j = 0; j < selNodes.length; j++) {
                // The first test admits any node with a different name, and the else-if admits a
                // same-named node only when its type differs.
                if (
                    !((EnovigatorNode) currNodes[0]).getName().equals(((EnovigatorNode) selNodes[j]).getName())) {
                    labels[temp] =
                        ((EnovigatorNode) selNodes[j]).getName() +
                        " / " +
                        (((EnovigatorNode) selNodes[j]).getType());
                    listUrl[temp] = catlet.createURLForNodes(selNodes[j]);


                    temp = temp + 1;
                } else if (
                    ((EnovigatorNode) currNodes[0]).getName().equals(
                        ((EnovigatorNode) selNodes[j]).getName()) &&
                    !((EnovigatorNode) currNodes[0]).getType().equals(
                        ((EnovigatorNode) selNodes[j]).getType())) {
                    labels[temp] =
                        ((EnovigatorNode) selNodes[j]).getName() +
                        " / " +
                        (((EnovigatorNode) selNodes[j]).getType());
                    listUrl[temp] = catlet.createURLForNodes(selNodes[j]);


                    temp = temp + 1;
                }
            }
            // The extra slot is kept only when it was filled.
            if (temp <= selNodes.length) {
                String[] sizedLabels = new String[selNodes.length];
                PortalURL[] sizedUrls = new PortalURL[selNodes.length];
                System.arraycopy(labels, 0, sizedLabels, 0, selNodes.length);
                System.arraycopy(listUrl, 0, sizedUrls, 0, selNodes.length);
                labels = sizedLabels;
                listUrl = sizedUrls;
            }
        } 
          
        else if (selNodes.length == 1 && (ind == 0))


        {
            labels[0] =
                ((EnovigatorNode) selNodes[0]).getName() +
                " / " +
                (((EnovigatorNode) selNodes[0]).getType());
            listUrl[0] = catlet.createURLForNodes(selNodes[0]);
        }


        CommonSupport.addBookmarkInProject(labels, listUrl);
        // Fires a type-1 command event directly after handing over the bookmarks; this is the only
        // event start sends.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    //----------------------------------------------------------------------------------------------
    // Stop.
    //
    //----------------------------------------------------------------------------------------------
    public void stop() {
        DocumentCATlet.trace.print("stop()");
    }

    //----------------------------------------------------------------------------------------------
    // Clean up the command.
    //
    //----------------------------------------------------------------------------------------------
    public void cleanup() {
    }

    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    // method inherited from Command.
    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    public void suspend() {}

    public void resume() {}
}
