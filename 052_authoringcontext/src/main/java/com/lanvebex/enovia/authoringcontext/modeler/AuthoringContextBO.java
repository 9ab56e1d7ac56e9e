/*
 * Manages one persistent business object of type Authoring Context for each user name, holding an
 * evolution expression, the physical ids of the dictionaries it refers to, and a cache of
 * dictionary data derived from them. Each constructor first checks the license and operation
 * access for a command, then calls createAuthoringContext to find the object, hand its ownership
 * over, or create it. It then either loads the three attributes through readACAttributes or takes
 * new values from XML, JSON or a list of ids. Before local2BO writes the attributes, the setters
 * run doesExpressionUseFrozenCriteria, which also rebuilds _dictionariesCache. The getters return
 * whatever the instance fields hold at that moment.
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
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgDomain;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgEvolutionBounds;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgExpressionDomain;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.ExpressionContext;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.config.services.ConfigPartialDictionaryLoader;
import com.lanvebex.vplm.config.services.cfg_license.ConfigLicenseService;
import com.lanvebex.vplm.config.services.pno.ConfigPandOService;
import com.lanvebex.vplm.config.services.pno.ConfigPandOService.CommandName;
import com.lanvebex.vplm.config.util.ConfigContextUtil;
import com.lanvebex.vplm.config.util.ConfigUtil;
import com.lanvebex.vplm.config.util.exceptions.ImmutabilityException;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.stream.JsonParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * Serves as both the operand and its own master expression, which is why getExpression(Context)
 * returns this.
 */
public class AuthoringContextBO implements IConfigOperand, IMasterExpression
{
    /**
     * Name passed to every ConfigTrace call in this class, so all trace output from it is grouped
     * under one label.
     */
    public static final String AuthoringContextBO = "AuthoringContextBO";

    public static final String BO_TYPE = "Authoring Context";
    public static final String BO_REV = "-";
    private static final String BO_POLICY = "Authoring Context" ;

    /**
     * These three attribute names are also the keys of the JSON that setJSONExpression parses and
     * that read produces.
     */
    private static final String ATTR_EVO_EXPR = "Evolution Expression";
    private static final String ATTR_DICT_CACHE = "Dictionary Cache";
    private static final String ATTR_DICT_ID = "Dictionary Contexts";
    public static final String ATTR_AC_ID = "ACId";
    /**
     * Filled on the first getDictionaryVault call and shared by all instances for the life of the
     * class, so later calls skip the dictionary lookup.
     */
    private static String dictionaryVault = null;

    /**
     * Filled by doesExpressionUseFrozenCriteria or readACAttributes, and kept index-aligned with
     * _dictionariesID by getExpressionContext; it stays null until one of them runs.
     */
    private StringList _dictionariesCache = null;
    private StringList _dictionariesID = null;
    private String _evolutionExpression = null;

    /**
     * Null when no object was found and creation was not requested, or after remove; exists and
     * open treat null as absent.
     */
    private BusinessObject _authoringContextObject = null;

    /**
     * The object name is the user name alone unless ADL_ODT_IN is set to any value and
     * ADL_ODT_UUID is non-empty; user "userA" with id "1234" then gives "userA_1234".
     */
    public static String getUniqueName(Context iContext)
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
    		String cleanName = iContext.getUser();
	    	String ODTId = System.getenv("ADL_ODT_UUID");

	    	boolean isFromODT = (System.getenv("ADL_ODT_IN") != null);
	    	trace.trace("fromODT: " + isFromODT);

