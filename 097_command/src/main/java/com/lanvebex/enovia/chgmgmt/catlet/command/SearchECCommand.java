/*
 * Lets the user search for change objects in a dialog and reloads the owning catlet's tree with
 * the objects picked. doCommand asks the server for customized search types and modelers, falls
 * back to a single default type when none come back, and passes the types to doSrchQuery, which
 * configures the shared SearchController and shows an OK/Cancel dialog. valueChanged keeps OK
 * enabled only while the controller holds a selection. actionPerformed turns the selection into
 * keys, refetches the nodes through getXNodes, reloads the tree, fires a command event and
 * disposes the dialog.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Start an advanced query .
 */
public class SearchECCommand extends ChangeMgmtCommand implements ActionListener,ListSelectionListener {

    /**
     * Set at the start of doCommand, then read by doSrchQuery for the dialog owner and by
     * actionPerformed to reload the tree.
     */
    private ECOCATlet  ecoCATlet;


    /**
     * A new controller is built on every doCommand, so selection and type settings never carry
     * over between runs.
     */
    private SearchController qryCtrl;
    private OKCancelCommandDialog queryDialog;
    private Trace ECOCommandTrace = Trace.getInstance("ECOCommand");

    /**
     * do actual search
     */
    @Override
    public void doCommand() {

        // The cast requires the master catlet to be an ECOCATlet, because its client ID, server
        // host and tree reload are used below.
        ecoCATlet = (ECOCATlet) this.getMasterCATlet();
        //this is for search
        qryCtrl = new SearchController(ecoCATlet.getClientID(), ecoCATlet.getServerHost());

        //ask the server for the search objects and search modelers
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_CustomizedSearchObjects");
        // If a parameter cannot be set, the exception is only printed and the command still
        // executes.
        try {
            cmd.setParameter("packageName", "Change");
            cmd.setParameter("modelerName", "ECO");

        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
        }

        // Empty defaults matter: if execution or result lookup fails, the tokenizer below counts
        // zero tokens and the default-type branch runs.
        String searchObjects = "";
        String searchModeler = "";
        // On server failure only a message is printed, and both strings stay empty.
        if (!cmd.execute()){
            System.out.println("VDO_CustomizedSearchObjects : error at server");
        }
        else{
            try {
                searchObjects = cmd.getStringResult("SearchObjects");
                System.out.println("The value of SearchObjects : "+searchObjects);
                searchModeler = cmd.getStringResult("SearchModeler");
                System.out.println("The value of SearchModeler : "+searchModeler);
            } catch (ENOVNoSuchDefinitionException e) {
               e.printStackTrace();
            }
        }

        // if SearchObjects holds no type
        if(new StringTokenizer(searchObjects, ";").countTokens() == 0){
           // With no customized objects, the search falls back to the single ECO type.
           qryCtrl.xmlPresent = false;

           String[] types= new String[1];
           types[0] = "ENOVIA_ECO"; //ECO will be prompted by default
           ECOCommandTrace.println("SearchECRCommand:doCommand ::::Base Type  => "+ types[0]);

           doSrchQuery(types);
        }
        else{
            qryCtrl.xmlPresent = true;
            /**
             * Split the string into an array of substring using StringTokenizer
             */
            // loop to fetch the substring
            StringTokenizer stSrchObjects = new StringTokenizer(searchObjects, ";");
            StringTokenizer stSrchModeler = new StringTokenizer(searchModeler, ";");
            // get the count tokens
            int nb = stSrchObjects.countTokens();
            // Types are split on ";" and empty pieces are skipped, so "A;;B" gives nb = 2 and
            // types = {"A", "B"}.
            String [] types = new String[nb];
            int nbModeler = stSrchModeler.countTokens();
            System.out.println("The value of nb : "+nb);
            System.out.println("The value of nbModeler : "+nbModeler);
            // The modeler count is taken on its own and need not match the number of object types.
            String[] typesModeler = new String[nbModeler];

            try{
                int i = 0;
                while (stSrchObjects.hasMoreTokens()){
                    types[i] = stSrchObjects.nextToken();
                    System.out.println("The value of types[i] : "+types[i]);
                    i++;
                }
                //Get Search Modelers
               int j = 0;
               while (stSrchModeler.hasMoreTokens()){
                   typesModeler[j] = stSrchModeler.nextToken();
                   System.out.println("The value of typesModeler[i] : "+typesModeler[j]);
                   j++;
               }
            }catch(Exception ex){
                    ex.printStackTrace();
             }

            //set the Array of search modelers
            qryCtrl.setListOfMods(typesModeler);
            // The modeler list is set here, but doSrchQuery clears it again before the dialog
            // opens.
            doSrchQuery(types);
        }
    }


