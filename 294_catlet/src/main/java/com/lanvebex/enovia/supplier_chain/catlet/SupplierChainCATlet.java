/*
 * Serves as the controller of a Swing CATlet that hosts an administrator panel and an end-user
 * panel for supplier-chain exchange settings. The constructor builds up to three models and one
 * main view, wires the models to the views as property-change listeners, and registers this object
 * on the views for DecMgr and ExScriptMgr events. The DecMgr model and all admin wiring exist only
 * when the user type is 1. View events reach decMgrDataChanged, exScriptMgrDataChanged and
 * propertyChange, which forward work to the models by numeric code or property name, while
 * command-state changes go back out through fireDecMgrEvent. refresh rebuilds the models and views
 * and reruns first-opening setup through activate, and cleanup detaches the listeners.
 */
package com.lanvebex.enovia.supplier_chain.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEventListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.enovia.supplier_chain.catlet.model.ExScriptMgrModel;
import com.lanvebex.enovia.supplier_chain.catlet.model.SupplierChainModel;
import com.lanvebex.enovia.supplier_chain.catlet.view.AdministratorGUI;
import com.lanvebex.enovia.supplier_chain.catlet.view.ExScriptMgrView;
import com.lanvebex.enovia.supplier_chain.catlet.view.SupplierChainView;
import com.lanvebex.enovia.supplier_chain.catlet.view.SupplierChainView_Language;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.EditorQueryEvent;
import com.lanvebex.vpm.base.event.EditorQueryListener;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;

public class SupplierChainCATlet extends JCATlet implements DecMgrListener, PropertyChangeListener, ExScriptMgrEventListener,
														 EditorQueryListener, ContextualMenuListener, ContextEventListener, ActionListener, ListSelectionListener

