/*
 * Connects the checked-out documents view to the host data backend. start() builds the security,
 * environment, metadata, data and persistent-data objects, which the get*IF methods and
 * getSupportedInterface then return. setParameter stores keyword values, and a "Driver.ID" value
 * replaces the identity name that getName returns; settings file names are that name plus
 * "Settings". For DOCUMENT selections with id 1, askFor offers one "modify search attributes"
 * entry and actionSelected opens the query dialog, seeding default criteria when nothing is saved.
 * setParameter has to run before start, which passes the keyword values on, and getName relies on
 * start having created the persistent data.
 */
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

public class MyDocsCheckedOutDriverImpl implements Driver2, ApplicationDriver
{
	/**
	 * Starts as "MyDocsCheckedOutDriver" and is overwritten by any "Driver.ID" keyword.
	 */
	private String 	SystemIdentityName;
	private String[] environmentList;
	private String stat;
	private String label;
	private String settingsFileName; 
	private boolean IsCriteriaPanelUp = false;
	private OKCancelCommandDialog docAttributeDialog = null;
	
	/**
	 * Passed to the persistent data object when start runs, so it must be set first.
	 */
	private KeywordValue[] keywordvalue;
	private DriverServicesIF _servicesIF = null;
	private Frame _frame = null;
	
	 private defaultSecurityIFImpl _security = null;
	 private defaultEnvironmentIFImpl _environment = null;
	 private MyDocMetadataImpl _metadata = null;
	 private MyDocsCheckedOutDataImpl _data = null;
	 private MyDocPersistantDataImpl _persistantData = null;
		
		
	 private String _mydocFilesPath = null;
	
	public MyDocsCheckedOutDriverImpl()
	{
		SystemIdentityName = "MyDocsCheckedOutDriver";
		System.out.println(" MyDocsCheckOutDriverImpl constructor .. setting identity name .");
	}
	
	/**
	 * Metadata is created before the data and persistent-data objects that take it. The settings
	 * name is set last, because getSettingFileName calls getName, which writes to the persistent
	 * data.
	 */
	public void start(InformationObject infoObject) 
	{
		System.out.println(" MyDocsCheckOutDriverImpl.start .. getting data elements.");
		
		this._security = new defaultSecurityIFImpl();
		this._environment = new defaultEnvironmentIFImpl();
		this._metadata = new MyDocMetadataImpl();
		this._data = new MyDocsCheckedOutDataImpl(this._metadata);
		this._persistantData = new MyDocPersistantDataImpl(this._metadata,this.keywordvalue);
		// With Driver.ID "X" the data side reads "XSettings"; without it, it reads
		// "MyDocsCheckedOutDriverSettings".
		this._data.setSettingsFileName(getSettingFileName());
		
		if(infoObject != null)
		{
			Object obj = infoObject.getProperty("Frame");
			if(obj != null)
			{
				_frame = (Frame)obj;			
			}
			
			obj = infoObject.getProperty("DriverServices");
			if(obj != null)
			{
				_servicesIF = (DriverServicesIF)obj;	 	
				_servicesIF.setText("DocumentDirector started");
			}
						
		}		
		
		// The environment list is only logged here.
		this.environmentList = this._environment.getEnvironmentList();
		
		for(int i=0; i<this.environmentList.length;i++)
		{		 
		 	System.out.println("Environment -"+i+"  "+this.environmentList[i]);
			
			 
		}
	}

	public void stop()
	{
		System.out.println("MyDocDriver is stopped");
	}
	  /**
	   * Besides returning the identity name, this sets the persistent data's settings file name,
	   * so calling it before start fails on the null _persistantData.
	   */
	  public String getName()
	{
		  System.out.println("MyDocDriverImpl.getName .. getting identity name ."+this.SystemIdentityName);

		if(SystemIdentityName==null){
			this.SystemIdentityName ="MyDocsCheckedOutDriver";
		}
		this._persistantData.setSettingsFileName(SystemIdentityName+"Settings");
        return SystemIdentityName;
	}
	  
	/**
	 * A null array is stored but skipped. If Driver.ID appears more than once, the last value
	 * wins.
	 */
	public void setParameter( KeywordValue[] keywordvalue )
	{
		System.out.println("MyDocDriverImpl.setParameter...KeywordsValues being Set."); 

		this.keywordvalue = keywordvalue;
		if(this.keywordvalue!=null){
		for(int i=0;i<this.keywordvalue.length;i++ )
		{
		 
		if(this.keywordvalue[i].getKeyword().equals("Driver.ID"))
			{
			this.SystemIdentityName = this.keywordvalue[i].getValue();
			 
			 		 
		 	} 
		 
		 }
		}
		
	 
		
		 
	}
	//returns the persistent data interface when it is requested,
	 //otherwise null
 	public Object getSupportedInterface( String requested_if_name )
	{
		System.out.println("MyDocDriverImpl.getSupportedInterface()"); 

		if ( requested_if_name.equals("com.lanvebex.catweb.databackend.dataType.persistantDataIF"))
			{
			return _persistantData;
		}
		else return null;
	}
	