    /** does nothing */
    private void flushEditor(){
    }


    /** can't be deleted from tree */
    @Override
	public boolean isDeletable() {
        return(false);
    }


    private void doSrchQuery(String types[]) {
        // Registers this command so that selection changes reach valueChanged.
        qryCtrl.addSelectionListener(this);

        // An empty types array or a single empty type means no explicit type was given, so the
        // controller's own type list is used instead.
        if (types.length==0 || (types.length==1 && types[0].equals(""))) {
            //get the list of object types
            String[] classNames = qryCtrl.getListOfTypes();
            // The controller's own type list is installed back into it, and its first entry
            // becomes the current type.
            qryCtrl.setListOfTypes(classNames);
            qryCtrl.setCurrentObjectType(classNames[0]);
            System.out.println("RHR EC type = " + classNames[0]);
        } else {
            qryCtrl.setListOfTypes(types);
            // The first given type is the one shown as current when the dialog opens.
            qryCtrl.setCurrentObjectType(types[0]);
            System.out.println("RHR EC type = " + types[0]);
        }

        // Both the XML flag and the modeler list are reset after the types are installed and
        // before the GUI is built.
        qryCtrl.xmlPresent = false;

        //reset the list of modelers
        qryCtrl.setListOfMods(null);

        // displays the query dialog
        queryDialog = new OKCancelCommandDialog(ecoCATlet, EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));

        queryDialog.add("Center", qryCtrl.getGUI());
        queryDialog.OKButton.addActionListener(this);
        queryDialog.OKButton.setText(EnoviaLanguage.ChangeManagementRB.getString("okaddLabel"));
        // OK starts disabled and is enabled by valueChanged once the controller reports a
        // selection.
        queryDialog.OKButton.setEnabled(false);
        // Cancel shares the same handler, and actionPerformed treats any source other than OK as a
        // plain close.
        queryDialog.cancelButton.addActionListener(this);

        queryDialog.centerDialog();
        queryDialog.setSize(new Dimension(725, 600));
        queryDialog.show();
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        // Only the OK button loads results. Any other source goes straight to the event and the
        // dispose below.
        if (e.getSource().equals(queryDialog.OKButton)) {
            XNode xnodeSeq[]=null;
            BObjectKey[] key;
            int l = qryCtrl.getSelection().size();
            if (l>0) {
                xnodeSeq = new XNode[l];

                for (int i = 0; i < l;i++)
                {
                    xnodeSeq[i] = ((XNode)((qryCtrl.getSelection()).elementAt(i)));
                    ECOCommandTrace.println("MAP:::: xnodeSeq["+i+"] environment is => "+ xnodeSeq[i].Environment, 5);
                }
                key = new BObjectKey[xnodeSeq.length];
                for (int i = 0; i < xnodeSeq.length; i++) {
                    // Each key carries an empty first field and the UUID of the last node in that
                    // XNode's path; for a path of three nodes, Nodes[2].UUID is used.
                    key[i] = new BObjectKey("", xnodeSeq[i].Nodes[(xnodeSeq[i].Nodes.length)-1].UUID);
                }
                // The selected nodes are replaced by fresh ones fetched from the server by key,
                // and the result is null if that fetch fails.
                xnodeSeq = getXNodes(key);
                this.ecoCATlet.reloadTreewithSrchResult(xnodeSeq);
            }
        }
        // Fired with code 1 for both OK and Cancel, before the dialog is disposed.
        this.fireCommandEvent(new CommandEvent( this, this, 1));

        queryDialog.dispose();

    }



    /**
     * Handles dialog events
     */
    @Override
	public void valueChanged(ListSelectionEvent e) {
        // Runs on every list selection change, so OK tracks whether at least one result is
        // selected.
        if (qryCtrl.getSelection().size() == 0) {
            queryDialog.OKButton.setEnabled(false);
        }
        else{
            queryDialog.OKButton.setEnabled(true);
        }
    }

    /**
     * Runs VDO_GetXNodes with the keys as Param0 and returns its "result" sequence. It returns
     * null after showing the server messages in an error dialog when execution fails, and also
     * returns null when an exception is caught and printed.
     */
    public XNode[] getXNodes(  BObjectKey  key[] ) {
        XNode xnodes[]=null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
            cmd.setBObjectKeySeqParameter("Param0", key);

            if (!cmd.execute()){
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
              return null;
            }

            xnodes = (XNode[]) cmd.getXNodeSeqResult("result");
        }
        catch (Exception exp) {
         exp.printStackTrace();
        }
       catch ( Throwable t ) {
            t.printStackTrace();
        }
      return xnodes;

     }
}
