package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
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
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * Command class to launch a Search on WorkItems
 */

public class SearchWICommand extends WICommand implements ActionListener,ListSelectionListener{

    private Trace WITrace = Trace.getInstance("ActionTrace");

    private WICATlet wiCATlet;
    private SearchController qryCtrl;

    private OKCancelCommandDialog queryDialog;


	/**
	 * Method to implement the behavior for launching a search on the workItems. It launches
     * a searchDialog on the list of WI Types returned by ENOVTypesManager, or on the
     * customized search objects returned by the server when available.
	 */
    public void doCommand()
    {
        WITrace.println("++++++++++  WISearchCommand:  doCommand() ++++++++++",5);

        wiCATlet = (WICATlet) getMasterCATlet();

        // get the list of valid types.
        int typeCount = 0;
        Vector trValidTypes = new Vector();

        ENOVTypesManager typeMgr = new ENOVTypesManager();
        String[] tmpValidEnvs =  typeMgr.getListOfEnvironmentsFromBasicType("ENOVIA_AFLAction");
       
        if( tmpValidEnvs != null )
        {
           int tmpTypeCnt = tmpValidEnvs.length;
           WITrace.println("MAP::::Number of Environments => " +tmpTypeCnt);
           for(int i=0; i < tmpTypeCnt; i++)
           {
              WITrace.println("MAP::::List of Environment[" + i +"]" + " => " + tmpValidEnvs[i]);
           }

           for(int i=0; i < tmpTypeCnt; i++)
           {
              String[] validTypes = typeMgr.getListOfRealTypesFromBasicTypeAndEnvironment(tmpValidEnvs[i],"ENOVIA_AFLAction");
              if(validTypes != null)
              {
                  for(int j=0; j < validTypes.length; j++)
                  {
                     WITrace.println("MAP::::Real Types ["+j +"]" + " => " + validTypes[j]);
                     trValidTypes.addElement(validTypes[j]);
                  }
              }
            }
           // typeCount stays 0 when no environments or no real types are found, so searchTypes is
           // then empty and addBaseAction returns only the base action.
           if( !trValidTypes.isEmpty() )
           typeCount = trValidTypes.size();
        }
        WITrace.println("MAP::::Number of types => " + typeCount);

        // Copies the collected real types from every environment, in environment order, into a
        // plain array; duplicates across environments are kept.
        String[] searchTypes =  new String[typeCount];
        for(int i=0; i< typeCount ;i++)
        {
             searchTypes[i] = (String)trValidTypes.elementAt(i);
             WITrace.println("MAP::::All Types ["+i +"]" + " => " + searchTypes[i]);
        }



    // Piece of code to add xml value.
        qryCtrl =  new SearchController(wiCATlet.getClientID(), wiCATlet.getServerHost());
        
		// Asks the server for customized search objects of the Change package, Action modeler; if
		// it fails, both strings stay empty and the default type list is used.
		ENOVIAppCommand vdoCmd = ENOVAppCommandFactory.createCommand("VDO_CustomizedSearchObjects");
		//Parameters
		try {
			vdoCmd.setParameter("packageName", "Change");
			vdoCmd.setParameter("modelerName", "Action");
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
		}
		String searchObjects = "";
		String searchModeler = "";

		// Try to execute the VDO Command
		if (!vdoCmd.execute()) {
			System.out.println(
				"VDO_CustomizedSearchObjects : error at server");
		} else {
			try {
			   searchObjects = vdoCmd.getStringResult("SearchObjects");
			   System.out.println(
				"The value of SearchObjects : " + searchObjects);
				searchModeler = vdoCmd.getStringResult("SearchModeler");
				System.out.println(
				"The value of SearchModeler : " + searchModeler);
			} catch (ENOVNoSuchDefinitionException e) {
				e.printStackTrace();
			}
		}
		// Add the base action type if no customized search objects are defined
	    if(new StringTokenizer(searchObjects, ";").countTokens() == 0){
		   qryCtrl.xmlPresent = false;
		   // Example: with real types {A, B} the dialog gets {A, B, ENOVIA_AFLBaseAction}.
		   doSrchQuery(addBaseAction(searchTypes));
		   }
		else{ 
		  qryCtrl.xmlPresent = true;
		  // Both strings are split on ';' independently, so the type list and modeler list need
		  // not have equal lengths.
		  StringTokenizer st = new StringTokenizer(searchObjects, ";");
		  StringTokenizer stm = new StringTokenizer(searchModeler, ";");
		  int nb = st.countTokens();
		  // Sized from countTokens before reading, so the loops below fill the arrays exactly; an
		  // empty string gives a zero-length array.
		  String[] types = new String[nb]; 
		  int nbModeler = stm.countTokens();	
		  System.out.println(
				"The value of nb : " + nb);
				System.out.println(
				"The value of nbModeler : " + nbModeler);
		  String[] typesModeler = new String[nbModeler];
		
		try{
		  int i = 0;
		  while (st.hasMoreTokens()){
			types[i] = st.nextToken();
			System.out.println(
			"The value of types[i] : "  +types[i]);
			i= i+1;
		  }
		  int j = 0;
		  while (stm.hasMoreTokens()){
			typesModeler[j] = stm.nextToken();
			System.out.println(
			"The value of typesModeler[i] : "  +typesModeler[j]);
			j= j+1;
		  }
		
		}catch(Exception e){e.printStackTrace();}
		  // Set before doSrchQuery, which resets xmlPresent and ListOfMods only after the type
		  // list has been applied.
		  qryCtrl.setListOfMods(typesModeler);
		  doSrchQuery(types);
		}
    }

