/*
 * Represents one per-user Authoring Context business object, which stores an evolution
 * configuration expression and the dictionaries that expression refers to. Each package-private
 * constructor first checks the configuration license and operation access. It then finds, opens or
 * creates the object named after the user, in the vault that the dictionary declares for the type.
 * The expression setters parse their input and then run doesExpressionUseFrozenCriteria, which
 * both rejects frozen criteria and recomputes the dictionary cache; only after that does local2BO
 * write the three attributes back. readACAttributes loads the same attributes and checks the
 * object's physical id against the id stored on the context.
 */
package com.lanvebex.enovia.authoringcontext.modeler;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.plm.config.expression.exception.CfgException;
import com.lanvebex.plm.config.expression.exception.EnumCfgException;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.lanvebex.plm.config.expression.itf.IMasterExpression;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.config.services.ConfigPartialDictionaryLoader;
import com.lanvebex.vplm.config.services.cfg_license.ConfigLicenseService;
import com.lanvebex.vplm.config.services.pno.ConfigPandOService;
import com.lanvebex.vplm.config.util.ConfigUtil;
import com.lanvebex.vplm.config.util.exceptions.ImmutabilityException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.stream.JsonParser;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Implements both the operand and the master-expression interfaces; getExpression(Context) returns
 * this, so the object acts as its own master expression.
 */