			if (isFromODT && !ConfigUtil.isNullOrEmpty(ODTId)) {
				cleanName = cleanName + "_" + ODTId;
			}
			trace.trace("AC name: " + cleanName);
	       	return cleanName;
    	}
    }

    /**
     * Only the first call asks the dictionary for the vaults declared for the class of BO_TYPE;
     * every later call returns the stored value whatever context is passed.
     */
    public static String getDictionaryVault(Context iContext) throws MatrixException
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	    	if(dictionaryVault != null)
	    	{
	    		return trace.traceStringAndReturn( dictionaryVault);
	    	}

	    	IPLMDictionaryPublicItf dictionaryDM = new IPLMDictionaryPublicFactory().getDictionary();
	    	dictionaryVault = dictionaryDM.retrieveVaults(iContext, dictionaryDM.getClass(iContext, BO_TYPE), null, null, null);

	    	trace.trace("declared vault for type Authoring Context : " + dictionaryVault);
	        return dictionaryVault;
    	}
    }

    /**
     * Returns the opened object named by getUniqueName in the dictionary vault, creating it when
     * create is true, or null when it is absent and create is false.
     */
    private static BusinessObject createAuthoringContext(Context iContext, boolean create) throws Exception
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
    		BusinessObject oBO = null;

    		String cleanName = getUniqueName(iContext);
	    	String vault = getDictionaryVault(iContext);

	    	trace.trace("Getting the authoring context for user : " + cleanName + " in the vault : " + vault);
	        try
	        {
	            oBO = new BusinessObject(BO_TYPE, cleanName, BO_REV, vault);
	            boolean bexist = oBO.exists(iContext);
	            trace.trace("is BO exist ?" + bexist);

	            // An object that is not visible to the current user is looked up again under the
	            // user agent for the duration of the inner try block. If it is found there, its
	            // owner is switched to the current user so that the later exists check succeeds
	            // without the agent.
	            if (!bexist) {
	            	// Check again as user agent: if the object is found there, give its ownership to the current user
	            	try (ConfigContextUtil util = ConfigContextUtil.switchToUserAgent(iContext, AuthoringContextBO);) {
	            		bexist = oBO.exists(iContext);
	            		trace.trace("After pushContext, is BO exist ?" + bexist);
	            		if (bexist) {
	            			oBO.open(iContext);
	            			String oldOwner = oBO.getOwner(iContext).getName();
	            			trace.trace("Current owner: " + oldOwner);
	            			util.setOwnerParametersTo(iContext, oBO);
	            			String newOwner = oBO.getOwner(iContext).getName();
	            			trace.trace("New owner: " + newOwner);
	            		}
	            	}
	            }

	            // This check runs again as the current user, so an object whose ownership was just
	            // transferred is opened here rather than created a second time.
	            if(oBO.exists(iContext))
	            {
	                trace.trace("Using existing authoring context");
	            	oBO.open( iContext );
	                trace.trace("Success");
	            }
	            else if(create)
	            {
	            	// Only the policy is set; name, type, revision and vault come from the
	            	// BusinessObject built above.
	            	CreateParameters createParams = new CreateParameters();
	            	createParams.setPolicy(BO_POLICY);

	                trace.trace("Creating new authoring context");
	                oBO.create(iContext, createParams);
	                trace.trace("Success");
	            }
	            else
	            {
	                trace.trace("Authoring context does not exist and will not be created");
	                oBO = null;
	            }
	        }
	        catch(MatrixException excp)
	        {
	            trace.trace("Creation failed");
	        	trace.throwException(excp);
	        }

	        return oBO;
    	}
    }

    /**
     * Unlike createAuthoringContext, this takes the name and vault from the caller, so any user's
     * object can be targeted, and it neither creates the object nor transfers its ownership.
     */
    private static BusinessObject getAuthoringContextForDelete( Context iContext, String cleanName, String vault) throws Exception
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	    	BusinessObject oBO = null;
	    	trace.trace("Getting the authoring context for user : " + cleanName + " in the vault : " + vault);
	        try
	        {
	            oBO = new BusinessObject(BO_TYPE, cleanName, BO_REV, vault);

	            if(oBO.exists(iContext))
	            {
	                trace.trace("Using existing authoring context");
	                oBO.open( iContext );
	                trace.trace("Success");
	            }
	            else
	            {
	                trace.trace("Authoring context does not exist and will not be created");
	                oBO = null;
	            }
	        }
	        catch(MatrixException excp)
	        {
	            trace.trace("retrieval failed");
	        	trace.throwException( excp );
	        }

	        return oBO;
    	}
    }

    /**
     * Constructor of the class for delete use only !
     * @param iContext
     * @param acUserName AC user name
     * @param vaultName AC vault
     * @throws Exception
     */
    AuthoringContextBO(Context iContext, String acUserName, String vaultName ) throws Exception
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	    	try
	    	{
	    		ConfigLicenseService.checkCfgLicenseGranted(iContext, CommandName.UPDATE_AUTHORING_CONTEXT);
	    		ConfigPandOService.checkCfgOperationAccessGranted(iContext, CommandName.UPDATE_AUTHORING_CONTEXT);
			}
			catch (Exception excp)
			{
				throw excp;
			}
	    	_authoringContextObject = getAuthoringContextForDelete(iContext, acUserName, vaultName);
    	}
    }

    /**
     * Finds or creates the object, then fills the fields from the JSON text; setJSONExpression
     * also runs the frozen check and writes the attributes, so no readACAttributes call is needed.
     */
    AuthoringContextBO(Context iContext, String iEvoExpression ) throws Exception
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	    	try
	    	{
	    		ConfigLicenseService.checkCfgLicenseGranted(iContext, CommandName.CREATE_AUTHORING_CONTEXT);
				ConfigPandOService.checkCfgOperationAccessGranted(iContext, CommandName.CREATE_AUTHORING_CONTEXT);
			}
			catch (Exception excp)
			{
				throw excp;
			}
			_authoringContextObject= createAuthoringContext(iContext, true);

			setJSONExpression(iContext, iEvoExpression);
			trace.trace("_evolutionExpression : " + _evolutionExpression);
    	}
    }

    /**
     * Finds or creates the object and loads its stored attributes, so an object that has just been
     * created yields whatever empty values it has.
     */
    AuthoringContextBO(Context iContext) throws Exception
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	    	try
	    	{
	    		ConfigLicenseService.checkCfgLicenseGranted(iContext, CommandName.CREATE_AUTHORING_CONTEXT);
				ConfigPandOService.checkCfgOperationAccessGranted(iContext, CommandName.CREATE_AUTHORING_CONTEXT);
			}
			catch (Exception excp)
			{
				throw excp;
			}
	    	_authoringContextObject = createAuthoringContext(iContext, true);
	    	readACAttributes(iContext);
    	}
    }

    /**
     * The flag both controls creation and decides whether attributes are read; with false, a
     * missing object is not created, _authoringContextObject stays null and every field stays
     * null.
     */
    AuthoringContextBO(Context iContext, boolean ifExists) throws Exception
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	    	try
	    	{
	    		ConfigLicenseService.checkCfgLicenseGranted(iContext, CommandName.UPDATE_AUTHORING_CONTEXT);
	    		ConfigPandOService.checkCfgOperationAccessGranted(iContext, CommandName.UPDATE_AUTHORING_CONTEXT);

			}
			catch (Exception excp)
			{
				throw excp;
			}
	        _authoringContextObject = createAuthoringContext(iContext, ifExists);
	        if(ifExists == true)
	        {
	            readACAttributes(iContext);
	        }
    	}
    }

    /**
     * Stores the XML expression as given, not parsed, and replaces each input id with its
     * physicalid before the frozen check, which needs _dictionariesID filled.
     */
    AuthoringContextBO( Context iContext, String iEvoExpression, List<String> iListDicIds ) throws Exception
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
            try {
                ConfigLicenseService.checkCfgLicenseGranted(iContext, ConfigPandOService.CommandName.CREATE_AUTHORING_CONTEXT);
                ConfigPandOService.checkCfgOperationAccessGranted(iContext, ConfigPandOService.CommandName.CREATE_AUTHORING_CONTEXT);
            }
            catch (Exception excp) {
                throw excp;
            }

	    	trace.trace("input XMLExpression : " + iEvoExpression);

	        _authoringContextObject = createAuthoringContext(iContext, true);
	        _evolutionExpression = iEvoExpression;

	        // Each input string is opened as an object id and its physicalid is selected, so the
	        // stored list always holds physical ids whatever kind of id was passed in.
	        _dictionariesID = new StringList(iListDicIds.size());
	        for(String item : iListDicIds)
	        {
	            BusinessObject oBO = new BusinessObject(item);
	            StringList list = new StringList();
	            list.add("physicalid");

	            BusinessObjectWithSelect bows = oBO.select(iContext, list);
	            _dictionariesID.add( bows.getSelectData("physicalid"));
	        }

	        trace.trace("_dictionariesID : " + _dictionariesID);

	        // A frozen criterion aborts construction after the object was found or created but
	        // before local2BO writes anything, so the stored attributes stay unchanged.
	        if (doesExpressionUseFrozenCriteria(iContext))
	        {
	        	ConfigTrace.Trace(AuthoringContextBO, "We cannot create this Authoring Context because the expression contains at least one frozen criterion");
	        	throw new CfgException( EnumCfgException.ErrorFrozenEvolutionImpacted,"We cannot create this Authoring Context because the expression contains at least one frozen criterion");
	        }
	        local2BO( iContext);
    	}
    }

    /**
     * Loads the three attribute values into the fields and checks that the object matches the AC
     * id stored on the context; nothing happens when the object is null or no longer exists.
     */
    private void readACAttributes( Context iContext) throws MatrixException, CfgException
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	        if(_authoringContextObject != null)
	        {
	        	if(_authoringContextObject.exists(iContext))
	            {
	        		trace.trace("The authoring context for the user " + getName(iContext) + " exists");
		            _authoringContextObject.open( iContext );

		            StringList listAttr = new StringList();
		            listAttr.add(ATTR_EVO_EXPR);
		            listAttr.add(ATTR_DICT_ID);
		            listAttr.add(ATTR_DICT_CACHE);
		            try
		            {
		                // The values come back in the order of listAttr, which is why indexes 0, 1
		                // and 2 map to expression, dictionary ids and cache.
		                AttributeList attrList = _authoringContextObject.getAttributeValues(iContext, listAttr, true);

		                _evolutionExpression = ((Attribute)attrList.get(0)).getValue();
		                trace.trace("_evolutionExpression : " + _evolutionExpression);

		                _dictionariesID = ((Attribute)attrList.get(1)).getValueList();
		                trace.trace("_dictionariesID : " + _dictionariesID);

		                _dictionariesCache = ((Attribute)attrList.get(2)).getValueList();
		                trace.trace("_dictionariesCache : " + _dictionariesCache);
		            }
		            catch ( Exception excp)
		            {
		            	trace.trace( excp);
		            }

		            String userContextPID = iContext.getCustomData( "AuthoringContextID");
		            String acPID = _authoringContextObject.getPhysicalId( iContext);

		        	trace.trace("Context PID: " + userContextPID);
		        	trace.trace("AC PID: " + acPID);

		            // The check is skipped when the context carries no AuthoringContextID or an
		            // empty one; otherwise a different physical id means the context was set up
		            // for another object.
		            if (userContextPID != null && ! userContextPID.equals("")  && ! userContextPID.equals(acPID))
		            {
		            	trace.trace( "The id on the context (" + userContextPID + ") does not match the id of the authoring context (" + acPID + ")") ;
		            	throw new CfgException( EnumCfgException.ErrorObjectNotFound, "Unable to match Authoring Context");
		            }
	            }
	        }
    	}
    }

    /**
     * TypeXML returns the stored expression unchanged; TypeXSLTransformed passes it through
     * ConfigExpressionXMLServices.formatExpression and wraps any failure as an XML transformation
     * error; any other type is rejected.
     */
    @Override
    public String getExpression(Context iContext, EnumTypeExpr iType) throws CfgException
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
    		String expression = null;

	        switch( iType)
	        {
	        case TypeXML :
	        	expression = _evolutionExpression;
	        	break;

	        case TypeXSLTransformed :
	        	try {
	        		expression = ConfigExpressionXMLServices.formatExpression(iContext, _evolutionExpression);
	        	}
	        	catch(Exception excp) {
	        		throw new CfgException( excp, EnumCfgException.ErrorXMLTransformation) ;
	        	}
	        	break;

	        default :
	        	throw new CfgException( EnumCfgException.ErrorInputParameter,"Input type expression isn't supported");
	        }

	        return expression;
    	}
    }

    /**
     * Gives an expression only for the config-change and config-change-evolution domains; any
     * other domain yields null rather than an error.
     */
    public String getExpression( Context iContext, CfgDomain inConfigDomain, EnumTypeExpr iType) throws CfgException
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
            String expression = null;
            trace.trace("input inConfigDomain : " + inConfigDomain);

            if(inConfigDomain == CfgDomain.CFG_DOMAIN_CONFIG_CHANGE
            		|| inConfigDomain == CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION)
            {
                expression = getExpression(iContext, iType);
            }

            return expression;
    	}
    }

    public JsonObjectBuilder getExpressionAsJson(Context iContext, CfgDomain inConfigDomain) throws CfgException
    {
    	throw new CfgException( EnumCfgException.UnknownError,"getExpressionAsJson not implemented for AuthoringContextBO");

    }

    public String getExpressionAndDescription(Context iContext, EnumTypeExpr iType, boolean bDescription) throws CfgException {
        throw new CfgException( EnumCfgException.UnknownError,"getExpressionAndDescription not implemented for AuthoringContextBO");
    }

    /**
     * Accepts only an array of exactly one entry whose domain is config-change-evolution; null,
     * empty, longer arrays or other domains throw ErrorNotUsingCorrectDomain.
     */
    public boolean setExpressions(Context iContext, CfgExpressionDomain[] iListDomain ) throws CfgException
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
            if (iListDomain != null && iListDomain.length == 1 && iListDomain[0].ExpressionDomain == CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION) {
                return setExpression(iContext, iListDomain[0].XMLExpression);
            }
            else{
                throw new CfgException( EnumCfgException.ErrorNotUsingCorrectDomain, "Authoring Context must be defined for Evolution only" );
            }
    	}
    }

    public CfgEvolutionBounds getExpressionBoundsForEvolution( Context iContext, boolean updatedExpressions) throws Exception {
        throw new CfgException( EnumCfgException.UnknownError,"getExpressionBoundsForEvolution not implemented for AuthoringContextBO");
    }

    /**
     * The field is assigned before the frozen check, so after a rejected expression the instance
     * holds the new text while the stored attribute keeps the old one.
     */
    public boolean setExpression( Context iContext, String inNewExpr) throws CfgException
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	        trace.trace("input inNewExpr : " + inNewExpr);

	        _evolutionExpression = inNewExpr;

	        boolean frozen = false;
	        // Any failure other than a frozen criterion is rethrown as UnknownError carrying only
	        // the message, not the cause.
	        try
	        {
	        	frozen = doesExpressionUseFrozenCriteria(iContext);
	        }
	        catch (Exception excp) {
	        	trace.trace(excp.getMessage());
	            throw new CfgException(EnumCfgException.UnknownError, excp.getMessage());
	        }

	        if (frozen)
	        {
				throw new CfgException( EnumCfgException.ErrorFrozenEvolutionImpacted, "We cannot create this Authoring Context because the expression contains at least one frozen criterion");
			}

	        local2BO(iContext);

	        return true;
    	}
    }

    /**
     * Rebuilds _dictionariesID from scratch on every call, so JSON without a Dictionary Contexts
     * key leaves the list empty, while a missing Evolution Expression key leaves the previous
     * expression in place.
     */
    public boolean setJSONExpression(Context iContext, String iJsonExpression) throws CfgException
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	        trace.trace("input inNewExpr : " + iJsonExpression);

	        _dictionariesID = new StringList();
	        JsonParser.Event currentEvent;

	        String str_key = null;
	        String str_value = null;

	        JsonParser parser = Json.createParser(new StringReader(iJsonExpression));
	        while (parser.hasNext()) {
	        	currentEvent = parser.next();
	        	// Only string and number values are used, and each is paired with the most recent
	        	// key name; values under keys other than the two known ones are ignored.
	        	switch (currentEvent) {
			        case KEY_NAME:
						str_key = parser.getString();

			            break;
			        case VALUE_STRING:
			        case VALUE_NUMBER:
	            		str_value = parser.getString();

	            		switch(str_key)
	            		{
	            		case "Evolution Expression":
	            			_evolutionExpression = str_value;
	            			break;

	            		case "Dictionary Contexts":
	            	        trace.trace("str_value : " + str_value);
	            	        if (str_value != null) {
		            	        // A comma-separated value is split into several ids, so "id1,id2"
		            	        // adds two entries, while "id1" adds one; no spaces are trimmed,
		            	        // so "id1, id2" keeps a leading space on the second id.
		            	        if( str_value.indexOf(",") != -1 )
		            	        {
		            	            String[] tabId = str_value.split(",");
		            	            for(int i = 0; i < tabId.length; ++i)
		            	            {
		            	                _dictionariesID.add(tabId[i]);
		            	            }
		            	        }
		            	        else
		            	        {
		            	           _dictionariesID.add(str_value);
		            	        }
	            	        }

	            	        trace.trace("_dictionariesID size : " + _dictionariesID.size());

	            	        break;
	            		}
	        		break;
		        default:
		            break;
	        	}

	        }

	        // The check must follow parsing because it reads both _evolutionExpression and
	        // _dictionariesID, and on success it refills _dictionariesCache that local2BO then
	        // writes.
	        boolean frozen = false;
	        try
	        {
	        	frozen = doesExpressionUseFrozenCriteria(iContext);
	        }
	        catch (Exception excp) {
	        	trace.trace(excp.getMessage());
	            throw new CfgException(EnumCfgException.UnknownError, excp.getMessage());
	        }

	        if (frozen)
	        {
				throw new CfgException( EnumCfgException.ErrorFrozenEvolutionImpacted, "We cannot create this Authoring Context because the expression contains at least one frozen criterion");
			}

	        local2BO(iContext);

	        return true;
    	}
    }

    /**
     * Writes all three fields in one setAttributes call, so the stored object always receives
     * expression, ids and cache together; a MatrixException becomes ErrorGetSetAttribute.
     */
    private void local2BO(Context iContext) throws CfgException
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
    		AttributeList attrList = new AttributeList(3);

    		trace.trace("_evolutionExpression : " + _evolutionExpression);

    		attrList.add( new Attribute( new AttributeType( ATTR_EVO_EXPR), _evolutionExpression));
    		attrList.add( new Attribute( new AttributeType( ATTR_DICT_ID), _dictionariesID));
    		attrList.add( new Attribute( new AttributeType( ATTR_DICT_CACHE), _dictionariesCache));

	        try
	        {
	        	trace.trace("Setting attributes of BO");
	        	_authoringContextObject.setAttributes(iContext, attrList);
	        }
	        catch(MatrixException excp)
	        {
	        	throw new CfgException( excp, EnumCfgException.ErrorGetSetAttribute, "Unable to write attributes");
	        }
    	}
    }

    /**
     * Returns the live field rather than a copy, so changes by the caller affect what local2BO
     * later writes.
     */
    public List<String> getAttachedModels(Context iContext) throws CfgException
    {
        return _dictionariesID;
    }

    /**
     * Builds the dictionary map by pairing each cache entry with the id at the same index: ids [A,
     * B] and cache [x, y] give {A=x, B=y}. It needs _dictionariesCache to be non-null and
     * _dictionariesID to have at least as many entries. With a repeated id, the later cache entry
     * wins.
     */
    public ExpressionContext getExpressionContext( Context iContext) // from Auth context
    {
    	ConfigTrace.TraceIn(AuthoringContextBO, "getExpressionContext");
        ExpressionContext expressionContext = new ExpressionContext();

        ConfigTrace.Trace(AuthoringContextBO, "_dictionariesCache : " + _dictionariesCache);
        ConfigTrace.Trace(AuthoringContextBO, "_dictionariesID : " + _dictionariesID);


        // building the expressionContext.xmlDictionaries

        Map<String, String> mapid = new HashMap<String, String>();
        for( int i = 0 ; i <  _dictionariesCache.size() ; i++ )
        {
            mapid.put( _dictionariesID.get( i ),  _dictionariesCache.get( i ));
        }
        expressionContext.addXMLDictionaries( mapid );

        // No change references belong to an authoring context, so the list is set but left empty.
        expressionContext.listChangeRefs = new ArrayList<String>();

        ConfigTrace.TraceOut(AuthoringContextBO);
        return expressionContext;
    }

    public IMasterExpression getExpression( Context iContext){ return this; }

    public String getName( Context iContext)
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
    		return _authoringContextObject.getName();
    	}
    }

    /**
     * A MatrixException is traced and turned into an empty string, so callers such as read get ""
     * instead of an exception.
     */
    public String getPhysicalid(Context iContext)// Return physical id of Authoring Context
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	        try {
	        	return _authoringContextObject.getPhysicalId(iContext);
	        } catch (MatrixException e) {
	        	trace.trace( e);
	        	return "";
	        }
    	}
    }

    public void checkIfOperationIsValid(Context iContext, List<IConfigOperand> inConfigOperands) {
    }
    public void checkIfOperationIsValid2D(Context iContext, List<List<IConfigOperand>> inConfigOperands) {
    }

    public void checkIfOperationIsValid(Context iContext, List<IConfigOperand> inConfigOperands, List<Boolean> validBOStates) {
    }
    public void checkIfOperationIsValid2D(Context iContext, List<List<IConfigOperand>> inoperands, List<List<Boolean>> validBOStates){}

    /**
     * Like getAttachedModels, this returns the field itself, which is null until the cache has
     * been loaded or computed.
     */
    public List<String> getXMLDictionaries(Context iContext) {
        return _dictionariesCache;
    }


    /**
     * Runs its checks under the DELETE command and then hands the actual lookup and removal to
     * AuthoringContextBOFactory.delete.
     */
    public static boolean delete( Context iContext) throws Exception
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
			try
	    	{
	    		ConfigLicenseService.checkCfgLicenseGranted(iContext, CommandName.DELETE_AUTHORING_CONTEXT);
				ConfigPandOService.checkCfgOperationAccessGranted(iContext, CommandName.DELETE_AUTHORING_CONTEXT);
			}
			catch ( Exception excp)
			{
				throw excp;
			}

			return AuthoringContextBOFactory.delete(iContext);
    	}
    }

    /**
     * Reads from the instance returned by AuthoringContextBOFactory.get, not from this, and
     * renders both lists with toString, so they appear as single strings in the JSON.
     */
    public JsonObject read(Context iContext) throws Exception
    {

		AuthoringContextBO autho = AuthoringContextBOFactory.get(iContext);

		return  Json.createObjectBuilder()
		   .add(ATTR_EVO_EXPR, autho.getExpression(iContext).getExpression(iContext, EnumTypeExpr.TypeXML))
		   .add(ATTR_DICT_CACHE, autho.getXMLDictionaries(iContext).toString())
		   .add(ATTR_DICT_ID, autho.getAttachedModels(iContext).toString())
		   .add(ATTR_AC_ID, autho.getPhysicalid(iContext))
		   .build();
    }

    /**
     * Loads only the dictionary parts the expression needs. An ImmutabilityException means the
     * expression uses a frozen criterion and returns true; any other exception is rethrown.
     */
    public boolean doesExpressionUseFrozenCriteria(Context iContext) throws Exception
    {
    	final String S_MOD = "doesExpressionUseFrozenCriteria";
    	ConfigTrace.TraceIn(AuthoringContextBO, S_MOD);
    	boolean bIsFrozen = false;

    	boolean isUseLabelActivated = false;
    	ConfigPartialDictionaryLoader partialDL = new ConfigPartialDictionaryLoader(isUseLabelActivated);

    	String[] tabExprXML = new String[1];
    	tabExprXML[0] = _evolutionExpression;

    	partialDL.setCheckFrozenCriteriaInExpr(0);

        try {
        	ExpressionContext expressionContext = new ExpressionContext();
        	// On success, the dictionaries found here replace _dictionariesCache; if this call
        	// throws, the cache keeps its previous contents.
        	partialDL.computePartialExpressionContext(iContext, expressionContext, tabExprXML, null, _dictionariesID);

        	_dictionariesCache = new StringList();
		    _dictionariesCache.addAll(expressionContext.listDictionaries);
		    ConfigTrace.Trace(AuthoringContextBO, "expressionContext.listDictionaries : " + expressionContext.listDictionaries);
		    ConfigTrace.Trace(AuthoringContextBO, "_dictionariesCache : " + _dictionariesCache);

        }catch (Exception e) {
        	if(e instanceof ImmutabilityException){
				bIsFrozen = true;
			}else{
				ConfigTrace.TraceOut(AuthoringContextBO);
				throw e;
			}
		}

        ConfigTrace.Trace(AuthoringContextBO,"Does expression use frozen criteria? " + bIsFrozen);
        ConfigTrace.TraceOut(AuthoringContextBO);
        return bIsFrozen;
    }

    /**
     * Reports false without any database call when the object was never obtained or has been
     * removed.
     */
    public boolean exists(Context iContext) throws MatrixException
    {
    	if(_authoringContextObject == null){
			return false;
		}else{
			return _authoringContextObject.exists(iContext);
		}
    }

    /**
     * WARNING: REMOVE OPERATION CAN'T BE RECALLED!
     * @param iContext
     * @throws Exception
     */
    public void remove(Context iContext) throws Exception
    {
    	try(ConfigTrace trace = ConfigTrace.getInstance(AuthoringContextBO);)
    	{
	    	if(_authoringContextObject == null){
	    		return;
	    	}

	    	try
	    	{
	    		_authoringContextObject.remove( iContext);
	    		_authoringContextObject = null;
	    	}
	    	catch( MatrixException excp)
	    	{
	    		_authoringContextObject = null;
	    		trace.throwException(excp);
	    	}
    	}
    }

    /**
     * Does nothing when no object is held, so callers need not check for null first.
     */
    public void open( Context iContext) throws MatrixException
    {
    	if(_authoringContextObject == null){
    		return;
    	}
    	_authoringContextObject.open( iContext);
    }

}
