package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchInsertPanel;
import com.lanvebex.vpm.base.awt.EnvironmentPanel;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
  * InsertPanelCommand is the panel, where you can search an object, or create.
  * it consists of 2 tabs : "Optional Create .." and "Find Existing.." and a banner in top's.
  *
  * it fire a "closeUEDialog" event with 0 Field : none.
  * it fire a "getResult" event with 1 Field : XNode Result
  * it fire a "SetSearchBasicType" event with the queried types.
  *
  */
abstract class InsertPanelCommand extends JPanel
implements PropertyChangeListener, ChangeListener {
   /**
	* <tt>InsertPanelTrace</tt> is the trace for the <tt>InsertPanelCommand</tt> Class
	*
	*
	*/
   public static Trace InsertPanelTrace = Trace.getInstance("InsertPanelCommand");

   /**
	* <tt>_panels</tt> is the tabs panel consisting of 2 tabs : Find Existing Types and Optional Create
	*
	*
	*/
   protected JTabbedPane _panels = null;

   /**
	* <tt>_existTab</tt> is the  tab consisting of the basic types or derived ones
	*
	*
	*/
   protected JPanel _existTab = null;

   /**
	* <tt>_newTab</tt> is the  tab consisting of teh creatable types
	*
	*
	*/
   protected JPanel _newTab = null;

   /**
	* <tt>_markerServer</tt> is a simple String not used in this class
	*
	*
	*/
   protected String _markerServer = null;
   /**
	* <tt>_clientID</tt> is a simple String not used in this class
	*
	*
	*/
   protected String _clientID = null;
   /**
	* <tt>_serverHost</tt> is a simple String not used in this class
	*
	*
	*/
   protected String _serverHost = null;



   /**
	* <tt>_createUEPanel</tt> is the <tt>UEDialogPanel</tt> view inside the creation tab
	*
	*
	*/
   public DocumentUEDialogPanel _createUEPanel = null;
   /**
	* <tt>_envPanel</tt> is the environment panel on top of the search tab
	*
	*
	*/

    protected EnvironmentPanel _envPanel = null;
   /**
	* <tt>_queryPanel</tt> is teh search panel inside the search tab
	*
	*
	*/
   protected JPanel _queryPanel = null;

   /**
	* <tt>_createType</tt> is the array of creatables type from th _createUEPanel
	*
	*
	*/
   protected String[] _createType = null;

   /**
	* <tt>_queriedType</tt> is the array of queried type from th _createUEPanel
	*
	*
	*/
   protected String[] _queriedType = null;

   /**
	* <tt>_existCreateType</tt> is the table of existing types
	*
	*
	*/
   protected VpmHashTable _existCreateType = null ;	 // tableau d'existant;

   /**
	* <tt>_insertBanner</tt> is the banner on top of the  <tt>InsertPanelCommand</tt> Panel in order to give
	* an information : "Insert" or "Filter"
	*
	*
	*/
   protected CATJBanner _insertBanner = null;

   /**
	* <tt>titleBanner</tt> is a string simple String  on top of the  <tt>InsertPanelCommand</tt> Panel in order to give
	* an information : "Insert" or "Filter"
	*
	*
	*/
   protected String titleBanner = null;

   /**
	* <tt>okButton2_</tt> is the OK button.
	*
	*
	*/
   protected JButton okButton2_ = DocDirUtil.getOkButton2();

   /**
	* <tt>cancelButton2_</tt> is the Cancel button.
	*
	*
	*/
   protected JButton cancelButton2_ = DocDirUtil.getCancelButton2();

	/**
	* <tt>addButton2_</tt> is the Add button.
	*
	*
	*/
   public JButton addButton2_ = DocDirUtil.getAddButton2();

	/**
	* <tt>linkRolePanel</tt> is the link role panel shown under the search panel.
	*
	*/
	protected LinkRoleMiscPanel  linkRolePanel	;
	/**
	 * Each call must return the same panel instance. cleanView calls it again to remove the
	 * listeners that stateChanged added to the first result.
	 */
	public abstract Component  setSearchPanel();	  // abstract Dont change this
	/**
	 * When the panel is not opened from documents, the returned component must be a JPanel,
	 * because getSearchAndLinkPanel casts it.
	 */
	public abstract Component  getSearchPanelRep();
	/**
	* Indicates if the panel is opened from the documents view
	*/
	boolean  calledFromDocuments = true;
   private static final String OKlabel = EnoviaLanguage.DocumentDirectorRB.getString("CommandOKButtonLabel");

	/**
	* We use here the generic description of JPAnel, not JDialog or Dialog
	*/
	public InsertPanelCommand(String MarkerServer, String clientID, String ServerHost,boolean calledFromDocuments){
		// calledFromDocuments is set after the delegated constructor runs. It must be set before
		// startCreate, which reads it.
		this(MarkerServer,clientID,ServerHost);
		this.calledFromDocuments=calledFromDocuments;

	}

	public InsertPanelCommand(String MarkerServer, String clientID, String ServerHost) {

		super();
		InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()");
		_markerServer = MarkerServer;
		_serverHost = ServerHost;
		_clientID = clientID;
	}

	public void setCreatePanel() {
   _createUEPanel = new DocumentUEDialogPanel(3, false) ;
	}
	/**
	* Title of the split pane containing the environmentPanel for the find existing panel
	*/
	public String setEnvironmentPanelTitle()  {		   return null; 	  }



	/**
	* method <tt>startCreate</tt> initialize the InsertPanel with
	* the CreateUEDialog and the search panel
	* @param mode the mode of the creation panel
	*/
	public void startCreate(int mode){
		InsertPanelTrace.println("InsertPanelCommand::startCreate()");
		setLayout(new BorderLayout());

		// set the tabed Pane : Find Existing and Create One
		_panels = new JTabbedPane();
		_panels.addChangeListener(this);

		// set the banner for the Insert Panel Command
		_insertBanner = initInsertBanner();

		// set the Create Panel
		_createUEPanel = new DocumentUEDialogPanel( mode, false );
		// This must run before getTypes(), since the queried types may depend on where the panel
		// was opened from.
		_createUEPanel.setCalledFromDocuments(calledFromDocuments);


		// Get the queried types
		_queriedType = _createUEPanel.getTypes();


		// Init this panel with the good tabs and the existing and the created type
		initTabsPanel();

		/* We add the components to the InserPanel : the tabs on the center and the bannerInsert on top */
		add("North",_insertBanner);
		add("Center",_panels);



	}

	/**
	 * This InsertPanel will listen the datas come from Existing Tab
	 * (the Search Tab for getting the XNodeQuery.)
	 */
	public void propertyChange(PropertyChangeEvent query) {




		if ( query.getPropertyName().equals("SearchResultSelected") ) {
			InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : SearchResultSelected ->"+_existCreateType );

		}
		else if ( query.getPropertyName().equals("getResult") ) {
			InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : getResult " );

			// The cast requires the forwarded value to be an XNode. Any other type throws
			// ClassCastException.
			firePropertyChange("getResult", null, (XNode) query.getNewValue());

		}
		else if ( query.getPropertyName().equals("closeUEDialog") ) {
			InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : closeUEDialog " );

			firePropertyChange("closeUEDialog", null, null);
			// Listeners are removed after the close event is fired, so receivers of closeUEDialog
			// still see a fully wired panel.
			cleanView();
		}
	}

	/**
	* change panel for the command
	*/
	public void stateChanged(ChangeEvent e) {

		if (e.getSource() == _panels)
			if ( _panels.getSelectedIndex()==1 ){
				InsertPanelTrace.println("InsertPanelCommand::stateChanged  ");
				if (_queryPanel==null) {
					InsertPanelTrace.println("InsertPanelCommand::Initialisation du panel Existing  ");

					_existTab.setLayout(new BorderLayout());

					// envHolder for addind ListBox
					JPanel envHolder = new JPanel();
					envHolder.setLayout(new BorderLayout());

					// searchHolder for addind the search panel under split pane
					JPanel searchHolder = new JPanel();
					searchHolder.setLayout(new BorderLayout());
					searchHolder.setMinimumSize(new Dimension(500,250));

					// Button holder
					JPanel buttonHolder = new JPanel();
					buttonHolder.setLayout(new BorderLayout());

					// Aquisition du schema
					_envPanel = new EnvironmentPanel();

					// Aquisition du panel de titre de l'arbre
					envHolder.add("Center", _envPanel);

					// Aquisition du panel de recherche
					_queryPanel = (JPanel)setSearchPanel();
					_queryPanel.setMaximumSize(new Dimension(500,250));

					// disabling the simple search mode
					((SearchController)((SearchInsertPanel)_queryPanel).getSearchController()).setEnabledSearchMode(SearchController.SIMPLE, false);

					// Property events flow environment panel to search panel, search panel to this
					// panel, and this panel to search panel. This is how SetSearchBasicType sent
					// below reaches the search panel.
					_envPanel.addPropertyChangeListener((PropertyChangeListener)_queryPanel);
					_queryPanel.addPropertyChangeListener((PropertyChangeListener)this);
					addPropertyChangeListener((PropertyChangeListener)_queryPanel);

					if(calledFromDocuments) {
					   searchHolder.add("Center", (Component)this.getSearchPanelRep());
					}else {
					   searchHolder.add("Center", new JScrollPane(getSearchAndLinkPanel(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
					}


					// This shared OK button gets the command label before the button panel is
					// built from the shared buttons.
					okButton2_.setText(OKlabel);
					buttonHolder.add("Center", DocDirUtil.create3ButtonsPanel());

					// recuperation du panel de recherche
					_existTab.add("North", envHolder);
					_existTab.add("Center", searchHolder);
					_existTab.add("South", buttonHolder);

					// envoi du Type Basique
					firePropertyChange("SetSearchBasicType", null, _queriedType );

					// envoi du schema
					_envPanel.setListBasicTypes( _queriedType );
				}
			}
	}

	/**
	* Removes the property change listeners registered by this panel.
	*/
	public void cleanView(){
		removePropertyChangeListener((PropertyChangeListener)setSearchPanel());
		if (_envPanel!=null )	((JComponent)_envPanel).removePropertyChangeListener((PropertyChangeListener)setSearchPanel());
		if (_queryPanel!=null )	 _queryPanel.removePropertyChangeListener((PropertyChangeListener)this);
		if (_createUEPanel!=null )	 ((JComponent)_createUEPanel).removePropertyChangeListener((PropertyChangeListener)this);

	}

	protected void setTitleBanner(String titleBanner){
	  	this.titleBanner = titleBanner;
	}

	//***************************************************************************
	// private methods
	//***************************************************************************


	 private Vector retreiveVector(Enumeration enumeration)
	  {
		//-- retourne le <enumeration> comme une liste sans valeurs identiques

		InsertPanelTrace.println("InsertPanelCommand::retreiveString()");

		// Filling list of String
		Vector vectorString = new Vector();

		// Duplicates are removed with equals() and the first occurrence order is kept. For
		// example, a, b, a gives a, b. The cost is quadratic in the number of elements.
		while (enumeration.hasMoreElements()) {

		  Object myobject = enumeration.nextElement();
		  if (!(vectorString.contains(myobject))) {
			vectorString.addElement(myobject);
		  }

		}

		// trim the list of String
		vectorString.trimToSize();

		int vectorSize = vectorString.size();

		InsertPanelTrace.println(" -> La liste de Sting a une taille = "+vectorSize);

		return vectorString;

	  }

	/**
	* Initializes the tabs title with the theme class type title.
	*/
	private void initTabsPanel() {
		InsertPanelTrace.println("InsertPanelCommand::initTabsPanel()");

		// creation du panel 1:  Panel _newTab and adding properyChangeListener
		_newTab = new JPanel();
		_newTab.setLayout(new BorderLayout());
		_createUEPanel.addPropertyChangeListener(this);
  	  	String  tabName = VpmLanguage.InsertPanelCommandRB.getString("createTab_Title");
		_newTab.add("Center", _createUEPanel);
		_panels.add(tabName, _newTab);

		// creation du panel 2: Panel _existTab
		_existTab = new JPanel();
		tabName = VpmLanguage.InsertPanelCommandRB.getString("existTab_Title");
		_panels.add(tabName, _existTab);
	}

	private CATJBanner initInsertBanner() {
		// set the Banner Panel
		if (titleBanner==null) {titleBanner = VpmLanguage.InsertPanelCommandRB.getString("Insert_Title");}
		Image insertIm = ImageLoader.loadImagefromClassRoot("Resources/I_New.gif");
		// Waits for the image to load so the banner is sized with the icon in place.
		ImageLoader.waitForImage(insertIm);
		ImageIcon[] rightImages = new ImageIcon[1];
		ImageIcon insertIcon = new ImageIcon(insertIm);
		rightImages[0] = insertIcon;

		return new CATJBanner(titleBanner, rightImages);
	}

	private Box getSearchAndLinkPanel(){
		Box box = Box.createVerticalBox();
		linkRolePanel=new LinkRoleMiscPanel();
		box.add((JPanel)this.getSearchPanelRep());
		box.add(linkRolePanel);
		return box;
	}

 }