public class AuthoringContextBO
		implements IConfigOperand, IMasterExpression
{
	public static final String CLASS_NAME = "AuthoringContextBO";
	/**
	 * Used both as the business object type and as the class name asked of the dictionary when the
	 * vault is resolved.
	 */
	public static final String	BO_TYPE	= "Authoring Context";
	/**
	 * Fixed revision, so a unique name together with a vault identifies a single object.
	 */
	public static final String	BO_REV	= "-";
	private static final String	BO_POLICY	= "Authoring Context";
	
	/**
	 * Attribute names written by local2BO and read back by readACAttributes; the same strings are
	 * also used as JSON keys by setJSONExpression and read.
	 */
	private static final String ATTR_EVO_EXPR = "Evolution Expression";
	private static final String ATTR_DICT_CACHE = "Dictionary Cache";
	private static final String ATTR_DICT_ID = "Dictionary Contexts";
	public static final String ATTR_AC_ID = "ACId";
	
	/**
	 * Filled by the first successful getDictionaryVault call and then returned to every later
	 * caller, whatever context they pass.
	 */
	private static String dictionaryVault=null;
    
    /**
     * Builds the object name from the context user, adding "_" and ADL_ODT_UUID only when
     * ADL_ODT_IN is set and the UUID is non-empty. For example, user "userA" with UUID "u1" gives
     * "userA_u1", and without ADL_ODT_IN the name stays "userA".
     */
    public static String getUniqueName( Context context )
    {
        try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME)) {
            String uniqueName = context.getUser();
            String sName = System.getenv("ADL_ODT_UUID");
            boolean is_incontext = System.getenv("ADL_ODT_IN") != null;

            if (is_incontext && !ConfigUtil.isNullOrEmpty(sName)) {
                uniqueName = uniqueName + "_" + sName;
            }

            ctrace.trace("AC name: " + uniqueName);

            return uniqueName;
        }
    }
    
    /**
     * Resolves the vault from the dictionary class registered for BO_TYPE; the lookup runs only
     * while the static cache is null.
     */
    public static String getDictionaryVault( Context context ) throws MatrixException
    {
    	try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME)) {
    		if(dictionaryVault!=null) return dictionaryVault;
    		
			IPLMDictionaryPublicItf dicoInterface = new IPLMDictionaryPublicFactory().getDictionary();
			String EnoviaClassId = dicoInterface.getClass( context, BO_TYPE );
			dictionaryVault = dicoInterface.retrieveVaults( context, EnoviaClassId, null, null, null );
			
			ctrace.trace("declared vault for type "+BO_TYPE+" : "+dictionaryVault);
			
			return dictionaryVault;
        }
    }
	
	/**
	 * Null when no object was found and creation was not requested, or after remove; exists and
	 * open treat null as "no object".
	 */
	private BusinessObject _authoringContextObject = null;
	
	/**
	 * Identifies the object by type, unique name, fixed revision and dictionary vault. An existing
	 * object is opened; otherwise it is created with the Authoring Context policy when create is
	 * true, and the method returns null when create is false.
	 */
	private static BusinessObject createAuthoringContext(Context context, boolean create) throws Exception
	{
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME)) {
			BusinessObject authoringContext = null;
		
			String uniqueName = getUniqueName(context);
			String vault = getDictionaryVault(context);
		
			ctrace.trace("Getting the authoring context for user : "+uniqueName+" in the vault : "+vault);
			try
			{
				authoringContext = new BusinessObject(BO_TYPE, uniqueName, BO_REV, vault);
		
				if (authoringContext.exists(context))
				{
					ctrace.trace("Using existing authoring context");
					authoringContext.open(context);
					ctrace.trace("Success");
				}
				else if (create)
				{
					// Only the policy is set; name, type, revision and vault come from the
					// BusinessObject constructed above.
					CreateParameters param = new CreateParameters();
					param.setPolicy(BO_POLICY);
					ctrace.trace("Creating new authoring context");
					authoringContext.create(context, param);
					ctrace.trace("Success");
				}
				else
				{
					ctrace.trace("Authoring context does not exist and will not be created");
					authoringContext = null;
				}
			} catch (MatrixException e) {
				ctrace.trace("Creation failed");
				// A MatrixException from exists, open or create is handed to the trace's
				// throwException instead of being returned as a null object.
				ctrace.throwException(e);
			}
			return authoringContext;
		}
    }
	
	/**
	 * Same lookup as createAuthoringContext, but with a caller-supplied name and vault and never
	 * creating, so it can reach an object other than the current user's. It returns null when the
	 * object is absent.
	 */
	private static BusinessObject getAuthoringContextForDelete(Context context, String authoringContexName, String vault) throws Exception
	{
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME)) {
			BusinessObject authoringContext = null;
		
			
		
			ctrace.trace("Getting the authoring context for user : "+authoringContexName+" in the vault : "+vault);
			try
			{
				authoringContext = new BusinessObject(BO_TYPE, authoringContexName, BO_REV, vault);
		
				if (authoringContext.exists(context))
				{
					ctrace.trace("Using existing authoring context");
					authoringContext.open(context);
					ctrace.trace("Success");
				}
				else
				{
					ctrace.trace("Authoring context does not exist and will not be created");
					authoringContext = null;
				}
			} catch (MatrixException e) {
				ctrace.trace("retrieval failed");
				ctrace.throwException(e);
			}
			return authoringContext;
		}
    }
	
	/**
	 * Used for deletion by name. It requires UPDATE_AUTHORING_CONTEXT rights and loads no
	 * attributes, so the expression fields stay null.
	 */
	AuthoringContextBO(Context context,String name, String vault) throws Exception {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			try {
				ConfigLicenseService.checkCfgLicenseGranted(context, ConfigPandOService.CommandName.UPDATE_AUTHORING_CONTEXT);
				ConfigPandOService.checkCfgOperationAccessGranted( context, ConfigPandOService.CommandName.UPDATE_AUTHORING_CONTEXT );
            } catch ( Exception e ) {
            	throw e;
            }
        
        	// May leave the object reference null, so callers should check exists before using it.
        	_authoringContextObject = getAuthoringContextForDelete(context,name, vault);
        }
	}
	
	/**
	 * Creates or opens the user's object, then parses a JSON payload through setJSONExpression,
	 * which also validates and persists it.
	 */
	AuthoringContextBO(Context context, String XMLExpression) throws Exception{
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			
			
	        try {
				ConfigLicenseService.checkCfgLicenseGranted(context, ConfigPandOService.CommandName.CREATE_AUTHORING_CONTEXT);
				ConfigPandOService.checkCfgOperationAccessGranted( context, ConfigPandOService.CommandName.CREATE_AUTHORING_CONTEXT );
	        } catch ( Exception excp ) {
	        	throw excp;
	        }
			
	        // The object must exist before setJSONExpression runs, because that method ends by
	        // writing attributes to it.
	        _authoringContextObject = createAuthoringContext(context, true);
			setJSONExpression(context, XMLExpression);
			ctrace.trace("_evolutionExpression : "+_evolutionExpression);
        }
	}
	
	/**
	 * Creates the object if needed and loads its stored expression and dictionary lists.
	 */
	AuthoringContextBO(Context context) throws Exception{
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			try {
				ConfigLicenseService.checkCfgLicenseGranted(context, ConfigPandOService.CommandName.CREATE_AUTHORING_CONTEXT);
				ConfigPandOService.checkCfgOperationAccessGranted( context, ConfigPandOService.CommandName.CREATE_AUTHORING_CONTEXT );
	        } catch ( Exception excp ) {
	        	throw excp;
	        }
	        _authoringContextObject = createAuthoringContext(context, true);
			this.readACAttributes(context);
        }
	}
	
	/**
	 * With create false, a missing object leaves the reference null, and the attributes are not
	 * read even when the object exists; only the open in createAuthoringContext happens.
	 */
	AuthoringContextBO(Context context, boolean create) throws Exception{
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			
			
	        try {
				ConfigLicenseService.checkCfgLicenseGranted(context, ConfigPandOService.CommandName.UPDATE_AUTHORING_CONTEXT);
				ConfigPandOService.checkCfgOperationAccessGranted( context, ConfigPandOService.CommandName.UPDATE_AUTHORING_CONTEXT );
	        } catch ( Exception e ) {
	        	throw e;
	        }
			_authoringContextObject = createAuthoringContext(context, create);
			if(create) this.readACAttributes(context);
        }
	}
	
	

	/**
	 * Takes the expression and a list of dictionary logical ids, converts each id to its physical
	 * id, and persists the result only if no frozen criterion is used.
	 */
	AuthoringContextBO(Context context, String XMLExpression, List<String> list_dictionaries) throws Exception{
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			
	        try {
				ConfigLicenseService.checkCfgLicenseGranted(context, ConfigPandOService.CommandName.CREATE_AUTHORING_CONTEXT);
				ConfigPandOService.checkCfgOperationAccessGranted( context, ConfigPandOService.CommandName.CREATE_AUTHORING_CONTEXT );
	        } catch ( Exception e ) {
	        	throw e;
	        }
	        
	        ctrace.trace("input XMLExpression : "+XMLExpression);
			_authoringContextObject = createAuthoringContext(context, true);
			_evolutionExpression = XMLExpression;
			// Each logical id is opened and asked for "physicalid", so the stored list holds
			// physical ids in the same order as the input.
			_dictionariesID = new StringList(list_dictionaries.size());
			for (String logicalID : list_dictionaries) {
				BusinessObject bo = new BusinessObject(logicalID);
				StringList select = new StringList();
				select.add("physicalid");
				BusinessObjectWithSelect bows = bo.select(context,select);
				String selectData = bows.getSelectData("physicalid");
				_dictionariesID.add(selectData);
			}
			ctrace.trace("_dictionariesID : "+_dictionariesID);
			
			// Also recomputes _dictionariesCache. The object was already created or opened above,
			// so a rejection leaves it in place without the new attributes.
			if (doesExpressionUseFrozenCriteria(context))
			{
				ConfigTrace.Trace(CLASS_NAME, "We cannot create this Authoring Context because the expression contains at least one frozen criterion");
				throw new CfgException(EnumCfgException.ErrorFrozenEvolutionImpacted, "We cannot create this Authoring Context because the expression contains at least one frozen criterion");
			}
				
			// Writes expression, dictionary ids and the freshly computed cache in a single
			// setAttributes call.
			this.local2BO(context);
        }
	}

	/**
	 * Loads the three attributes into the fields and then checks that the object matches the
	 * Authoring Context id carried by the context.
	 */
	private void readACAttributes(Context context) throws MatrixException, CfgException
	{
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
	     {
			if (_authoringContextObject != null && _authoringContextObject.exists(context))
			{
				ctrace.trace("The authoring context for the user "+this.getName(context)+" exists");
				_authoringContextObject.open(context);
				StringList selectAttributes = new StringList();
				selectAttributes.add(ATTR_EVO_EXPR);
				selectAttributes.add(ATTR_DICT_ID);
				selectAttributes.add(ATTR_DICT_CACHE);
				try {
					// The values are read by position 0, 1 and 2, matching the order they were
					// added to selectAttributes. Any failure is only traced, leaving the fields
					// with their previous values.
					AttributeList atts = _authoringContextObject.getAttributeValues(context, selectAttributes, true);
					_evolutionExpression = ((Attribute)atts.get(0)).getValue();
					ctrace.trace("_evolutionExpression : "+_evolutionExpression);
					_dictionariesID = ((Attribute)atts.get(1)).getValueList();
					ctrace.trace("_dictionariesID : "+_dictionariesID);
					_dictionariesCache = ((Attribute)atts.get(2)).getValueList();
					ctrace.trace("_dictionariesCache : "+_dictionariesCache);				
				}
				catch (Exception e){ ctrace.trace(e);}

				
				// Custom data set on the context by other code; a null or empty value skips the
				// match check.
				String contextAuthoringId = context.getCustomData("AuthoringContextID");
				String boId = _authoringContextObject.getPhysicalId(context);
				ctrace.trace("Context PID: "+contextAuthoringId);
				ctrace.trace("AC PID: "+boId);
				
				// For example, a context id "A" against an object id "B" fails with
				// ErrorObjectNotFound, while a context id of "" passes.
				if (contextAuthoringId != null && !contextAuthoringId.equals("") && !contextAuthoringId.equals(boId))
				{
					ctrace.trace("The id on the context ("+contextAuthoringId+") does not match the id of the authoring context ("+boId+")");
					throw new CfgException(EnumCfgException.ErrorObjectNotFound, "Unable to match Authoring Context");
				}
			}
	     }
	}
	
	
	
	

	/**
	 * Returns the stored expression as-is for TypeXML, or passed through
	 * ConfigExpressionXMLServices.formatExpression for TypeXSLTransformed; any other type raises
	 * ErrorInputParameter.
	 */
	@Override
	public String getExpression(Context context, EnumTypeExpr exprType) throws CfgException {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			final String sTypeUnknown = "Input type expression isn't supported";
	        String xmlExpression = "";
			switch (exprType) {
	        case TypeXML: {
	        		xmlExpression = _evolutionExpression;
	    			break;
	        	}
	        // A formatting failure is wrapped as ErrorXMLTransformation and keeps the original
	        // exception as its cause.
	        case TypeXSLTransformed: {
	        	try {
					xmlExpression = ConfigExpressionXMLServices.formatExpression( context, _evolutionExpression );
				} catch (Exception e) {
					throw new CfgException( e, EnumCfgException.ErrorXMLTransformation);
				}
	        	break;
	        }
	        default: {
	            throw new CfgException(EnumCfgException.ErrorInputParameter, sTypeUnknown);
	        }
	        }
		return xmlExpression;}	
	}
	
	/**
	 * Only the config-change and config-change-evolution domains get an expression; every other
	 * domain returns null rather than throwing.
	 */
	@Override
	public String getExpression(Context context,IConfigExpressionServices.CfgDomain inConfigDomain, EnumTypeExpr exprType) throws CfgException {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			String xmlExpr = null;
			ctrace.trace("input inConfigDomain : "+inConfigDomain);
			if (inConfigDomain == IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE
					|| inConfigDomain == IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION) {
	        	xmlExpr = getExpression(context,exprType);
			}
			return xmlExpr;
	    } 
	}

	@Override
	public JsonObjectBuilder getExpressionAsJson(Context context, IConfigExpressionServices.CfgDomain inConfigDomain) throws CfgException {
		
		throw new CfgException(EnumCfgException.UnknownError, "getExpressionAsJson not implemented for "+CLASS_NAME);
	}

	@Override
	public String getExpressionAndDescription(Context context, EnumTypeExpr exprType, boolean bWithExpression)
			throws CfgException {
		throw new CfgException(EnumCfgException.UnknownError, "getExpressionAndDescription not implemented for "+CLASS_NAME);
	}

	/**
	 * Accepts exactly one expression, and only in the evolution domain; a null array, any other
	 * count or any other domain raises ErrorNotUsingCorrectDomain.
	 */
	@Override
	public boolean setExpressions(Context context, IConfigExpressionServices.CfgExpressionDomain[] inExpressions) throws CfgException {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
	     {
	        if ( (inExpressions == null) || (inExpressions.length != 1) || (inExpressions[0].ExpressionDomain != IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION) )
	            throw new CfgException(EnumCfgException.ErrorNotUsingCorrectDomain,"Authoring Context must be defined for Evolution only");

	        return setExpression(context, inExpressions[0].XMLExpression);
	     }
	}

	@Override
	public IConfigExpressionServices.CfgEvolutionBounds getExpressionBoundsForEvolution(Context context, boolean isRoot) throws Exception {
		throw new CfgException(EnumCfgException.UnknownError, "getExpressionBoundsForEvolution not implemented for "+CLASS_NAME);
	}

	/**
	 * Replaces the in-memory expression, validates it against frozen criteria, and persists it
	 * together with the recomputed dictionary cache.
	 */
	@Override
	public boolean setExpression(Context context, String inNewExpr) throws CfgException {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			ctrace.trace("input inNewExpr : "+inNewExpr);
			// Assigned before validation, so a rejected expression still remains in the field even
			// though it is not written to the object.
			_evolutionExpression = inNewExpr;
			
			boolean contains = false;
			try {
				// Any failure during the check other than a frozen criterion is rethrown as
				// UnknownError, carrying only the message.
				contains = doesExpressionUseFrozenCriteria(context);
			} catch (Exception e) {
				ctrace.trace(e.getMessage());
				throw new CfgException(EnumCfgException.UnknownError,e.getMessage());
			}
			
			if (contains)
				throw new CfgException(EnumCfgException.ErrorFrozenEvolutionImpacted,"We cannot create this Authoring Context because the expression contains at least one frozen criterion");
			else {
				this.local2BO(context);
			}
			return true;
	    } 
	}
	
	/**
	 * Reads a flat JSON object with a streaming parser. "Evolution Expression" sets the
	 * expression, "Dictionary Contexts" supplies comma-separated dictionary ids, and all other
	 * keys are ignored.
	 */
	public boolean setJSONExpression(Context context, String inNewExpr) throws CfgException {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			ctrace.trace("input inNewExpr : "+inNewExpr);
			// Reset before parsing, so a payload without a "Dictionary Contexts" key leaves the
			// list empty, while a missing expression key keeps the previous expression.
			_dictionariesID = new StringList();
			String current_attribute = null;
			int index;
			JsonParser jparser = Json.createParser(new StringReader(inNewExpr));
			while (jparser.hasNext()) {
				JsonParser.Event event = jparser.next();
				switch(event) {
				// Records the latest key; the next string or number value is matched against it.
				case KEY_NAME:
					current_attribute = jparser.getString();
					break;
				case VALUE_STRING:
				// Numbers are taken as their textual form through getString.
				case VALUE_NUMBER:
					String str_value = jparser.getString();
					String[] array_dictionaries;
					switch(current_attribute) {
					case ATTR_EVO_EXPR:
						_evolutionExpression = str_value;
						break;
					case ATTR_DICT_ID: 
						ctrace.trace("str_value : "+str_value);
						if(str_value!=null) {
							// For example, "d1,d2" becomes [d1, d2] and "d1" becomes [d1]. Parts
							// are not trimmed, so "d1, d2" keeps a leading space on " d2".
							if(str_value.indexOf(",")!=-1) {
								array_dictionaries = str_value.split(",");
								for (index = 0; index < array_dictionaries.length; index++) {
									_dictionariesID.add(array_dictionaries[index]);
								}
							}else {
								_dictionariesID.add(str_value);
							}
						}
						
						ctrace.trace("_dictionariesID size : "+_dictionariesID.size());
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			
			// The frozen check runs after parsing because it reads the parsed expression and ids,
			// and it refreshes the cache that local2BO writes.
			boolean contains = false;
			try {
				contains = doesExpressionUseFrozenCriteria(context);
			} catch (Exception e) {
				ctrace.trace(e.getMessage());
				throw new CfgException(EnumCfgException.UnknownError,e.getMessage());
			}
			
			if (contains)
				throw new CfgException(EnumCfgException.ErrorFrozenEvolutionImpacted,"We cannot create this Authoring Context because the expression contains at least one frozen criterion");
			else {
				this.local2BO(context);
			}
			return true;
	    } 
	}
	
	/**
	 * Copies the three fields into attributes and writes them in one call; a write failure becomes
	 * ErrorGetSetAttribute.
	 */
	private void local2BO(Context context) throws CfgException {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
	     {
			final AttributeList listAtt = new AttributeList(3);
            final AttributeType atr_att_type1 = new AttributeType( ATTR_EVO_EXPR);
            ctrace.trace("_evolutionExpression : "+_evolutionExpression);
            final Attribute att1 = new Attribute( atr_att_type1, _evolutionExpression );
            listAtt.add(att1);

            final AttributeType atr_att_type2 = new AttributeType( ATTR_DICT_ID );
            // The ids and the cache go in as multi-valued string lists, which readACAttributes
            // reads back with getValueList.
            final Attribute att2 = new Attribute( atr_att_type2, _dictionariesID );
            listAtt.add(att2);

            final AttributeType atr_att_type3 = new AttributeType( ATTR_DICT_CACHE );
            final Attribute att3 = new Attribute( atr_att_type3, _dictionariesCache );
            listAtt.add(att3);
            
            try {
            	ctrace.trace("Setting attributes of BO");
				_authoringContextObject.setAttributes(context, listAtt);
			} catch (MatrixException e) {
				throw new CfgException(e, EnumCfgException.ErrorGetSetAttribute,"Unable to write attributes");
			}
	     }
	}
	
	/**
	 * Returns the field itself rather than a copy, so callers see and share later changes to it.
	 */
	@Override
	public List<String> getAttachedModels(Context context) throws CfgException {
	
		return _dictionariesID;
	}

	/**
	 * Parallel lists: entry i of _dictionariesCache belongs to entry i of _dictionariesID, as
	 * getExpressionContext relies on.
	 */
	private String _evolutionExpression = null;
	private StringList _dictionariesCache = null;
	private StringList _dictionariesID = null;
	
	/**
	 * Builds an expression context whose XML dictionaries map each dictionary id to its cached
	 * content, with an empty change-reference list.
	 */
	@Override
	public IConfigExpressionServices.ExpressionContext getExpressionContext(Context context) {
		
		ConfigTrace.TraceIn(CLASS_NAME, "getExpressionContext");

		IConfigExpressionServices.ExpressionContext expressionContext = new IConfigExpressionServices.ExpressionContext();
		ConfigTrace.Trace(CLASS_NAME, "_dictionariesCache : "+_dictionariesCache);
		ConfigTrace.Trace(CLASS_NAME, "_dictionariesID : "+_dictionariesID);
		Map<String, String> map_dicos = new HashMap<>();
		// Iterates over the cache length, so both lists must be non-null and the id list must have
		// at least as many entries as the cache.
		for (int i = 0; i < _dictionariesCache.size(); i++) {
			map_dicos.put(_dictionariesID.get(i), _dictionariesCache.get(i));
		}
		expressionContext.addXMLDictionaries(map_dicos);
		expressionContext.listChangeRefs = new ArrayList<>();
		
		ConfigTrace.TraceOut(CLASS_NAME);
		return expressionContext;
	}

	@Override
	public IMasterExpression getExpression(Context context) {
		return this;
	}

	@Override
	public String getName(Context context) {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			return _authoringContextObject.getName();
		}
	}
	
	/**
	 * Returns "" instead of throwing when the physical id cannot be read; the failure is only
	 * traced.
	 */
	public String getPhysicalid( Context context )
    {
	    try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
	    {
	        String result = "";
	        try
	        {
	            result = _authoringContextObject.getPhysicalId( context );
	        } catch ( MatrixException e )
	        {
	        	ctrace.trace(e);
	        }
	        return result;
	    }
    }

	@Override
	public void checkIfOperationIsValid(Context context, List<IConfigOperand> configOperandSet) {
	}

	@Override
	public void checkIfOperationIsValid2D(Context context, List<List<IConfigOperand>> configOperandSet) {
	}

	@Override
	public void checkIfOperationIsValid(Context context, List<IConfigOperand> configOperandSet, List<Boolean> list_boolAllowUnbound) {
	}

	@Override
	public void checkIfOperationIsValid2D(Context context, List<List<IConfigOperand>> configOperandSet, List<List<Boolean>> list_boolAllowUnbound) {
	}

	@Override
	public List<String> getXMLDictionaries(Context context) {
		return _dictionariesCache;
	}
	
	/**
	 * Checks DELETE_AUTHORING_CONTEXT license and access, then lets the factory perform the
	 * deletion and report its result.
	 */
	public static boolean delete(Context context) throws Exception {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
        	try {
				ConfigLicenseService.checkCfgLicenseGranted(context, ConfigPandOService.CommandName.DELETE_AUTHORING_CONTEXT);
				ConfigPandOService.checkCfgOperationAccessGranted( context, ConfigPandOService.CommandName.DELETE_AUTHORING_CONTEXT );
            } catch ( Exception e ) {
            	throw e;
            }
        	
        	return AuthoringContextBOFactory.delete(context);
        }
	}
	
	/**
	 * Ignores this instance and reports the object that the factory returns for the context, as a
	 * JSON object with four string fields.
	 */
	public JsonObject read(Context context) throws Exception
	{
		AuthoringContextBO authoringContextBO = AuthoringContextBOFactory.get(context);
		// The dictionary lists are turned into strings with toString, so they appear as text
		// rather than JSON arrays.
		return (Json.createObjectBuilder()
		            .add(ATTR_EVO_EXPR, authoringContextBO.getExpression(context).getExpression(context, EnumTypeExpr.TypeXML))
		            .add(ATTR_DICT_CACHE, authoringContextBO.getXMLDictionaries(context).toString())
		            .add(ATTR_DICT_ID, authoringContextBO.getAttachedModels(context).toString())
		            .add(ATTR_AC_ID, authoringContextBO.getPhysicalid(context))    
		        ).build();
	}
	
	/**
	 * Loads a partial dictionary context for the current expression and ids with the
	 * frozen-criteria check enabled. An ImmutabilityException becomes a true result, any other
	 * exception propagates, and on success the dictionaries found replace _dictionariesCache.
	 */
	public boolean doesExpressionUseFrozenCriteria(Context context) throws Exception
    {
	    boolean containImmutability = false;
	
	    ConfigTrace.TraceIn(CLASS_NAME, "doesExpressionUseFrozenCriteria");
	
	    ConfigPartialDictionaryLoader dictionaryLoader = new ConfigPartialDictionaryLoader(false);
	
	    String[] list_expr_to_load = new String[1];
	    
	    // The loader takes an array of expressions; here the array holds only the current one.
	    list_expr_to_load[0] = _evolutionExpression;
	
	    dictionaryLoader.setCheckFrozenCriteriaInExpr(0);
	    IConfigExpressionServices.ExpressionContext context_expression;
		try {
			context_expression = new IConfigExpressionServices.ExpressionContext();
			dictionaryLoader.computePartialExpressionContext(context, context_expression, list_expr_to_load, null,_dictionariesID);
			// The cache is replaced only on success; when a frozen criterion is found, the
			// previous cache is kept.
			_dictionariesCache = new StringList();
			_dictionariesCache.addAll(context_expression.listDictionaries);
			ConfigTrace.Trace(CLASS_NAME, "expressionContext.listDictionaries : "+context_expression.listDictionaries);
			ConfigTrace.Trace(CLASS_NAME, "_dictionariesCache : "+_dictionariesCache);
		} catch (Exception e) 
		{
			// Only an immutability failure is treated as an answer; TraceOut runs before any other
			// exception is rethrown, so trace entry and exit stay paired.
			if (e instanceof ImmutabilityException)
			{
				containImmutability = true;
			} 
			else
			{
				ConfigTrace.TraceOut(CLASS_NAME);
				throw e;
			}
				
		}
	
	    ConfigTrace.Trace(CLASS_NAME, "Does expression use frozen criteria? " + containImmutability);
	    ConfigTrace.TraceOut(CLASS_NAME);
	
	    return containImmutability;
    }

	/**
	 * A null reference counts as absent without contacting the database.
	 */
	public boolean exists(Context context) throws MatrixException {
		if (_authoringContextObject == null)
			return false;
		
		return _authoringContextObject.exists(context);
	}
	
	/**
	 * Clears the reference whether or not the removal succeeds, so after a failure exists reports
	 * false even if the object is still stored.
	 */
	public void remove(Context context) throws Exception {
		try (ConfigTrace ctrace = ConfigTrace.getInstance(CLASS_NAME))
        {
			if (_authoringContextObject == null)
				return;

	        try {
				_authoringContextObject.remove(context);
				_authoringContextObject = null;
			} catch (MatrixException e) {
				_authoringContextObject = null;
				ctrace.throwException(e);
			}
        }
	}
	
	/**
	 * Does nothing when there is no object reference.
	 */
	public void open(Context context) throws MatrixException {
		if (_authoringContextObject == null)
			return;
			
		_authoringContextObject.open(context);
	}

}