	/**
	 * Method flushEditor which does nothing in the present form
	 */
    private void flushEditor()
    {
    }

	/**
	 * Method isDeletable
     * which returns false for not deletable
	 */
    public boolean isDeletable()
    {
        return false;
    }

    /**
   * Method to add the base Action to the list
   */
  private String[] addBaseAction(String[] list){
 
	String[] tmp_list;
	int nb;
	int i;
 
	nb = list.length + 1;
	tmp_list = new String[nb];
 
	for (i = 0; i < list.length; i++) {
	  tmp_list[i] = list[i];
	}
 
	tmp_list[nb-1] = "ENOVIA_AFLBaseAction";
	return tmp_list;
  }


	/**
	 * Method doSearchQuery
     * creates the search dialog which allows the user to search objects of the given types.
     * If only an empty type is given, the types known by the search controller are used.
	 */
    private void doSrchQuery(String[] searchTypes)
    {
        qryCtrl.addSelectionListener(this);
        qryCtrl.setMasterCATlet(wiCATlet);

        // A single empty type means use the controller's own types; nonPeerTyps[0] assumes that
        // list is non-empty.
        if(searchTypes.length == 1 && searchTypes[0].equals("")){
              String[] nonPeerTyps = qryCtrl.getListOfTypes();
              qryCtrl.setListOfTypes(nonPeerTyps);
              qryCtrl.setCurrentObjectType(nonPeerTyps[0]);
        }
        else{
            qryCtrl.setListOfTypes(searchTypes);
            // searchTypes[0] requires at least one element; a zero-length array throws here.
            qryCtrl.setCurrentObjectType(searchTypes[0]);
        }
		// reset xmlPresent and ListOfMods
		qryCtrl.xmlPresent = false;
		qryCtrl.setListOfMods(null);

        queryDialog =  new OKCancelCommandDialog(wiCATlet,EnoviaLanguage.WorkItemsRB.getString("searchLabel"));
        queryDialog.add("Center",qryCtrl.getGUI());

        // Attach Action Listeners
        queryDialog.OKButton.addActionListener(this);
    	queryDialog.OKButton.setText(EnoviaLanguage.WorkItemsRB.getString("okaddLabel"));
        // Stays disabled until valueChanged sees a non-empty selection.
        queryDialog.OKButton.setEnabled(false);
        queryDialog.cancelButton.addActionListener(this);

        queryDialog.centerDialog();
        // Size is set after centering, so the dialog is centered for its earlier size.
        queryDialog.setSize(new Dimension(725,600));
        queryDialog.show();
    }