{

	// Private members ----------------------------------------------------------------

	/** Callbacks vector */
	protected Vector listenerList ;

	/** All views managed in the catlet */
	protected SupplierChainView mainView ;
	/**
	 * Set only for user type 1, from mainView.adminPanel; it stays null otherwise, which is why
	 * the contextual-menu wiring checks it for null.
	 */
	protected AdministratorGUI adminView ;
	
	
	/** All models managed in the CATlet */
	protected DecMgrModel modelDecMgr ;

	
	/** User type */
	protected int userType  ;
	
	/** Logon event */
	protected LogonEvent eventLogon ;

	/** for search management */
	private SearchController qryCtrl ;
	/**
	 * Search dialog built lazily on the first event of type 7 and then reused by showing it again;
	 * actionPerformed and valueChanged expect it to be non-null.
	 */
	private OKCancelCommandDialog dialog ;
	private String secondID_key ;
	
	/**
	 * Set to true by contextSelectedPerformed; nothing in this class clears it.
	 */
	private boolean isStartedFromAContext = false ;
	/**
	 * Guards the one-time panel setup in activate; refresh sets it back to true so that setup runs
	 * again on the rebuilt views.
	 */
	private boolean isCatletFirstOpening = true ;

	/**
	 * Alias of mainView.endUserPanel; refresh reassigns it, so it must be re-read whenever
	 * mainView changes.
	 */
	ExScriptMgrView	  enduserView;
	/**
	 * Kept both here and in models[2]; both point to the same ExScriptMgrModel instance and are
	 * updated together.
	 */
	ExScriptMgrModel  exScriptMgrModel;
	
		
    /** trace object, for debugging */
    protected static Trace SupplierChainTrace = Trace.getInstance ("SupplierChain") ;

	// Constructor --------------------------------------------------------------------

	public SupplierChainCATlet () {
	    
		super();
		System.out.println("**** Debut de la CATlet ****");
		// Slot 0 holds the SupplierChainModel, slot 1 the DecMgrModel (admin only, otherwise null)
		// and slot 2 the ExScriptMgrModel; views uses only slot 0.
		models = new Model [3] ;
		views = new ViewInterface [3] ;

		// CATlet name
		setName (DecMgrConstants.supplierChainCatlet) ;

		// Creating listener vector
		listenerList = new Vector () ;

		
		// --- I. Creating MODEL objects -----------------------------------------------

		// Creating SupplierChain model
		System.out.println ("Creating models") ;
		// The model is created before the view because the user type it reports decides which
		// panels createComponent builds.
		models[0] = new SupplierChainModel (getClientID(), getServerHost()) ;
		// Getting user type in Supplierchain model
		this.userType = ((SupplierChainModel) models[0]).getUserType ();
		if (eventLogon != null) {
			eventLogon.getRole();
		}

		
		// --- II. Creating VIEW objects -----------------------------------------------
		System.out.println("Creating views");
		mainView = new SupplierChainView ();
		// Must run before endUserPanel and adminPanel are read below, since those panels are
		// produced by createComponent.
		mainView.createComponent(userType) ;
		mainView.addDecMgrListener(this) ;
			
		
		views[0] = mainView ;
		
		// Adding listeners to models
        ((ModelAbstract) models[0]).addPropertyChangeListener (views[0]) ;
	 
		models[2] = this.exScriptMgrModel = new ExScriptMgrModel (getClientID (), getServerHost ()) ;
		exScriptMgrModel.setCatlet(this);
		// The end-user panel gets its own link to the ExScriptMgr model, and this object listens
		// on it for script events.
		enduserView = mainView.endUserPanel;
		this.exScriptMgrModel.addPropertyChangeListener(enduserView);
		enduserView.addExScriptMgrEventListener(this);
		
		// Case ADMIN only if the user is admin (user type 1)
		if (userType == 1) {
			
			System.out.println("ADMINISTRATOR") ;
			// Adding listeners to views
			adminView = mainView.adminPanel ;
			// The admin panel sends its DecMgr events to this object, which forwards them to
			// modelDecMgr in decMgrDataChanged.
			adminView.addDecMgrListener(this) ;
			modelDecMgr = new DecMgrModel (getClientID(), getServerHost ()) ;
			// The model keeps a reference to this CATlet so it can call back into it.
			modelDecMgr.setCatlet (this) ;
			models[1] = modelDecMgr ;
			
			//Adding listeners to models
            ((ModelAbstract) models[1]).addPropertyChangeListener (views[0]) ;
            ((ModelAbstract) models[1]).addPropertyChangeListener (enduserView);
			
			// Adding listeners to models
			((ModelAbstract) models[0]).addPropertyChangeListener(adminView);		
			((ModelAbstract) models[1]).addPropertyChangeListener(adminView) ;
				
			
		}

		// Subscribes to global context events so that contextSelectedPerformed gets called;
		// cleanup makes the matching unsubscribe.
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.ContextEventListener");
		
		// --- III. Displaying View ----------------------------------------------------
		add (views [0].getGUI ()) ;
		setStatusBarVisible(true);
		// The status bar must be made visible before the title message is shown in it.
		displayStatusBarMessage(SupplierChainView_Language.getMessagesString("SupplierChainCATlet_Title")) ;
		if (adminView != null) {
			adminView.addContextualMenuListener(this);
		}
		// Lays out the added GUI so the new components appear.
		validate ();

	}
	
	/**
	 * Tears down the current listener wiring and GUI, then builds new models and views with the
	 * same user type. It resets the first-opening flag so activate repeats the initial panel
	 * setup. The DecMgr model and admin wiring are rebuilt only for user type 1, which matches the
	 * constructor.
	 */
	public void refresh() {
		SupplierChainTrace.println("refresh Supplierchain");
		// remove the listeners
		
		mainView.removeDecMgrListener(this);
		enduserView.removeExScriptMgrEventListener(this);
		
		if (this.userType == 1) {
	
			adminView.removeDecMgrListener(this) ;
			adminView.removeContextualMenuListener(this);
			modelDecMgr.removePropertyChangeListener(mainView);
			modelDecMgr.removePropertyChangeListener(enduserView);
			modelDecMgr.removePropertyChangeListener(adminView);
			((ModelAbstract) models[0]).removePropertyChangeListener(adminView);
	    
		}
		
		this.exScriptMgrModel.removePropertyChangeListener(enduserView);
		
		// The old GUI has to be removed before new views are built, or both would stay inside the
		// CATlet.
		remove (views [0].getGUI ()) ;
		
		SupplierChainTrace.println("all reinitialized");
	
		// --- I. Creating MODEL objects -----------------------------------------------

		// Creating SupplierChain model
		models[0] = new SupplierChainModel (getClientID(), getServerHost()) ;
		
		// --- II. Creating VIEW objects -----------------------------------------------
		
		mainView = new SupplierChainView ();
		mainView.createComponent(userType);
		mainView.addDecMgrListener(this);
            
		views[0] = mainView ;
		((ModelAbstract) models[0]).addPropertyChangeListener (views[0]) ;
		
		
		this.exScriptMgrModel = new ExScriptMgrModel (getClientID (), getServerHost ());
		models[2]=this.exScriptMgrModel;
		exScriptMgrModel.setCatlet(this);
		enduserView =mainView.endUserPanel;
		this.exScriptMgrModel.addPropertyChangeListener(enduserView);
		enduserView.addExScriptMgrEventListener(this);
		
		// Case ADMIN only if the user is admin
		if (this.userType == 1) {
		
			// Adding listeners to views
			adminView = mainView.adminPanel ;
	
			adminView.addDecMgrListener(this) ;
			modelDecMgr = new DecMgrModel (getClientID(), getServerHost ()) ;

			models[1] = modelDecMgr ;
			modelDecMgr.setCatlet (this) ;

            modelDecMgr.addPropertyChangeListener (views[0]) ;
            modelDecMgr.addPropertyChangeListener (enduserView);
		
			// Adding listeners to models
			((ModelAbstract) models[0]).addPropertyChangeListener(adminView);	
			((ModelAbstract) models[1]).addPropertyChangeListener(adminView) ;
			
			adminView.addContextualMenuListener(this);
			
		}
	
	
		// --- III. Displaying View ----------------------------------------------------
		
		add (views [0].getGUI ()) ;
		setStatusBarVisible(true);
		// Without this reset, activate would skip the setup it does on first opening, and the new
		// panels would keep their default state.
		isCatletFirstOpening = true ;

		activate() ;	
		
	}

	// Implemented method of DecMgrListener  -----------------------------------------

	public void decMgrDataChanged(DecMgrEvent evt) {
		// Codes 1, 3, 5, 7, 8, 9, 100, 110, 112, 113 and 114 are all passed unchanged to
		// setDataToServer, together with the code itself. Codes 15 to 20 and 36 ask the model for
		// lookups, 32 to 35 and 39 fire command-state events, and 50 and 51 toggle the save
		// command. Any other code is ignored. The code uses modelDecMgr, which is set only for
		// user type 1.
		int whatIsChanged = evt.getWhatIsChanged() ;

		switch (whatIsChanged) {

			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 9:
			case 100:
			case 110:
				// The event code is passed along so that the model can tell which kind of data it
				// is saving.
				modelDecMgr.setDataToServer(evt.getWhatIsChanged(), evt.getChangedData())	;
				break ;
			
			case 15 :
				modelDecMgr.getEngineIDOnProtocolMain(evt.getChangedData());				
				break;
				
			case 16 :
				modelDecMgr.getPartnerGroupOnEngineMain(evt.getChangedData());	
				break;
				
			case 17 :
				modelDecMgr.getEngineIDOnPartnerGroupMain(evt.getChangedData());
				break;
						
			case 18 :
				modelDecMgr.getPartnerGroupOnProtocolIDMain(evt.getChangedData());
				break;	
				
			case 19 :
				modelDecMgr.getPartnerIDMain(evt.getChangedData());
				break;
				
			case 20 :
				modelDecMgr.getProtocolIDMain(evt.getChangedData());
				break;
				
			case 32	:
				// This and the next three cases send event 36 with a COMMAND value of INVISIBLE,
				// VISIBLE, ENABLE or DISABLE to every registered listener.
				invisibleAllDecMgrCommands();
				break;		
					
			case 33	:
				visibleAllDecMgrCommands();
				break;	
				
			case 34	:
				this.enableAllDecMgrCommands();
				break;
				
			case 35	:
				this.disableAllDecMgrCommands();
				break;
				
			case 36 :
				modelDecMgr.getPartnerOnPartnerGroupMain(evt.getChangedData());
				break;
				
			case 37 :
				modelDecMgr.setCommandState(evt.getChangedData());
				break;
				
			case 39 :
				this.toggleCommand();
				break;
				
			case 50 :
				this.disableCommand("SaveCommand") ;
				break ;
				
			case 51	 :
				this.enableCommand("SaveCommand") ;
				break ;

			case 112 :
				modelDecMgr.setDataToServer(evt.getWhatIsChanged(), evt.getChangedData());
				break ;

			case 113 :
				modelDecMgr.setDataToServer(evt.getWhatIsChanged(), evt.getChangedData());
				break ;

			case 114 :
				modelDecMgr.setDataToServer(evt.getWhatIsChanged(), evt.getChangedData());
				break ;
				

			default:
				break ;

		}

	}
	
	
	
	/**
	 * Event type 7 opens a search dialog for choosing an object; every other type goes to the
	 * ExScriptMgr model together with its data and object type.
	 */
	public void exScriptMgrDataChanged(ExScriptMgrEvent evt){
		SupplierChainTrace.println("Inside SupplierChainCATlet - exScriptMgrDataChanged");
		System.out.println(evt.getEventType());
		// event type 7 : CHOOSE_OBJECTID
		if( evt.getEventType() == 7){
			SupplierChainTrace.println("We have reached event CHOOSE_OBJECTID");
			// The first time, this builds the search controller and the dialog, with OK disabled
			// until valueChanged sees a non-empty selection. Later calls only show the same dialog
			// again, so the listeners are added just once.
			if (dialog == null) {
                qryCtrl = new SearchController(getClientID (), getServerHost ()) ;
                dialog = new OKCancelCommandDialog (this, DecMgrConstants.chooseObjectID) ;
				String[] TNRN = new String[2];
				TNRN[0] = "ENOVIA_VPMProductRootClass";
				TNRN[1] = "ENOVIA_V508GenericComp";

                // Two object type names are searchable, and the first one is preselected.
                qryCtrl.setListOfTypes (TNRN) ;
                qryCtrl.setCurrentObjectType (TNRN [0]) ;    
                qryCtrl.addSelectionListener (this) ;
                dialog.OKButton.addActionListener (this) ;
                ((AbstractButton) dialog.cancelButton).addActionListener (this) ;
                dialog.getContentPane ().add ("Center", qryCtrl) ;
                dialog.linkToComponent (this);
                dialog.centerDialog () ; 
                dialog.setResizable (true) ;
                dialog.setSize (new Dimension (800, 600)) ;
                // The waiting cursor is hidden before the dialog is shown, so the dialog does not
                // keep a busy pointer.
                CommonSupport.hideWaitingCursor () ;
                dialog.setCursor (new Cursor (Cursor.DEFAULT_CURSOR)) ;
                dialog.OKButton.setEnabled (false);    
                dialog.show ();
            }
			else{
				SupplierChainTrace.println("dialog is already there");
                dialog.setVisible (true) ;
                CommonSupport.hideWaitingCursor () ;
            }
		  
		}
		else {
		//to call the model's sendSelectedDataToServer method
		((ExScriptMgrModel)models[2]).sendSelectedDataToServer(evt.getEventType(), evt.getModificationData(), evt.getObjectType());
		}
	}
	
	
	// Method Model getDecMgrModel ------------------------------------------------------
	
	public Model getDecMgrModel () {
		// This is null unless the user type is 1, because models[1] is assigned only on the admin
		// path.
		return models [1] ;
	}

	// Implemented method of PropertyChangeListener -----------------------------------

	/** This method is called when data is modifing */
	public void propertyChange(PropertyChangeEvent event) {
		// Dispatches on the property name. The COMMAND_* create, remove, add and remove-on entries
		// cast the new value to a Hashtable and pass it to the matching DecMgrModel method. The
		// two save commands go to saveScript or saveAll, and names that match nothing are ignored.
		// Every DecMgr branch needs models[1], so it needs the admin setup.
		if (event.getPropertyName().equals("COMMAND_CREATE_PROTOCOLID")) {
			((DecMgrModel)models[1]).createProtocolID((Hashtable)event.getNewValue());
		} else if (event.getPropertyName().equals("COMMAND_REMOVE_PROTOCOLID")) {
			((DecMgrModel)models[1]).removeProtocolID((Hashtable)event.getNewValue());
		} else if (event.getPropertyName().equals("COMMAND_CREATE_ENGINEID")) {
			((DecMgrModel)models[1]).createEngineID((Hashtable)event.getNewValue());	
		} else if (event.getPropertyName().equals("COMMAND_REMOVE_ENGINEID")) {
			((DecMgrModel)models[1]).removeEngineID((Hashtable)event.getNewValue());	
		} else if (event.getPropertyName().equals("COMMAND_CREATE_PARTNERGROUP")) {
			((DecMgrModel)models[1]).createPartnerGroupID((Hashtable)event.getNewValue());		
		} else if (event.getPropertyName().equals("COMMAND_REMOVE_PARTNERGROUP")) {
			((DecMgrModel)models[1]).removePartnerGroupID((Hashtable)event.getNewValue());	
		} else if (event.getPropertyName().equals("COMMAND_CREATE_PARTNER")) {
			((DecMgrModel)models[1]).createPartnerID((Hashtable)event.getNewValue());	
		} else if (event.getPropertyName().equals("COMMAND_REMOVE_PARTNER")) {
			((DecMgrModel)models[1]).removePartnerID((Hashtable)event.getNewValue());	
		} else if (event.getPropertyName().equals("COMMAND_ADDENGINEONPARTNERGROUP")) {
			((DecMgrModel)models[1]).addEngineOnPartnerGroup((Hashtable)event.getNewValue());			
		} else if (event.getPropertyName().equals("COMMAND_REMOVEENGINEONPARTNERGROUP")) {
			((DecMgrModel)models[1]).removeEngineOnPartnerGroup((Hashtable)event.getNewValue());		
		} else if (event.getPropertyName().equals("COMMAND_ADDPARTNERGROUPONPARTNER")) {
			((DecMgrModel)models[1]).addPartnerGroupOnPartner((Hashtable)event.getNewValue());	
		} else if (event.getPropertyName().equals("COMMAND_REMOVEPARTNERGROUPONPARTNER")) {
			((DecMgrModel)models[1]).removePartnerGroupOnPartner((Hashtable)event.getNewValue());		
		} else if (event.getPropertyName().equals("COMMAND_SAVE_ENDUSER_PANEL")) {	
			SupplierChainTrace.println("SupplierChainCATlet - propertyChange - COMMAND_SAVE_ENDUSER_PANEL");
			((ExScriptMgrModel)models[2]).saveScript();	
		} else if (event.getPropertyName().equals("COMMAND_SAVE_ADMIN_PANEL")) {	
			((DecMgrModel)models[1]).saveAll() ;
		} else if (event.getPropertyName().equals("COMMAND_EDITXML")){
			SupplierChainTrace.println("SupplierChainCATlet - propertyChange - COMMAND_EDITXML");
			// For XML editing, only the ATBMASK_NEW entry of the table is saved to the vault, as a
			// String.
			Hashtable dataTable= (Hashtable)event.getNewValue();
			String tobesavedata= (String)dataTable.get("ATBMASK_NEW");
			((DecMgrModel)models[1]).saveFileInVault(tobesavedata);
		} else if	(event.getPropertyName().equals("SearchResultSelected")){
			System.out.println("Selection dans panel de Search !!!");
		}
			
	}

	// Method activate ------------------------------------------------------------------

	/** Initializes the panels the first time the CATlet is opened */
	public void activate() {
		System.out.println("Je suis dans la methode activate/n") ;
		
		
		// On first opening, an admin loads protocol IDs with a null filter and gets the engine-ID
		// radio button clicked, while any other user gets all DecMgr commands hidden. Every user
		// then gets the export radio button clicked on the end-user panel.
		try {
			
			if (this.userType == 1) {
			
				if (this.isCatletFirstOpening) {
				
				    // for administrator : we should make the EngieIDRadioButtion checked
					modelDecMgr.getProtocolIDMain(null) ;
					adminView.clickEngineIDRadioButton() ;
				
				} 
						
			}else { // Case not adminstrator ...
			
				if (this.isCatletFirstOpening) {
			
					invisibleAllDecMgrCommands();
					
				} 
			}
			
			
			if (this.isCatletFirstOpening) {
				
				enduserView.clickExportRadioButton() ;
				
				validate();
				
			    }

			// This is reached only when nothing above throws. If an exception occurs, the flag
			// stays true, so the next activate retries the first-opening setup.
			this.isCatletFirstOpening = false ;
	
			
		} catch (Exception E) {
		
			E.printStackTrace(); 
			
		}

	}


	/**
	 * this method is to know what tab is selected in the CATlet
	 * @return
	 */
	public String whatIsSelected () {
		
		// Returns the tab name reported by the main view; selectTab and getActiveGUI compare that
		// name with the literal ADMINSTRATOR.
		return (mainView.getSelectedTab()) ;
		
	}

	/** 
	 * selectTab
	 * @param tabName
	 */
	public void selectTab (String tabName) {
		
		JTabbedPane supplierChainTabbedPane = mainView.supplierChainTabbedPane ;		
		System.out.println("*** selectTab - tabName = " + tabName) ;
		// tabName must be non-null. After trimming, ADMINSTRATOR selects index 0 and any other
		// value selects index 1, so " ADMINSTRATOR " gives 0 and "ENDUSER" gives 1.
		if (tabName.trim().compareTo("ADMINSTRATOR") == 0) {
			
			supplierChainTabbedPane.setSelectedIndex (0) ;
			
		}else {
			
			supplierChainTabbedPane.setSelectedIndex (1) ;
			
		}
		
	}
	
	
	public String LaunchMode () {
		
		// Reads the launch mode straight from the end-user panel, without caching it.
		return(enduserView.getLaunchMode()) ;
		
		
	}
	
	/**
	 * the deactivate method is dealed by JCATlet
	 *
	 */

	public void deactivate() {
		// Only prints a trace message; no state changes when the CATlet is deactivated.
		System.out.println("Je suis dans la methode deactivate/n") ;

	}


	/**
	 * cleanup useless callback 
	 *
	 */	
	public void cleanup() {
		
		// Removes listeners
		((ModelAbstract) models[0]).removePropertyChangeListener(views[0])  ;
		// Undoes the constructor's listener wiring in reverse: first the views' links to this
		// object and the models' links to the views, then the admin links for user type 1, then
		// the global subscriptions.
		mainView.removeDecMgrListener(this) ;
		this.exScriptMgrModel.removePropertyChangeListener(enduserView);
		enduserView.removeExScriptMgrEventListener(this);
		
		if (this.userType == 1) {
	
			adminView.removeDecMgrListener(this) ;
			((ModelAbstract) models[1]).removePropertyChangeListener(views[0]) ;
		    ((ModelAbstract) models[1]).removePropertyChangeListener (enduserView);
			((ModelAbstract) models[0]).removePropertyChangeListener(adminView);
			((ModelAbstract) models[1]).removePropertyChangeListener(adminView);
	    
		}
		
		
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.ContextEventListener");
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.base.event.EditorQueryListener");
		
		if (adminView != null) {
			adminView.removeContextualMenuListener(this);
		}
		((ModelAbstract) models[2]).removePropertyChangeListener(enduserView);
		
		// The search dialog is hidden only when that level is active; otherwise it keeps whatever
		// visibility it had.
		if (CATLevel.getInstance().isActiveLevel("V5R5")) {
			if (this.dialog != null)
				dialog.setVisible(false);
	    }
		
	}

	/**
	 * get the selected objects in Search dialog 
	 */
	public void returnQueryResult (Vector selection){
		String path = "";
		String revision = "";
		// An empty selection leaves the object field unchanged. Otherwise only the first element
		// is used, and it must be an XNode.
		if (selection.size() > 0) {
			SupplierChainTrace.println("selection.size() > 0  selection.size() = " + selection.size());
			XNode object = (XNode)selection.elementAt(0);
			SupplierChainTrace.println ("XNode's name : " + object.Name) ;	
			enduserView.setObjectField(object);
		}
	}
	
	


	public void actionPerformed(ActionEvent evt) {
		    
			// Both checks read dialog, so this listener relies on the dialog having been built in
			// exScriptMgrDataChanged, where it was attached to the two buttons.
			if (evt.getSource () == dialog.OKButton) {
				returnQueryResult (qryCtrl.getSelection ()) ;		
                dialog.setVisible (false) ;
            }
			if (evt.getSource () == dialog.cancelButton) {
				dialog.setVisible (false) ;
			}
		
	}

	public void valueChanged (ListSelectionEvent e) {
        // OK stays enabled only while the search selection is non-empty, so returnQueryResult gets
        // at least one node when OK is pressed.
        if (qryCtrl.getSelection ().size () == 0) {
            dialog.OKButton.setEnabled (false) ;
        }
        else {
            dialog.OKButton.setEnabled (true) ;
        }
    }

	
	
	/**
	 * Sends event 36 with a COMMAND value of TOGGLE_COMMAND to the listeners of this object;
	 * decMgrDataChanged calls it for code 39.
	 */
	public void toggleCommand(){
		
		Hashtable min = new Hashtable();
		min.put("COMMAND", new String("TOGGLE_COMMAND"));
        this.fireDecMgrEvent(36, min);
        
	}
	public void contextSelectedPerformed (ContextEvent evt) {
		isStartedFromAContext = true;
	}
	
	
	/***************************************************************************
	 * Functions to control the state of menu                                  *
	 ***************************************************************************/
	public void contextualMenuCreationAsked (ContextualMenuEvent evt) {
		
		SupplierChainTrace.println("Inside SupplierChainCATlet - contextualMenuCreationAsked");
		// A null popup is ignored. A null menu name means the primary menu is filled; otherwise
		// the secondary menu with that name is filled.
		if (evt.getPopupMenu () != null) {
			if (evt.getCtxMenuName () == null) /* user choose primary contextual menu */ {
				SupplierChainTrace.println("evt.getCtxMenuName() == null"); 
		    	this.fillContextualMenu(((JPopupMenu) evt.getPopupMenu())) ;
			}
			else /* user choose secondary contextual menu */ {
				SupplierChainTrace.println("evt.getCtxMenuName() != null"); 
	    		this.fillContextualMenu (((JPopupMenu) evt.getPopupMenu()), evt.getCtxMenuName ()) ;	
	    	}
	    }
	    
	}

	
	public void contextualMenuDisplayAsked (ContextualMenuEvent evt){
		SupplierChainTrace.println("Inside SupplierChainCATlet - contextualMenuDisplayAsked");
	}

	public void contextualMenuSelected (ContextualMenuEvent evt) {
		SupplierChainTrace.println(" Inside SupplierChainCATlet - contextualMenuSelected");
	}
	
	/***************************************************************************
	 *             Fire DecManagerEvent when command menu states change        *
	 ***************************************************************************/	
	public void enableAllDecMgrCommands(){
		Hashtable min = new Hashtable();
		min.put("COMMAND", new String("ENABLE"));
        this.fireDecMgrEvent(36, min);
	}
	
	public void enableCommand(String command){
		
		Hashtable min = new Hashtable();
		// Only the text SaveCommand triggers anything here: event 51 is fired with an empty table,
		// and any other command is ignored.
		if (command == "SaveCommand"){
			SupplierChainTrace.println("SupplierChainCATlet - enableCommand - SaveCommand");
			this.fireDecMgrEvent(51, min);	
		}
	}
	
	public void disableAllDecMgrCommands(){
		SupplierChainTrace.println("SupplierChainCATlet - disableAllDecMgrCommand");
		Hashtable min = new Hashtable();
		min.put("COMMAND", new String("DISABLE"));
        this.fireDecMgrEvent(36, min);
       
	}
	
	public void disableCommand(String command){
		
		Hashtable min = new Hashtable();
		
		// As with enableCommand, only SaveCommand is handled, by firing event 50 with an empty
		// table.
		if (command == "SaveCommand"){
			SupplierChainTrace.println("SupplierChainCATlet - disableCommand - SaveCommand");
	        this.fireDecMgrEvent(50, min);	
		}
        
	}
	
	
	
	
	
	public void invisibleAllDecMgrCommands(){
		Hashtable min = new Hashtable();
		min.put("COMMAND", new String("INVISIBLE"));
        this.fireDecMgrEvent(36, min);

	}
	
	
	public void visibleAllDecMgrCommands(){
		
		Hashtable min = new Hashtable();
		min.put("COMMAND", new String("VISIBLE"));
        this.fireDecMgrEvent(36, min);

	}
	
	/**
	 * The listener list is copied while this object's lock is held, and listeners are called on
	 * the copy outside the lock. A listener can then add or remove entries during dispatch without
	 * changing the iteration in progress. Every entry is cast to DecMgrListener.
	 */
	public void fireDecMgrEvent (int what, Hashtable data) {
		Vector v ;
		DecMgrEvent evt ;
		evt = new DecMgrEvent (this, what, data) ;
		synchronized (this) {
			v = (Vector) listenerList.clone () ;
		}
		for (int i = 0 ; i < v.size () ; i++) {
			 ((DecMgrListener) v.elementAt (i)).decMgrDataChanged (evt) ;
		}
	}
	
	
	/**
	 * Checks the exchange file for an export, then the fields of the end user panel
	 * (see validateSave of the end user view).
	 */
	 
	public int getSaveValidation () {
		// Returns 43 when the exchange kind is EXPORT, the file name is not blank and
		// checkExchangeFile returns false; in every other case it returns the end-user view's
		// validateSave result. Both strings from getExchangeData must be non-null. For example,
		// EXPORT with an existing file makes FileExists true, checkExchangeFile false, and the
		// result 43.
		int ret = 1;
		String exchangeFile = null ;
		String exchangeKind = null;
		
		String[] exchangedata = new String[2];
		exchangedata  = enduserView.getExchangeData();
		exchangeFile = exchangedata[0];
		exchangeKind = exchangedata[1];
	
		System.out.println("strExchangeKind = " + exchangeKind) ;
		// check out existence of file
		if (exchangeKind.compareTo ("EXPORT") == 0 && exchangeFile.trim().length() != 0) {
			SupplierChainTrace.println("Check the existence of the Exchange File - EXPORT");
			boolean result4file = this.checkExchangeFile(exchangeFile);
			if (result4file == false)
				return (43);
		
		}
		
		ret = enduserView.validateSave() ;	
		return ret;
	}

    /**
     * Adding DecMgrListener
     */

    public synchronized void addDecMgrListener (DecMgrListener l) {
        // The DecMgr and ExScriptMgr add and remove methods all share listenerList and synchronize
        // on this object, like the copy in fireDecMgrEvent.
        listenerList.addElement (l) ;
    }

	/**
	 * Removing DecMgrListener
	 */

    public synchronized void removeDecMgrListener (DecMgrListener l) {
        listenerList.removeElement (l) ;
    }

    public synchronized void addExScriptMgrListener (ExScriptMgrEventListener l) {
        listenerList.addElement (l) ;
    }

    public synchronized void removeExScriptMgrListener (ExScriptMgrEventListener l) {
        listenerList.removeElement (l) ;
    }    
    
	/**
	 * Getting login event to get User Role
	 */

    public LogonEvent getLogonEvent() {
    	return eventLogon ;
    }
	
	public void logonPerformed(LogonEvent evt){
		// The event is stored before the superclass handles it, so getLogonEvent returns it from
		// then on.
		this.eventLogon = evt ;
		super.logonPerformed(evt);
	}
	
	
	
	
	 public void editorQueryPerformed (EditorQueryEvent evt) {
		// Reads the attribute stored under secondID_key from the first selected node. Any
		// exception, such as an empty node array, is caught and traced rather than passed on.
		Any SecondID = null;    
		
		try {
			SupplierChainTrace.println("Inside the function QueryPerformed");
		
			// We assume there is only one object selected
			SecondID = (Any)evt.Nodes[0].getAttributeList().get(secondID_key);
			
			
		}catch(Exception e) {
			SupplierChainTrace.println("Error loading the action");
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * verify if the exchange file exits or not.
	 * @param exFileName
	 * @return
	 */
	public boolean checkExchangeFile(String exFileName) {
		
		// Returns the opposite of FileExists, so a file that already exists gives false and
		// getSaveValidation turns that into 43.
		if (exScriptMgrModel.FileExists(exFileName) )
			return false;
		else
		    return true;
	}
	
	
    /**
     * Returns the GUI of the currently selected tab
     */
	public Component getActiveGUI (){
		
      // Uses the same ADMINSTRATOR test as selectTab to choose between the admin panel's GUI and
      // the end-user panel's GUI.
      if (this.whatIsSelected().trim().compareTo("ADMINSTRATOR") == 0) {
          return (mainView.adminPanel.getGUI());
      } else {
          return (mainView.endUserPanel.getGUI());
      }
	}
	
	
  /**
   * Translate the text from view os Administrators Panel to model, in order to make Model independent.
   * @param theText the text from view
   * @return a String defined in model, used only when send data between view and model !!
   */
  public static final String translatTheTextFromViewToModel (String theText) {
  	// Maps the view's export or import label, matched without regard to case, to the model's
  	// EXPORT or IMPORT token. Other text is returned unchanged, and null input is not handled.
  	final String IMPORT = "IMPORT" ;
  	final String EXPORT = "EXPORT" ;

  	String result = theText ;
  
    if (theText.equalsIgnoreCase (DecMgrConstants.exportColon))
		  result = EXPORT ;
	else if (theText.equalsIgnoreCase (DecMgrConstants.importColon))
  		  result = IMPORT ;
	
  	return result ;	
  }


  /**
   * Translate the text from model to view of Administrators Panel, in order to make Model independent.
   * @param theText the text from model
   * @return the String shown in the view
   */
  public static final String translatTheTextFromModelToView (String theText) {
  	// The reverse of translatTheTextFromViewToModel: EXPORT or IMPORT, in any case, becomes the
  	// view's label, and other text passes through unchanged. The model token EXPORT round-trips
  	// back to EXPORT.
  	final String IMPORT = "IMPORT" ;
  	final String EXPORT = "EXPORT" ;

  	String result = theText ;
  
  	if (theText.equalsIgnoreCase (EXPORT))
		  result = DecMgrConstants.exportColon ;
    else if (theText.equalsIgnoreCase (IMPORT))
 	    result = DecMgrConstants.importColon ;

  	return result ;	
  }	
	
	
	
}
