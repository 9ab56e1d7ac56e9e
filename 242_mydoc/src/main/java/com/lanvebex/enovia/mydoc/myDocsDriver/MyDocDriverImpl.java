package com.lanvebex.enovia.mydoc.myDocsDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultEnvironmentIFImpl;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.enovia.mydoc.util.QueryAttribute;
import com.lanvebex.enovia.mydoc.view.MyDocsQueryDialog;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

	/**
	* Exported Node Driver for Product Explorer
	*
       */

        public class MyDocDriverImpl implements Driver2, ApplicationDriver  {	
	private String 				SystemIdentityName;
    private String[]               environmentList;
    private String                 stat;
    private String                 label;
    private String                 settingsFileName;
    private boolean                IsCriteriaPanelUp = false;
    private OKCancelCommandDialog docAttributeDialog=null;

    private KeywordValue[]		keywordvalue;
    private DriverServicesIF 	_servicesIF 	= null;
    private Frame			 	_frame 			= null;
    private defaultSecurityIFImpl 	_security 		= null;
    private defaultEnvironmentIFImpl _environment 	= null;

    private MyDocMetadataImpl 	_metadata	 	= null;
    private MyDocDataImpl	 	_data			= null;
    private MyDocPersistantDataImpl	 _persistantData = null;
    private String				_mydocFilesPath = null;

    /**
    * Constructor
    */

    public MyDocDriverImpl() {
        this.SystemIdentityName ="MyDocDriver";
        System.out.println(" MyDocDriverImpl constructor .. setting identity name .");
    }

    /**
    * Start method (called by Registry)
    *
    * @param 	iObj      InformationObject designating the Driver launch conditions
    */

    public void start(InformationObject iObj) {
         System.out.println(" MyDocDriverImpl.start .. getting data elements.");
         _security		= new defaultSecurityIFImpl();
         _environment	= new defaultEnvironmentIFImpl();
         _metadata		= new MyDocMetadataImpl();
         _data			= new MyDocDataImpl(_metadata);

         // keywordvalue is whatever setParameter stored before start; if start runs first, null is
         // passed.
         _persistantData = new MyDocPersistantDataImpl(_metadata, keywordvalue);
         // getSettingFileName calls getName, which writes into _persistantData, so _persistantData
         // must exist before this line.
         _data.setSettingsFileName(getSettingFileName());

        if (iObj != null) {
         Object temp = iObj.getProperty("Frame");

         if (temp != null)
         _frame = (Frame)temp;
       temp = iObj.getProperty("DriverServices");

         if (temp != null) {
        _servicesIF = (DriverServicesIF)temp;

        _servicesIF.setText("DocumentDirector started");
                        }
        }
       // Called outside the iObj null check, so the environment list is always logged.
       environmentList =  _environment.getEnvironmentList();
       for(int u=0;u<environmentList.length;u++){
       System.out.println("Environment -"+u+"  "+environmentList[u]);
       }
    }

	public void stop() {
      System.out.println("MyDocDriver is stopped" ) ;
    }


    /*
    * System Identity Name(Unique) of the driver.
    * The name is set on the basisis of the Enovia Enovia Driver Name of the driver
    * set while registering a driver. This name in the KeywordValue Driver.ID
    *
    * @return String  - name of the System Identity Name.
    */

    public String		getName() {
        // Also used from getSettingFileName; it depends on _persistantData having been created in
        // start, otherwise it throws NullPointerException.
        System.out.println("MyDocDriverImpl.getName .. getting identity name ."+SystemIdentityName);
        if ( SystemIdentityName == null )
            SystemIdentityName="MyDocDriver";

        // The settings file name is always the identity name plus "Settings", for example
        // "MyDocDriver" becomes "MyDocDriverSettings". Because the field it sets is static, every
        // driver instance shares the last value written.
        _persistantData.setSettingsFileName(SystemIdentityName+"Settings");

        return (SystemIdentityName);
    }


    /**
     * Used to Set  Key Names and Value corrosponding
    * to each driver from Registry.
    * @param iKeywordValue
    */
    public void		setParameter(KeywordValue[] iKeywordValue) {
        System.out.println("MyDocDriverImpl.setParameter...KeywordsValues being Set.");
        keywordvalue = iKeywordValue;
        if ( keywordvalue != null ) {
            for ( int k = 0 ; k < keywordvalue.length ; k++ ) {
                // If several entries carry "Driver.ID", the last one wins.
                if ( keywordvalue[k].getKeyword().equals("Driver.ID") )
                    SystemIdentityName = keywordvalue[k].getValue();
            }
        }
    }



    public Object getSupportedInterface( String iIFName ) {
        System.out.println("MyDocDriverImpl.getSupportedInterface()");
        // Only the persistantDataIF interface name is recognised; a null name throws
        // NullPointerException.
        if ( iIFName.equals("com.lanvebex.catweb.databackend.dataType.persistantDataIF" ) )
             return _persistantData;
        return null;
    }

    /**
     * Get MetaData Interface
     */
    public MetadataIF	getMetadataIF() {
        System.out.println("MyDocDriverImpl.getMetadataIF()");
        return (_metadata);
    }

    /**
     * Get environment Interface
     */
    public EnvironmentIF	getEnvironmentIF() {
        System.out.println("MyDocDriverImpl.getEnvironmentIF() ");
        return (_environment);
    }

    /**
     * Get Security Interface
     */
    public SecurityIF	getSecurityIF() {
       System.out.println("MyDocDriverImpl.getSecurityIF()..");
       return (_security);
    }

    /**
     * Get MyDoc Session Data Interface.
     */
    public DataIF	getDataIF() {
        System.out.println("MyDocDriverImpl.getDataIF()..");
        return ( _data );
    }

    /**
     * Check if driver license is OK.
     * Called by Registry via the Session
     */
    public boolean isLicensingOK() {
        System.out.println("MyDocDriverImpl.isLicensingOK .. .");
	    return true;
	}

    /*
     * -----------------------------------------------
     * Name:		   isItemEV5Type
     * Description: tells whether a passes nodes is of type EV5
     * Parameters:  the PELeaf array of the selection
     * Returns:     true, if it is a type EV5
     * -----------------------------------------------
    */
    private boolean				isItemEV5Type( PELeaf[] iSelection) {
        return true;
    }

    public void setStatus( String pstat){
      this.stat = pstat;
    }

    public String getStatus(){
     return(this.stat);
    }

    public void setLabel( String plabel){
       this.label = plabel;
    }

    public String getLabel(){
        return(this.label);
    }

    public void setIsCriteriaPanelUp(boolean value){
        this.IsCriteriaPanelUp = value;
    }

    /**
     *
     * getSettingFile to load using ExternData
     */
    public String getSettingFileName(){
        // The loop result in fileName is never returned; the name always comes from getName, which
        // uses the same Driver.ID value set by setParameter.
        String fileName=null,value;
        if(keywordvalue!=null){
             for(int kv=0 ; kv<keywordvalue.length; kv++){
               if (keywordvalue[kv].getKeyword().equals("Driver.ID")){
                    value=(keywordvalue[kv].getValue());
                    fileName=value+"Settings";
                }
            }
        }

        return getName()+"Settings";
    }

       /**
     * Implements actionSelected as ApplicationDriver for the Enovia
     * Application Driver interface.
     * Gives the information about actions commed from registry.
     * When the user selects the search attributes entry of a document node,
     * the query settings dialog is shown, filled with default criteria
     * if no settings are stored yet.
     * @param iCustomAction
     * @param iSubElementsName
     * @param iSelection
     */
 	public boolean		actionSelected( int iCustomAction , String[] iSubElementsName , PELeaf[] iSelection ) {
        // Only iSelection[0] is checked, even though multi-selection is allowed for action 1; an
        // empty selection throws ArrayIndexOutOfBoundsException.
        if ( ( ((PELeaf)(iSelection[0].getType())).getName().equals("DOCUMENT"))
                            && (iCustomAction==1)) {
            // This reads the static name last set through getName, which may come from another
            // driver instance.
            String settingFile =  _persistantData.getSettingsFileName();
            System.out.println("settingsFileName is :"+settingFile);
            MyDocsQueryDialog dialog = new MyDocsQueryDialog(CommonSupport.getMainFrame(),"Document Query Settings",settingFile);
            System.out.println("Inside MyDocDriverImpl.actionSelected--------------------------");
            // Default criteria are only filled in when the settings file yields no pairs, so
            // stored criteria are never overwritten here.
            if(dialog.getCurrentNameValuesPairs().size()==0){
                Vector queryAttributes = new Vector();
                Hashtable nameValuePairs = new Hashtable();

                // The checked-out variant searches for documents the user has checked out and that
                // are not checked in; every other settings name defaults to V_user.
                if(settingFile.equals("MyDocsCheckedOutDriverSettings")){
                    queryAttributes.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_CheckedOutUser"));
                    // MyDocDataImpl.userName is static and is null until a MyDocDataImpl has been
                    // constructed, which start does.
                    nameValuePairs.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_CheckedOutUser"),MyDocDataImpl.userName);
                    nameValuePairs.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_IsCheckedIn"),"FALSE");
                }
                else{
                    queryAttributes.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_user"));
                    nameValuePairs.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_user"),MyDocDataImpl.userName);
                }
                dialog.setDefaultValues(queryAttributes, nameValuePairs);
            }
            dialog.showDialog();
        }

        // Returns true whatever the selection or action.
        return true;
    }



    /**
     * Returns the custom action entry offered for a selected document.
     * @param iCustomAction
     * @param iSelection
     */
 	public elementPath[]	askFor( final int iCustomAction , PELeaf[] iSelection ) {
        System.out.println("Type is "+iCustomAction);
        System.out.println("Selection name is " +((PELeaf)(iSelection[0].getType())).getName() );
        System.out.println("Selection is " +iSelection);

        // It must match the action and type tested in actionSelected and getSupportedFor, so the
        // offered entry leads to the dialog.
        if ( ( ((PELeaf)(iSelection[0].getType())).getName().equals("DOCUMENT"))
               && (iCustomAction==1)) {
            elementPath[] resultPath = new elementPath[1];

            String modifSearchAttrTag = EnoviaLanguage.DocumentDirectorRB.getString("modifSearchAttrTag");
            resultPath[0] = new elementPath(modifSearchAttrTag,elementPath.Leaf);
            return resultPath;
        }
        else { // Do nothing
            return null;
        }
    }

    public boolean		allowsMultiSelection( int iCustomAction ) {
        if ( iCustomAction == 1 )
           return true ;
        else
           return false;
    };

    /**
     * This should be fixed ..should know the type of the Driver ID.
     * @param int iCustomAction
     */
    public String[]		getSupportedFor( int iCustomAction ) {
        System.out.println( "In getSupportedFor the int type"+iCustomAction );
        if ( iCustomAction == 1 ) {
            // if the one of the following nodes is selected
            // "Modify Search Attributes"
            String[]	docNames = { "DOCUMENT"};
             return docNames;
        }
        else
            return null;
    }

 }