	/**
	 * Method actionPerformed which implements ActionListener
     * and is called on click of OK or Cancel button.
     *
     * On OK, the XNodes of the selected search results are fetched from the server
     * and the tree is reloaded with them.
	 */
    public void actionPerformed(ActionEvent ae)
    {
        WITrace.println("++++++++++  WISearchCommand:  actionPerformed() ++++++++++",5);

        // Cancel skips the fetch, but both buttons dispose the dialog and fire the completion
        // event.
        if(ae.getSource().equals(queryDialog.OKButton)){

                XNode[] srchNodeSeq;
                XNode[] xnodeSeq;

				int size = qryCtrl.getSelection().size();
				if(size > 0){

					xnodeSeq = new XNode[size];

					for(int i=0; i< size; i++){
						xnodeSeq[i] = (XNode)qryCtrl.getSelection().elementAt(i);

						WITrace.println("MAP::::xnodeSeq[" + i +"]" + " environment is => " + xnodeSeq[i].Environment,5);
					}

					// keys of the last node of each selected XNode, used to fetch the XNodes from the server
					BObjectKey[] objKySeq = new BObjectKey[xnodeSeq.length];
					for(int i=0; i< xnodeSeq.length; i++){

						BObjectKey objKy = null;
						// The key uses the UUID of the last node in each XNode's Nodes array, with
						// an empty first argument; an empty Nodes array throws here.
						objKy = new BObjectKey("",xnodeSeq[i].Nodes[(xnodeSeq[i].Nodes.length)-1].UUID);
						objKySeq[i] = objKy;

					}

					srchNodeSeq = getXNodes(objKySeq);
					// srchNodeSeq is null when the server command fails or throws.
					wiCATlet.reloadTreewithSrchResult(srchNodeSeq);
				}
        }

        queryDialog.dispose();
        fireCommandEvent(new CommandEvent(this,this,1));
    }

	/**
	 * Method valueChanged which implements ListSelectionListener to enable the OK button
     * when the selection is not empty.
	 */
    public void valueChanged(ListSelectionEvent lse)
    {
        int selSize = qryCtrl.getSelection().size();

        if( selSize == 0 )
        {
            queryDialog.OKButton.setEnabled(false);
        }
        else
        {
            queryDialog.OKButton.setEnabled(true);
        }
    }


  /**
   * Method to get the XNodeseq from the Server
   */
  public XNode[] getXNodes(BObjectKey[] objKySeq) {

      XNode[] xnodes = null;

      // The outer catch swallows any Throwable raised while printing from the inner handlers, so
      // this method never throws.
      try{ try{

      ENOVIAppCommand project_exe = null;

      // Create the ENOVIAppCommand VDO_GetXNodes
      // and execute it - If command succeeds, get the XNodes from result 'result'
      project_exe = ENOVAppCommandFactory.createCommand( "VDO_GetXNodes" );

      project_exe.setBObjectKeySeqParameter( "Param0",objKySeq );

      if( !project_exe.execute() )
      {
        // On failure the server messages are shown to the user and null is returned.
        VpmUtilities.displayVPMErrorDialog( project_exe.getMessages() );
        return xnodes;
      }

      // Return the node sequence contained in the Xnodeseq
      xnodes = (XNode[]) project_exe.getXNodeSeqResult( "result" );

      }catch(Exception e){
        e.printStackTrace();
      }catch(Throwable t){
        t.printStackTrace();
      }
      }catch(Throwable t){};
      return xnodes;
  }
}
