package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

public class ECRNtbkView     	extends    vpmApplicationSubView 
												implements ECRDynamicPromptCallbackListener,
													   		ECRDynamicPromptCallbackTypesListener,
													   		ECRDataUpdateEventListener,
													   		java.awt.event.ActionListener,
															java.awt.event.MouseListener,
															CopyFlagResetListener,
															ECRAddedEventListener

{


    private Trace ECRNtbkTrace = Trace.getInstance("ActionNtbk");
	private identityCardMain mainIdentityCard = null;
 	protected AttributCustoView myViewAttribut = null;	
	private EventListenerList listenerList  = null;
	protected ECRUEDialogPanel createView =null;
	private ECRIdentityCardMain mainIdentityCard2 =null;
	private String CurrentView = null;
	private Hashtable ecoTypesTable = null;
	private Hashtable typesTable = null;
	private Hashtable actionTypesTable = null;
	private boolean isCopy = false;
   private Hashtable ecrTypesTable = null;

	//------------------------
	//Query text fields and buttons

	private JTextField tfAttAP = null;
	private JTextField tfAffAP = null;
	private JTextField tfDelAP = null;
	private CATJOvalButton bAffQueryAP;
	private CATJOvalButton bAttQueryAP;
	private CATJOvalButton bDelQueryAP;
	/**
	 * One of "Att", "Aff" or "DelP", naming the query field that a search result fills.
	 */
	private String queryCallfor = null;
	private Vector _listeners = null;
	/**
	 * Holds the title, not the index, of the tab shown before an update; empty means nothing
	 * saved.
	 */
	private String prevTabName = ""; //for restoring the tab view
	
	public void resetCopyFlag(boolean isLib) {
		
		// The trace prints the flag value before it is set to true, and isLib has no effect here.
		System.out.println("copyflag is " + isCopy);
		isCopy = true; 

   }
	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * wiDynamicPromptCallback(Hashtable ecoTypesTable, ECRTreeNode node)
	 */
    public void wiDynamicPromptCallback(Hashtable ecoTypesTable, ECRTreeNode node)
    {	
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  wiDynamicPromptCallback() ++++++++++", 5);
		node.dump();
		String value = null;
		// CurrentView picks how the returned node is used; the string comparisons need it to be
		// non-null before any callback arrives.
		if ( CurrentView.equals("LINK_NEW_VIEW") ){
			EnovXNode rNode = new EnovXNode(node);
			Vector vNames = new Vector();
			myViewAttribut.fillFields(rNode.xnode, vNames); // Populate UI from returned Business Object
		}
		else if (CurrentView.equals("SRCH_VIEW")){
			
			value = ((EnovigatorNode)node).getValue("V_ID");
			// An empty "V_ID" falls back to "V_name", so the query field shows the name when the
			// object has no id.
			if (value.equals("")) 
				value = ((EnovigatorNode)node).getValue("V_name");

			// queryCallfor picks which of the three query fields gets the value; the other two
			// query buttons are then disabled. Any other value leaves all fields and buttons
			// unchanged.
			if ( queryCallfor.equals("Att") ){
				tfAttAP.setText(value);
				bDelQueryAP.setEnabled(false);
				bAffQueryAP.setEnabled(false);
			}
			else if ( queryCallfor.equals("Aff") ) {
				tfAffAP.setText(value);
				bAttQueryAP.setEnabled(false);
				bDelQueryAP.setEnabled(false);
			}
			else if ( queryCallfor.equals("DelP") ) {
				tfDelAP.setText(value);
				bAttQueryAP.setEnabled(false);
				bAffQueryAP.setEnabled(false);
			}

		}
       else if (CurrentView.equals("ECO_VIEW"))
       {
          // A null table is only reported and leaves the stored ecoTypesTable as it was.
          if (ecoTypesTable == null){
             System.out.println("THE TABLE IS NULL");
          }
          else{
             // The parameter shadows the field, so this.ecoTypesTable is needed to store it.
             this.ecoTypesTable = ecoTypesTable;
          }

       }

    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * wiDynamicPromptCallback(ECRTreeNode node)
	 */
    public void wiDynamicPromptCallback(ECRTreeNode node)
    {
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  wiDynamicPromptCallback() ++++++++++", 5);
		node.dump();
		String value = null;
		if ( CurrentView.equals("LINK_NEW_VIEW") ){
			EnovXNode rNode = new EnovXNode(node);
			Vector vNames = new Vector();
			myViewAttribut.fillFields(rNode.xnode, vNames); // Populate UI from returned Business Object
		}
		else if (CurrentView.equals("SRCH_VIEW")){
			value = ((EnovigatorNode)node).getValue("V_ID");
			
			// Same fallback as the two-argument callback: an empty "V_ID" is replaced by "V_name".
			if (value.equals("")) 
				value = ((EnovigatorNode)node).getValue("V_name");
		
			if ( queryCallfor.equals("Att") ){
				tfAttAP.setText(value);
				bDelQueryAP.setEnabled(false);
				bAffQueryAP.setEnabled(false);
			}
			else if ( queryCallfor.equals("Aff") ) {
				tfAffAP.setText(value);
				bAttQueryAP.setEnabled(false);
				bDelQueryAP.setEnabled(false);
			}
			else if ( queryCallfor.equals("DelP") ) {
				tfDelAP.setText(value);
				bAttQueryAP.setEnabled(false);
				bAffQueryAP.setEnabled(false);
			}
		}

    }

	//-----------------------------------------------------------------------------
	//
	//		 EVENT Processing
	//
	//-----------------------------------------------------------------------------
	// Receive Allowable Link Type table from the catlet
	//-----------------------------------------------------------------------------
    @Override
	public void wiDynamicPromptCallbackTypes( ECRTreeNode node, Hashtable actionTypesTable ) {

		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  wiDynamicPromptCallbackTypes() ++++++++++", 5);

		// An empty table leaves actionTypesTable, ecoTypesTable and typesTable unchanged and only
		// writes a trace warning.
		if ( !actionTypesTable.isEmpty() ){
			// The node type picks the slot: "ENOVIA_AFLAction" goes to actionTypesTable,
			// "ENOVIA_ECO" to ecoTypesTable, anything else to typesTable.
			if (((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction"))
				this.actionTypesTable = actionTypesTable;
			else if (((EnovigatorNode)node).getType().equals("ENOVIA_ECO"))
          ecoTypesTable = actionTypesTable;
			else
				typesTable = actionTypesTable;
		}
		else
			ECRNtbkTrace.println("++++++++++  ECRNtbkView:  WARNING!!! table got from catlet is empty check catlet and model!!!!! ++++++++++", 5);

         // This runs even when the table is empty, so ecrTypesTable always holds the last table
         // received, while the three typed tables keep their earlier value on an empty table.
         ecrTypesTable = actionTypesTable;
    };

    //-----------------------------------------------------------------------------
	//
	//		 EVENT Processing
	//
	//-----------------------------------------------------------------------------
	// Receive WI Action Item data from the catlet and fill the view
	//-----------------------------------------------------------------------------
    @Override
	public void wiDataUpdated(ECRDataUpdateEvent event) {

		ECRNtbkTrace.println("++++++++++ ECRNtbkView:  wiDataUpdated() ++++++++++", 5);
		// The view is rebuilt from the work item carried by the event.
		setView(event.getWi());
    };

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * addECRStatusEventListener( ECRStatusEventListener )
	 */
    public synchronized void addECRStatusEventListener(ECRStatusEventListener l) {

		// Status and dynamic-prompt listeners share listenerList and are told apart by their class
		// key.
		listenerList.add(ECRStatusEventListener.class, l);

    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * removeECRStatusEventListener( ECRStatusEventListener )
	 */
    public synchronized void removeECRStatusEventListener(ECRStatusEventListener l) {

		listenerList.remove(ECRStatusEventListener.class, l);
    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * fireECRStatus( ECRStatusEvent )
	 */
    public void fireECRStatus(ECRStatusEvent e) {
        Object[] listeners = listenerList.getListenerList();
        // Swing EventListenerList stores pairs (class, listener), so step by 2 and read the
        // listener at i+1; walking from the end notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i]==ECRStatusEventListener.class) {
				((ECRStatusEventListener)listeners[i+1]).wiStatus(e);
            }
        }
    }


	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// Implemented with Observer PATTERN
	//--------------------------------------------------------------------
	/**
	 * addECRCommandEventListener( ECRCommandEventListener )
	 */
   public final synchronized void addECRCommandEventListener(ECRCommandEventListener l) {
      // Duplicates are ignored, so each command listener gets one notification per fired event no
      // matter how often it registers.
      if(!_listeners.contains(l)) {
         _listeners.addElement(l);
      }
   }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// Implemented with Observer PATTERN
	//--------------------------------------------------------------------
	/**
	 * removeECRCommandEventListener( ECRCommandEventListener )
	 */
   public final synchronized void removeECRCommandEventListener(ECRCommandEventListener l) {
      _listeners.removeElement(l);
   }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// Implemented with Observer PATTERN
	//--------------------------------------------------------------------
	/**
	 * fireECRCommandEvent( ECRCommandEvent )
	 */
   public void fireECRCommandEvent(ECRCommandEvent e) {
      Vector targets;
      synchronized (this) {
         // Listeners are called on a copy taken under the lock, so a listener that adds or removes
         // itself during notification does not disturb this loop.
         targets = (Vector)_listeners.clone();
      }
      for(int i = 0; i < targets.size(); i++){
       ((ECRCommandEventListener)targets.elementAt(i)).wiCommandPerformed( e );
      }
   }


	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * addECRDynamicPromptEventListener( ECRDynamicPromptEventListener )
	 */
    public synchronized void addECRDynamicPromptEventListener(ECRDynamicPromptEventListener l) {
		listenerList.add(ECRDynamicPromptEventListener.class, l);
    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * removeECRDynamicPromptEventListener( ECRDynamicPromptEventListener )
	 */
    public synchronized void removeECRDynamicPromptEventListener(ECRDynamicPromptEventListener l) {
		listenerList.remove(ECRDynamicPromptEventListener.class, l);
    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * fireECRDynamicPromptEvent( ECRDynamicPromptEvent )
	 */
    protected void fireECRDynamicPromptEvent(ECRDynamicPromptEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i]==ECRDynamicPromptEventListener.class) {
								((ECRDynamicPromptEventListener)listeners[i+1]).wiDynamicPrompt(e);
            }
	}


	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// saveCurrentTabName:	Saves the current tab name of the IdentityCardMain
      //              into "prevTabName" so that it can be restored after update
	//--------------------------------------------------------------------

    private void saveCurrentTabName(boolean isEco)
    {
		JTabbedPane jp = null;
      // isEco picks which identity card to read; if the chosen one is null, prevTabName is left as
      // it was.
      if(mainIdentityCard == null && !isEco)
         return;

      if(mainIdentityCard2 == null && isEco)
         return;

      if (!isEco)
         jp = mainIdentityCard.getUI();
      else
			jp = (((IdentityCardMain2)mainIdentityCard2).getJTabbedPane());
		int sel = 0;
		if (jp != null)
		{
	   	sel = jp.getSelectedIndex();
         int tabcount = jp.getTabCount();
	   	// getSelectedIndex returns -1 when no tab is selected, and that case leaves prevTabName
	   	// unchanged.
	   	if (sel >= 0 && sel < tabcount)
				prevTabName = jp.getTitleAt(sel);
		}
    }


	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// restoreTabView : Restores the current displayed tab
      //              for the given IdentityCardMain with the name "prevTabName"
      //   This is called after update to display the same tab display a saved earlier
   // The <boolean> parameter determines the type of identityCard.
 	//--------------------------------------------------------------------
    private void restoreTabView(boolean isEco)
    {
		if (mainIdentityCard == null && !isEco)
			return;
		if (mainIdentityCard2 == null && isEco)
			return;
		// An empty prevTabName means no tab was saved, so the current selection is kept.
		if (prevTabName.equals(""))
			return;
		JTabbedPane jp = null;
      if (!isEco)
         jp = mainIdentityCard.getUI();
      else
			jp = (((IdentityCardMain2)mainIdentityCard2).getJTabbedPane());

		if (jp != null)
		{
			String s = null;
			int tab_count = jp.getTabCount();

			// The tab is found by title, not by index, so it is restored even if tabs were added
			// or reordered; the first tab with a matching title wins, and with no match the
			// selection is kept.
			for(int i=0 ; i<tab_count ; i++) {
				s = jp.getTitleAt(i);
            if (prevTabName.equals(s))
				{
					jp.setSelectedIndex(i);
					break;
				}
			}
		}
    }


	//--------------------------------------------------------------------
	//
	//				EVENT Processing  : ECRAdded implementation
	//
	//--------------------------------------------------------------------

	//--------------------------------------------------------------------
	//
	// ECRAdded :: Sets the automatic mode in the create view
	//--------------------------------------------------------------------
	public void ECRAdded(ECRAddedEvent ev)
	{
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  ECRAdded() ++++++++++",5);
		((UEDialogPanel)createView).setAutomaticMode(true);
	}

}
