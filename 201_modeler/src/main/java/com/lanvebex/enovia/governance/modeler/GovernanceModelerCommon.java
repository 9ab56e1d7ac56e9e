/*
 * Extends DomainObject with shared helpers for modeler objects: connecting, disconnecting and
 * deleting objects, reading related objects and object info, marking objects
 * configuration-controlled, and turning attribute maps into JSON and back. Logging is set up
 * lazily: the instance methods that log call loggingEnabled first while _isLoggerSettingRead is
 * false, and then gate their entry, success and failure messages on _isLoggingEnabled. connect and
 * connectObject wrap their command in a transaction on the given context, commit on success, and
 * abort and rethrow as FrameworkException on failure. The static helpers parse JSON, strip a PID
 * prefix, look up localized messages, scan for bad characters, slice policy state lists and run
 * kind-of tests.
 */
package com.lanvebex.enovia.governance.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.Image;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.json.JSONObject;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonValue;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class GovernanceModelerCommon extends DomainObject {

	private static final long serialVersionUID = 5623778105073627028L;
	/**
	 * getClass is final, so super.getClass() gives the runtime class and the logger is named after
	 * the subclass. Logger.getLogger returns one shared logger per name, so all instances of the
	 * same class share its handlers and level.
	 */
	public final Logger logger = Logger.getLogger(super.getClass().getName());
	
    /**
     * Only loggingEnabled sets this, and only to true, when the preference page says logging=true.
     * Nothing shown here sets it back to false.
     */
    public boolean _isLoggingEnabled = false;
    /**
     * Becomes true once the preference page returns non-empty content. If the page is missing or
     * empty it stays false, so every logged call reads the page again.
     */
    public boolean _isLoggerSettingRead = false;
    
	 
	  public static final String SELECT_PHYSICAL_ID = "physicalid";
	  public static final String SELECT_LAST = "last";
	  public static final String SELECT_LOGICAL_ID = "logicalid";
	  public static final String SELECT_RELPHYSICAL_ID = "physicalid[connection]";
	  
	  
	  /**
	   * ATTRIBUTE_DERIVATION_LEVEL and the other ATTRIBUTE_ names used below come from the
	   * DomainObject hierarchy, not from this class.
	   */
	  public static final String SELECT_ATTRIBUTE_DERIVATION_LEVEL = "attribute[" + ATTRIBUTE_DERIVATION_LEVEL + "]";
	  /**
	   * Blank finals. The static block below assigns each of them exactly once, and the compiler
	   * rejects any one that is left unassigned.
	   */
	  public static final String SELECT_ATTRIBUTE_NODE_INDEX;
	  public static final String SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX;
	  public static final String INDEXATIONDATA_PARENT_NODE_AVAILABLE_INDEX;
	  public static final String INDEXATIONDATA_NODE_INDEX;
	  public static final String INDEXATIONDATA_NODE_AVAILABLE_INDEX;
	  public static final String TREENODETYPE_NAME;
	  public static final String TREENODETYPE_LEVEL;
	  public static final String TREENODETYPE_INSTANCES;
	  public static final String TREENODETYPE_SAME_TYPE;
	  public static final String TREENODETYPE_DEPTH;
	  public static final String DERIVATION_LEVEL0;
	  public static final String RANGE_VALUE_MUST;
	  public static final String RANGE_VALUE_SINGLE;
	  public static final String RANGE_VALUE_MULTIPLE;

	  public static final String ATTRIBUTE_PREFIX;
	  public static final String MATHEMATICALEXPRESSION_STRING;
	  public static final String TYPE_PREFIX;
	  public static final String POLICY_PREFIX;
	  public static final String RELATIONSHIP_PREFIX;

	  /**
	   * Select and dump output is compared with these values ignoring case, so "TRUE" and "true"
	   * both match BOOLEAN_TRUE.
	   */
	  public static final String BOOLEAN_TRUE ="True";
	  public static final String BOOLEAN_FALSE="False";
	  public static final String USER_AGENT="User Agent";
	  
	  static
	  {

	    // Wraps the attribute name in a select expression. For an attribute named N this gives
	    // "attribute[N]".
	    SELECT_ATTRIBUTE_NODE_INDEX = "attribute[" + ATTRIBUTE_NODE_INDEX + "]";
	    SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "attribute[" + ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX + "]";

	    INDEXATIONDATA_PARENT_NODE_AVAILABLE_INDEX = "parentNodeAvailableIndex";
	    INDEXATIONDATA_NODE_INDEX = "nodeIndex";
	    INDEXATIONDATA_NODE_AVAILABLE_INDEX = "nodeAvailableIndex";

	    TREENODETYPE_NAME = "Name";
	    TREENODETYPE_LEVEL = "Level";
	    TREENODETYPE_INSTANCES = "NbInstancesUnderSuperiorTypeNode";
	    TREENODETYPE_SAME_TYPE = "NbChildrenSameType";
	    TREENODETYPE_DEPTH = "ChildTreeDepth";

	    DERIVATION_LEVEL0 = "Level0";

	    RANGE_VALUE_MUST = "Must";
	    RANGE_VALUE_SINGLE = "Single";
	    RANGE_VALUE_MULTIPLE = "Multiple";

	    // The PREFIX constants are put in front of a plain name to form a symbolic admin key.
	    // convertAttributeJSONToAttrMap, for example, turns "Weight" into "attribute_Weight"
	    // before asking PropertyUtil for the schema name.
	    ATTRIBUTE_PREFIX = "attribute_";
	    MATHEMATICALEXPRESSION_STRING = "mathematicalExpression";
	    TYPE_PREFIX = "type_";
	    POLICY_PREFIX = "policy_";
	    RELATIONSHIP_PREFIX = "relationhsip_";
	  }
	  
	  
  /**
   * Each constructor only passes its argument to the matching DomainObject constructor and adds no
   * state of its own.
   */
  public GovernanceModelerCommon() throws Exception {
    super();
  }

  public GovernanceModelerCommon(BusinessObject obj) throws Exception
  {
	  super(obj);
  }
  
  public GovernanceModelerCommon(DecoratedOid doid)
	        throws Exception
	    {
	        super(doid);
	    }

  public GovernanceModelerCommon(String objectId)
          throws Exception
      {
          super(objectId);
      }

  /**
   * Reads the page object GovMdlLoggingPreferences and expects two lines: first "logging=<value>",
   * then "level=<value>". For example "logging=true" and "level=FINE" turn logging on at FINE.
   * Because the catch block is empty, any failure returns quietly, and the flags keep whatever
   * values they had reached.
   */
  public void loggingEnabled(Context context)
          throws FrameworkException
      {
      try {

          // With "dump", only the raw page content comes back, so sOut is the file text itself.
          String sOut = MqlUtil.mqlCommand(context, "print page $1 select $2 dump"
                        , new String[] {
                                  "GovMdlLoggingPreferences", "content"
                        });

          if (!isNullOrEmpty(sOut))
          {
            _isLoggerSettingRead = true;
                // StringTokenizer treats each character of the separator as its own delimiter.
                // With "\r\n", both characters split the text and blank lines are skipped, so the
                // first two non-empty lines are read.
                StringTokenizer st = new StringTokenizer(sOut, System.lineSeparator());
                
                String loggerEnabled ="";
                String loggerLevel = "";
                String loggedValue = "";
                
                if(st.hasMoreTokens()){
                    loggerEnabled = st.nextToken();
                    // If the page has only one line, this nextToken throws NoSuchElementException
                    // and the outer catch ends the method. _isLoggerSettingRead is already true at
                    // that point, so the page is not read again.
                    loggerLevel = st.nextToken();
                }
                
                // Splits "logging=true" into the key "logging" and the value "true". The key is
                // trimmed and compared ignoring case, so " Logging =true" also matches.
                StringTokenizer stLoggerEnable = new StringTokenizer(loggerEnabled, "=");
                
                if(stLoggerEnable.hasMoreTokens()){
                	
                	String setting = stLoggerEnable.nextToken(); //This reads the key
                	
                	if(setting.trim().equalsIgnoreCase("logging")){
                		loggedValue =  stLoggerEnable.nextToken();
                	}
                    
                }
                
                // Parsed the same way as the logging line. If the key is not "level", levelValue
                // stays empty and the default case below applies.
                StringTokenizer stLoggerLevel = new StringTokenizer(loggerLevel, "=");
                
                String levelValue = "";
                
                if(stLoggerLevel.hasMoreTokens()){
                	
                		String level = stLoggerLevel.nextToken(); //This reads the key
                	
                    if(level.trim().equalsIgnoreCase("level")){
                        levelValue =  stLoggerLevel.nextToken();
                    }
                }
                
                
                // Only the text "true", trimmed and in any case, turns logging on. Any other value
                // leaves _isLoggingEnabled as it was.
                if(loggedValue.trim().equalsIgnoreCase("true"))
                	_isLoggingEnabled = true;
                
                ConsoleHandler ch = new ConsoleHandler();
                Level lev = null;
                // A level such as " fine " is upper-cased and trimmed to "FINE". A missing or
                // unknown level falls to INFO.
                switch (levelValue.toUpperCase().trim()) {
                case "ALL":
                    lev = Level.ALL;
                    break;
                case "FINEST":
                    lev = Level.FINEST;
                    break;
                case "FINER":
                    lev = Level.FINER;
                    break;
                case "FINE":
                    lev = Level.FINE;
                    break;
                case "CONFIG":
                    lev = Level.CONFIG;
                    break;
                case "WARNING":
                    lev = Level.WARNING;
                    break;
                case "SEVERE":
                    lev = Level.SEVERE;
                    break;
                case "OFF":
                    lev = Level.OFF;
                    break;
                default:
                    lev = Level.INFO;
                }
                ch.setLevel(lev);
                // The shared logger gets one ConsoleHandler only; a later read updates the level of
                // the handler already there.
                boolean hasConsoleHandler = false;
                for (Handler h : logger.getHandlers()) {
                    if (h instanceof ConsoleHandler) {
                        h.setLevel(lev);
                        hasConsoleHandler = true;
                    }
                }
                if (!hasConsoleHandler)
                logger.addHandler(ch); 
                // Both the logger and its handler filter records, so the level is set on both.
                // Setting it only on the handler would leave the logger's own level, or the one it
                // inherits, still in force.
                logger.setLevel(lev);             
            }

            
        }
        catch (Exception e)
        {
        }
      }


    /**
     * 
     * Connects two business object with specified relationship and returns the relationship.
     * 
     * @param ctx
     *            matrix context.
     * @param relatedObjectId
     *            the id of the related object
     * @param relnType
     *            non-symbolic name of the relationship type to be connected.
     * @param flag
     *            - if true, the relationship will be from base object to relatedObjectId if false,
     *            the relationship will be from relatedObjectId to base object
     * @param attributeMap
     *            contains non-symbolic name and value for relationship attributes.
     * @return Relationship object.
     */
    @SuppressWarnings({"unused","rawtypes"})
    public DomainRelationship connect(Context ctx, String relatedObjectId, String relnType, boolean flag,
            Map attributeMap) throws FrameworkException {
    	
    	// Sets up logging lazily, so the first call on each instance reads the preference page.
    	if(!_isLoggerSettingRead)
    		loggingEnabled(ctx);
    	
    	// These arguments are passed to logger.entering only so the call's inputs appear in the
    	// log.
    	Object[] args = new Object[4];
		  args[0] = relatedObjectId;
		  args[1] = relnType;
		  args[2] = flag;
		  args[3] = attributeMap;
      if(_isLoggingEnabled)
      {
		  logger.entering(logger.getName(), " connect ", args);
      }
		  
    	
        // -------------------------------------------------------------------

        String strRelnID = null;

        DomainRelationship reln = new DomainRelationship();
        try
        {
          ContextUtil.startTransaction(ctx, true);
          // The id is read inside the transaction, so a failure here is also caught, aborted and
          // wrapped.
          String baseObjectId = this.getId(ctx);
          String strCmd = "add connection $1 from $2 to $3 select $4 dump";

          // flag picks the direction: true makes this object the from end, false makes it the to
          // end. The select "id[connection]" makes the command print the new connection's id.
          if (flag) // connect from base object to related object
          {
            System.out.println("Inside If block");
            strRelnID = MqlUtil.mqlCommand(ctx, strCmd, new String[] { relnType,
                baseObjectId, relatedObjectId, "id[connection]" });
            System.out.println("Inside If block connect successful");
          }
          else
          // connect from related object to base object
          {
            System.out.println("Inside Else block");
            strRelnID = MqlUtil.mqlCommand(ctx, strCmd, new String[] { relnType,
                relatedObjectId, baseObjectId, "id[connection]" });
            System.out.println("Inside Else block connect successful");
          }

          // create a relationship object from relationship id
          reln = DomainRelationship.newInstance(ctx, strRelnID);

          // set attributes
          if (attributeMap != null && attributeMap.size() > 0)
          {
            // Attributes are set inside the same transaction, so if they fail, the abort also
            // undoes the connection itself.
            reln.setAttributeValues(ctx, attributeMap);
          }
        
          if(_isLoggingEnabled)
          {
        	  logger.fine("connect Executed successfully");
          }
          
          // commit transaction
          ContextUtil.commitTransaction(ctx);
        }
        // abort the transaction by calling abortTransacion method
        catch (Exception e)
        {
          if(_isLoggingEnabled)
          {
        	  logger.log(Level.SEVERE,"Exception caught in connect :",e);
          }
          
          // The transaction is aborted before rethrowing, so the caller never sees a half-made
          // connection.
          ContextUtil.abortTransaction(ctx);
          throw new FrameworkException(e);
        }

        return reln;
      
    }


    /**
     * Expands related objects from this object. Null or empty select lists are replaced by the
     * basic selects, and a blank or "null" filter becomes "". limit is cast to short, so values
     * above 32767 wrap around: 40000 becomes -25536.
     */
    protected MapList getModelerRelatedObjects(Context ctx, String strRelationshipPattern, String strObjectPattern, boolean from, boolean to, short iNumberOfLevels, StringList objectSelects, StringList relationshipSelects, String objectWhereClause,
	            String relationshipWhereClause, int limit, String filter)
	            throws FrameworkException
	    {

	        MapList mlsRelatedObjects = null;
	        try{
	        	// A fresh DomainObject is built from this object's id, and the query runs on that
	        	// object rather than on this instance.
	        	DomainObject domObj = DomainObject.newInstance(ctx, this.getId(ctx));
	            if(objectSelects == null || objectSelects.size() == 0) {
	                objectSelects = this.getBasicObjectSelects(ctx);
	            }
	            if(relationshipSelects == null || relationshipSelects.size() == 0)
	                relationshipSelects = this.getBasicRelSelects(ctx);
	            
	            if(isNullOrEmpty(filter))
	            	filter = "";
	            
	            mlsRelatedObjects = domObj.getRelatedObjects(ctx, strRelationshipPattern, strObjectPattern, objectSelects, relationshipSelects, from, to, iNumberOfLevels, objectWhereClause, relationshipWhereClause,(short) limit, true, false, (short)1000, null, null, null, "", filter, (short) 0); 
	
	        }catch(Exception ex){
	        	throw new FrameworkException(ex);
	        }
	        return mlsRelatedObjects;
	    }

    /**
     * Checks whether the bus object is configurable. Note: this method does not consider policy,
     * rather checks the interface only
     * 
     * @return <code>true</code> if object is configurable otherwise <code>false</code>
     */
    public boolean isConfigurable(Context ctx) throws FrameworkException
    {
        // Configurable and revisionable are defined as exact opposites. Both rely on the interface
        // check below and ignore the policy, so one of the two methods always returns true for a
        // given object.
        return this.isConfigurationControlledObject(ctx);
    }

    /**
     * Checks whether the bus object is revisionable. Note: this method does not consider policy,
     * rather checks the interface only
     * 
     * @param ctx
     * @return <code>true</code> if object is revisionable otherwise <code>false</code>
     */
    public boolean isRevisionable(Context ctx) throws FrameworkException
    {
        return !this.isConfigurationControlledObject(ctx);
    }

    /**
     * Passes inputArgs straight to DomainRelationship.disconnect. Unlike connect, this method
     * starts no transaction of its own.
     */
    public void disconnect(Context context, String[] inputArgs) throws FrameworkException
    {
    	if(!_isLoggerSettingRead)
    		loggingEnabled(context);
    	
    	Object[] args = new Object[1];
		  args[0] = inputArgs;
		  
		  
    	if(_isLoggingEnabled)
    	{
		  logger.entering(logger.getName(), " disconnect ", args);
    	}
      try
      {
        DomainRelationship.disconnect(context, inputArgs);
        if(_isLoggingEnabled)
        {
      	  logger.fine("disconnect Executed successfully");
        }
      }
      catch (Exception exp)
      {
    	  if(_isLoggingEnabled)
          {
    		  logger.log(Level.SEVERE,"Exception caught in disconnect :",exp);
          }
    	  throw new FrameworkException(exp);
      }
    }

    /**
     * Deletes the objects whose ids are in inputArgs through DomainObject.deleteObjects. No
     * transaction is started here, and any failure is logged and wrapped.
     */
    public void delete(Context context, String[] inputArgs) throws FrameworkException
    {
    	if(!_isLoggerSettingRead)
    		loggingEnabled(context);
    	
    	Object[] args = new Object[1];
		  args[0] = inputArgs;
		  
		  
    	if(_isLoggingEnabled)
    	{
		  logger.entering(logger.getName(), " delete ", args);
    	}
    	
        try
        {
            DomainObject.deleteObjects(context, inputArgs);
            if(_isLoggingEnabled)
            {
          	  logger.fine("delete Executed successfully");
            }
           
        }
        catch (Exception exp)
        {
        	if(_isLoggingEnabled)
            {
        		logger.log(Level.SEVERE,"Exception caught in delete :",exp);
            }
        	throw new FrameworkException(exp);
        }
       
    }

    /**
     * Builds the select "interface[<schema name>]" from the symbolic interface name. Only a value
     * equal to "True" in any case counts. An empty value, a null value or the text "null" gives
     * false.
     */
    private boolean isConfigurationControlledObject(Context ctx) throws FrameworkException
    {
    	
        boolean isConfigControlled = false;
        try
        {
            String strSymbolic = "interface["
                    + PropertyUtil.getSchemaProperty(ctx, "interface_ConfigurationControlled") + "]";
            DomainObject dom = DomainObject.newInstance(ctx, this.getId(ctx));
            String strVerRespISManaged = dom.getInfo(ctx, strSymbolic);
            if (!isNullOrEmpty(strVerRespISManaged)
                    && GovernanceModelerCommon.BOOLEAN_TRUE
                    .equalsIgnoreCase(strVerRespISManaged))
                isConfigControlled = true;

        }
        catch (Exception ex)
        {
         throw new FrameworkException(ex);

        }
        return isConfigControlled;

    }
    
    /**
     * The literal text "null" in any case also counts as empty, so "NULL" returns true. Whitespace
     * such as " " returns false.
     */
    public static boolean isNullOrEmpty(String argStr)
    {
        return (argStr == null)
                || ("".equals(argStr))
                || ("null".equalsIgnoreCase(argStr));
    }

    /**
     * Adds the configuration-controlled interface to strObjectId, which need not be this object's
     * id. No transaction is started here.
     */
    protected void setConfigurableObject(Context ctx, String strObjectId) throws FrameworkException
    {
    	if(!_isLoggerSettingRead)
    		loggingEnabled(ctx);
    	
    	Object[] args = new Object[1];
		  args[0] = strObjectId;
		  
		  
    	if(_isLoggingEnabled)
    	{
		  logger.entering(logger.getName(), " setConfigurableObject ", args);
    	}
    	
        try
        {
             MqlUtil.mqlCommand(ctx, "modify bus $1 add interface $2",new String[] { strObjectId,
                   PropertyUtil.getSchemaProperty(ctx, "interface_ConfigurationControlled")});
        	if(_isLoggingEnabled)
            {
          	  logger.fine("setConfigurableObject Executed successfully");
            }
        	
        }
        catch (Exception ex)
        {
        	if(_isLoggingEnabled)
            {
        		logger.log(Level.SEVERE,"Exception caught in setConfigurableObject :",ex);
            }
        	throw new FrameworkException(ex);
        }
    }

    protected void checkLicensesEnabled(Context ctx, String[] strLicensePrograms) throws FrameworkException
    {
    	if(!_isLoggerSettingRead)
    		loggingEnabled(ctx);
    	
    	Object[] args = new Object[1];
		  args[0] = strLicensePrograms;
		  
		  
    	if(_isLoggingEnabled)
    	{
		  logger.entering(logger.getName(), " checkLicensesEnabled ", args);
    	}
    	
        try
        {
            // If the licenses are not reserved, the exception is logged when logging is on. The
            // FrameworkException thrown in its place carries no message and no cause.
            FrameworkLicenseUtil.checkLicenseReserved(ctx, strLicensePrograms);
        
        	if(_isLoggingEnabled)
            {
          	  logger.fine("checkLicensesEnabled Executed successfully");
            }
        }
        catch (Exception ex)
        {
        	if(_isLoggingEnabled)
            {
        		logger.log(Level.SEVERE,"Exception caught in checkLicensesEnabled :",ex);
            }
        	
           throw new FrameworkException();
        }
    }

    /** Provides basic select expressions for the object which may be required by the calling classes.
    *
    *
    * @return object select expression list for basic objects
    *
    */
   protected StringList getBasicObjectSelects(Context ctx)
   {
       // Five selects are returned: type, name, revision, id and physicalid. These are the keys
       // that getModelerRelatedObjects and getObjectInfo produce when their callers pass no
       // selects.
       StringList objectSelects = new StringList("type");
       objectSelects.addElement("name");
       objectSelects.addElement("revision");
       objectSelects.addElement("id");
    
       objectSelects.addElement(GovernanceModelerCommon.SELECT_PHYSICAL_ID);
    	   
      return objectSelects;
   }

   /** Provides basic select expressions for the display relationships that may be required by the calling classes.
   *
   *
   * @return relationship select expressions list for basic display relationships
   *
   */
  protected StringList getBasicRelSelects(Context ctx)
  {
    // Three connection selects are returned: the relationship name, its id and its physical id.
    StringList relSelects = new StringList("name[connection]");
    relSelects.addElement("id[connection]");
   
    relSelects.addElement(GovernanceModelerCommon.SELECT_RELPHYSICAL_ID);
    return relSelects;
  }

  protected Map getObjectInfo(Context ctx,  StringList objectSelects) throws FrameworkException
  {
      String strObjectId = null;
    Map objectMap = null;
      try
      {
          // Info is read for this object's own id. A null or empty select list falls back to the
          // five basic selects.
          strObjectId = this.getId(ctx);
          if (objectSelects == null || objectSelects.size() <1)
            objectSelects = this.getBasicObjectSelects(ctx);
         objectMap = DomainObject.newInstance(ctx, strObjectId).getInfo(ctx, objectSelects);
        
      }
      catch (Exception e)
      {
          throw new FrameworkException(e);
      }
      return objectMap;
  }

	/**
	 * A null parent type gives an empty list without running a query. Otherwise the type's
	 * "derivative" select is dumped with "|" as the separator. For example, "A|B" gives [A, B],
	 * and empty output gives an empty list.
	 */
	protected StringList getChildrenTypes(Context ctx, String strParentType) throws FrameworkException {
		String strChildsType = "";
	
			StringList slChildTypes = new StringList();
			try {
				if(null==strParentType) {
					return slChildTypes;
				}
				String CMD_PRINT_TYPE = "print type $1 select $2 dump $3";
				strChildsType = MqlUtil.mqlCommand(ctx, CMD_PRINT_TYPE, true, new String[] { strParentType, "derivative", "|" });
				StringTokenizer principals = new StringTokenizer(strChildsType, "|");
				while (principals.hasMoreTokens()) {
					String childTypeName = principals.nextToken();
					slChildTypes.add(childTypeName);
				}

			} catch (Exception ex) {
				throw new FrameworkException(ex);

			}
			return slChildTypes;

	
		
	}

    /**
     * Connects an object to a connection, not to another object. When direction is false, objectId
     * is the from connection ("fromrel") and relatedObjectId is the to object. When direction is
     * true, relatedObjectId is the from object and objectId is the to connection ("torel").
     */
    public String connectObject(Context context, String objectId,
            RelationshipType relType, String relatedObjectId, boolean direction)
            throws FrameworkException
        {

            String connectionID = null;

            String toObject = null;
            String fromObject = null;
            // The transaction is started outside the try block. If starting it fails, that
            // exception reaches the caller unwrapped and no abort is attempted.
            ContextUtil.startTransaction(context, true);

            try
            {
                String relationshipDirection = "from";
                String relatedObjectDirection = "to";

                if (!direction)
                {
                    relationshipDirection = "fromrel";
                    relatedObjectDirection = "to";
                    fromObject = objectId;
                    toObject = relatedObjectId;
                }
                else
                {
                    relationshipDirection = "from";
                    relatedObjectDirection = "torel";
                    fromObject = relatedObjectId;
                    toObject = objectId;
                }

                String[] tokens = new String[] { relType.toString(),
                        relationshipDirection, fromObject, relatedObjectDirection,
                        toObject, "id" };

                String commandObjects = "add connection $1 $2 $3 $4 $5 select $6 dump;";

                // The "id" select makes the command print the new connection's id, and that text
                // is returned as is.
                connectionID = MqlUtil.mqlCommand(context, commandObjects, true,
                        tokens);

                ContextUtil.commitTransaction(context);
            }
            catch (Exception ex)
            {
                ContextUtil.abortTransaction(context);
                throw new FrameworkException(ex);
            }
            return connectionID;
        }
    
    public void setDetails(Context ctx, Map attributeDetails) throws FrameworkException
	{

        try
        {
            
            // A null or empty map does nothing. A failure is rethrown with only its message, not
            // the original exception.
            if (null!= attributeDetails && attributeDetails.size() > 0)
            	this.setAttributeValues(ctx, attributeDetails);
            
        }
        catch (Exception ex)
        {
            throw new FrameworkException(ex.getMessage());
        }
       
	}

    /**
     * Scans the maps in mLObj and compares each one's "id" entry exactly with objectId, returning
     * true at the first match. A null or empty list, or a blank objectId, gives false. An
     * exception during the scan, such as a non-string id, is printed and false is returned.
     */
    protected boolean isObjectExist(Context context, MapList mLObj, String objectId) throws FrameworkException
    {

    boolean found = false;

        if(mLObj == null || mLObj.size() <1|| isNullOrEmpty(objectId)){
            return false;
        }

        try {

            for(int i = 0; i < mLObj.size(); i++){
                String id = (String)((Map)mLObj.get(i)).get("id");
                if(objectId.equals(id)){
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return found;
    }


    public MapList getParentIds(Context context, String[] objectIds, String relName) throws FrameworkException
    {
        MapList mLParentObjects = new  MapList();

        if(objectIds == null || objectIds.length < 1){
            return mLParentObjects;
        }
        try{

            // For a relationship named R, this reads "to[R].from.id" and "to[R].from.physicalid"
            // for each input id, giving one result map per object.
            String selIds ="to[" + relName + "].from.id";
            String selPhyIds ="to[" + relName + "].from.physicalid";

            StringList sList = new StringList(2);
            sList.addElement(selIds);
            sList.addElement(selPhyIds);
            
            mLParentObjects= DomainObject.getInfo(context, objectIds, sList);
            
            return mLParentObjects;

        }catch(Exception ex){
             throw new FrameworkException(ex);
        }
    }

    /**
     * returns primary image URL with the format specified. IF format is not provided default format
     * will be taken
     *
     * @param ctx
     *            the eMatrix <code>Context</code> object
     * @param format
     *            format of the image
     * @param mLObjInfo
     *            - map of request parameters passed to the image URL generation
     * @return the primary image URL for the object with the specified format.
     */
    public String getPrimaryImageURL(Context ctx, String format,  HashMap mLObjInfo)
            throws FrameworkException
    {
        // An empty or null parameter map gives "" without any query, as does an object with no
        // primary image connection.
        String imageURL = "";
        
        if(mLObjInfo == null || mLObjInfo.size() <1){
            return imageURL;
        }
            
        
        try
        {

            String strfileName = "";
            // get the default image format
            String defaultFormat = PropertyUtil.getSchemaProperty(ctx,
                    "format_mxThumbnailImage");
            String objectid = this.getId(ctx);
            StringList relSelects = new StringList(3);
            String relName = "relationship_PrimaryImage";
            String relId = "id";
            String format_name = "format.file.name";
            relSelects.add(relId);
            relSelects.add(format_name);
            relSelects.add("format");
            DomainObject domobject = new DomainObject(objectid);
            // Follows the PrimaryImage relationship from this object. The image's id, its format
            // list and its file names come back as parallel lists.
            Map relMap = domobject.getRelatedObject(ctx, PropertyUtil
                    .getSchemaProperty(ctx, relName), true, relSelects, null);
            if (relMap != null && relMap.size() > 0)
            {
                StringList fileFormatList = (StringList) relMap.get("format");
                int indexFormat = 0;
                String strRelId = (String) relMap.get(relId);
                Image imgObj = new Image(strRelId);
                StringList fileNamesList = (StringList) relMap.get(format_name);
                // An empty format, or one the image lacks, is replaced by the default thumbnail
                // format.
                if (isNullOrEmpty(format) || !fileFormatList.contains(format))
                    format = defaultFormat;
                if (!fileNamesList.isEmpty())
                {
                    // Picks the file name at the same position as the format. For formats [F1, F2]
                    // and names [a.jpg, b.jpg], F2 gives index 1 and "b.jpg". If the default
                    // format is also missing, index -1 becomes 0 and "a.jpg" is used.
                    indexFormat = fileFormatList.indexOf(format);
                    if (indexFormat < 0)
                        indexFormat = 0;
                    strfileName = fileNamesList.get(indexFormat).toString();
                }
                // With no file names, strfileName stays "" and is passed on as is.
                imageURL = imgObj.getImageURL(ctx, strfileName, format, mLObjInfo);
            }
        }
        catch (Exception ex)
        {
             ex.printStackTrace();
             throw new FrameworkException(ex);
        }
        return imageURL;
    }

  
    /**
     * The method createAttributeArray() retrieves the map of attributes and it's values which need to added to the object and returns it as a JSONObject.
     *
     * @param context - eMatrix <code>Context</code> object.
     * @param attMap contains the attribute names as keys and their corresponding values.
     * @return JSONObject containing attribute names and their values.
     * @throws FrameworkException
     */
    public JSONObject createAttributeArray(Context context,Map attMap) throws FrameworkException
    {
        // Declaring variables
        JSONObject objAttrInfo = new JSONObject();

        try
        {
        Set attMapKeySet = attMap.keySet();
        String attrValue="";
        for(Object attrKey:attMapKeySet){

            // The admin alias looks like "attribute_Weight". Keeping the text after the first "_"
            // gives "Weight", which becomes the JSON key. An alias with no "_" gives indexOf -1 +
            // 1 = 0, so the whole alias is kept.
            String schemaAttribute = PropertyUtil.getAliasForAdmin(context, "attribute", (String)attrKey, true);
            schemaAttribute=schemaAttribute.substring(schemaAttribute.indexOf("_")+1,schemaAttribute.length());
            
            // Null and empty values are both written as "". A non-string value fails the cast, and
            // that failure is rethrown as a FrameworkException with no cause.
            if((null==(String)attMap.get(attrKey)) || "".equals((String)attMap.get(attrKey))){
            	attrValue = "";
            }else{
            	attrValue = (String)attMap.get(attrKey);
            }
            objAttrInfo.put(schemaAttribute,attrValue);
        }
        }catch(Exception ex){
             ex.printStackTrace();
             throw new FrameworkException();
        }
        return objAttrInfo;

    }
    
    /**
     * The method createErrorJson() builds a JSONObject holding an error id and an error message.
     *
     * @param objId the error id.
     * @param objMessage the error message.
     * @return JSONObject containing the error id and the error message.
     * @throws FrameworkException
     */
    public JSONObject createErrorJson(int objId, String objMessage) throws FrameworkException
    {
        // Declaring variables
        JSONObject objErrorInfo = new JSONObject();
        String tagId= "errorID";
        String tagMessage = "errorMessage";
        try{
            
            // For (5, "Name missing") this builds {"errorID":5,"errorMessage":"Name missing"}. The
            // id is stored as a number, not as text.
            objErrorInfo.put(tagId,objId);
            objErrorInfo.put(tagMessage,objMessage);
            
            
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return objErrorInfo;
    }
    

    /**
     * The method convertAttributeJSONToAttrMap() retrieves the attributes in the form of JSONObject which need to add/set in the object and returns that as a Map
     * which contains attribute name as key & it's corresponding value.
     *
     * @param context - eMatrix <code>Context</code> object
     * @param attributeDetails contains the attributes in the format of JSONObject
     * @return Map containing the attribute name & it's value.
     * @throws FrameworkException
     */
    public Map convertAttributeJSONToAttrMap(Context context, JSONObject  attributeDetails) throws Exception
    {
        // Declaring variables
        Map attrMap = new HashMap();
        String comma = ",";
        String semiCol = ":";
        String flowerOpenBrac = "{";
        String flowerCloseBrac = "}";
        String doubleQters  = "\"";
        try{
            // Each key is turned into a schema name by putting "attribute_" in front and looking
            // it up. For example, {"Weight":"10"} becomes an entry that maps the Weight
            // attribute's schema name to "10".
            String objJSonVal = attributeDetails.toString();
            // Parses the serialized JSON, so values may contain commas, colons and braces.
            JsonObject jsonAttrs = getJsonObjectFromJsonString(objJSonVal);
            for (String attribute : jsonAttrs.keySet()) {
                    // If two keys resolve to the same schema name, the later one in iteration
                    // order overwrites the earlier one in the HashMap.
                    String attributeName = PropertyUtil.getSchemaProperty(context, GovernanceModelerCommon.ATTRIBUTE_PREFIX+attribute);
                        String attributeValue = jsonValueToString(jsonAttrs.get(attribute));
                        attrMap.put(attributeName, attributeValue);
                }
        }catch(Exception ex)
        {
            ex.printStackTrace();
            throw new FrameworkException(ex.getMessage());
        }
        System.out.println("attrMap: "+attrMap);
        return  attrMap;
    }
    
    /**
     * The method getAttributeMapFromJSonString() takes creates a attribute map with attribute names
     * and values from jSONString
     * 
     * @param context
     *          - eMatrix <code>Context</code> object.
     * @param jSonString
     *          {attributename:"attributevalue"}
     * @return HashMap containing attribute map.
     * @throws FrameworkException
     */
    public Map<String, String> getAttributeMapFromJSonString(Context context, String jSonString) throws FrameworkException
    {
    Map<String, String> attributeMap = new HashMap<String, String>();
    // Parsing happens before the try block, so malformed JSON reaches the caller as the
    // FrameworkException from getJsonObjectFromJsonString, without a second wrapping.
    JsonObject jsObj = getJsonObjectFromJsonString(jSonString);

    try
    {
        Iterator iterator = jsObj.keySet().iterator();

        while (iterator.hasNext())
        {
            String key = (String) iterator.next();

            // A string value is taken without its surrounding quotes. Numbers and booleans come
            // out as plain text.
            String value = jsonValueToString(jsObj.get(key));

            // The same lookup as in convertAttributeJSONToAttrMap: "attribute_" + key is resolved
            // to the schema name used as the map key.
            String attrSchemaName = PropertyUtil.getSchemaProperty(context, GovernanceModelerCommon.ATTRIBUTE_PREFIX + key);

            attributeMap.put(attrSchemaName, value);

        }
    } catch (Exception e)
    {
        throw new FrameworkException(e);
    }

    return attributeMap;
}

    /**
     * A JSON string gives its content without quotes. Any other value gives its JSON text: 10
     * gives "10", true gives "true", nested objects give their serialized form, and JSON null
     * gives "null", which isNullOrEmpty then counts as empty. A Java null value would throw here.
     */
    private static String jsonValueToString(JsonValue value)
    {
        if (value instanceof JsonString)
            return ((JsonString) value).getString();
        return value.toString();
    }

    /**
     * This method returns Json object for the given Json String.
     * 
     * @param strJasonString
     * @return JsonObject
     * @throws FrameworkException
     */
    public static JsonObject getJsonObjectFromJsonString(String strJasonString) throws FrameworkException
    {
        // The empty object built here is only a starting value. Every failure throws, so this
        // empty object is never returned.
        JsonObject jsonObject = Json.createObjectBuilder().build();
        JsonReader jsonReader = null;
        try
        {
            jsonReader = Json.createReader(new StringReader(strJasonString));
            // readObject needs a JSON object at the top level, so an array or malformed text
            // throws and is wrapped. A null string fails when the StringReader is created and is
            // wrapped the same way.
            jsonObject = jsonReader.readObject();
            jsonReader.close();
        } catch (Exception ex)
        {
            throw new FrameworkException(ex);
        }
        return jsonObject;
    }

    /**
     * This method returns the part of the PID after the first colon
     * 
     * @param strPID
     * @return
     * @throws FrameworkException
     */
    public static String unMarshalPID(String strPID) throws FrameworkException
    {
        String strRtrn = "";
        try
        {
            // Keeps everything after the first colon, so "a:b:c" gives "b:c". With no colon,
            // indexOf returns -1, the start index becomes 0, and the whole string comes back. A
            // null input is wrapped as a FrameworkException.
            strRtrn = strPID.substring((strPID.indexOf(":") + 1), strPID.length());
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        return strRtrn;
    }
    
    
    /***
    *
    * This method returns the localised error message String from String Resource.
    *
    * @param context
    * @param strResource
    * @param strErrorKey
    * @return
    * @throws FrameworkException
    */
    public static String getErrorMessageStringResource(Context context, String strResource, String strErrorKey) throws FrameworkException
   {
       // The message is looked up in the language of the current session.
       return EnoviaResourceBundle.getProperty(context, strResource, strErrorKey, context.getSession().getLanguage());

   }
    
    
    
    /***
    *
    * This method returns the configured bad characters found in the given value, separated by spaces.
    *
    * @param context
    * @param value
    * @param isName - true to check against the name bad characters
    * @return
    * @throws Exception
    */
    public static String checkStringForBadCharacters(Context context, String value, boolean isName) throws Exception
   {
    	// isName picks which property holds the bad-character list. Its entries are separated by
    	// spaces, and each entry found anywhere in value is added to the result with a space after
    	// it. For the list "# $ %" and the value "a#b%", the result is "# % ". If no list is
    	// configured, the result is "".
    	String strBadChar = "";
    	if(isName){
    		strBadChar = EnoviaResourceBundle.getProperty(context, "emxFramework.Javascript.NameBadChars");
    	}else{
    		strBadChar = EnoviaResourceBundle.getProperty(context, "emxFramework.Javascript.BadChars");
    	}
    	
    	if(isNullOrEmpty(strBadChar))
    		return "";
    	
    	String[] charsArr = null;
    	
    	if(!isNullOrEmpty(strBadChar))
    		charsArr = strBadChar.trim().split(" ");
    	
    	String objectBadChars = "";
    	
    	for (int i = 0; i < charsArr.length; i++){
    		int index = value.indexOf(charsArr[i]);
    		if(index > -1){
    			objectBadChars += charsArr[i] + " ";
    		}
    	}
    	
    	if(!objectBadChars.isEmpty())
    		return objectBadChars;
    	else
    		return ""; 
    }
    /**
	 * Return List of policy states relative to the given state
	 * @param context
	 * @param policy - Symbolic/ Schema name of Policy
	 * @param state - Symbolic/Schema name of state
	 * @param boolVal - True- States before the given state, False- States including after the given state
	 * @return
	 * @throws FrameworkException 
	 */
	public static StringList getPolicyStates(Context context, String policy, String state, boolean boolVal) throws FrameworkException
	{
		StringList statesList = new StringList();
		
		// The symbolic policy name is resolved first, and its states are dumped in policy order
		// with "|" between them.
		String schemaPolicy = PropertyUtil.getSchemaProperty(context, policy);
		
		String mqlCommand = "print policy $1 select $2 dump $3";
		
		String sResult = MqlUtil.mqlCommand(context, mqlCommand, new String[] {schemaPolicy, "state", "|" });

		if (!isNullOrEmpty(sResult))
		{
			StringList allStates = FrameworkUtil.split(sResult, "|");
			// The state name is resolved within this policy, so a symbolic state name matches the
			// schema name found in the dump.
			String givenState = PropertyUtil.getSchemaProperty(context, "policy", schemaPolicy, state);
			 
			int iSize = allStates.size();
			int stateIdx = -1;
			String currentState = null;
			for (int i = 0; i < iSize; i++)
			{
				currentState = (String)allStates.get(i);
				// For the states A|B|C|D and the given state C, true gives [A, B], which excludes
				// C, and false gives [C, D]. If the state is not found, true returns every state
				// and false returns an empty list.
				if(boolVal){
					if(currentState.equalsIgnoreCase(givenState))
						 break;
					statesList.add(currentState);
				}else{
					if(currentState.equalsIgnoreCase(givenState))
						stateIdx = i;
					if(stateIdx >= 0)
						statesList.add(currentState);
				}
			}
		
		
		}
		return statesList;
	}
	
	 public static boolean isKindOfObject(Context context, String objId, String type) throws FrameworkException
	    {
	        boolean bRetVal = false;

	        // A blank or "null" id or type returns false without running a query. Otherwise the
	        // select "type.kindof[<type>]" is checked against "True", ignoring case.
	        if (!(isNullOrEmpty(objId)) && !(isNullOrEmpty(type)))
	        {
	            String strRetVal = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { objId , "type.kindof[" + type + "]" });

	            if (BOOLEAN_TRUE.equalsIgnoreCase(strRetVal))
	                bRetVal = true;
	        }
	        else
	            return false;

	        return bRetVal;
	    }
	 
	 
		 
	    public static boolean isKindOfRel(Context context, String relationShipId, String type) throws FrameworkException
	    {
	        boolean bRetVal = false;

	        // Works the same way as isKindOfObject, but prints a connection instead of a business
	        // object.
	        if (!(isNullOrEmpty(relationShipId)) && !(isNullOrEmpty(type)))
	        {
	            String strRetVal = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump", new String[] { relationShipId , "type.kindof[" + type + "]" });

	            if (BOOLEAN_TRUE.equalsIgnoreCase(strRetVal))
	                bRetVal = true;
	        }
	        else
	            return false;

	        return bRetVal;
	    }
	    
	    
	    public static String getFormattedDateForEffectivity(Context context, String strDate) throws Exception {
			  // Parses "MM/dd/yyyy HH:mm:ss" and drops the time, giving "yyyy-MM-dd". Both formats
			  // are lenient and use the default time zone, so out-of-range fields roll over, month
			  // 13 for instance becomes January of the next year. Text after a match is ignored,
			  // and input that does not start with the pattern throws ParseException.
			  Date inputDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(strDate.toString());
			  String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(inputDate);
			  
		    return formattedDate;
		  }
}
