package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.EKLEngine.openings.lib.OpeningsServices;
import com.lanvebex.EKLEngine.openings.lib.PLMEnt;
import com.lanvebex.EKLEngine.openings.lib.PLMEntReadOnly;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.event.ENOVersioningEvent;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.graph.GraphCommon;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.intent.AvailableIntents;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningContext;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningDataAccessBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.MQLRequest;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionNumberRequest;
import com.lanvebex.enovia.versioning.core.services.ComputeCodeServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.GraphSubsetServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemGeneric;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningSemanticRelationship;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBase;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.enovia.versioning.util.GraphSubsetParameters;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweDynamicAttributes;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweBRError;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.ekl.IPMLEntry;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.plmql.cmd.DLAttributeMatch;
import com.calnera.plmql.cmd.DLAttributeMatchManager;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public  abstract class ENOVersioningItemVersionHandlerAuthoring
{
	// reference to the parameters of the request
	protected AddVersionRequest _AddRequest = null;
	protected ENOVersioningItemVersionHandlerFactory _myFactory =null;
	protected ENOVersioningCache _cache = null;
	
	protected ENOVersioningItem _Item =null;
	protected String _BaseVersionId = null;
	protected String _SourceVersionId = null;
	
	// store information about Source of the AddVerison and the Create Result
	private ENOVersioningVersionImpl _SourceVersion= null;
	protected ENOVersioningVersionImpl _CreatedVersion =null;
	protected boolean _isAddedByCompletion = false;
	protected boolean _isMinorRequest = false;
	protected boolean _lReviseIntoFamily = false;
	protected boolean _breaksDerivedFrom = false;
	protected List<ENOVersioningEvent> _eventList = null;
	
	// case of major version behavior with POLICY_MODE_SINGLEINDEX_MINOR : remove implicit minor
	protected boolean _isMinorOnly = false;
	protected boolean _isDoubleIndex = false;
	protected boolean _isIRPC = false;
	protected boolean _isCAD = false;
	protected boolean _isDocument = false;
	
	protected ENOVersioningItemVersionHandlerAuthoring _alternateAuthoringHandler = null;
	protected ENOVersioningSemanticRelationType _BaseVersionIntent = ENOVersioningSemanticRelationType.NONE;
	
	protected static String _localSiteName = null ;
    protected static String _localSiteId   = null ;
	
	// Selectable used access Environment
    public static String KINDOF_PLMENTITY_SELECTABLE      = "type.kindof[PLMEntity]" ;
    public static String TYPE_SELECTABLE      	          = "type" ;
    public static String TYPE_PACKAGE_SELECTABLE      	  = "type.package" ;
    public static String PHYSICALID_SELECTABLE            = "physicalid" ;
    public static String LOGICALID_SELECTABLE             = "logicalid" ;
    public static String MAJORID_SELECTABLE               = "majorid" ;
    public static String INTERFACE_SELECTABLE             = "interface" ;
    
    protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
    
    public enum DeletionMode {
    	DeleteER,		// classic ER object 
    	DeleteIRPC,		// IRPC object: delete DSC and return at least the revision object
    	DeleteIRPC_EC,	// IRPC object: delete DSC and return the Parent object
    	DeleteDoc,		// Case of InfoDoc such as Spec, Issue, etc ==> We should check some access rules
    	DeleteMIB,
    	DeleteNone };

  
  
    /*  Program code used to compute new version code / revision number */
    public static final String _LIST_MQL_PROGRAM = "list program $1";
    public static final String _COMPUTE_CODE_PROGRAM = "ENO_VersionGraph";
	public static final String _COMPUTE_CODE_METHOD = "computeVersionCode";
	
	public static final String VERSIONNING_JPO_CODE_TYPE     = "type";
	public static final String VERSIONNING_JPO_CODE_POLICY   = "policy";
	public static final String VERSIONNING_JPO_CODE_INTENT   = "intent";
	public static final String VERSIONNING_JPO_CODE_ANC_NAME = "ancestor.name";
	public static final String VERSIONNING_JPO_CODE_ANC_CODE = "ancestor.code";
	public static final String VERSIONNING_JPO_CODE_ANC_MATURITY = "ancestor.maturity";
	public static final String VERSIONNING_JPO_CODE_SRC_NAME = "source.name";
	public static final String VERSIONNING_JPO_CODE_SRC_CODE = "source.code";
	public static final String VERSIONNING_JPO_CODE_SRC_MATURITY = "source.maturity";
	public static final String VERSIONNING_JPO_CODE_NEW_NAME = "proposed.name";
	public static final String VERSIONNING_JPO_CODE_NEW_CODE = "proposed.code";
    
    private static final String VERSIONNING_MESSAGE_VERSION_SEPARATOR = " ";
    
    protected static final String VERSION_NUMBER_DEFAULT = "-";
    protected static final String VERSION_NUMBER_BLANK = "";
	
	
	/* Definition of a string to hide version not available in environment */
    protected static   String PREFIX_FOR_PRIVATE_REP ="(CloneId:";
    protected static   String SUFFIX_FOR_PRIVATE_REP =")"; 
    
	// Operation (facet name) to be used if any
	public static final String _OP_DELIV_CREATE_		= "Deliv_Create";
	public static final String _OP_DELIV_UPDATE_		= "Deliv_Update";
	public static final String _OP_DELIV_DELETE_		= "Deliv_Delete";
	public static final String _OP_DELIV_MAP_			= "Deliv_Map";
    
    /**
     * ENOVersioningItemVersionHandlerAuthoring Constructor
     * @param factory of Version
     * @param versionId the Version
     */
	public ENOVersioningItemVersionHandlerAuthoring(ENOVersioningItemVersionHandlerFactory factory, String versionId)
    {
		this._myFactory = factory;
		_cache = factory.getCacheServices();
		_SourceVersionId = versionId;
    }

	/**
	 * @return Verion Factory
	 */
	public ENOVersioningItemVersionHandlerFactory getFactory() {
		return _myFactory;
	}
	
	public void setCreatedVersion(Context context, String aPhyId) throws ENOVersioningException
	{
		_CreatedVersion = (ENOVersioningVersionImpl) _myFactory.createVersion(aPhyId);
		_CreatedVersion.load(context);		
	}

	/**
	 * Reset version
	 */
	protected void resetVersionRequest()
	{
		_AddRequest = null;
		_Item = null;
		_CreatedVersion = null;
		_BaseVersionId = null;
		_BaseVersionIntent = ENOVersioningSemanticRelationType.NONE;
	}
	
	/**
	 * Set Version
	 * @param addVersionRequest
	 */
	public void setVersionRequest(AddVersionRequest addVersionRequest) {
		resetVersionRequest();
	    if (addVersionRequest != null)
	    {
	    	_AddRequest = addVersionRequest;
	        _BaseVersionId = addVersionRequest.getMainAddVersionId();
	        _BaseVersionIntent = addVersionRequest.getMainAddVersionIntent();
	    }

	}
	
	/**
	 * @return Source Version Id
	 */
	public String getSourceVersionId() { return _SourceVersionId; }

	/**
	 * @return Version Type
	 * @throws ENOVersioningException
	 */
	public String getVersionType() throws ENOVersioningException {return getOriginVersion().getType();}
	
	/**
	 * @return Version Policy
	 * @throws ENOVersioningException
	 */
	public String getVersionPolicy()throws ENOVersioningException {return getOriginVersion().getPolicy();}
	
	/**
	 * @return AddVersion Request
	 */
	public AddVersionRequest getAddVersionRequest(){return _AddRequest;}
	
	/**
	 * @return new Request isNew() or isDup()
	 */
	protected boolean isNewRequest()
	{
		return ( _AddRequest != null && _AddRequest.isNewOrDup());
	}
	
	/**
	 * @return this Handler is used for CADObject
	 */
	public boolean isCADObject() { return _isCAD; }
	
	/**
	 * @return New Version Lable in AddVersion Request
	 */
	public String getNewVersionLabel() { return _AddRequest.getNewVersionLabel(); }
	
	/**
	 * 
	 * @param label for new version in AddVersion Request
	 */
	public void setNewVersionLabel(String label) {
		_AddRequest.setNewVersionLabel(label);
		if (_alternateAuthoringHandler != null)
		{
			_alternateAuthoringHandler.setNewVersionLabel(label);
		}
	}
	
	
	/**
	 * Generate a new UUID without dashes, in upper case
	 * @return new UUID
	 */
	public static String genUUID()
	{
		String strUuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
		return strUuid;
	}
	
	
	
	/**
     * Compute and fill the name of the new Version
     *   to be used by the authoring type in case direct attribute mapping is not possible
     *   IRPC object sub-type will user a PLM_ExternalId with 
     *   classical objectTypes will use the name of the original object  
     *   otherwise it will use system automatic name
     * @param context
     * @return String name of the new Version withou any extension of sub-type
     * @throws ENOVersioningException 
     */
    public String computeNewVersionLabel (Context context, String aDuplicatePrefix) throws ENOVersioningException
	{
		
		String newVersionLabel =getNewVersionLabel();
		
	    _log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeNewVersionLabel(name {} , prefix {})",newVersionLabel, aDuplicatePrefix);
	    
		if (newVersionLabel == null || newVersionLabel.isEmpty())
		{
			String addedPrefix = _AddRequest.getDuplicationString();
			if (addedPrefix == null || addedPrefix.isEmpty())  addedPrefix = aDuplicatePrefix;
			if (addedPrefix == null || addedPrefix.isEmpty())  addedPrefix = "DUPL_";
			ENOVersioningVersionImpl createdVersion = null;
			
			if (_AddRequest.isNewOrDup() )
			{
				if (createdVersion == null)
				{ createdVersion = (ENOVersioningVersionImpl) _myFactory.createVersion(_SourceVersionId);}
				createdVersion.load(context);

				if (_AddRequest.getReason() == 'S') {
					String currentName = createdVersion.getLabel();
					StringBuilder builder = new StringBuilder();
					int prefixIdx = currentName.indexOf(PREFIX_FOR_PRIVATE_REP);
					if (prefixIdx > 0) {
						builder.append(currentName.substring(0, prefixIdx));
					} else {
						builder.append(currentName);
					}
					builder.append(PREFIX_FOR_PRIVATE_REP).append(genUUID()).append(SUFFIX_FOR_PRIVATE_REP);
					newVersionLabel = builder.toString();
					if (_log.isTraceEnabled())
					{
						_log.trace("  * Case of NEW, DUPLICATE or SPIN-OFF without any other intent(s) for Private Representation {}"
								+ " based input attribute {}", newVersionLabel, createdVersion.getLabel());
					}
				}
				else if (_isIRPC)
				{
					Map<String, ENOVersioningAttribute> mapAtt = _AddRequest.getAttributeValues();
					if (mapAtt != null)
					{
						if (mapAtt.containsKey("PLMEntity.PLM_ExternalID"))
						{
							newVersionLabel = mapAtt.get("PLMEntity.PLM_ExternalID").getFirstValue();
							_log.trace("  * Case of NEW, DUPLICATE or SPIN-OFF without any other intent(s)"
								+ " for IRPC ==> name will be set to {} based input attribute {}", newVersionLabel, "PLMEntity.PLM_ExternalID");
						}
						if (mapAtt.containsKey("name"))
						{
							newVersionLabel = mapAtt.get("name").getFirstValue();
							_log.trace("  * Case of NEW, DUPLICATE or SPIN-OFF without any other intent(s)"
								+ " for IRPC ==> name will be set to {} based input attribute {}", newVersionLabel, "name");
						}
						
					}
				}		
				else if (_AddRequest.getType() == 'M')
				{
					if (_SourceVersionId.startsWith("cid:"))
					{
						String duplicatedApp = _SourceVersionId;
						ContentBO cnt = _cache.getContentBO(_SourceVersionId);
						if (null != cnt) duplicatedApp = cnt.getProxyVersion().getGoodContentUrl();
						ENOVersioningDataAccessBO myDataAccess = new ENOVersioningDataAccessBO(_cache);
						MQLRequest mqlCommand = myDataAccess.printBusSelectDump(context, duplicatedApp, Arrays.asList(duplicatedApp, "name"));
						mqlCommand.run();
						if (!mqlCommand.isSuccessfull())   _AddRequest.setError(context, mqlCommand);

						newVersionLabel = mqlCommand.getResult();
					}
					else {
						newVersionLabel = addedPrefix + createdVersion.getLabel();
					}
				}
				
				if (ENOVersioningSemanticRelationType.IMPORT == _AddRequest.getMainAddVersionIntent()) {
					_log.trace("case of IMPORT: set same name as source");
					newVersionLabel = createdVersion.getLabel();					
				}
				else if (newVersionLabel == null || newVersionLabel.isEmpty()  )
				{
					if (  _SourceVersion == null)
					{ _SourceVersion = (ENOVersioningVersionImpl) getOriginVersion();}
					_SourceVersion.load(context);
					String originName = _SourceVersion.getLabel();
					String originTitle = _SourceVersion.getDisplayName(context);
					_log.trace("Origin Name: {} -- Origin Title: {}", originName, originTitle);
					
					newVersionLabel = buildAnAutomaticName(context, createdVersion);

					String origin = originTitle;
					
					origin = addedPrefix + origin;
					
					ENOVersioningType typeObj = ENOVersioningType.getNonLinearVersioningStatusFromType(context, _SourceVersion.getType());

					// Add Title attribute, to prevent the system to use name as a source for title
					AttributeList attrList = new AttributeList();
					String labelAttr = typeObj.getLabelAttribute();
					_log.trace("  * Label attribute: <{}>", labelAttr);
					if (labelAttr != null && !labelAttr.isEmpty())
					{
						int attLblFirst = labelAttr.indexOf('[');
						int attLblLast = labelAttr.lastIndexOf(']');
						if (attLblFirst != -1 && attLblLast != -1 && attLblFirst < attLblLast)
						{
							labelAttr = labelAttr.substring(attLblFirst + 1, attLblLast);	
							Attribute anAttribute = new Attribute(new AttributeType(labelAttr), origin);
							_log.trace("  * Setting <{}> attribute type", anAttribute);
							attrList.add(anAttribute);
							_AddRequest.addAttributes(attrList);
						}
					}
					_log.trace("  * Prefix: <{}> -- New Version Title: <{}>", addedPrefix, origin);

					_log.trace("  * Case of NEW, DUPLICATE or SPIN-OFF without any other intent(s)"
							+ " ==> name will be set to {} by buildAnAutomaticName() or by Prefix {} & Source version {}",
							newVersionLabel,addedPrefix, _SourceVersionId);
				}
			}	
			else if (_BaseVersionId != null)
			{					// different to newforstudy, duplicate and spinoff
				if (createdVersion == null)
				{ createdVersion = (ENOVersioningVersionImpl) _myFactory.createVersion(_BaseVersionId);}
				// the type of the source version is used, so the naming series of the proposed policy applies
				createdVersion.setType(_myFactory.createVersion(_SourceVersionId).getType());
				createdVersion.load(context);
				newVersionLabel = createdVersion.getLabel();
				_log.trace("  * Case different of NEW & DUPLICATE ==> name will be set to {} based main version intent {}",newVersionLabel, _BaseVersionId);
			}
			
			setNewVersionLabel(newVersionLabel);
		}

		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeNewVersionLabel({},{})", newVersionLabel, _AddRequest.getNewVersionTitle());
		return newVersionLabel;
	}
    
    
    /**
     * performs the specific treatment for the Title of new Document Object coming for any Revision
     * In this case, the Title must be set in any case
     * as an extraction of its name except in the specific case for all Import intent that keep the same name as source
     * otherwise we apply this rule:
     *   + New object in family or duplicated will have a prefix comming as an input
     * @param context
     * @return String name of the new Version withou any extension of sub-type
     * @throws ENOVersioningException 
     */
    protected String computeNewVersionLabelForDocument (Context context, String aDuplicatePrefix) throws ENOVersioningException
	{
    	String newVersionLabel =getNewVersionLabel();
    	if (newVersionLabel == null || newVersionLabel.isEmpty())
    	{newVersionLabel=null;}
    	
	    _log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeNewVersionLabelForDocument(Name: {}, Title: {})",newVersionLabel, _AddRequest.getNewVersionTitle());
	    
		String addedPrefix = _AddRequest.getDuplicationString();
		if (addedPrefix == null || addedPrefix.isEmpty())  addedPrefix = aDuplicatePrefix;
		if (addedPrefix == null || addedPrefix.isEmpty())  addedPrefix = "DUPL_";
		
		// Load the source Version
		if ( _SourceVersion == null)
		{ _SourceVersion = (ENOVersioningVersionImpl) getOriginVersion();}
		_SourceVersion.load(context);
		
		String originName = _SourceVersion.getLabel();
		String baseVersionLabel = originName;
		
		String baseVersionTitle = _SourceVersion.getDisplayName(context);
		_log.trace("origin name: {} origin title: {}", originName, baseVersionTitle);
			
		if (_AddRequest.isNewOrDup() )
		{

			if (ENOVersioningSemanticRelationType.IMPORT != getBaseVersionIntent())
			{
				baseVersionTitle = addedPrefix + baseVersionTitle;
				_log.trace("  * Case of IMPORT");
			}
			
			if (newVersionLabel == null )
			{
				baseVersionLabel = buildAnAutomaticName(context, _SourceVersion);
			}	
			
			_log.trace("  * Case of NEW, DUPLICATE or SPIN-OFF without any other intent(s)"
					+ " ==> name will be set to {} (if null we use instead {}) by buildAnAutomaticName() and title set to {}",
					newVersionLabel, baseVersionLabel, baseVersionTitle);
				
		}	
		else if (_BaseVersionId != null && !_BaseVersionId.equals(_SourceVersionId))
		{					// different from newforstudy, duplicate and spinoff, and for non-IRPC
		    ENOVersioningVersionImpl createdVersion = (ENOVersioningVersionImpl) _myFactory.createVersion(_BaseVersionId);
		    createdVersion.load(context);
		    
			baseVersionLabel = createdVersion.getLabel();	
			baseVersionTitle = createdVersion.getDisplayName(context);	
			
			_log.trace("  * Case of New version from with name of base version {} (if null we use instead {}) and title set to {}",
					newVersionLabel, baseVersionLabel, baseVersionTitle);
				
		}
		else
		{
			// name and title stay the ones of the origin
			_log.trace("  * Default case: version name {} (if null we use instead {}) and title set to {}",
					newVersionLabel, baseVersionLabel, baseVersionTitle);
		}
		
		_AddRequest.setNewVersionTitle(baseVersionTitle);
		
		if (newVersionLabel == null )
		{
			_AddRequest.setNewVersionLabel(baseVersionLabel);
			newVersionLabel=baseVersionLabel;
			
			// in case of name change on input attribute 
			if (!originName.equals(baseVersionLabel))
				_AddRequest.setLabelChanged();
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeNewVersionLabelForDocument({},{})", newVersionLabel, _AddRequest.getNewVersionTitle());
		return newVersionLabel;
	}
    
    /**
     * Build an automatc name for an object in case the duplicated name is not available
     * @param context
     * @param version
     * @return the automatic name or a name based on the label of the version
     * @throws ENOVersioningException
     */
    public static String buildAnAutomaticName(Context context, ENOVersioningVersionImpl version) throws ENOVersioningException
    {
    	String vType  = version.getType();
    	String vPolicy = version.getPolicy();
    	String vVaultName = version.getVault();
    	
    	if (_log.isTraceEnabled())  _log.trace("--> ENOVersioningItemVersionHandlerAuthoring::buildAnAutomaticName(type:{}, name: {}, policy: {} & vault: {})"
    			, vType, version.getLabel(), vPolicy, vVaultName);
    	
    	String newVersionName = null;
    	try
    	{
	    	if(vPolicy.indexOf("policy_") < 0)
	    		vPolicy = FrameworkUtil.getAliasForAdmin(context, "policy", vPolicy, true);
	    	
			if(vType.indexOf("type_") < 0)
				vType = FrameworkUtil.getAliasForAdmin(context, "type",  vType, true);
    		
			if (vVaultName== null || vVaultName.isEmpty()) {vVaultName = context.getVault().getName();}
			
			if (_log.isTraceEnabled())  _log.trace(" After test==> type:{}, policy:{}, vault:{})", vType, vPolicy, vVaultName);
			
	    	// the "seed" parameter is set to "" and revision number is not computed
	    	newVersionName =  FrameworkUtil.autoName(context, vType, "", vPolicy, vVaultName, "", true, false);
	    	
    	}
    	catch(MatrixException me)
    	{
    		_log.trace("WARNING: Error in BPS autoName with type: {} / policy {} / vault: {}",vType,vPolicy,vVaultName);
    		me.printStackTrace();
    	}
    	// fall back to a name built from the label of the version
    	if (newVersionName == null || newVersionName.isEmpty())
    	{
    		String baseNewName = version.getLabel();
    		int pos = baseNewName.lastIndexOf("_");
    		if (pos > 0)    { baseNewName=baseNewName.substring(0, pos);}
    		newVersionName = baseNewName + "_" + ENOVersioningItem.buildConflictKey();

    		_log.trace("WARNING: Auto naming operation failed, we built one from source version name {}" , newVersionName);
    	}
    
    	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::buildAnAutomaticName() ==> {} with type: {} & policy: {}" , newVersionName, vType, vPolicy);
    
    	return newVersionName;
    }
	
	/**
	 * Perform local consistency check with current Request
	 * + Check if No two EVOLUTION from the same ancestor version
	 * @param context
	 * @param usedEvolutionAncestor list of ancestors in evolution intent already given by previous add of version
	 * @throws ENOVersioningException 
	 */
	public void checkEvolutionIntegrity(Context context, Set<String> usedEvolutionAncestor  ) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::checkEvolutionIntegrity()");
		
		// Browse the input types 
		Map<String, ENOVersioningSemanticRelationType> ancestorVersions = _AddRequest.getAncestorVersions();
		
		if(ancestorVersions !=  null )
		{
			Iterator<Map.Entry<String, ENOVersioningSemanticRelationType>> it = ancestorVersions.entrySet().iterator();
			ENOVersioningVersionImpl version;
			String key;

			while (it.hasNext())
			{
				Map.Entry<String, ENOVersioningSemanticRelationType> item = it.next();
				
				if (ENOVersioningSemanticRelationType.EVOLUTION == item.getValue())
				{
					key = item.getKey();
					if (! usedEvolutionAncestor.add(key))
					{
						version = getVersionByPhysicalId(_AddRequest.getMainAddVersionId());
						version.load(context);
						String strAncestor = version.getType() + " " + version.getLabel() + " " + version.getCode();
						
						if(_log.isTraceEnabled())  _log.trace(" . {} from {} ==> EVOLUTION intent from phyId {})", _AddRequest.getMainAddVersionIntent(),strAncestor, key );
						_AddRequest.setError(context,"NonLinearVersioning.Error.TwoEvolutionOnSameAncestor",strAncestor );
						throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.TwoEvolutionOnSameAncestor", new String[]{strAncestor});
					}
				}
			}
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::checkEvolutionIntegrity()");
	}
	

	
	/**
	 * @return Vault of this Version
	 * @throws ENOVersioningException
	 */
	public String getVersionVault() throws ENOVersioningException {  
		return getOriginVersion().getVault(); 
	}

	/**
	 * @return base version physical Id
	 */
	public String getBaseVersionId()
	{
		return _BaseVersionId;
	}
	
	
	/**
	 * @return Add Version Intent of this request
	 */
	public ENOVersioningSemanticRelationType getBaseVersionIntent()
	{
		return _BaseVersionIntent;
	}
	
	/**
	 * Return the object of this item itself
	 * In this case, it instanciates the object 
	 * 
	 * @return Origin  Version Implementation
	 * @throws ENOVersioningException
	 */
	public ENOVersioningVersionImpl getOriginVersion() throws ENOVersioningException {

		if (null == _SourceVersion)	{ _SourceVersion = (ENOVersioningVersionImpl) _myFactory.createVersion(_SourceVersionId); }
		
		return _SourceVersion;
	}
	
	/**
	 * Compute the revision numbner if the POLICY_MODE_PREFIX is used
	 * code computation with prefix generator fallback 
	 * @param context 
	 * @param aTypeObj : type object type
	 * @param aPolicyObj : policy object type
	 * @param aGeneratorObj : generator for this policy
	 * @return code with prefix generator fallback
	 * @throws ENOVersioningException 
	 */
	public String computeCodeWithPrefixGenerator(Context context, ENOVersioningType aTypeObj,
												 ENOVersioningPolicy aPolicyObj,
												 ENOVersioningRevisionGenerator aGeneratorObj) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeCodeWithPrefixGenerator()");

		String sLocalRevision = null;

		try {
			final ENOVersioningRevisionSequence groupRevision = aGeneratorObj.getGroupCompileRevisionString();
			if (groupRevision == null){
				throw new ENOVersioningCoreException("NonLinearVersioning.Error.computeVersionNumber", "ERROR: Branch revision sequence not defined");
			}

			if (aPolicyObj == null) {
				throw new ENOVersioningCoreException("NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
			}

			ENOVersioningRevisionSequence aRevisionString = null;

			if (aTypeObj != null) {
				aRevisionString = aTypeObj.getCompilePrimaryRevisionSequence(context);
			}

			// if type pattern was not found, return to policy
			if (aRevisionString == null) {
				aRevisionString = aPolicyObj.getCompilePrimaryRevisionSequence(context);
			}
			final ENOVersioningRevisionSequence minorRevisionSequence = aPolicyObj.getCompileSecondaryRevisionSequence();
			// fall back to the default (1-9) sequence
			if (aRevisionString == null || aRevisionString.getMode() == 0) {
				aRevisionString = ENOVersioningRevisionSequence.getFromCacheCompileSequence("(1-9)");
			}

			String sDelimiter = aPolicyObj.getDelimiter();

			String sBlockDelimiter = ENOVersioningRevisionGenerator.computeBlockDelimiter(context, aPolicyObj, aTypeObj);

			if (_log.isTraceEnabled())  {
				if (minorRevisionSequence == null) {
					_log.trace(" * Primary revision sequence: {} ", aRevisionString);			
				}
				else {
					_log.trace(" * Primary revision sequence: {} / Secondary revision sequence: {} / Delimiter: {} ", aRevisionString, minorRevisionSequence, sDelimiter);
				}
				_log.trace(" * Block delimiter: {} ", sBlockDelimiter);
			}
			

			char addVersionMode = _AddRequest.getCreateMode();

			if (_BaseVersionId == null || addVersionMode == 0) {
				if (_log.isTraceEnabled()) {
					if (addVersionMode == 0) {
						_log.trace(" New orphan version with Base Ancestor Version Id: {} and Semantic Version intent {}", _BaseVersionId, _BaseVersionIntent);
					}
					else {
						_log.trace(" No base version Id: ({},{})", _BaseVersionId, _BaseVersionIntent);
					}
				}
				String sFirstPrimary = sBlockDelimiter + aRevisionString.getFirstInSequence();
				String sFirstInSequence;
				if (minorRevisionSequence != null) {
					sFirstInSequence = sFirstPrimary + sDelimiter + minorRevisionSequence.getFirstInSequence();
				}
				else {
					sFirstInSequence = sFirstPrimary;
				}
				sLocalRevision = computeFirstAvailableBranchId(context, _AddRequest, sBlockDelimiter, groupRevision.getFirstInSequence(),
																sFirstInSequence,
																groupRevision);
				sLocalRevision += sFirstPrimary;

				// customization hook for the automatic revision number
				sLocalRevision = computeCustomizeVersionCode(context, sLocalRevision);
				if (minorRevisionSequence != null) {
					sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
				}
			}
			else {
				String primaryRevision = null;
				String firstRevision = aRevisionString.getFirstInSequence();

				if (_log.isTraceEnabled()) {
					if (minorRevisionSequence == null) {
						_log.trace(" ==> Primary version level only: {}", aRevisionString.toString());			
					}
					else {
						_log.trace(" ==> Both Primary & Secondary version level: delimiter <{}>\n * Primary {}\\n * Secondary {}", sDelimiter, aRevisionString.toString(), minorRevisionSequence.toString());
					}
				}
				ENOVersioningVersionImpl sourceCreated = (ENOVersioningVersionImpl) _myFactory.createVersion(_BaseVersionId);
				sourceCreated.load(context);
				String sourceVersionNumber = sourceCreated.getCode();
				_log.trace(" ==> version # of ancestor version: {}", sourceVersionNumber);
				
				String[] strUField = sourceVersionNumber.split("\\$");
				primaryRevision = strUField[strUField.length -1];
				_log.trace(" ==> version # base name: {}", primaryRevision);
				
				if (minorRevisionSequence != null) {
					// we compute Major if source was MAJOR but not if its creation mode was SECONDARY
					int pos = primaryRevision.lastIndexOf(sDelimiter);
					if (pos >= 1){
						primaryRevision = primaryRevision.substring(0, pos);
					}
					else if (pos < 0) {
						primaryRevision = firstRevision;
					}
					_log.trace(" ==> Major version #: {}", primaryRevision);
				}	

				String sSourceBranch = "";
				String sCodeEnd = primaryRevision;

				int pos = primaryRevision.indexOf(sBlockDelimiter);
				if (pos > 0) {
					sSourceBranch = primaryRevision.substring(0, pos);
					sCodeEnd = primaryRevision.substring(pos + 1, primaryRevision.length());
				}
				_log.trace(" ==> Branch: <{}> / Primary: <{}>", sSourceBranch, sCodeEnd);
				switch (_AddRequest.getCreateMode()) {

				case '\u0001':
					_log.trace(" New version in current branch ==> Base Ancestor Version Id: {} and Semantic Version intent {}", _BaseVersionId, _BaseVersionIntent);
	
					switch (_BaseVersionIntent) {
					case FORE:
					{
						sLocalRevision = primaryRevision + sBlockDelimiter + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_BaseVersionIntent) + sBlockDelimiter + firstRevision;
						int branchCounter = 0;
						// we check if this revision is not already existing, so then we change the name a little
						ENOVersioningItem item = sourceCreated.getFactory().createItem(context, sourceCreated);
						boolean isNotVirtual = !item.isVirtual();
						if (isNotVirtual)
						{
							Set<String> lDerivAncestors = sourceCreated.getCodeOfDirectAncestors(context, item.loadSemanticVersionGraph(context, false));
	
							String sDerivedVersion = sLocalRevision;
							if (minorRevisionSequence != null) {
								sDerivedVersion += sDelimiter + minorRevisionSequence.getFirstInSequence();
							}
	
							while (lDerivAncestors.contains(sDerivedVersion))	// we try again with a different name for fork
							{
								sLocalRevision =  primaryRevision + sBlockDelimiter + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_BaseVersionIntent) + "(" + branchCounter + ")"+ sBlockDelimiter + aRevisionString.getNthInSequence(branchCounter);
								sDerivedVersion =  sLocalRevision;
								if (minorRevisionSequence != null) {
									sDerivedVersion += sDelimiter + minorRevisionSequence.getFirstInSequence();
								}
								branchCounter++;
							}
						}
	
						// customization hook for the automatic revision number
						sLocalRevision = computeCustomizeVersionCode(context, sLocalRevision);
						if (minorRevisionSequence != null) {
							sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
						}
					}
					break;
					case SECONDARY:
					case LAST_SECONDARY:
						sLocalRevision = primaryRevision + sDelimiter + minorRevisionSequence.getNthInSequence(sourceCreated.getMinorOrder() + 1);
						_log.trace(" ==> Revision number proposed {} as for new SECONDARY version of the family", sLocalRevision);
						break;
					default:
						primaryRevision = aRevisionString.getNextInSequence(sCodeEnd, false);
						_log.trace(" code {} ==> codeStart : {} -- sBlockDelimiter : {} -- codeEnd :{} " , sLocalRevision, sSourceBranch, sBlockDelimiter, primaryRevision); 
						
						if (primaryRevision == null)
						{
							if (null == _Item) { _Item = _myFactory.createItem(context, getOriginVersion());}
							_Item.loadItemVersionsWithAncestors(context);
							
							List<ENOVersioningVersionImpl> linearItemVersions = sourceCreated.getAncestorBranch(context, _Item.getItemVersions());
							primaryRevision =  aRevisionString.getNthInSequence(linearItemVersions.size());
						}
						
						if (sSourceBranch.isEmpty())
							sLocalRevision=primaryRevision;
						else
							sLocalRevision = sSourceBranch + sBlockDelimiter + primaryRevision;

						_log.trace(" code {} ==> codeStart : {} -- sBlockDelimiter : {} -- codeEnd :{} " , sLocalRevision, sSourceBranch, sBlockDelimiter, primaryRevision); 
						// customization hook for the automatic revision number
						sLocalRevision = computeCustomizeVersionCode(context, sLocalRevision);
						if (minorRevisionSequence != null) {
							sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
						}

						break;
					}
					_log.trace(" Base Version # {}", sLocalRevision);
					break;
				case '\u0002':
					_log.trace(" Version as a new branch ==> Base Ancestor Version Id: {} and Semantic Version intent {}", _BaseVersionId, _BaseVersionIntent);
					String newBranch;
					if (sSourceBranch.isEmpty())	{ newBranch = groupRevision.getFirstInSequence(); }
					else { newBranch = groupRevision.getNextInSequence(sSourceBranch, true); }
					
					sLocalRevision = computeFirstAvailableBranchId(context,_AddRequest,sBlockDelimiter, newBranch,
																   sBlockDelimiter + aRevisionString.getFirstInSequence(), 
																   groupRevision);
					sLocalRevision = sLocalRevision + sBlockDelimiter + aRevisionString.getFirstInSequence();
					// customization hook for the automatic revision number
					sLocalRevision = computeCustomizeVersionCode(context, sLocalRevision);
					if (minorRevisionSequence != null) {
						sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
					}
					break;
				case '\u0003':
	
					_log.trace(" Version in a new family ==> Base Ancestor Version Id: {} and Semantic Version intent {}", _BaseVersionId, _BaseVersionIntent);
					sLocalRevision = groupRevision.getFirstInSequence() + sBlockDelimiter + aRevisionString.getFirstInSequence();
					// customization hook for the automatic revision number
					sLocalRevision = computeCustomizeVersionCode(context, sLocalRevision);
					if (minorRevisionSequence != null) {
						sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
					}
					_log.trace(" New version in current branch ==> Base Ancestor Version Id: {} and Semantic Version intent {}", _BaseVersionId, _BaseVersionIntent);
					break;
				default:
					break;
				}
			}
		}
		catch (ENOVersioningCoreException e)
		{
			_AddRequest.setError(context, e);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeCodeWithPrefixGenerator() --> <{}>", sLocalRevision);
		return sLocalRevision;
	}

	/**
	 * Compute the revision numbner if the POLICY_MODE_PATH is used
	 * code computation with path generator fallback
	 * @param context 
	 * @param aTypeObj : type object type
	 * @param aPolicyObj : policy object type
	 * @param aGeneratorObj : generator for this policy
	 * @return code with prefix generator fallback
	 * @throws ENOVersioningException 
	 */
	public String computeCodeWithPathGenerator(Context context, ENOVersioningType aTypeObj,
			 								   ENOVersioningPolicy aPolicyObj,
			 								   ENOVersioningRevisionGenerator aGeneratorObj) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeCodeWithPathGenerator()");

		String sLocalRevision = null;

		try {
			if (aPolicyObj == null) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
			}

			ENOVersioningRevisionSequence aRevisionString = null;
			if (aTypeObj != null) {
				aRevisionString = aTypeObj.getCompilePrimaryRevisionSequence(context);
			}

			// if type pattern was not found, return to policy
			if (aRevisionString == null) {
				aRevisionString = aPolicyObj.getCompilePrimaryRevisionSequence(context);
			}
			final ENOVersioningRevisionSequence minorRevisionSequence = aPolicyObj.getCompileSecondaryRevisionSequence();
			// fall back to the default (1-9) sequence
			if (aRevisionString == null || aRevisionString.getMode() == 0) {
				aRevisionString = ENOVersioningRevisionSequence.getFromCacheCompileSequence("(1-9)");
			}

			String sDelimiter = aPolicyObj.getDelimiter();
			String sBlockDelimiter = ENOVersioningRevisionGenerator.computeBlockDelimiter(context, aPolicyObj, aTypeObj);

			if (_log.isTraceEnabled())  {
				if (minorRevisionSequence == null) {
					_log.trace(" * Primary revision sequence: {} ", aRevisionString);			
				}
				else {
					_log.trace(" * Primary revision sequence: {} / Secondary revision sequence: {} / Delimiter: {} ", aRevisionString, minorRevisionSequence, sDelimiter);
				}
				_log.trace(" * Block delimiter: {} ", sBlockDelimiter);
			}

			// no base version: first revision of the sequence
			if (_BaseVersionId == null) {

				sLocalRevision = aRevisionString.getFirstInSequence();
				sLocalRevision = computeCustomizeVersionCode(context, sLocalRevision);
				if (minorRevisionSequence != null) {
					sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
				}
				_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeCodeWithPathGenerator() --> <{}> no base version", sLocalRevision);
				return sLocalRevision;
			}

			_log.trace(" ==> Base Ancestor Version Id: {} and Semantic Version intent {}", _BaseVersionId, _BaseVersionIntent);

			String primaryRevision = null;
			String firstRevision = aRevisionString.getFirstInSequence();

			if (_log.isTraceEnabled()) {
				if (minorRevisionSequence == null) {
					_log.trace(" ==> Primary version level only: {}", aRevisionString.toString());			
				}
				else {
					_log.trace(" ==> Both Primary & Secondary version level: delimiter <{}>\n * Primary {}\\n * Secondary {}", sDelimiter, aRevisionString.toString(), minorRevisionSequence.toString());
				}
			}

			ENOVersioningVersionImpl srcVer = (ENOVersioningVersionImpl) _myFactory.createVersion(_BaseVersionId);
			srcVer.load(context);
			String sourceVersionNumber = srcVer.getCode(); 
			_log.trace(" ==> version # of ancestor version: {}", sourceVersionNumber);

			String[] strUField = sourceVersionNumber.split("\\$");
			primaryRevision = strUField[strUField.length -1];
			_log.trace(" ==> version # base name: {}", primaryRevision);


			if (_isDoubleIndex && (_BaseVersionIntent != ENOVersioningSemanticRelationType.SECONDARY))
			{
				// we compute Major if source was MAJOR but not if its creation mode was SECONDARY
				int pos = primaryRevision.lastIndexOf(sDelimiter);
				if (pos >= 1){
					primaryRevision = primaryRevision.substring(0, pos);
				}
				else if (pos < 0) {
					primaryRevision = firstRevision;
				}
				_log.trace(" ==> Major version #: {}", primaryRevision);
			}

			switch (_BaseVersionIntent ) {
			case FORE:
			case DERIVATIVE:
			case FIX:
			case STUDY:
			{
				sLocalRevision = primaryRevision + sBlockDelimiter + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_BaseVersionIntent) + sBlockDelimiter + firstRevision;
				if (minorRevisionSequence != null) {
					sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
				}

				ENOVersioningItem item = srcVer.getFactory().createItem(context, srcVer);
				boolean isNotVitrual = !item.isVirtual();

				if (isNotVitrual)
				{
					boolean isMibTagged;
					List<ENOVersioningVersion> allVersionList;
					List<ENOVersioningVersionImpl> objectsGraph = new ArrayList<>();

					StringList attList = new StringList();
					attList.add("revision");

					GraphSubsetServices graphSubsetSrv = new GraphSubsetServices(_cache);
					GraphSubsetParameters graphSubsetParam = new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.ROOTS).setAttributesList(attList).build();

					allVersionList = graphSubsetSrv.getGraphSubset(context, srcVer.getPhysicalId(), graphSubsetParam);

					ENOVersioningVersionImpl localVersion;
					isMibTagged = _cache.getContentBO(srcVer.getPhysicalId()).tags.contains(DataTag.MIB) ? true : false;

					for (ENOVersioningVersion newVer : allVersionList)
					{
						localVersion = (ENOVersioningVersionImpl) newVer;

						if (isMibTagged) {localVersion.load(context);}
						objectsGraph.add( localVersion);
					}

					// We need to check if the revision number already exist in the branch and then we need to create a new name

					Set<String> lDerivAncestors;
					String sDerivedVersion;
					int branchCounter = 0;
					sDerivedVersion = sLocalRevision;

					lDerivAncestors = ENOVersioningSemanticRelationType.FORE == _BaseVersionIntent
							? srcVer.getCodeOfDirectAncestors(context, objectsGraph)
									: srcVer.getCodeOfDirectSuccessors(context, objectsGraph);

							while (lDerivAncestors.contains(sDerivedVersion))	// we try again with a different name for fork
							{

								sLocalRevision =  primaryRevision + sBlockDelimiter + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_BaseVersionIntent) + "(" + branchCounter + ")"+ sBlockDelimiter + firstRevision;
								if (minorRevisionSequence != null) {
									sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
								}
								sDerivedVersion =  sLocalRevision;

								branchCounter++;
							} 
					
					// customization hook for the automatic revision number
					sLocalRevision = computeCustomizeVersionCode(context, sLocalRevision);
				}


				break;
			}
			case SECONDARY:
			case LAST_SECONDARY:
			{
				int minorRevisionCounter = srcVer.getMinorOrder() + 1;

				if (minorRevisionSequence != null) {
					sLocalRevision = primaryRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
					int pos = primaryRevision.lastIndexOf(sDelimiter);
					if (pos > 0) {
						sLocalRevision = primaryRevision.substring(0, pos + 1) + minorRevisionSequence.getNthInSequence(minorRevisionCounter);
					}
				}
				_log.trace(" ==> Revision number proposed {} as for SECONDARY version of the family", sLocalRevision);
				break;
			}
			case EVOLUTION:
			case LAST:
			{
				String sSourceBranch = "";
				String sCodeEnd = primaryRevision;

				int pos = primaryRevision.lastIndexOf(sBlockDelimiter);
				if (pos > 0) {
					sSourceBranch = primaryRevision.substring(0, pos + sBlockDelimiter.length());
					sCodeEnd = primaryRevision.substring(pos + sBlockDelimiter.length(), primaryRevision.length());
				}

				primaryRevision = aRevisionString.getNextInSequence(sCodeEnd, false);

				if (primaryRevision == null)
				{
					if (null == _Item) { _Item = _myFactory.createItem(context, getOriginVersion());}
					_Item.loadItemVersionsWithAncestors(context);

					List<ENOVersioningVersionImpl> linearItemVersions = srcVer.getAncestorBranch(context, _Item.getItemVersions());
					primaryRevision =  aRevisionString.getNthInSequence(linearItemVersions.size());
				}

				sLocalRevision = sSourceBranch + primaryRevision;

				// customization hook for the automatic revision number
				sLocalRevision = computeCustomizeVersionCode(context, sLocalRevision);

				if (minorRevisionSequence != null) {
					sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
				}

				break;
			}
			default:
				sLocalRevision = aRevisionString.getFirstInSequence();
				sLocalRevision = computeCustomizeVersionCode(context, sLocalRevision);
				if (minorRevisionSequence != null) {
					sLocalRevision = sLocalRevision + sDelimiter + minorRevisionSequence.getFirstInSequence();
				}
				break;
			}
		}
		catch (ENOVersioningCoreException e){
			_AddRequest.setError(context, e);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeCodeWithPathGenerator() --> <{}>", sLocalRevision);
		return sLocalRevision;
	}

	/**
	 * Compute the revision numbner if the POLICY_MODE_SCRIPT is used
	 * compute new name from script
	 * @param context
	 * @param aTypeObj : type object type
	 * @param aPolicyObj : policy object type
	 * @param aGeneratorObj : generator for this policy
	 * @return code with Scrip generator
	 * @throws ENOVersioningException 
	 */
	public String computeCodeWithScriptGenerator(Context context, ENOVersioningType aTypeObj,
			   ENOVersioningPolicy aPolicyObj,
			   ENOVersioningRevisionGenerator aGeneratorObj) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeCodeWithScriptGenerator({})", aGeneratorObj.getScriptId());

		String sLocalRevision = null;

		try {
			_log.trace(" ==> Base Ancestor Version Id: {} and Semantic Version intent {}", _BaseVersionId, _BaseVersionIntent);

			ENOVersioningVersionImpl ancestor = null;
			ENOVersioningSemanticRelationType intent;

			if (_BaseVersionId != null) {
				ancestor = (ENOVersioningVersionImpl) _myFactory.createVersion(_BaseVersionId);
				ancestor.load(context);

				if (_log.isTraceEnabled())  {
					_log.trace(" ==> Ancestor version: {} - {}", ancestor.getLabel(), ancestor.getCode());
				}
			}
			else {
				_log.trace(" ==> No ancestor version defined");
			}

			intent = _BaseVersionIntent;
			if (_BaseVersionIntent == ENOVersioningSemanticRelationType.NEW && _AddRequest != null) {
				if (_AddRequest.getCreateMode() == '\u0002') {
					intent = ENOVersioningSemanticRelationType.STUDY;
				} 
			}

			if (ENOVersioningSemanticRelationType.IMPORT == intent) {	
				int majorOrderTarget;
				int minorOrderTarget;

				if(aPolicyObj.getMode() == ENOVersioningPolicy.Mode.singleIndexMinor) {
					majorOrderTarget = 0;
					minorOrderTarget = _AddRequest.getMinorOrderTarget();
				}
				else { 
					majorOrderTarget = _AddRequest.getMajorOrderTarget(); 
					minorOrderTarget = 0; 
				}

				sLocalRevision = aGeneratorObj.computeRevisionNumberFromOrder(context, aTypeObj, aPolicyObj, majorOrderTarget, minorOrderTarget);

				_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeCodeWithScriptGenerator(IMPORT) --> <{}>", sLocalRevision);
				return sLocalRevision;
			}

			if (null != _AddRequest) {
				sLocalRevision = (String) aGeneratorObj.computeRevisionNumber(context, _cache, intent , getNewVersionLabel(),
															 ancestor, (ENOVersioningVersionImpl) getOriginVersion() );
			}
			else {
				sLocalRevision = (String) aGeneratorObj.computeRevisionNumber(context, _cache, intent , null,
															 ancestor, (ENOVersioningVersionImpl) getOriginVersion() );		
			}

		}
		catch (ENOVersioningCoreException e){
			_AddRequest.setError(context, e);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeCodeWithScriptGenerator() --> <{}>", sLocalRevision);
		return sLocalRevision;
	}


	/**
	 * Compute new revision number.
	 * This method is called by MQL, command API or graph editor
	 * if the ENO_VersionGraph program exists on the server
	 * a hook is made to propose another revision
	 *
	 * @param context
	 * @param includeConflictKey true to complete the revision with a conflict key and distant site if needed
	 * @return 			String				revision proposal	: revision proposeb
	 * @throws ENOVersioningException
	 */
	public String getNewVersionCode(Context context, boolean includeConflictKey) throws ENOVersioningException 
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::getNewVersionCode({})\n    ==> Base Ancestor Version Id: {} and Semantic Version intent {}", includeConflictKey, _BaseVersionId, _BaseVersionIntent);
			
		// Do not process addVersion in case this request is not addVersion
		if (_alternateAuthoringHandler != null 
				&& (ENOVersioningSemanticRelationType.NEW == _BaseVersionIntent || ENOVersioningSemanticRelationType.DUPLICATE == _BaseVersionIntent )) {
			_log.trace("Switch to alternate handler");
			return _alternateAuthoringHandler.getNewVersionCode(context, includeConflictKey);
		}


		// Initialize the version formula
		String sLocalRevision  = _AddRequest.getNewVersionCode();
		
		// Get the input revision string
		ENOVersioningVersionImpl sourceVersion =  (ENOVersioningVersionImpl) getOriginVersion();
		String aPolicy= sourceVersion.getPolicy();
		String sObjectType = sourceVersion.getType();
		
	    // Get the associatefd the policy of the OOTB WorkSpace Object and the type and MCP pattern
		ENOVersioningPolicy aPolicyObj =  _cache.getOrCreatePolicy(context, aPolicy);
		
		if(aPolicyObj == null){
			return sLocalRevision;
		}

		if (sLocalRevision== null  || sLocalRevision.isEmpty())
		{
			boolean useHybridPrefix;
			switch (_BaseVersionIntent)
			{
			case EVOLUTION:
			case LAST:
			case DERIVATIVE:
			case FIX:
			case STUDY:
				useHybridPrefix = true;
				break;
			case NEW:
				useHybridPrefix = _AddRequest.isNewForStudy();
				break;
			default:
				useHybridPrefix = false;
				break;
			}
			if (useHybridPrefix)
			{
				ContentBO cnt = _cache.getContentBO(_SourceVersionId);
				AvailableIntents intentsMgt = new AvailableIntents(cnt, true, true);
				if (intentsMgt.decodedProperty.isHybrid)
					sLocalRevision = this.computeCodeWithPrefixGenerator(context, ENOVersioningType.getNonLinearVersioningStatusFromType(context, sObjectType), 
																		  aPolicyObj, new ENOVersioningRevisionGenerator("PREFIX_MODE"));
			}
		}
		
		if (sLocalRevision != null && !sLocalRevision.isEmpty())
		{
			ComputeCodeServices computeRevServices = new ComputeCodeServices(_cache);
			if (!computeRevServices.checkInputCode(context, sLocalRevision, aPolicyObj))
			{
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvalidInputRevisionNumber", sLocalRevision, aPolicy);
			}	
			else {			
				_log.trace(" ==> Input revision # '{}' is consistent with Policy {}.",sLocalRevision,aPolicyObj);

				switch(aPolicyObj.getMode()) {
					case doubleIndex:
						String sDelimiter = aPolicyObj.getDelimiter();
						int pos = sLocalRevision.indexOf( sDelimiter);
						if (pos < 0) {
							sLocalRevision = sLocalRevision + sDelimiter + aPolicyObj.getFirstInMinorSequence();
							_log.trace(" ==> Secondary version number added to revision number");
						}
						break;
					default:
						break;
				}
			}
		}
		else {
			// case of NEW, DUPLICATE, SPINOFF, IMPORT.
			ENOVersioningType typeObj = ENOVersioningType.getNonLinearVersioningStatusFromType(context, sObjectType);
			ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, aPolicyObj, typeObj);

			// depending on the mode and configuration, compute the revision number
			switch(generator.getGeneratorMode()) {
				case 2:
				_log.trace("Generator PREFIX");
				sLocalRevision = computeCodeWithPrefixGenerator(context, typeObj, aPolicyObj, generator);
				break;
				case 3:
				_log.trace("Generator SCRIPT");
				sLocalRevision = computeCodeWithScriptGenerator(context, typeObj, aPolicyObj, generator);
				break;
				default:
				_log.trace("Generator PATH");
				sLocalRevision = computeCodeWithPathGenerator(context, typeObj, aPolicyObj, generator);		
			}

			if (_BaseVersionIntent == ENOVersioningSemanticRelationType.FIRST) {
				// for a doubleIndex policy the secondary revision is removed
				if(aPolicyObj.getMode() == ENOVersioningPolicy.Mode.doubleIndex) {
					String sDelimiter = aPolicyObj.getDelimiter();
					int pos = sLocalRevision.indexOf( sDelimiter);
					if (pos > 0) {
						sLocalRevision = sLocalRevision.substring(0,pos);
					}
				}
				_log.trace(" ==> case of FIRST: code set using Configured Item policy and optionnaly remove the secondary revision: {}" , sLocalRevision);
			}
			else if (includeConflictKey &&  (sLocalRevision != null) )
			{
				if (_BaseVersionIntent != ENOVersioningSemanticRelationType.NEW 
					&& _BaseVersionIntent != ENOVersioningSemanticRelationType.DUPLICATE
					&& DataGenStack.ProductDerivation != getDuplicationMode()
					)
				{
					String familyId=null;
					switch (_myFactory.getVersionMode())
					{
					case 2:
					case 3:
						familyId = ENOVersioningItemGeneric.getItemIdFromVersionId(context, _BaseVersionId);
						break;					
					default:
						break;
					}
					
					String type = getVersionType();
					String label = _AddRequest.getNewVersionLabel();
					if (label == null || label.isEmpty())
					{
						label= getNewVersionLabel();
					}
				
					sLocalRevision = completeRevisionNumber (context, sLocalRevision,  type, label,  familyId);
					_log.trace(" ==> Final revision number after conflict & distant site treatments: {}", sLocalRevision);
				}
			}
		}
		
		_AddRequest.setNewVersionCode(sLocalRevision);
		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::getNewVersionCode() --> <{}>", sLocalRevision);
		return sLocalRevision;
	}
	
	/*
	 * Customized revision code through JPO if 'ENO_VersionGraph'
	 * Returns the officious name of the argument String.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param code a String that needs to be transformed
	 *  
	 */
	public String computeCustomizeVersionCode(Context context, String code) throws ENOVersioningException {
		String strRevisionCode = code;
		boolean exists = false;
		if (!Flags.ENABLE_CODE_FROM_JPO)
			return strRevisionCode;
		
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeCustomizeVersionCode({})", code);
		String strListJPO=ENOVersioningMQL.run (context,_LIST_MQL_PROGRAM,new String[]{_COMPUTE_CODE_PROGRAM});
		strListJPO =strListJPO.trim();
		_log.trace("   . List {}: <{}>", _COMPUTE_CODE_PROGRAM,strListJPO);
		if (!strListJPO.isEmpty())	 {exists = true;}

		// invoke the revision JPO if it exists, by default name is unchanges. 
		if (exists) {
			try{
				String args[] = null;


				String packedArgs[] = new String[22];
				ENOVersioningVersionImpl ancestor = (ENOVersioningVersionImpl)_myFactory.createVersion(_BaseVersionId);
				ancestor.load(context);
				ENOVersioningVersionImpl source = (ENOVersioningVersionImpl) getOriginVersion();
				source.load(context);
								
				int i = 0;

				packedArgs[i++] = VERSIONNING_JPO_CODE_TYPE;
				packedArgs[i++] = ancestor.getType();

				packedArgs[i++] = VERSIONNING_JPO_CODE_POLICY;
				packedArgs[i++] = ancestor.getPolicy();

				packedArgs[i++] = VERSIONNING_JPO_CODE_INTENT;
				packedArgs[i++] = _BaseVersionIntent.name();

				packedArgs[i++] = VERSIONNING_JPO_CODE_ANC_NAME;
				packedArgs[i++] = ancestor.getLabel();
				packedArgs[i++] = VERSIONNING_JPO_CODE_ANC_CODE;
				packedArgs[i++] = ancestor.getCode();
				packedArgs[i++] = VERSIONNING_JPO_CODE_ANC_MATURITY;
				packedArgs[i++] = ancestor.getMaturity();
				// Source Identification
				packedArgs[i++] = VERSIONNING_JPO_CODE_SRC_NAME;
				packedArgs[i++] = getOriginVersion().getLabel();
				packedArgs[i++] = VERSIONNING_JPO_CODE_SRC_CODE;
				packedArgs[i++] = getOriginVersion().getCode();
				packedArgs[i++] = VERSIONNING_JPO_CODE_SRC_MATURITY;
				packedArgs[i++] = getOriginVersion().getMaturity();
				// New Idnetification proposed
				packedArgs[i++] = VERSIONNING_JPO_CODE_NEW_NAME;
				packedArgs[i++] = getNewVersionLabel();
				packedArgs[i++] = VERSIONNING_JPO_CODE_NEW_CODE;
				packedArgs[i++] = code;

				strRevisionCode = (String) JPO.invoke(context, _COMPUTE_CODE_PROGRAM, args,  _COMPUTE_CODE_METHOD, packedArgs, String.class);
				_log.trace("   . After JPO {} execution of {} method revision proposal: {}", _COMPUTE_CODE_PROGRAM,_COMPUTE_CODE_METHOD, strRevisionCode);
				if (strRevisionCode == null || strRevisionCode.isEmpty())
				{strRevisionCode = code;}
			}catch (MatrixException e){
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoAccessToJpo",e, new String[]{_COMPUTE_CODE_PROGRAM});
			}
		} else {_log.trace("   . JPO to compute revision code is not installed on Server");}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeCustomizeVersionCode({}) --> <{}>",code,strRevisionCode);
		return strRevisionCode;
	}
	
	
	public abstract void addVersionPreProcess(Context context, ENOVersioningOptions options);

	/**
	 * This method to be overriden by non-linear versioning modes, 
	 * and set the duplication mode depending on the configuration and operation requested
	 */
	public abstract DataGenStack getDuplicationMode();

	/**
	 * Retrieve de deletion mmode of the current context and version impl
	 * @return the deletion mode to be used
	 * DeletionMode.DeleteER to delete classic object
	 * DeletionMode.DeleteIRPC to remove IRPC DSC
	 * DeletionMode.DeleteIRPCEC to remove IRPC DSC and return the Parent IRPC DSC 
	 * @throws ENOVersioningException
	 */
	public abstract DeletionMode getDeletionMode() throws ENOVersioningException;
	
	public abstract CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException;
	
	/**
	 * this method is used in getting information after deserializing all Version request from the JSON
	 * it will be used to for example load information content from any rep such as doc, external rep or file directory
	 * the method updates the new version request with the different parameters found during this phase
	 * 
	 * @param context
	 * @param options
	 * @return
	 * @throws ENOVersioningException
	 */
	 public List<String> executeInformationCompletion(Context context, ENOVersioningOptions options  )  throws ENOVersioningException
	 {return null;}
	
	/**
	 * Get Version Implementation instance from its physical id
	 * @param physicalId
	 * @return
	 */
	public ENOVersioningVersionImpl getVersionByPhysicalId(String physicalId) throws ENOVersioningException{
		return (ENOVersioningVersionImpl) _myFactory.createVersion(physicalId);
	}
	
	public void addVersionPrepareClone(Context context, ENOVersioningOptions options) throws ENOVersioningException{
		_log.trace(" -- ENOVersioningItemVersionHandlerAuthoring::addVersionPrepareClone");
		Map<String, ENOVersioningSemanticRelationType> versionIntents = _AddRequest.getVersionIntents();
		if (Flags.LEGACYBL_ENABLED(context,_cache))
		{ 
	     if (_AddRequest.isNative()){
		  if (null != versionIntents && !versionIntents.isEmpty()) {
			for (Map.Entry<String, ENOVersioningSemanticRelationType> intent : versionIntents.entrySet()) { 
				
				ENOVersioningSemanticRelationType vIntent = intent.getValue();
				_log.trace("[DEBUG] intent :: ({})",vIntent);
						if (ENOVersioningSemanticRelationType.DUPLICATE == vIntent) 
						{invokeNewVersionCloneBL(context,_SourceVersionId,_AddRequest,"PLMPreCheckClone", options);}	
				}
			  }
		   }
		}
		  
	}
	
	/**
	 * * Method to override to implement the post processing step of an addVersion operation.
	 * @param context environment
	 * @throws ENOVersioningException
	 */	
	public void addVersionPostProcess(Context context, ENOVersioningOptions options) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::addVersionPostProcess");
		
		if(_log.isTraceEnabled())  _log.trace("{}",_AddRequest.toString());
		
	    if (_AddRequest == null)
		{
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
		}
		
		
		if (    !_AddRequest.isOKStatus() )
		{return;}

		if (_AddRequest.isNewVersionUnset())
		{
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionPostprocessNoNewVersion");
		}
		
		String createdPhyId = _AddRequest.getNewVersionId(); 
		_log.trace("createdPhyId: {}",createdPhyId);
		if (_CreatedVersion == null)
		{
			_CreatedVersion = (ENOVersioningVersionImpl) _myFactory.createVersion(createdPhyId);
		}
		_CreatedVersion.setCopyFrom(getOriginVersion().getId());
		if (_breaksDerivedFrom) {
			_log.trace("Breaking V_DerivedFrom");
			BusinessObject createdVersionContent = _CreatedVersion.getVersionContent();
			try {
				createdVersionContent.setAttributeValue(context, "PLMReference.V_DerivedFrom", "");
			}
			catch (MatrixException e) {
			    throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ResetDerivedFrom", e);	
			}
		}
		
		if (-1 != _AddRequest.getMajorOrderTarget())
		{
			String originId = getOriginVersion().getVersionId();
			int major = _AddRequest.getMajorOrderTarget();
			_log.trace("Target majororder {} and versionid {}", major, originId);
			BusinessObject createdVersionContent = _CreatedVersion.getVersionContent();
			try {
				createdVersionContent.addAsMajorRevision(context, originId, major );

				//we mark the last evolution as the last version of the family
				long maxMajorOrder = -1;
				BusinessObjectWithSelect  prevMaxBusWS = null;
				BusinessObjectWithSelect  maxBusWS = null;
				QueryIterator queryIterator = null;

				try {
					ENOVersioningContext.pushSuperUser(context);
					StringList listSelect = new StringList();
					listSelect.add("physicalid");
					listSelect.add("majororder");
					ENOVersioningQueryBuilder queryBuilder = new ENOVersioningQueryBuilder(originId);
					StringList sOrderBy = new StringList();
					sOrderBy.add("-majororder");
					queryIterator = queryBuilder.getIterator(context, listSelect, (short) 0, sOrderBy);
					if (null != queryIterator) {
						if(queryIterator.hasNext()) maxBusWS = (BusinessObjectWithSelect) queryIterator.next();
						if(queryIterator.hasNext()) prevMaxBusWS = (BusinessObjectWithSelect) queryIterator.next();

						if (null != maxBusWS && null != prevMaxBusWS){
							String physicalid = maxBusWS.getSelectData("physicalid");
							String majorId = maxBusWS.getSelectData("majororder");
							maxMajorOrder = Integer.parseInt(majorId);
							_log.trace("Found #1 object {} with max major order: {}",physicalid, majorId);

							if (maxMajorOrder == major) {
								createdVersionContent.setAttributeValue(context, "PLMReference.V_isLastVersion", "TRUE");
								createdVersionContent.update(context);

								String physicalId2 = prevMaxBusWS.getSelectData("physicalid");
								BusinessObject lastVersionContent = new BusinessObject(physicalId2);
								lastVersionContent.setAttributeValue(context, "PLMReference.V_isLastVersion", "FALSE");
								lastVersionContent.update(context);
							}
							else {
								createdVersionContent.setAttributeValue(context, "PLMReference.V_isLastVersion", "FALSE");
								createdVersionContent.update(context); 
							}
						}
					}
				}
				catch (MatrixException e) {
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryMaxMajOrder", e);
				}
				finally {
					ENOVersioningContext.popSuperUser(context);					
					if (queryIterator != null) {
						queryIterator.close();
					}
					queryIterator = null;
				}
			}
			catch (MatrixException e) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionPostProcessInsertOnFamily", e);
			}
		}
		else if (-1 != _AddRequest.getMinorOrderTarget())
		{
			String originId = getOriginVersion().getMajorId();
			int minor = _AddRequest.getMinorOrderTarget();
			_log.trace("Target minororder {} and majorid {}", minor, originId);
			BusinessObject createdVersionContent = _CreatedVersion.getVersionContent();
			try {
				createdVersionContent.addAsMinorRevision(context, originId, minor );
			}
			catch (MatrixException e) {
			    throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionPostProcessInsertOnFamily", e);	
			}
		}
		
		_addVersionPostProcessCommon(context, options);
		
	
		if (_log.isTraceEnabled()) { _log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::addVersionPostProcess() ==> Id: {} / label: {} / code: {}", createdPhyId, _AddRequest.getNewVersionLabel(), _AddRequest.getNewVersionCode());}
		return;
	}
	
	protected void _addVersionPostProcessCommon(Context context, ENOVersioningOptions options) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::_addVersionPostProcessCommon({})",_CreatedVersion);
		_CreatedVersion.setType(_SourceVersion.getType());
		// SetAttributesRequesd and update of version object
		applyAttributesClauses (context, options, _AddRequest, _CreatedVersion);
		
		// Add EVENT CREATE

		ENOVersioningEvent aEvent = addEvent(ENOVersioningEvent.EventLogOperation.Create, 
				_CreatedVersion.getPhysicalId(), _CreatedVersion.getLogicalId(), 
				_CreatedVersion.getMajorId(), _CreatedVersion.getType());
		aEvent.setFrom(getOriginVersion().getPhysicalId(), getOriginVersion().getLogicalId(), 
				getOriginVersion().getMajorId(), getOriginVersion().getType());

		ENOVersioningSemanticRelationType intent = ENOVersioningSemanticRelationType.NONE;
		switch (getEventOperation())
		{
		case ReviseMajor:
			intent = ENOVersioningSemanticRelationType.EVOLUTION;
			break;
		case ReviseMinor:
			intent = ENOVersioningSemanticRelationType.SECONDARY;
			break;
		case Duplicate:
			intent = ENOVersioningSemanticRelationType.NEW;
			break;
		default:break;
		}
		aEvent.setIntent(intent);

		// Log the created edges of the new version
		Map<String, ENOVersioningSemanticRelationType> versionIntents = _AddRequest.getVersionIntents();
		String newVersionPhyId = _AddRequest.getNewVersionId();
		String copyFromPhyId = _AddRequest.getCopyFromId();
		String mainAncestorId =  _AddRequest.getMainAddVersionId();
		for (Map.Entry<String, ENOVersioningSemanticRelationType> intent1 : versionIntents.entrySet()) { 
			String ancestor = intent1.getKey();
			switch (intent1.getValue())
			{
			case EVOLUTION:
				_cache.logCreatedEdge(new ENOVersioningAncestor(null, ancestor, newVersionPhyId, intent));
				if (! ancestor.equals(copyFromPhyId))
				{_cache.logCreatedEdge(new ENOVersioningAncestor(null, copyFromPhyId, newVersionPhyId, ENOVersioningSemanticRelationType.INTEGRATE));}
				break;
			case LAST:
				_cache.logCreatedEdge(new ENOVersioningAncestor(null, mainAncestorId, newVersionPhyId, ENOVersioningSemanticRelationType.EVOLUTION));
				break;
			case DERIVATIVE:
			case FIX:
			case STUDY:
				_cache.logCreatedEdge(new ENOVersioningAncestor(null, copyFromPhyId,newVersionPhyId, intent));
				break;
			case DUPLICATE:
				_cache.logCreatedEdge(new ENOVersioningAncestor(null, copyFromPhyId, newVersionPhyId, ENOVersioningSemanticRelationType.SPINOFF));
				break;
			case PSTUDY:
				_cache.logCreatedEdge(new ENOVersioningAncestor(null, copyFromPhyId, newVersionPhyId, ENOVersioningSemanticRelationType.STUDY));
			default:break;
			}
			
		}
		
		//Adding the version to item
		_log.trace("Update in-memory version");
		_CreatedVersion.update(_AddRequest,_BaseVersionId);
		
		switch (_BaseVersionIntent )
		{
		case NEW:
			if (!_AddRequest.isNewForStudy())
			{
				_Item = _myFactory.createItem(context, _CreatedVersion);
				break;
			}
		case FORE:
		case SECONDARY:
		case EVOLUTION:
		case LAST:
		case NONE:
		case DERIVATIVE:
		case FIX:
		case STUDY:
			if ((null != _Item) && _Item.isVersionListLoaded() ) 
			{
				_log.trace("Update in-memory graph");
				_Item.addVersionToItem(_CreatedVersion);
				
				_Item.flagLastVersions();
				_Item.dumpItemVersions();
	
				if (ENOVersioningSemanticRelationType.SECONDARY.equals(_BaseVersionIntent))
				{
					if (_CreatedVersion.isBestSoFar()) {
						_cache.getVersionFromCache(mainAncestorId).setBestSoFar(false);
					} 
				}
				List<ENOVersioningVersionImpl> localVersions = new ArrayList<ENOVersioningVersionImpl>();
				localVersions.add(_CreatedVersion);
				GraphCommon gGc= new GraphCommon();

				try {
					gGc.checkGraphIntegrity(_Item.getItemVersions(),localVersions);
				} catch (ENOVersioningCoreException e) {
					_AddRequest.setError(context, e);
					return;
				}
			}
			break;
		case DUPLICATE:
			_Item = _myFactory.createItem(context, _CreatedVersion);
			break;
		default:
			_log.trace("operator {} is not adding to item versions", _BaseVersionIntent);
		}

	      if ( _BaseVersionIntent == ENOVersioningSemanticRelationType.FORE)
		{
			_AddRequest.removeOneAncestorVersion(mainAncestorId);
			_AddRequest.addOneSuccessorVersion(mainAncestorId, ENOVersioningSemanticRelationType.EVOLUTION);
		}
	      
	      // in case of Hybrid mode, we need to add the physical link and add the intent on logical object
	      // before updating the physical Id
	      if ( _cache.getContentBO(copyFromPhyId).tags.contains(DataTag.Hybrid))
	      {
	    	  _log.trace("PostProcessing for STOREGRAPH mode");
	    	  _log.trace("created version {}", _CreatedVersion.toString(true));
	    	  ENOVersioningVersionImpl logicalEntry = null;
	    	  if ( isNewRequest() && !_AddRequest.isNewForStudy())
	    	  {
	    		  // case of a completely new object
	    		  logicalEntry = _CreatedVersion;
	    	  }	
	    	  else{
	    		  // case of a revision into series or a new object into existing family
	    		  
	    		  logicalEntry = (ENOVersioningVersionImpl) _myFactory.createVersion(mainAncestorId);
	    	  }
	    	  _Item = _myFactory.createItem(context, logicalEntry);
	    	  boolean isAlreadyLogicalItem = !_Item.isVirtual();
	    	  boolean updateCADVersion = isAlreadyLogicalItem;
	    	  if (!isAlreadyLogicalItem){
		    	  _log.trace("item is not yet a physicalid item");

	    		  _Item.loadItemVersionsWithAncestors(context);
	    		  // we update all PLMInstance object to make them as logicalid
	    		  ((ENOVersioningItemGeneric) _Item).makeItemPhysical(context, true);
	    		  
	    		  // in case of the request has not created the logical item, we need to add this version
	    		  if (! _Item.getItemVersions().contains(_CreatedVersion)) 
	    		  {
	    					_log.trace("Update in-memory graph for not included branch");
		    				_Item.addVersionToItem(_CreatedVersion);
		    				
		    				_Item.flagLastVersions();
		    				_Item.dumpItemVersions();
		    				updateCADVersion = true;
	    		  }
	    		  else{
		    			switch (_BaseVersionIntent )
		    			{
		    			case NEW:
		    			case DUPLICATE:
		    					_CreatedVersion.update(_AddRequest,_BaseVersionId);
	    		     			updateCADVersion = true;
	    		     			break;
		    			default:
		    			}
	    		  }
	    	  }
	      
	   		   if (updateCADVersion)
	    		   {

	    			  _log.trace("item is physical {}: connecting version and intent ", _Item.getId());
	    			   ENOVersioningItemGeneric createdItem = (ENOVersioningItemGeneric) _Item;

	    			   createdItem.createOrUpdateIsVersionOf(context, newVersionPhyId, _CreatedVersion.getCopyFrom()) ;

	    				List<ENOVersioningSemanticRelationship> semantics = new ArrayList<ENOVersioningSemanticRelationship>();
	    				List<ENOVersioningAncestor> ancestors= _CreatedVersion.getPrimaryVersionGraph();
	    				if (null  != ancestors)
	    				{
	    				
	    				for (ENOVersioningAncestor ancestor : ancestors)
	    				{
	    					semantics.add(new ENOVersioningSemanticRelationship(ancestor));
	    					_myFactory.createVersion(ancestor.getAncestorPhyId()).load(context);	    
	    				}
	    				}
	    				if (! createdItem.addSemanticVersionRelationships(context, semantics, null))
	    				{
	    					_log.trace("+ Insert new Semantic relation fails");
	    					_AddRequest.setError(context, "NonLinearVersioning.Error.VersionAddSemantic");
	    				}
	    		   }
	      }
	      else 
	      {
				 for (Map.Entry<String, ENOVersioningSemanticRelationType> intent1 : versionIntents.entrySet()) { 
						switch (intent1.getValue())
						{
						case PSTUDY:
							if (_CreatedVersion == null ) {_CreatedVersion = (ENOVersioningVersionImpl) _myFactory.createVersion(newVersionPhyId);}	
							 String studyToFamilyPhyId = intent1.getKey();
								 ENOVersioningVersionImpl studyVesion = (ENOVersioningVersionImpl) _myFactory.createVersion(studyToFamilyPhyId);
								 studyVesion.load(context);
								 _CreatedVersion.load(context);
								 ENOVersioningItemGeneric geItem	= (ENOVersioningItemGeneric) _myFactory.createItem(context,studyVesion );
								 geItem.loadItemVersionsWithAncestors(context);
								 geItem.makeItemPhysical(context, true);
								 geItem.DeleteSemanticVersionRelationship(context, ENOVersioningSemanticRelationType.STUDY, studyVesion.getId(), _CreatedVersion.getId());
								 List<ENOVersioningSemanticRelationship> listSemantics = new ArrayList<ENOVersioningSemanticRelationship>();
								 
								 // we add a backward pointer that contains the relationship name
								 ENOVersioningSemanticRelationship semanticUp = new ENOVersioningSemanticRelationship(null, studyVesion.getFamilyId(), _CreatedVersion.getFamilyId(), ENOVersioningSemanticRelationType.PSTUDY);
								 listSemantics.add(semanticUp);
						 
								 geItem.addSemanticVersionRelationships(context, listSemantics, null);
								 ENOVersioningAncestor pStudyAncestor = new ENOVersioningAncestor(studyVesion.getFamilyId(), studyVesion.getPhysicalId(), ENOVersioningSemanticRelationType.PSTUDY, semanticUp.getPhysicalId() );
								 _CreatedVersion.addPrimaryVersionGraph(pStudyAncestor);
								 geItem.setBranchInfo(context,semanticUp,_AddRequest);
								
					break;
						default:break;
						}				}
	      }
	      
	   // post new Version/Clone intent
       if (Flags.LEGACYBL_ENABLED(context, _cache) && _AddRequest.isNative()){
    	if (null != versionIntents && !versionIntents.isEmpty()) {   
	    for (Map.Entry<String, ENOVersioningSemanticRelationType> intent2 : versionIntents.entrySet())
        { 
				
				ENOVersioningSemanticRelationType vIntent = intent2.getValue();
				_log.trace("[DEBUG] intent :: ({})",vIntent);
				
						         if ( ENOVersioningSemanticRelationType.DUPLICATE == vIntent )
								   {	              
	 							        //post clone operation
								        invokeNewVersionCloneBL(context,_SourceVersionId,_AddRequest, "PLMPostCheckClone", options);	               
								   }
        		                    else
        		                    {
        		                    	//post new version
							            invokeNewVersionCloneBL(context,_SourceVersionId,_AddRequest, "PLMPostCheckNewVersion", options);
								    } 
		                        }
    	  }
      }	
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::_addVersionPostProcessCommon({})",_AddRequest.getMainAddVersionIntent());
				
	}
	
	/**
	 * apply all attributes sepecified in the attributesRequest Map
	 * and fill the attribute values of the request
	 * @param context
	 * @param options 
	 * @param request
	 * @param versionImpl
	 * @throws ENOVersioningException
	 */
   public void applyAttributesClauses(Context context, ENOVersioningOptions options, CommonVersionRequest request, ENOVersioningVersionImpl versionImpl  ) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::applyAttributesClauses()");
		
		StringList attList = null;
		
		Map<String, ENOVersioningAttributeRequest> attributeRequests = request.getAttributeRequests();
		
		if (attributeRequests != null && !attributeRequests.isEmpty()) {
			BusinessObject versionContent = versionImpl.getVersionContent();
			boolean hasAttributeUpdate = false;
			try {
				for (Map.Entry<String, ENOVersioningAttributeRequest> attributeRequest : attributeRequests.entrySet()) {
					String attName = attributeRequest.getKey();
					
					ENOVersioningAttributeRequest mcpAttRequest= attributeRequest.getValue();
					_log.trace(" * Attribute request: '{}'\n{}", attName, mcpAttRequest);
					if (mcpAttRequest != null && attName != null && !attName.isEmpty()) {
						if (mcpAttRequest.isBasicAttribute() && mcpAttRequest.isForUpdate()) {
							String newValue = null;
							ENOVersioningAttribute attVal= mcpAttRequest.getAttributeValue();
							if (attVal != null) {newValue = attVal.getFirstValue();}

							if (newValue != null && !newValue.isEmpty()) {
								switch (attName) {
								case "description":
									hasAttributeUpdate = true;
									versionContent.setDescription(context, newValue);
									break;
								default:
									break;
								}
								_log.trace(" * Update basic attribute '{}' to value '{}'", attName, newValue);
							}
						}
	
						if (! mcpAttRequest.isForSelect() && !mcpAttRequest.isForUpdate()) {
							continue;
						}
						String attSelect = mcpAttRequest.getSelectable();
						if (attList == null) {
							attList = versionImpl.buildSelectableForVersionloading();
						}
						attList.add(attSelect);
						_log.trace(" * Attribute '{}' ({}) add to select clause", attName, attSelect);
					}
				}
				if (hasAttributeUpdate && versionContent != null) {
					// set and update all new values for Description
					versionContent.update(context);
				}
			}
			catch (MatrixException e1) {
				request.setError(context,"NonLinearVersioning.Error.AddVersionPostprocessNoPreprocess");
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionPostprocessNoPreprocess", e1);
			}
		}

		
		// Query for load of all the attributes of the object and it will fill the HashSet as well
		try {
			List<String> listIncorrectSelectable = null;
			if (attList != null) {
				// load again the version object with attrbutes specified
				BusinessObjectWithSelect busSelect = versionImpl.getVersionContent().select(context, attList);
				versionImpl.setVersionFromSelect(context, busSelect);
	
				if (attributeRequests != null && !attributeRequests.isEmpty()) {
					for (Map.Entry<String, ENOVersioningAttributeRequest> attributeRequest : attributeRequests.entrySet()) {
						String attName = attributeRequest.getKey();
	
						ENOVersioningAttributeRequest mcpAttRequest= attributeRequest.getValue();
						if (mcpAttRequest == null) {continue;}
						String attSelect = mcpAttRequest.getSelectable();
						short attType = mcpAttRequest.getValueType();
	
						if (mcpAttRequest.isForSelect()) {
							if (mcpAttRequest.isMultipleValues()) {
								StringList valueList = busSelect.getSelectDataList(attSelect);
								mcpAttRequest.setAttributeValue(new ENOVersioningAttribute (attType, valueList));
								_log.trace(" * Attribute {} ({}) values: <{}> of type {}", attName, attSelect, valueList, ENOVersioningAttribute.convertTypeToName(attType));
							}
							else {
								String valueReturn = busSelect.getSelectData(attSelect);
								mcpAttRequest.setAttributeValue(new ENOVersioningAttribute (attType, valueReturn));
								_log.trace(" * Attribute {} ({}) value: <{}> of type {}", attName, attSelect, valueReturn, ENOVersioningAttribute.convertTypeToName(attType));
							}
						}
	
						// Check the Type for Basic attribute
						if ( mcpAttRequest.isForUpdate() ) {
							short attTypeFound = busSelect.getSelectDataType(attSelect);
							_log.trace(" * (UPDATE) Attribute {} ({}) Type: {} / {}", attName, attSelect, attTypeFound, ENOVersioningAttribute.convertTypeToName(attType));
							if ( (attTypeFound == 0) )	{
								if(mcpAttRequest.getAttributeValue().getValues() != null){
									// if select datatype is undefined means attribute is not available and and attempt to write requested, set the error
									_log.trace("ERROR: Attribute {} not define on query result", attName);
									if (listIncorrectSelectable == null) {listIncorrectSelectable = new ArrayList<String>();}
									listIncorrectSelectable.add(attName);
								}
							}
						}
					}
				}
			}
			// otherwise we use all attributes
			else {
				versionImpl.load(context);
			}
			int attOptions = 71;
			if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES)){
				attOptions = 111;
			}
			request.putAttributeValues(versionImpl.fillAttributes(null, attOptions));
			
			if (listIncorrectSelectable != null){
				String incorrectAtt = listIncorrectSelectable.toString();
				request.setError(context, "NonLinearVersioning.Error.QueryAttributeInformation", incorrectAtt);	
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryAttributeInformation", new String[]{incorrectAtt});
			}
			
			Set<String> fsInterfaceRequest = request.getInterfacesOnObject();
			if (fsInterfaceRequest != null) {
				for (Iterator itInterfaces = versionImpl.getVersionContent().getBusinessInterfaces(context, true).iterator(); itInterfaces.hasNext();) {
					BusinessInterface busInterface = (BusinessInterface) itInterfaces.next();
					if (busInterface != null) {
						fsInterfaceRequest.add(busInterface.getName());
					}
				}
				_log.trace("INFO: Interfaces found: {}", fsInterfaceRequest);
			}
		}
		catch (MatrixException e) {
			request.setError(context, "NonLinearVersioning.Error.AddVersionPostprocessNoPreprocess");
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionPostprocessNoPreprocess", e);
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::applyAttributesClauses()");
	}
	
	/**
	 * Method to override to implement the preprocessing step of a deleteVersion operation.
	 * By default it only logs a delete event
	 * @param context environment
	 * @param versionId to delete
	 * @throws ENOVersioningException
	 */
	public void deleteVersionPreProcess(Context context, String versionId) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::deleteVersionPreProcess({})",versionId);
		resetVersionRequest();
	
		ENOVersioningVersionImpl versionObject =  (ENOVersioningVersionImpl) _myFactory.createVersion(versionId);
		versionObject.load(context);
		// Add EVENT DELETE
		addEvent(ENOVersioningEvent.EventLogOperation.Delete, 
				versionObject.getPhysicalId(), versionObject.getLogicalId(), 
				versionObject.getMajorId(), versionObject.getType());

		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::deleteVersionPreProcess");
		
		
	}

	/**
	 *  Method to override to implement the post processing step of a deleteVersion operation.
	 * By default nothing will be done
	 * @param context environment
	 * @param versionService
	 * @param deleteId physical id of the object being deleted
	 * @param aExternalDocumentDeletionRequest
	 * @throws ENOVersioningException
	 */
	public void deleteVersionPostProcess(Context context, ENOVersioningItemVersionServices versionService, String deleteId, Map<String,IRequestDeleteVersion> aExternalDocumentDeletionRequest) throws ENOVersioningException
	{
		_log.trace("<--> ENOVersioningItemVersionHandlerAuthoring::deleteVersionPostProcess({})",deleteId);

		List<ENOVersioningVersionImpl> allVersions = null;
		if (null == _Item) {allVersions=null;}
		else {allVersions= _Item.getItemVersions();}
	}
	
	/**
	 * Add a list of intents for a version of the item
	 * This method is defined here and override in a derived version handler for each mode
	 * @param context environment
	 * @param versionId
	 * @param intents to add for this version
	 * @throws ENOVersioningException
	 */
	public void addSemanticVersionIntent(Context context, String versionId, Map<String, ENOVersioningSemanticRelationType> intents) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::addSemanticVersionIntent");
		resetVersionRequest();
		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotPossibleType");
	}
	
	/**
	 * remove a relation intent for a version of the item
	 * This method is defined here and override in a derived version handler for each mode
	 * @param context environment
	 * @param versionId
	 * @param relationShipId
	 * @param intent to remove for this version
	 * @throws ENOVersioningException
	 */
	public void removeSemanticVersionIntent(Context context, String versionId, String relationShipId, ENOVersioningSemanticRelationType intent) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::removeSemanticVersionIntent");
		resetVersionRequest();
		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotPossibleType");
	}
	
	/**
	 * Get the list of any intent possible into the graph depending on the status of the origin object
	 * 
	 * @param context
	 * @param originVersion for this operation
	 * @param authorizedIntents the source operation filtered according the status of the object
	 * @throws ENOVersioningException
	 */
	public abstract List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(Context context, ENOVersioningVersionImpl originVersion, Set<ENOVersioningSemanticRelationType> authorizedIntents) throws ENOVersioningException;
	
	/**
	 * Compute semantic version numebr path
	 * @param context
	 * @param aVersion
	 * @return generated path
	 * @throws ENOVersioningException
	 */
	public String computeSemanticVersionPath(Context context, ENOVersioningVersionImpl aVersion) throws ENOVersioningException  
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeSemanticVersionPath()");
		String aPath = "";

		// Generated version semantic order
		if (null != aVersion) {
			if (_isDoubleIndex) {
				aPath = aVersion.getSemanticPathFromGraph(context);
				aPath = aPath + "." + aVersion.getMinorOrder(); 
			}
			else {aPath = aVersion.getSemanticPathFromGraph(context)+ "." + "0";	}	
			aVersion.setSemanticVersionPath(aPath);
		}

		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeSemanticVersionPath() --> {}", aPath);
		return aPath;
	}

	/**
	 * Compute a version number for an object wihthout knowing the real famly of items
	 * 
	 * @param context environment
	 * @param vnRequest the computeVersionNumbeRequest with Policy pattern 
	 * @return the branch number to be popsed for this root item
	 * @throws ENOVersioningException
	 */
	public String computeVersionNumberFromSemanticVersionPath(Context context, VersionNumberRequest vnRequest) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeVersionNumberFromSemanticVersionPath()");

		String type = vnRequest.getObjectType();
		String name = vnRequest.getName();
		String policy= vnRequest.getPolicy();
		String path = vnRequest.getPath();
		_log.trace(" ... Default version number request ==> type: {}, name: {}, policy: {} & path: {}", type, name, policy, path);

		String code = VERSION_NUMBER_BLANK;

		List<ENOVersioningSemanticRelationType> typeList = new ArrayList<ENOVersioningSemanticRelationType>();
		List<Integer> orderList = new ArrayList<Integer>();

		int minorOrder = ENOVersioningVersionImpl.decodeSemanticVersionPath(path, typeList, orderList);

		if (typeList.size() > 0) {
			ENOVersioningPolicy policyObj = _cache.getOrCreatePolicy(context, policy);
			ENOVersioningType typeObj = ENOVersioningType.getNonLinearVersioningStatusFromType(context, type);

			if ((policyObj != null) && (typeObj != null)) {
				ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, policyObj, typeObj);
				String delimiter = ENOVersioningRevisionGenerator.computeBlockDelimiter(context, policyObj, typeObj);

				switch(generator.getGeneratorMode()) {
				case 2:
					code = computeCodeWithPrefixGeneratorForSemanticPath(context, delimiter, policyObj, generator, type, name, typeList, orderList, minorOrder);
					break;
				case 3:
					code = computeCodeWithScriptGeneratorForSemanticPath(context, delimiter, policyObj, generator, type, name, typeList, orderList, minorOrder);
					break;
				default:
					code = computeCodeWithPathGeneratorForSemanticPath(context, delimiter, policyObj, generator, type, name, typeList, orderList, minorOrder);		
				}
			}
		}
		else {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotPossibleType");
		}

		if (name != null && !name.isEmpty()) {
			if (_cache != null && _cache.isTNRInCache(type, name, code)) {
				code = ENOVersioningItem.buildConflictKey() + "$" + code;
			}

			if (ENOVersioningVersionBase.isUniqueTypeNameRevision(context, type, name, code)) {
				code = ENOVersioningItem.buildConflictKey() + "$" + code;
			}

			if (_cache != null) _cache.putTNRInCache(type, name, code);
		}

		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeVersionNumberFromSemanticVersionPath() --> {}", code);
		return code;
	}	

	/**
	 * This method should be overriden for each version mode. 
	 * It returns the source or candidate endpoint to compute the autonamed for 
	 * a non-item version handler
	 * For item handler, this method return the first semantic evolution
	 * of the main attached primary version of the main branch retrieved from the graph
	 * @param context
	 * @param fromItem : true if the source is taken from the item
	 * @return aString for the semantic branch retrieved
	 * @throws ENOVersioningException
	 */
	public abstract String getPrimaryVersionForAutonaming(Context context, boolean fromItem) throws ENOVersioningException ;
	
	
	/**
	 * Method used for non-linear versioning that should be implemented
	 * to return The last Evolution of the Configured Item series
	 * By default the given version is returned
    *
    * @param context - the eMatrix <code>Context</code> object
    * @return String last physical Id
	 */
	protected String getLastEvolution( Context context, String aVersion ) throws ENOVersioningException
	{
		_log.trace(" --  ENOVersioningItemVersionHandlerAuthoring::getLastEvolution({}) Not implemented",aVersion);
		return aVersion ;
	}
	
    /**
     * Complete the current revision number of this object to ensure that this object will have an unique business key (type,name,revision).
     * @param context
     * @param code revision
     * @return Revision phrase
     * @throws ENOVersioningException 
     */
    public static String completeRevisionNumber (Context context, String code, String aType, String aLabel, String remoteSiteOfCreation) throws ENOVersioningException
	{
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoring::completeRevisionNumber({},{},{},{})",code, aType, aLabel,remoteSiteOfCreation);
		String strConflict = "";
		
		if (null == code) {
			_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::completeRevisionNumber(null input code)"); 
			return null;
		}
		
		String revisionCode=code;
		String origin = revisionCode;
		
		// 1: the item is owned by the local site
		int distant = 1;

		if (null != remoteSiteOfCreation) {
			distant = ENOVersioningItemVersionServices.getLocalDistantStatus(context,remoteSiteOfCreation);
			if (distant != 1) {

				revisionCode = getSiteName (context) + "$" + revisionCode;
				_log.trace("+ Item is owned by a another site, we will add local Site to revision number {}",code);
			}
		}
		// 1st Check if there is already a version with the same revision, their current Item
		
		if (ENOVersioningVersionBase.isUniqueTypeNameRevision(context, aType, aLabel, revisionCode))
	    {
			strConflict = ENOVersioningItem.buildConflictKey();
			
			if (distant != 1)
				revisionCode = getSiteName(context) + "$" + strConflict + "$" + origin;
			else
				revisionCode = strConflict + "$" + origin;
		}


		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::completeRevisionNumber() - {}",revisionCode );
		return revisionCode;
	}

	/**
	 * Add an BOM or Previous BOM like relationship from its phyId
	 * @param context 
	 * @param aPhyId if the physical id of the child
	 * @param aServices
	 * @throws ENOVersioningException 
	 */
	public void addCompositionRelationship(Context context, String aPhyId, ENOVersioningItemVersionServices aServices) 
			 throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::addCompositionRelationship({})",aPhyId);
		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotPossibleType");
    
	}
	
	/**
	 * Delete an BOM or Previous BOM like relationship from its phyId
	 * @param context 
	 * @param aTargetId if the physical id of the child
	 * @throws ENOVersioningException 
	 */
	public void removeCompositionRelationship(Context context, String aTargetId)
	throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::removeCompositionRelationship({})",aTargetId);
		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotPossibleType");
	}
	
	/**
	 * @return The children version for this release object
	 * @throws ENOVErsioningException
	 */
	public List<ENOVersioningVersionImpl> getChildren(Context context) throws ENOVersioningException
	{
		return null;
	}
	
	/**
	 * @return The owning object version
	 * @throws ENOVErsioningException
	 */
	public ENOVersioningVersionImpl getOwningObject(Context context) throws ENOVersioningException
	{
		return null;
	}
	
    /**
     * computed the first available Branch Id for for this new version's Item
     * @param context
     * @param request add version
     * @param aDelimiter character used as delimieter
     * @param firstBranchValue first Branch Value to be proposed for this root item
     * @param aFirstInSequence string value of the first element in sequence 
     * @param aGroupRevisionString revision String used to compute an overlap of the sequence
     * @return Revision phrase
     */
    protected String computeFirstAvailableBranchId(Context context, AddVersionRequest request, String aDelimiter, String firstBranchValue,String aFirstInSequence, ENOVersioningRevisionSequence aGroupRevisionString ) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeFirstAvailableBranchId({},{},{},{})",firstBranchValue, aFirstInSequence, aGroupRevisionString);
		
	    String curCode = null;
	    
		Set<String> listOfBranchIds = _cache.getBranchIdInCache(_BaseVersionId);
		
		if (null == _Item) { _Item = _myFactory.createItem(context, getOriginVersion());}
		
		if (listOfBranchIds == null)
		{
			_Item.loadItemVersionsWithAncestors(context); 
			List<ENOVersioningVersion> allVersionList;
			
			EnumSet<DataTag> tags =_cache.getContentBO(getOriginVersion().getPhysicalId()).tags;
			StringList attList = Selectable.buildSelectablesFromDataTagsForVersion(tags);
			GraphSubsetServices graphSubsetSrv = new GraphSubsetServices(_cache);

			GraphSubsetParameters graphSubsetParam = new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.ROOTS).setAttributesList(attList).build();
			allVersionList = graphSubsetSrv.getGraphSubset(context, getOriginVersion().getPhysicalId(), graphSubsetParam);
			
			List<ENOVersioningVersionImpl> objectsGraph = new ArrayList<ENOVersioningVersionImpl>();
			ENOVersioningVersionImpl localVersion;
			boolean isMibTagged = tags.contains(DataTag.MIB) ? true : false;
			
			for (ENOVersioningVersion newVer : allVersionList)
			{
				localVersion = (ENOVersioningVersionImpl) newVer;
				if (isMibTagged) {localVersion.load(context);}
				objectsGraph.add( localVersion);
			}
			
			listOfBranchIds = new 	HashSet<String>();// initialize the current Sequence list
			
			for (ENOVersioningVersionImpl objVersion: objectsGraph)
			{
				curCode =objVersion.getPhysicalId();
				_cache.putBranchIdInCache(curCode, listOfBranchIds);
				curCode = objVersion.getCode();

				int pos = curCode.indexOf(aDelimiter);
				if (pos >= 1){
					curCode =  curCode.substring(0,pos );
					listOfBranchIds.add(curCode);
					_log.trace(" + phyId: {} -> {} - {}", objVersion.getPhysicalId(), objVersion.getCode(), curCode);
				}
				else
				{_log.trace(" + phyId: {} -> {} - No branch id", objVersion.getPhysicalId(), objVersion.getCode());}
			}
		}
		
		if (listOfBranchIds.isEmpty() && (_Item.getBranchPrefixCounter() == -1)) {
			curCode = firstBranchValue;
			_Item.setBranchPrefixCounter(Integer.parseInt(curCode));
		} 
		else { 
			int max = 0;
			int localBranchId;
			for (String curItem : listOfBranchIds) {
				localBranchId = Integer.parseInt(curItem);
				if (localBranchId > max) {max = localBranchId;}
			}
			
			if ((_Item.getBranchPrefixCounter() == -1)) {
				_Item.setBranchPrefixCounter(max);
			}
			
			curCode =  Integer.toString( _Item.getNextBranchPrefixCounter());
		}

		listOfBranchIds.add(curCode);

		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeFirstAvailableBranchId() --> {}", curCode);
		return curCode; 
	}
	/**
     * getSiteName: get the name of the local site from the vplm vault properties
     *
     * @param context the eMatrix <code>Context</code> object
     * @return String local site name
     * @exception ENOVersioningException if the operation fails
     */
    public static synchronized String getSiteName(Context context) throws ENOVersioningException
	{
    	_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::getSiteName()");
    	
      if (_localSiteName  == null)
      {
         String aQuery = "print vault 'vplm' select property[VPLMPhysicalRepositoryName].value dump";
         try
         {_localSiteName = MQLCommand.exec(context,aQuery, new String[0]);
      
         aQuery = "print vault 'vplm' select property[VPLMPhysicalRepositoryID].value dump";
         _localSiteId = MQLCommand.exec(context,aQuery, new String[0]);
         }catch (MatrixException e){throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QuerySiteName", e);}
      }
      _log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::getSiteName() ==> Name: {} / Id: {}",_localSiteName ,_localSiteId);
      
      return _localSiteName;
   }
  
    public void resetEvents(){if (_eventList != null)  {_eventList.clear();}}
	public List<ENOVersioningEvent> getEvents(){return _eventList;}
	public void addEvent(List<ENOVersioningEvent> aEvent){ if (_eventList == null ) {_eventList = new ArrayList<ENOVersioningEvent>();}_eventList.addAll(aEvent);}

	public ENOVersioningEvent addEvent(ENOVersioningEvent.EventLogOperation aOperation, String aTargetId, String aLogicalId, String aItemId, String type ){
		if (_eventList == null ) { _eventList = new ArrayList<ENOVersioningEvent>(); }
		ENOVersioningEvent aNewEvent = new ENOVersioningEvent(aOperation, aTargetId, aLogicalId, aItemId, type);
		_eventList.add(aNewEvent);
		return aNewEvent;
		}
    
	
	public void forceDocumentLabelAndCode(Context context)throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::forceDocumentLabelAndCode()");
		String phyId = _AddRequest.getNewVersionId();
		String requestedTitle = _AddRequest.getNewVersionTitle();

		if(_AddRequest.isLabelChanged())
		{
			String requestedLabel = _AddRequest.getNewVersionLabel();
			String requestedCode = _AddRequest.getNewVersionCode();
			_log.trace("values to set phyId: {} ==> name: <{}> / title: <{}> / code: <{}>", phyId, requestedLabel, requestedTitle, requestedCode);
			String aQuery = "mod bus $1 name $2 Title $3 revision $4";
			ENOVersioningMQL.run(context, aQuery, new String[]{phyId, requestedLabel, requestedTitle, requestedCode});
			ENOVersioningVersionImpl updateObject = (ENOVersioningVersionImpl) _myFactory.createVersion(phyId);
			if (updateObject != null)	{updateObject.forceRevision(requestedCode);	}
		}
		else
		{
			_log.trace("values to set phyId: {} ==> title: <{}> ", phyId, requestedTitle);
			String aQuery = "mod bus $1 Title $2";
			ENOVersioningMQL.run(context, aQuery, new String[]{phyId, requestedTitle});
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::forceDocumentLabelAndCode");
	}
	
	/**
     * Reset the Versions graph for all versions of the Item of the source object
     * @param context
	 * @throws ENOVersioningException 
     */
	public void resetVersionGraph(Context context) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::resetVersionGraph()");
		
		List<ENOVersioningVersionImpl> allVersionList;
		if (null == _Item) {allVersionList=null;}
		else {allVersionList= _Item.getItemVersions();}

		if (allVersionList !=null)
		{
			for (ENOVersioningVersionImpl curVersion:allVersionList)
			{
			
				curVersion.resetPrimaryVersionGraph();
				curVersion.resetSecondaryVersionGraph();
			
			}
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::resetVersionGraph() ");

	}

	/**
     * Compute the "isLastVersion" flag
     * @param context
     * @param physicalId
     * @return isLastVersion => true/false
     * @throws ENOVersioningException 
     */
    public boolean isLastVersion(Context context, String physicalId) throws ENOVersioningException
    {
    	_log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::isLastVersion({})",physicalId);
    	boolean isLastVersion = false;

    	ENOVersioningVersionImpl currentVersion = (ENOVersioningVersionImpl)_myFactory.createVersion(physicalId);

		if (_Item == null) {
			_Item = _myFactory.createItem(context, currentVersion);
		}
		_Item.loadItemVersionsWithAncestors(context);
		
		isLastVersion  = currentVersion.getIsLastVersion();
   
    	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::isLastVersion({})",isLastVersion);
    	return isLastVersion;
    }
    
    /**
     * Methods used to trransfert the ownership (organization, project, comment and access) of the source version to target version
     * 
     * @param sourcePhysicalId version of the source
     * @param targetPhysicalId version of the target
     * @throws ENOVersioningException
     */
    public void CarryOverSOV(Context context, String sourcePhysicalId, String targetPhysicalId) throws ENOVersioningException
    {
    	_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::CarryOverSOV( source Id {} / targetId {})", sourcePhysicalId, targetPhysicalId);
    	
    	try
    	{
    		BusinessObject sourceObject = new BusinessObject(sourcePhysicalId);
    		StringList selectStringList = new StringList();
    		selectStringList.add("ownership");
    		selectStringList.add("ownership.organization");
    		selectStringList.add("ownership.project");
    		selectStringList.add("ownership.comment");
    		selectStringList.add("ownership.access");

    		BusinessObjectWithSelect sourceBWS = sourceObject.select(context, selectStringList);

    		StringList ownershipList = sourceBWS.getSelectDataList("ownership");
    		if (null != ownershipList && ownershipList.size() > 0)
    		{
    			int count = ownershipList.size();
    			MQLCommand mqlCommand = new MQLCommand();

    			for (int i = 0; i < count; i++)
    			{
    				String sSelectable = "";
    				sSelectable = (String) ownershipList.get(i);

    				if (!sSelectable.isEmpty())
    				{
    					String organisation = sourceBWS.getSelectData("ownership[" + sSelectable + "].organization");
    					String project = sourceBWS.getSelectData("ownership[" + sSelectable + "].project");
    					String	comment = sourceBWS.getSelectData("ownership[" + sSelectable + "].comment");
    					String	accessList = sourceBWS.getSelectData("ownership[" + sSelectable + "].access");

    					_log.trace("{}: Organization: {} / Collab Space: {} / Comment: {} / Access: {}",i, organisation, project, comment, accessList);
    					
    					if(null == organisation || (null != organisation && organisation.isEmpty()))organisation = "-";
    					if(null == project || (null != project && project.isEmpty()))project = "-";
    					if(null == comment)comment = "\"\"" ;
    					String[] accessListArray = accessList.split(",");
    					
    					for (int j = 0; j < accessListArray.length; j++) {
    						String sMQLCommand = "mod bus $1 add ownership $2 $3 for $4 as $5";
    						if (!mqlCommand.executeCommand(context, sMQLCommand, new String[]{targetPhysicalId, organisation, project, comment, accessListArray[j]}))
    						{
    							_log.trace(mqlCommand.getError());
    							throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.SOVCarryOver", new String[] {mqlCommand.getError()});
    						}
    					}
    				}
    			}
    		}
    	}
    	catch(MatrixException matrixException)
    	{
    		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.SOVCarryOver", matrixException);
    	}
    	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::CarryOverSOV");
    }

    /**
     * Methods used to trransfert the ownership, organization and project attributes of the source version to target version
     * 
     * @param ownership ==> TRUE for carryover
     * @param organization ==> TRUE for carryover
     * @param project ==> TRUE for carryover
     * @param sourcePhysicalId version of the source
     * @param targetPhysicalId version of the target
     * @throws ENOVersioningException
     */
    public void CarryOverPOV(Context aContext, boolean ownership, boolean organization, boolean project, String sourcePhysicalId, String targetPhysicalId) throws ENOVersioningException 
    {
    	_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::CarryOverPOV(source Id {} / targetId {}/ ({},{},{}) )" , sourcePhysicalId, targetPhysicalId, ownership, organization, project);
    
    	if ((ownership || organization || project) && null != sourcePhysicalId && !sourcePhysicalId.isEmpty())
    	{
	    	try
	    	{
	    		ENOVersioningVersionImpl sourceVersionObject = _cache.getVersionFromCache(sourcePhysicalId);    		
	    		sourceVersionObject.load(aContext);
	    		
	    		String ownerValue = sourceVersionObject.getOwner();
	    		String organizationValue = sourceVersionObject.getOrganization(); 
	    		String projectValue = sourceVersionObject.getProject();
	    		_log.trace(" ==> Source object: (" + ownerValue + "," + organizationValue + "," + projectValue + ")"); 
	    		
	    		BusinessObject targetObject = null;
	    		ENOVersioningVersionImpl targetVersionObject = _cache.getVersionFromCache(targetPhysicalId);

	    		if(null != targetVersionObject)
	    			targetObject = targetVersionObject.getVersionContent();
	    		if(null == targetObject)
	    			targetObject = new BusinessObject(targetPhysicalId);
	    		targetObject.setOwnership(aContext, ownership, organization, project, ownerValue, organizationValue, projectValue);
	    		targetObject.update(aContext);
	    	}
	    	catch(MatrixException matrixException)
	    	{
	    		throw new ENOVersioningCheckException(aContext, "NonLinearVersioning.Error.POVCarryOver", matrixException);
	    	}
    	}
    	
    	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::CarryOverPOV()");
    }
    
    
	/**
	 * Compute new revision code based in the TNR unicity
	 *
	 * @param context
	 * @param aBlockDelimiter block delimiter
	 * @param aPolicyObj policy
	 * @param aGeneratorObj generator
	 * @param aType type of the object
	 * @param aName name of the object
	 * @param semanticTypeList decoded semantic types of the path
	 * @param versionOrderList decoded orders of the path
	 * @param aInputMinorOrder minor order, -1 for default
	 * @return 			String				revision proposal	: revision propose
	 * @throws ENOVErsioningException
	 */ 
   public String computeCodeWithPathGeneratorForSemanticPath(Context context, String aBlockDelimiter, ENOVersioningPolicy aPolicyObj,
		    								  ENOVersioningRevisionGenerator aGeneratorObj, 
		    								  String aType,String aName, 
		    								  List<ENOVersioningSemanticRelationType> semanticTypeList,
		    								  List<Integer> versionOrderList,
		    								  int aInputMinorOrder ) throws ENOVersioningException 
    {
	   _log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeCodeWithPathGeneratorForSemanticPath()");
    	
   		String newRevision = null;
    	ENOVersioningRevisionSequence revisionString = null;
    	ENOVersioningRevisionSequence minorRevisionSequence = null;
    	
    	if (aPolicyObj == null){
    		throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
    	}
    	
    	if (_isDoubleIndex) {
    		revisionString = aPolicyObj.getCompileMajorRevisionSequence();
    		minorRevisionSequence = aPolicyObj.getCompileMinorRevisionSequence();
    	}
    	else if (_isMinorOnly) {
    		revisionString = aPolicyObj.getCompileMinorRevisionSequence();
    	}
    	else {
	    	revisionString = aPolicyObj.getCompileMajorRevisionSequence();
	    	if (revisionString == null) {
				revisionString = aPolicyObj.getCompileMinorRevisionSequence();
	    	}
    	}
    	// fall back to the default (1-9) sequence
    	if (revisionString == null || revisionString.getMode() == 0) {
			revisionString = ENOVersioningRevisionSequence.getFromCacheCompileSequence("(1-9)");
    	}

    	String delimitor = aPolicyObj.getDelimiter();

    	if (_log.isTraceEnabled())  {
    		if (minorRevisionSequence == null) {
    			_log.trace(" * Primary revision sequence: {} ", revisionString);			
    		}
    		else {
    			_log.trace(" * Primary revision sequence: {} / Secondary revision sequence: {} / Delimiter: {} ", revisionString, minorRevisionSequence, delimitor);
    		}
    	}
    	
    	int minorOrder;
    	
    	if (aInputMinorOrder == -1) {
    		// Default value
    		minorOrder = 0;
    	}
    	else {
    		minorOrder = aInputMinorOrder;
    	}

    	int nbOfSemanticTypes = semanticTypeList.size();
    	
    	if (nbOfSemanticTypes <= 0 || nbOfSemanticTypes != versionOrderList.size()) {
    	
    		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotPossibleType");
    	
    	}

    	
    	if (revisionString.isAuthorizingAllCharacters()) {
 
    		StringBuilder sBuilder = new StringBuilder();

       		sBuilder.append(revisionString.getNthInSequence(versionOrderList.get(0)));
       		
       		for (int i = 1; i < nbOfSemanticTypes; i++) {

       			sBuilder.append(aBlockDelimiter).append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(semanticTypeList.get(i))).append(aBlockDelimiter).append(revisionString.getNthInSequence(versionOrderList.get(i)));

       		}
       		
       		if(null != minorRevisionSequence)
       		{
       			sBuilder.append(delimitor + minorRevisionSequence.getNthInSequence(minorOrder));
       		}
       		
       		newRevision = sBuilder.toString();
       		
       		if (null != _cache &&  nbOfSemanticTypes > 1 && _cache.isTNRInCache(aType, aName, newRevision)) {

           		sBuilder = new StringBuilder();

           		sBuilder.append(revisionString.getNthInSequence(versionOrderList.get(0)));
           		
           		for (int i = 1; i < nbOfSemanticTypes - 1; i++) {

           			sBuilder.append(aBlockDelimiter).append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(semanticTypeList.get(i))).append(aBlockDelimiter).append(revisionString.getNthInSequence(versionOrderList.get(i)));

           		}
           		
           		String beginningOfRevision = sBuilder.toString();
           		
           		int counter = 0;
           		
           		do {
           			
           			counter++;

    				if (null != minorRevisionSequence) {

    					newRevision = beginningOfRevision + aBlockDelimiter + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(semanticTypeList.get(nbOfSemanticTypes - 1)) + "(" + counter + ")" + aBlockDelimiter + revisionString.getNthInSequence(versionOrderList.get(nbOfSemanticTypes - 1)) + delimitor + minorRevisionSequence.getNthInSequence(minorOrder);

    				} else {

    					newRevision = beginningOfRevision + aBlockDelimiter + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(semanticTypeList.get(nbOfSemanticTypes - 1)) + "(" + counter + ")" + aBlockDelimiter + revisionString.getNthInSequence(versionOrderList.get(nbOfSemanticTypes - 1));

    				}
           		} while (_cache.isTNRInCache(aType, aName, newRevision));

       		}    	
       		
    	} else {
    		
    		int finalRevision = versionOrderList.get(nbOfSemanticTypes - 1);

    		if(null != minorRevisionSequence)
    		{
    			newRevision = revisionString.getNthInSequence(finalRevision) + delimitor + minorRevisionSequence.getNthInSequence(minorOrder);
    		}
    		else
    		{
    			newRevision = revisionString.getNthInSequence(finalRevision);
    		}

    		
    		if (null != _cache) {
    			
    			while (_cache.isTNRInCache(aType, aName, newRevision)) {
    			
    				finalRevision++;
    				
    				if (null != minorRevisionSequence) {
    					newRevision = revisionString.getNthInSequence(finalRevision) + delimitor + minorRevisionSequence.getNthInSequence(minorOrder);
    				} else {
    					newRevision = revisionString.getNthInSequence(finalRevision);
    				}
    			
    			}
    		
    		}
    	
    	}

    	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeCodeWithPathGeneratorForSemanticPath() --> <{}>", newRevision);
		return newRevision;
    }
    
    /**
	 * Compute new revision code based in the TNR unicity for POLICY_MODE_PREFIX
	 *
	 * @param context
	 * @param aBlockDelimiter block delimiter
	 * @param aPolicyObj policy
	 * @param aGeneratorObj generator
	 * @param aType type of the object
	 * @param aName name of the object
	 * @param semanticTypeList decoded semantic types of the path
	 * @param versionOrderList decoded orders of the path
	 * @param aInputMinorOrder minor order, -1 for default
	 * @return 			String				revision proposal	: revision propose
	 * @throws ENOVErsioningException
	 */ 
   public String computeCodeWithPrefixGeneratorForSemanticPath(Context context, String aBlockDelimiter, ENOVersioningPolicy aPolicyObj,
		    								  ENOVersioningRevisionGenerator aGeneratorObj, 
		    								  String aType,String aName, 
		    								  List<ENOVersioningSemanticRelationType> semanticTypeList,
		    								  List<Integer> versionOrderList,
		    								  int aInputMinorOrder ) throws ENOVersioningException 
	{
    	_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeCodeWithPrefixGeneratorForSemanticPath()");
		
   		String newRevision = null;
    	ENOVersioningRevisionSequence groupRevision = null;
    	ENOVersioningRevisionSequence revisionSequence = null;
    	ENOVersioningRevisionSequence minorRevisionSequence = null;
    	
    	
    	if (aPolicyObj == null){
    		throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
    	}
  	
    	groupRevision = aGeneratorObj.getGroupCompileRevisionString();
    	// fall back to the default (1-9) sequence
    	if (groupRevision == null){
			groupRevision = ENOVersioningRevisionSequence.getFromCacheCompileSequence("(1-9)");
    	}

    	if (_isDoubleIndex) {
    		revisionSequence = aPolicyObj.getCompileMajorRevisionSequence();
    		minorRevisionSequence = aPolicyObj.getCompileMinorRevisionSequence();
    	}
    	else if (_isMinorOnly) {
    		revisionSequence = aPolicyObj.getCompileMinorRevisionSequence();
    	}
    	else {
    		revisionSequence = aPolicyObj.getCompileMajorRevisionSequence();
	    	if (revisionSequence == null) {
	   			revisionSequence = aPolicyObj.getCompileMinorRevisionSequence();
	    	}
    	}
    	// fall back to the default (1-9) sequence
    	if (revisionSequence == null || revisionSequence.getMode() == 0) {
			revisionSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence("(1-9)");
    	}

    	String delimitor = aPolicyObj.getDelimiter();

    	if (_log.isTraceEnabled())  {
    		if (minorRevisionSequence == null) {
    			_log.trace(" * Primary revision sequence: {} ", revisionSequence);			
    		}
    		else {
    			_log.trace(" * Primary revision sequence: {} / Secondary revision sequence: {} / Delimiter: {} ", revisionSequence, minorRevisionSequence, delimitor);
    		}
    	}
    	
    	int nbOfSemanticTypes = semanticTypeList.size();
    	
    	if (nbOfSemanticTypes <= 0 || nbOfSemanticTypes != versionOrderList.size()) {
    	
    		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotPossibleType");
    	
    	}
    	
       	String primaryRevision = null;
       	String beginningOfMinorRevision = null;
       	int finalRevision = versionOrderList.get(nbOfSemanticTypes - 1);

		int minorOrder;
		
		if (aInputMinorOrder == -1) {
			// Default value
			minorOrder = 0;
		}
		else {
			minorOrder = aInputMinorOrder;
		}

       	if (null != minorRevisionSequence) {
			primaryRevision = revisionSequence.getNthInSequence(finalRevision);

			// we compute the first minor revision (used in auto-mode)
			beginningOfMinorRevision = primaryRevision + delimitor + minorRevisionSequence.getNthInSequence(minorOrder);
   		
       	} else {
       		primaryRevision = revisionSequence.getNthInSequence(finalRevision);
       	}
    	
    	if (revisionSequence.isAuthorizingAllCharacters()) {
 
    		int counter = 0;
    		
    		if (nbOfSemanticTypes > 1) {
    			counter++;

    			if (null != minorRevisionSequence) {
    				newRevision = Integer.toString(counter) + aBlockDelimiter + beginningOfMinorRevision;
    			} else {
    				newRevision = Integer.toString(counter) + aBlockDelimiter + primaryRevision;
    			}
    		}
    		else {
    			if (null != minorRevisionSequence) {
    				newRevision = beginningOfMinorRevision;
    			} else {
    				newRevision = primaryRevision;
    			}
    		}
    		
    		if (null != _cache) {
    				
    			
    			if (null != minorRevisionSequence) {    				

    				while (_cache.isTNRInCache(aType, aName, newRevision)) {
    			
    					counter++;
    					newRevision = Integer.toString(counter) + aBlockDelimiter + beginningOfMinorRevision;
    				
    				}
    				
    			} else {
    				
    				while (_cache.isTNRInCache(aType, aName, newRevision)) {
    					
    					counter++;
    					newRevision = Integer.toString(counter) + aBlockDelimiter + primaryRevision;
    				
    				}
    			
    			}
    		}    		
    	} else {

    		if (null != minorRevisionSequence) {
    			newRevision = Integer.toString(finalRevision) + aBlockDelimiter + beginningOfMinorRevision;
    		} else {
    			newRevision = Integer.toString(finalRevision) + aBlockDelimiter + primaryRevision;
    		}

    		
    		if (null != _cache) {
    			
    			if (null != minorRevisionSequence) {
    			
    				
    				while (_cache.isTNRInCache(aType, aName, newRevision)) {
    			
    					finalRevision++;
    					primaryRevision = revisionSequence.getNthInSequence(finalRevision);
    					beginningOfMinorRevision = primaryRevision + delimitor + minorRevisionSequence.getNthInSequence(minorOrder);
     					newRevision = Integer.toString(finalRevision) + aBlockDelimiter + beginningOfMinorRevision;
    					
    				}
    			} else {
    				
    				while (_cache.isTNRInCache(aType, aName, newRevision)) {
    				
    					finalRevision++;
    					primaryRevision = revisionSequence.getNthInSequence(finalRevision);
    					newRevision = Integer.toString(finalRevision) + aBlockDelimiter + primaryRevision;
   				
    				}
    			
    			}
    		}
    	}

    	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeCodeWithPrefixGeneratorForSemanticPath() --> <{}>", newRevision);
		return newRevision;
    }
      
    /**
	 * Compute new revision code based in the TNR unicity for POLICY_MODE_SCRIPT 
	 * The prefix computation is used
	 *
	 * @param context
	 * @param aBlockDelimiter block delimiter
	 * @param aPolicyObj policy
	 * @param aGeneratorObj generator
	 * @param aType type of the object
	 * @param aName name of the object
	 * @param semanticTypeList decoded semantic types of the path
	 * @param versionOrderList decoded orders of the path
	 * @param aInputMinorOrder minor order, -1 for default
	 * @return 			String				revision proposal	: revision propose
	 * @throws ENOVErsioningException
	 */ 
   public String computeCodeWithScriptGeneratorForSemanticPath(Context context, String aBlockDelimiter, ENOVersioningPolicy aPolicyObj,
		    								  ENOVersioningRevisionGenerator aGeneratorObj, 
		    								  String aType,String aName, 
		    								  List<ENOVersioningSemanticRelationType> semanticTypeList,
		    								  List<Integer> versionOrderList,
		    								  int aInputMinorOrder ) throws ENOVersioningException 
	{
    	_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::computeCodeWithScriptGeneratorForSemanticPath()");
		
   		String newRevision = null;
   		
		newRevision = computeCodeWithPrefixGeneratorForSemanticPath(context, aBlockDelimiter, aPolicyObj, aGeneratorObj, aType, aName, semanticTypeList, versionOrderList, aInputMinorOrder );

    	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::computeCodeWithScriptGeneratorForSemanticPath() --> <{}>", newRevision);
		return newRevision;
	}

	public static void invokeNewVersionCloneBL(Context context, String physicalId, AddVersionRequest _AddRequest, String operation, ENOVersioningOptions options)
	{
		
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::invokeNewVersionCloneBL({} , For: {})" ,operation, physicalId);
		BusinessObject sourceObj = null;

		try
        {
    		sourceObj = new BusinessObject(physicalId);

            StringList busSelect = new StringList();
            String              sOpeningName        = operation;
            String              sObjectType         = null ;
            String				sObjectPackage		= null ;
            IKweBRServices BRServ = null;
            IPMLEntry CurrentObject = null; 
             
    		busSelect.add(KINDOF_PLMENTITY_SELECTABLE);
    		busSelect.add(TYPE_SELECTABLE);   
    		busSelect.add(TYPE_PACKAGE_SELECTABLE);  

    		UObjectWithSelect curObject = null;
    		BusinessObjectWithSelect curBusWS = sourceObj.select(context,busSelect);
            
            // Get the current objet attributes
            curBusWS.getSelectData(KINDOF_PLMENTITY_SELECTABLE) ;
            sObjectType         = curBusWS.getSelectData(TYPE_SELECTABLE) ;
            sObjectPackage      = curBusWS.getSelectData(TYPE_PACKAGE_SELECTABLE) ;

    		// Get the Environment of the given rule
    		BRServ = KweInterfacesServices.getBRServicesWithCache();

             boolean            openingParam                  = false;
             String strEnvironment = "TRUE";
             
               if(null != strEnvironment && strEnvironment.equals("TRUE"))
               {	  
              	   CurrentObject = new IPMLEntry(physicalId,sObjectPackage + "/" + sObjectType);   	   
            	   PLMDataSetWriter Writer = new PLMDataSetWriter(context, new ByteArrayOutputStream());
            	   IPMLSession session = new IPMLSession(context,Writer);
                       busSelect = new StringList();
                       busSelect.add(TYPE_SELECTABLE);
                       busSelect.add(PHYSICALID_SELECTABLE);
                       busSelect.add(LOGICALID_SELECTABLE);
                       busSelect.add(MAJORID_SELECTABLE);
                       busSelect.add(INTERFACE_SELECTABLE);
                       curBusWS = sourceObj.select(context,busSelect);
                 	   curObject = new UObjectWithSelect(session, curBusWS);
                }  
             
             _log.trace("Case :: {} ", sOpeningName);
             switch (sOpeningName)
             {  
             case "PLMPreCheckNewVersion"  :  openingParam = OpeningsServices.validationStep(new OpeningsParam(BRServ, "ApplyEvent", "PLMPreCheckNewVersion", context, CurrentObject,curObject));
                         break;
             case "PLMActionNewVersion"    :  openingParam = actionStep(new OpeningsParam(BRServ, "ApplyEvent", "PLMActionNewVersion", context, CurrentObject,curObject), _AddRequest, options);
                                             break;
             case "PLMPostCheckNewVersion" :  openingParam = OpeningsServices.validationStep(new OpeningsParam(BRServ,"ApplyEvent","PLMPostCheckNewVersion",context,CurrentObject,curObject));
                                             break;
             case "PLMPreCheckClone"   :      openingParam = OpeningsServices.validationStep(new OpeningsParam(BRServ, "ApplyEvent", "PLMPreCheckClone", context, CurrentObject,curObject));
                                             break;
             case "PLMActionClone"     :      openingParam = actionStep(new OpeningsParam(BRServ, "ApplyEvent", "PLMActionClone", context, CurrentObject,curObject), _AddRequest, options);
                                             break;
             case "PLMPostCheckClone"  :      openingParam = OpeningsServices.validationStep(new OpeningsParam(BRServ, "ApplyEvent", "PLMPostCheckClone", context, CurrentObject,curObject));
                                             break;
             default:                        break;
             }
             _log.trace("openingParam: {}", openingParam);
             
        }
        catch (IPMLException e) {
			_log.trace("[DEBUG] New Version/Clone failed for pid:{} due to {} Business Rule", physicalId, operation);
			_log.trace("[DEBUG] ErrorCode: {}", e.getErrorCode());
			_log.trace("[DEBUG] DiagnosticParams: {}", e.getDiagnosticParams());
			_log.trace("[DEBUG] ErrorCatalog: {}", e.getErrorCatalog());	
	             _AddRequest.setError(context, e);
	             return;
         
        }catch(MatrixException e)
        {
            _AddRequest.setError(context, e);
            return;
        }
         catch(Exception e)
         {
        	 _AddRequest.setError(context,"NonLinearVersioning.Error.invokeNewVersionCloneBL");
             _log.trace("IOException:: {} ", e);
            return;
         }  
    
          finally
        {
    	  _log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::invokeNewVersionCloneBL()");
        }


	}
	
	
	public static boolean actionStep(OpeningsParam openingParam, AddVersionRequest addRequest, ENOVersioningOptions options) throws MatrixException, IOException, IPMLException, KweValueException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::actionStep()");

		boolean bResult = false;
		
		String sObjectType = (null == openingParam._PLMID) ? openingParam._TypeName : openingParam._PLMID.getTypeName();
		IKweDictionary R1dicoServe = KweInterfacesServices.getKweDictionary();
		IKweType openingType = null; 
		openingType = R1dicoServe.findType(openingParam._M1Ctx, extractPLMCoreTypeName(sObjectType));
		int result = openingParam._BRServ.hasOpening(openingParam._M1Ctx, openingParam._OpeningID, openingType, null);
		if (result < 0) {
			return true;
		}   

		// Variables for getting the userId, roleId, projectId and organizationID
		String userId = null;
		String roleId = null;
		String projectId = null;
		String organizationId = null;
		PLMSecurityToken sT = new PLMSecurityToken(openingParam._M1Ctx);
		userId = sT.getUserId();
		roleId = sT.getRoleId();
		projectId = sT.getProjectId();
		organizationId = sT.getOrganizationId();

		IKweInstance ruleContext = openingParam._BRServ.generateContext(openingParam._M1Ctx, "kweContext", openingParam._OpeningID, userId, roleId, projectId,organizationId);

		// Set the filter info in CurrentState and Transition 
		IKweInstance Entity = null;
		IKweValueFactory Factory = KweInterfacesServices.getKweValueFactory();
		
		IKweValue value = null;
		
		int wRet = 0;
		if ("ApplyEvent".equalsIgnoreCase(openingParam._Event)) {
			value = Factory.createString(openingParam._M1Ctx, openingParam._CurrentState);
			wRet = ruleContext.setValue(openingParam._M1Ctx, "CurrentState", value);

			if (openingParam._Transition != null) {
				value = Factory.createString(openingParam._M1Ctx, openingParam._Transition);
				wRet = ruleContext.setValue(openingParam._M1Ctx, "Transition", value);				
			}
		} else if ("Update".equalsIgnoreCase(openingParam._Event)) {
			if (openingParam._AttrNames != null) {
				try { 
					// Create the attribute list to be set as value of the ModifiedAttrNames
					IKweValue listValue2 = null;
					listValue2 = KweInterfacesServices.getKweDictionary().findType(openingParam._M1Ctx, "List").createNonNullValue(openingParam._M1Ctx, null);
					IKweList listResult = (IKweList)listValue2.instanceValue();
				
					for (int i = 0; i < openingParam._AttrNames.size(); i++) {
						SimpleAttribute attribute = (SimpleAttribute) openingParam._AttrNames.get(i);
						listResult.InsertItem(i+1, Factory.createString(openingParam._M1Ctx, attribute.getName()));
					}

					// Add the new attribute on the rule context
					((IKweDynamicAttributes)ruleContext).addAttribute("ModifiedAttrNames",R1dicoServe.findType(openingParam._M1Ctx, "List"));
					// Set the value for the field
					ruleContext.setValue(openingParam._M1Ctx, "ModifiedAttrNames",listValue2);
					_log.trace("[DEBUG] ModifiedAttrNames :: {} Business Rule",listResult);
				}
				catch (KweValueException e) {
					throw new MatrixException("Unable to instanciate updated attributes list :"+e.getMessage());
				}
			}
		}
		
		// Update the context with the newObject (BR of clone)
		if (openingParam._NewObjectPLMID != null && ("PLMActionClone".equalsIgnoreCase(openingParam._OpeningID) || "PLMActionNewVersion".equalsIgnoreCase(openingParam._OpeningID))) {
			Entity = new PLMEnt(openingParam._M1Ctx, openingParam._NewObjectPLMID);
			wRet = ruleContext.setValue(openingParam._M1Ctx, "NewObject", Factory.createValueFromInstance(openingParam._M1Ctx, Entity));
			if (wRet != 0) {
				System.err.println("#WARNING : ruleContext.setValue returned ["+wRet+"]");
			}
		} else if (openingParam._NewObjectPLMID != null && (_OP_DELIV_CREATE_.equalsIgnoreCase(openingParam._Event) ||
				_OP_DELIV_UPDATE_.equalsIgnoreCase(openingParam._Event))) {
			Entity = new PLMEnt(openingParam._M1Ctx, openingParam._NewObjectPLMID);
			wRet = ruleContext.setValue(openingParam._M1Ctx, "ObjectInParentWS", Factory.createValueFromInstance(openingParam._M1Ctx, Entity));
			if (wRet != 0) {
				System.err.println("# WARNING : ruleContext.setValue(ObjectInParentWS) returned ["+wRet+"]");
			}
		}

		if (openingParam._WorkspaceId != null) {				
			Entity = new PLMEntReadOnly(openingParam._M1Ctx, openingParam._WorkspaceId);
			wRet = ruleContext.setValue(openingParam._M1Ctx, "CurrentWorkspace", Factory.createValueFromInstance(openingParam._M1Ctx, Entity));
			if (wRet != 0) {
				System.err.println("# WARNING : ruleContext.setValue(CurrentWorkspace) returned ["+wRet+"]");
			}
		}

		// Fill the userFact list in BR (OPL)
		if (openingParam._Userfacts != null) {
			List userfacts = openingParam._Userfacts;		
			value = KweInterfacesServices.getKweDictionary().findType(openingParam._M1Ctx, "List").createValue(openingParam._M1Ctx, null);

			IKweList userFactsList;
			try {
				userFactsList =(IKweList)value.instanceValue();
			}
			catch (Exception e) {
				_log.catching(e);
				throw new MatrixException(e);
			}
			int i = 1;
			IPUserfact hcltUserFact;
			for (Iterator userfacts_i = userfacts.iterator(); userfacts_i.hasNext(); i++) {
				hcltUserFact = (IPUserfact)userfacts_i.next();
				userFactsList.InsertItem(i, Factory.createString(openingParam._M1Ctx, hcltUserFact.getName()));
				_log.trace("[DEBUG] Value :: {}",Factory.createString(openingParam._M1Ctx, hcltUserFact.getName()));
			}
		    _log.trace("[DEBUG] listResult :: {} Business Rule",userFactsList);
			wRet = ruleContext.setValue(openingParam._M1Ctx, "UserfactNames", value);
			if (wRet != 0) {
				System.err.println("# WARNING : ruleContext.setValue(UserfactNames) returned ["+wRet+"]");
			}
		}

		// Add the policy to the context
		if (openingParam._Policy != null)
		{
			wRet = ruleContext.setValue(openingParam._M1Ctx, "Policy", Factory.createString(openingParam._M1Ctx, openingParam._Policy));
			if (wRet != 0) {
				System.err.println("# WARNING : ruleContext.setValue(Policy) returned ["+wRet+"]");
			}
		}

		if ("PLMActionCreate".equalsIgnoreCase(openingParam._OpeningID) || _OP_DELIV_CREATE_.equalsIgnoreCase(openingParam._Event)) {
			value = KweInterfacesServices.getKweDictionary().findType(openingParam._M1Ctx, "List").createValue(openingParam._M1Ctx, null);

			IKweList createdList=null;
			try {
				createdList =(IKweList)value.instanceValue();
			}
			catch (Exception e) {
				_log.catching(e);
				throw new MatrixException(e);
			}

			if(openingParam._createdObjects !=null) {

				List createdObjects = openingParam._createdObjects;
				
				int i=1;
				for(Iterator created = createdObjects.iterator(); created.hasNext(); i++) {
					PLMID createID = (PLMID)created.next();
					Entity = new PLMEnt(openingParam._M1Ctx, createID);
					createdList.InsertItem(i, Factory.createValueFromInstance(openingParam._M1Ctx, Entity));
				}
			}
			wRet = ruleContext.setValue(openingParam._M1Ctx, "ServerReconciliationCreatedObjects", value);
			if (wRet != 0) {
				System.err.println("# WARNING : ruleContext.setValue(ServerReconciliationCreatedObjects) returned ["+wRet+"]");
			}
		}

		// Add LogModifiedObjects in the context
		IKweType ilType = (IKweType)(KweInterfacesServices.getKweDictionary().findType(openingParam._M1Ctx,"List"));
		((IKweDynamicAttributes)ruleContext).addAttribute("LogModifiedObjects",ilType);
		ruleContext.setValue(openingParam._M1Ctx, "LogModifiedObjects", ilType.createNonNullValue(openingParam._M1Ctx, null));

		PLMSecurityManager plmSecurityManager = new PLMSecurityManager(openingParam._M1Ctx);
		plmSecurityManager.pushUserAgentContext();
		try {
			Entity = null;
			if (openingParam._PLMID != null) {
				Entity = new PLMEnt(openingParam._M1Ctx,openingParam._PLMID, openingParam._AttrNames, openingParam._AttrValues, openingParam._ExtNames);
			}
			else {
				Entity = new PLMEnt(openingParam._M1Ctx, openingParam._Object, openingParam._PhysicalID, openingParam._TypeName, openingParam._AttrNames, openingParam._AttrValues, openingParam._ExtNames);
			}
			bResult = _actionStep(openingParam._BRServ, openingParam._Event, openingParam._OpeningID, openingParam._M1Ctx, Entity,  ruleContext, openingParam._ErrorManager, openingParam._Writer, openingParam._PLMID);

			try {
				// Get the modified attributes and set in AddVersionRequest 
				IKweValue modifiedValues = ruleContext.getValue(openingParam._M1Ctx, "LogModifiedObjects");
				IKweList list = (IKweList) modifiedValues.instanceValue();
				int nbElem = list.GetSize();
				if (nbElem > 0) {
					PLMEnt xPLMEnt;
					PLMID  plmIdObj;
					List   modifiedAttributes;

					SimpleDateFormat dateFormatDefault =  MatrixPLMQL.GetDefaultDateFormat(openingParam._M1Ctx);
					for (int i = 1; i <= nbElem; i++) {
						IKweValue newObjVal = list.GetItem(i);
						IKweInstance newInst = newObjVal.instanceValue();
						Object curObject = newInst.getRealObject();

						if (curObject instanceof PLMEnt ) {
							xPLMEnt = (PLMEnt) curObject;
							modifiedAttributes = xPLMEnt.getModifiedAttributes();
							plmIdObj = xPLMEnt.getPLMID();
							xPLMEnt.getObject();
							if ("ApplyEvent".equalsIgnoreCase(openingParam._Event)) {
								if (null == modifiedAttributes) 
									modifiedAttributes = new ArrayList();
								addAttributeToModifiedAttributes(openingParam._M1Ctx,plmIdObj.getTypeName(), "current", modifiedAttributes);
							}

							if (null != modifiedAttributes && modifiedAttributes.size() > 0) {
								addAttributeToModifiedAttributes(openingParam._M1Ctx,plmIdObj.getTypeName(), "cestamp", modifiedAttributes);
								if (null != openingParam._Writer) {
									openingParam._Writer.openRecordUpdateForWrite(plmIdObj);
									try {
										DLAttributeMatchManager.writeAttributes(openingParam._M1Ctx,openingParam._Writer, plmIdObj, new DLAttributeMatch(openingParam._M1Ctx, plmIdObj.getTypeName(), modifiedAttributes), true, dateFormatDefault);
									}
									finally {
										openingParam._Writer.closeRecordUpdate();
									}
								}	
							}

							_log.trace("[DEBUG] modifiedAttributes :: {}",modifiedAttributes.toString());
							_log.trace("[DEBUG] plmid.getTypeName() :: {} ",plmIdObj.getTypeName());
							_log.trace("[DEBUG] plmid.getPid() :: {} ",plmIdObj.getPid());
							_log.trace("[DEBUG] attributeMatch   :: {} ",new DLAttributeMatch(openingParam._M1Ctx,plmIdObj.getTypeName(), modifiedAttributes).toString());
							_log.trace("[DEBUG] getPLMAttributes :: {} ",new DLAttributeMatch(openingParam._M1Ctx,plmIdObj.getTypeName(), modifiedAttributes).getPLMAttributes());
							_log.trace("[DEBUG] getSelectables   :: {} ",new DLAttributeMatch(openingParam._M1Ctx,plmIdObj.getTypeName(), modifiedAttributes).getSelectables());

							StringList slSelectables = new DLAttributeMatch(openingParam._M1Ctx,plmIdObj.getTypeName(), modifiedAttributes).getSelectables();
												
							if (null != slSelectables && slSelectables.size() > 0) {
								Map mapModAttributes = new HashMap();
								mapModAttributes.put(plmIdObj.getPid(), slSelectables);
								addRequest.setModifiedAttributesFromBL(mapModAttributes);
							
								BusinessObject busObject = new BusinessObject(plmIdObj.getPid());
								BusinessObjectWithSelect busWS =busObject.select(openingParam._M1Ctx, slSelectables, false);
								
								for (Iterator itrAttributes=slSelectables.iterator();itrAttributes.hasNext();)
							    {
									String strSelectable = (String)itrAttributes.next();
							        String str = busWS.getSelectData(strSelectable);
							        _log.trace("+ Attribute: {} --> Value: {}",strSelectable, str);
							     }	
																
							}														
						}
					}
				}
				_log.trace("[DEBUG] listResult :: {} Business Rule",((Object) list).toString());
			}
			catch (Exception e ) {
				e.printStackTrace();
			}
		}
		finally {
			plmSecurityManager.popUserAgentContext();
		}

		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::actionStep()");
		return bResult;
	}
	
	private static boolean _actionStep(IKweBRServices BRServ,
			String openingEvent, String openingID, Context context,
			IKweInstance pInputEntity, IKweInstance pOutputAttributes,
			ErrorManager pErrorMgr, PLMDataSetWriter pWriter, PLMID pPLMID) throws MatrixException, IOException, IPMLException {
		 _log.trace("--> ENOVersioningItemVersionHandlerAuthoring::_actionStep()");

		int returnValue = BRServ.executeRuleService(context, openingID, pInputEntity, pOutputAttributes);
		
		// 0, 1, -2 and -3 are the successful statuses of the rule
		if (returnValue == 0 || returnValue == 1 || returnValue == -3 || returnValue == -2) { 
			return true;
		}

		 String Catalog = "PLMServerActionErrors";
		 String Key = "OperationError";
		 String diagnosticDebug = null ;
		List args = new ArrayList();

		// Get the error message 
		if (pOutputAttributes.getValue(context, "NLSMessage") == null ||  pOutputAttributes.getValue(context, "NLSMessage").isNull()) {
			// no customer defined message, so set a default error message
			diagnosticDebug = getDiagnosticDebug(BRServ);
			switch (returnValue) {
			case -1:
				Catalog = "PLMServerActionErrors";
				Key = "PLM_ActionRuleExecutionFailed";
				break;
			case 2:
			case 3:
				Catalog = "PLMServerActionErrors";
				Key = "PLM_RuleValidationFailed";
				break;
			default:
				break;
			}
		}
		else {
			try {
				IKweInstance pNlsMessage = pOutputAttributes.getValue(context, "NLSMessage").instanceValue();
				Catalog = pNlsMessage.getValue(context, "Catalog").stringValue();
				Key = pNlsMessage.getValue(context, "Key").stringValue();
				if (pNlsMessage.getValue(context, "Arguments")!=null){
					IKweList listFactory = (IKweList)pNlsMessage.getValue(context, "Arguments").instanceValue();
					if (listFactory!=null)
					{
						int iElementCount=listFactory.GetSize();
						for (int i=1; i <= iElementCount; i++)
						{
							args.add(listFactory.GetItem(i).stringValue());
						}
					}
				}
			}
			catch (KweValueException e) {
				throw new MatrixException("invalid NLSMessage :"+e.getMessage());
			}	 
		}
		if (null != pPLMID) {
			pErrorMgr.PostPostCheckError(pPLMID, Key, Catalog, args, diagnosticDebug);
		} else {
			throw new IPMLException(1, 3,
								    Key,Catalog,null,args,null, diagnosticDebug);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::_actionStep()");
		return false;
	}
	
	private static String getDiagnosticDebug(IKweBRServices BRServ){

		String  diagnosticDebug = null; 
		KweBRError ruleActErr = BRServ.getLastErrorMessage(); 

		if (ruleActErr != null){

			List errors = ruleActErr.getErrors();
			if (errors != null){
				ByteArrayOutputStream RefOstr = new ByteArrayOutputStream();
				Iterator iterat = errors.iterator();

				PrintStream RefPrintS ;
				while (iterat.hasNext()) {
					RefPrintS = new PrintStream(RefOstr);
					RefPrintS.println("Error :");
					Throwable error = (Throwable)iterat.next();
					_log.throwing(error);
					error.printStackTrace(new PrintStream(RefOstr));
				}
				diagnosticDebug = RefOstr.toString();
			}	
		}
		_log.trace("<--> ENOVersioningItemVersionHandlerAuthoring::getDiagnosticDebug({})",diagnosticDebug);
		return diagnosticDebug;
	}

	/**
      * 
      * Add the dictionary attribute of a selectable to the list of modified attributes
      * @param M1Ctx
      * @param busType PLM type name
      * @param selectable
      * @param modifiedAttributes
      * @throws MatrixException
      */
     private static void addAttributeToModifiedAttributes (Context M1Ctx, String busType,
																	String selectable, List modifiedAttributes) throws MatrixException {
    	 _log.trace("--> ENOVersioningItemVersionHandlerAuthoring::addAttributeToModifiedAttributes( Selectable :: {})",selectable);
		if (null != M1Ctx) {
				IPLMDictionaryAttributeAdapter dictionaryAttr = null;
				// Get dictionary type and its attribute
				dictionaryAttr =  IPLMDicoServices.PLMType2DicoType(M1Ctx,busType).getAttribute(M1Ctx, selectable);
				if (null != dictionaryAttr ) {
					modifiedAttributes.add(dictionaryAttr);
				}
				else {
					// just warn
					_log.warn("addAttributeToModifiedAttributes : Dico attribute not found for {}", selectable);
				}
			}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::addAttributeToModifiedAttributes()");
		 return;
     }
     
 	/**
	 * Extract PhysicalCoreTypeName from Type name
	 * E.g "Package/Part" will result in "Part"
	 * @param ObjectType
	 * @return
	 */
	public static String extractPLMCoreTypeName(String ObjectType) {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::extractPLMCoreTypeName({})",ObjectType);
		
		 String PLMCoreTypeName = null;
		 if (null != ObjectType) {
			 int position = ObjectType.indexOf('/');
			 if (-1 != position) {
				 PLMCoreTypeName = ObjectType.substring(position + 1);
			 }
			 else {
				 PLMCoreTypeName = ObjectType;
			 }
		 }
		 _log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::extractPLMCoreTypeName({})",PLMCoreTypeName);
		 return PLMCoreTypeName;
	}
	
	public static boolean checkForLicenseAllowingConfig(Context context) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoring::checkForLicenseAllowingConfig()");
		boolean aResult =true;

		String[] authorization = {"InternalDS","CFG","ENO_CFF_TP","ENO_CGE_TP"};

		if (_log.isTraceEnabled()) {

			try {
				StringList products = new StringList();

				for (String auth : authorization) {
					products.add(auth);
				}
				String productsAuthorizationString = FrameworkLicenseUtil.getLicenseResult(products, context);
				_log.trace(" + Product:       {}", products);
				_log.trace(" + Authorization: {}", productsAuthorizationString);

				_log.trace(" + Cache of validated Licences:   {}", context.getCustomData("validatedLicenses"));
				_log.trace(" + Cache of invalidated Licences: {}", context.getCustomData("invalidatedLicenses"));
			} catch (MatrixException me) {
				_log.trace(" WARNING: Not able to access to product authorization");
			}
		}

		try{
			FrameworkLicenseUtil.checkLicenseReserved(context, authorization, null);

		}
		catch(MatrixException lcex) {
			aResult = false;
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoring::checkForLicenseAllowingConfig() --> {}" , aResult);
		return aResult;		
	}
}