	public MetadataIF getMetadataIF()
	{
		System.out.println("MyDocDriverImpl.getMetadataIF()"); 

		 
		return _metadata;
	}
	public EnvironmentIF getEnvironmentIF()
	{
		System.out.println("MyDocDriverImpl.getEnvironmentIF() "); 

		
		return _environment;
	}
	
	public SecurityIF getSecurityIF()
	{
		System.out.println("MyDocDriverImpl.getSecurityIF().."); 

		return _security;
	}
	
	public DataIF getDataIF()
	{
		System.out.println("MyDocDriverImpl.getDataIF().."); 
		
		return this._data;
	}

	/**
	 * Always reports the licence as valid.
	 */
	public boolean isLicensingOK()
	{
		System.out.println("MyDocDriverImpl.isLicensingOK .. .");
		return true;	
	}

	/**
	 * Only the first selected leaf is checked, and it always returns true. The dialog reads the
	 * same "<name>Settings" file that start gave the data object, so the criteria edited here are
	 * the ones the next master-node query uses.
	 */
	public boolean actionSelected( int selectedAction, String[] args, PELeaf[] those_leafs ) {
		if((((PELeaf)those_leafs[0].getType()).getName()).equals("DOCUMENT") && (selectedAction == 1))
		{
			String settingsFileName = this._persistantData.getSettingsFileName();
			MyDocsQueryDialog dialog = new MyDocsQueryDialog(CommonSupport.getMainFrame(),"Document Query Settings",settingsFileName);

			System.out.println("Inside MyDocsCheckedOutDriverImpl.actionSelected--------------------------");
			
			// The defaults use the same V_CheckedOutUser and V_IsCheckedIn criteria that the data
			// side applies when the settings are empty, for the same user (the metadata's).
			if(dialog.getCurrentNameValuesPairs().size()==0){
				//no saved settings: fall back to the checked-out-by-user defaults
				Vector queryKeys =new Vector();
			  	 
				queryKeys.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_CheckedOutUser"));
				queryKeys.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_IsCheckedIn"));
				
				Hashtable defaultValuesHashtable = new Hashtable();
				defaultValuesHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_CheckedOutUser"),_metadata.getUserName());
				// The string "FALSE" is the exact value the data side turns into a boolean false
				// criterion.
				defaultValuesHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_IsCheckedIn"),"FALSE");
				dialog.setDefaultValues(queryKeys,defaultValuesHashtable);
				
			}
			// The dialog opens whether or not defaults were seeded.
			dialog.showDialog();
			 
		} 
		return true;

	}
	
	 /**
	  * Returns a single leaf path labelled from the DocumentDirector resource bundle when the
	  * first selection is DOCUMENT and typeid is 1, and null otherwise.
	  */
	 public elementPath[] askFor(int typeid,PELeaf elemId[] )
	 {
		System.out.println("Type is " + typeid);
		System.out.println("Selection name is " + ((PELeaf)elemId[0].getType()).getName());
		System.out.println("Selection is " +elemId );
		
		if((((PELeaf)elemId[0].getType()).getName()).equals("DOCUMENT") && (typeid == 1))
		 {
			elementPath[] epath = new elementPath[1];
		 	String modifyParms = EnoviaLanguage.DocumentDirectorRB.getString("modifSearchAttrTag");
		  epath[0] = new elementPath(modifyParms, elementPath.Leaf);
		 	return epath;
		 } 
		  
		return null;	
			
	 }
	

	/**
	 * Only element type 1 allows multiple selection.
	 */
	public  boolean allowsMultiSelection(int elemTypedd)
	{
		if(elemTypedd==1)
		{	
		return true;
		}
		// if element type is  not a document    
		return false;
		
	}

	
	/**
	 * Type 1 maps to "DOCUMENT", the name that askFor and actionSelected check; any other type
	 * gets null.
	 */
	public  String[] getSupportedFor(int elemType)
		{
				System.out.println("In getSupportedFor the int type" + elemType);
		if(elemType ==1 )
		{
			String [] datac = new String[1];
			datac [0] = "DOCUMENT";
			return datac;
		}
	 	 
		 
		return null;

	}
	private boolean isItemEV5Type(PELeaf[] data3DEXPUserNode)
	{
				return true;
		 
	}
	public void setStatus(String status)
	{
		this.stat = status;
	}

	public String getStatus()
	{
		return this.stat;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return this.label;
	}
	
	/**
	 * Only stored; nothing shown reads it.
	 */
	public void setIsCriteriaPanelUp(boolean bool)
	{
		this.IsCriteriaPanelUp=bool;
	}
	/**
	 * The result is always getName() plus "Settings". Because setParameter already copies
	 * Driver.ID into the identity name, the result follows Driver.ID, and the getName call also
	 * updates the persistent data's settings name.
	 */
	public String getSettingFileName(){
		String key= null;
		if(keywordvalue!=null){
		for(int i=0;i<keywordvalue.length;i++ )
		{
		 
			if(keywordvalue[i].getKeyword().equals("Driver.ID"))
			{
				key = keywordvalue[i].getValue();
			 	 
				String keyFileName = key+"Settings";
		 	} 
		}
		}
	return this.getName()+"Settings";
	
}
}
