package com.lanvebex.enovia.unifiedchange.accesstable.experience;

import com.lanvebex.enovia.unifiedchange.accesstable.AccessTableInstanceHandler;
import com.lanvebex.enovia.unifiedchange.accesstable.synchronizer.AccessTableSynchronizer;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class AccessTableBusinessExperienceHandler
{
  protected static final XLogger                                     _log                       = XLoggerFactory.getXLogger("AccessTableCommon");
  /**
   * Cache keyed by tenant and modeler name. It is a plain static HashMap guarded by the class lock.
   */
  private static Map<String, AccessTableBusinessExperienceHandler>   instantiatedHandlers       = new HashMap<>();
  private AccessTableInstanceHandler                                 _instanceHandler;
  private Map<String, String>                                        _ancestorTypeMap           = new HashMap<>();
  private static final String                                        FOLDER_PATH                = "resources/accesstable/";
  private String                                                     _ootbTableName;
  private String                                                     _legacyTableName;

  /**
   * Private constructor, instances are cached per tenant and modeler
   */
  private AccessTableBusinessExperienceHandler(final AccessTableInstanceHandler instanceHandler) throws Exception
  {
    _instanceHandler = instanceHandler;
  }

  /**
   * Getter of handler for access table manipulation
   * @param context
   * @param modeler
   * @return
   * @throws Exception
   */
  public static synchronized AccessTableBusinessExperienceHandler getAccessTableBusinessExperienceHandler(final Context context, final AccessModelerBusinessExperience modeler) throws Exception
  {
    String modelerName = modeler.getModelerName();
    // The key joins tenant and modeler name with an underscore. The same string must be used for
    // the put below.
    AccessTableBusinessExperienceHandler instance = instantiatedHandlers.get(context.getTenant()+"_"+modelerName);
    if(instance==null)
    {
      instance = new AccessTableBusinessExperienceHandler(AccessTableInstanceHandler.getAccessTableInstanceHandler(context));
      // The OOTB table is loaded before the legacy table and before the handler is cached, so a
      // load that fails leaves nothing in the cache.
      instance.loadOOTBTable(modeler);
      instance.loadLegacyTable(modeler);
      instantiatedHandlers.put(context.getTenant()+"_"+modelerName, instance);
    }
    return instance;
  }

  /**
   * @return OOTB access table fixed
   */
  public AccessTableSynchronizer getOOTBTable()
  {
    return _instanceHandler.getInstanceTable(_ootbTableName);
  }

  public AccessTableSynchronizer getLegacyTable()
  {
    return _instanceHandler.getInstanceTable(_legacyTableName);
  }

  /**
   * Load custom instance table if exists in cache, else return OOTB table
   * @param ancestorPartTypeDefinedInCache first ancestor defined with access table in cache
   * @return
   */
  public AccessTableSynchronizer getInstanceTable(final String ancestorPartTypeDefinedInCache)
  {
    AccessTableSynchronizer instanceTable;
    try
    {
      instanceTable = _instanceHandler.getInstanceTable(ancestorPartTypeDefinedInCache);
    }
    catch (NoSuchElementException e)
    {
      // Any table name that the instance handler does not know falls back to the modeler's OOTB
      // table.
      instanceTable = _instanceHandler.getInstanceTable(_ootbTableName);
    }
    return instanceTable;
  }

  /**
   * Load instance table for modeler, business experience if exists in cache, else return OOTB table
   * @param modelerName modeler base name
   * @param businessName business name part
   * @return
   */
  public AccessTableSynchronizer getInstanceTableBusinessExperience(final String modelerName, final String businessName)
  {
    AccessTableSynchronizer instanceTable;
    try
    {
      String businessExperienceName = getBusinessExperienceName(modelerName, businessName);
      instanceTable = _instanceHandler.getInstanceTable(businessExperienceName);
    }
    catch (NoSuchElementException e)
    {
      instanceTable = _instanceHandler.getInstanceTable(_ootbTableName);
    }
    return instanceTable;
  }

  /**
   * Load custom instance table for typeName referential if exists in cache, else return OOTB table
   * @param context
   * @param typeName business type name to check table existance on cache or on database
   * @return
   * @throws Exception
   */
  public AccessTableSynchronizer getInstanceTableCustom(final Context context, final String typeName) throws Exception
  {
    //Typename to get reference instance table validation
    String firstCustomTableTypeDefinedInCache = this.getFirstCustomTableTypeDefinedInCache(typeName);
    AccessTableSynchronizer instanceTable;
    //No type to look for : fall back to OOTB table
    if(firstCustomTableTypeDefinedInCache==null)
    {
      instanceTable = _instanceHandler.getInstanceTable(_ootbTableName);
    }
    //Direct check to table
    else if(_instanceHandler.containsTable(getCustomExperienceName(firstCustomTableTypeDefinedInCache)))
    {
      instanceTable = _instanceHandler.getInstanceTable(getCustomExperienceName(firstCustomTableTypeDefinedInCache));
    }
    else
    {
      try
      {
        // Otherwise the ancestry is queried from the database, and each step of it is cached for
        // later calls.
        String ancestorWithInstanceTable = updateAncestry(context, firstCustomTableTypeDefinedInCache);
        instanceTable = _instanceHandler.getInstanceTable(getCustomExperienceName(ancestorWithInstanceTable));
      }
      //No defined table found
      catch(NoSuchElementException e)
      {
        instanceTable = _instanceHandler.getInstanceTable(_ootbTableName);
      }
    }
    return instanceTable;
  }

  /**
   * Getter of name of the OOTB table created for modeler
   * @param modelerName
   * @return
   */
  public String getOOTBExperienceName(final String modelerName)
  {
    // Example: modeler "Part" gives "ECM_Part_OOTB_AccessTable", which is also the resource file
    // base name.
    return "ECM_" + modelerName + "_OOTB_AccessTable";
  }

  /**
   * Getter of name of the legacy table for modeler
   * @param modelerName
   * @return
   */
  public String getLegacyExperienceName(final String modelerName)
  {
    return "ECM_" + modelerName + "_Legacy_AccessTable";
  }

 /**
  * Getter of name of custom table created for modeler and type reference name
  * @param typeName
  * @return
  */
 public String getCustomExperienceName(final String typeName)
 {
   return "ECM_" + typeName + "_AccessTable";
 }

/**
 *
 * @param modelerName base name part
 * @param businessName type reference which extends modeler
 * @return table for modeler knowing the business name part
 */
 public String getBusinessExperienceName(final String modelerName, final String businessName)
 {
   // Example: "Part" and "Std" give "ECM_Part|Std_AccessTable".
   return "ECM_" + modelerName + "|"+businessName + "_AccessTable";
 }

  /**
   * Create Access Table OOTB instance from the modeler json resource
   * @param modeler
   * @throws Exception
   */
  private void loadOOTBTable(final AccessModelerBusinessExperience modeler) throws Exception
  {
    _ootbTableName = getOOTBExperienceName(modeler.getModelerName());
    // Loaded from the classpath under FOLDER_PATH. Unlike the legacy table, the stream is not
    // checked for null.
    String ootbFileName = FOLDER_PATH + _ootbTableName+".json";
    _log.trace("ootbFileName : {}", ootbFileName);
    InputStream resourceAsStream = getClass().getClassLoader().getResourceAsStream(ootbFileName);
    _instanceHandler.instantiateLocalStaticTable(resourceAsStream, modeler.getSortedColumnStructure());
  }

  /**
   * Create Access Table legacy instance from the modeler json resource, if the resource exists
   * @param modeler
   * @throws Exception
   */
  private void loadLegacyTable(final AccessModelerBusinessExperience modeler) throws Exception
  {
    _legacyTableName = getLegacyExperienceName(modeler.getModelerName());
    String legacyFileName = FOLDER_PATH + _legacyTableName+".json";
    _log.trace("legacyFileName : {}", legacyFileName);
    InputStream resourceAsStream = getClass().getClassLoader().getResourceAsStream(legacyFileName);
    // The legacy resource is optional. When it is missing, only a trace line is written and
    // _legacyTableName still holds the name.
    if(resourceAsStream!=null)
    {
      _instanceHandler.instantiateLocalStaticTable(resourceAsStream, modeler.getSortedColumnStructure());
    }
    else
    {
      _log.trace("Could not find legacy access table");
    }
  }

  /**
   * Create Access Table custom instance from database
   * @param context
   * @param modeler
   * @throws Exception
   */
  private void loadCustomTable(final Context context, final AccessModelerBusinessExperience modeler) throws Exception
  {
    String tableName = "ECM_" + modeler.getModelerName() + "_Custom_AccessTable";
    _instanceHandler.instantiateDatabaseDynamicTable(context, tableName, modeler.getSortedColumnStructure());
  }

  /**
   * Create Access Table business experience instance from database
   * @param context
   * @param modeler
   * @throws Exception
   */
  private void loadBusinessExperienceTable(final Context context, final AccessModelerBusinessExperience modeler) throws Exception
  {
    String tableName = "ECM_" + modeler.getModelerName() + "_BusinessExperience_AccessTable";
    _instanceHandler.instantiateDatabaseDynamicTable(context, tableName, modeler.getSortedColumnStructure());
  }

  /**
   * Check from specific type down to ancestor type, using cached inheritance information, if a type has a table defined in cache
   * @param typeName actual part type name
   */
  private synchronized String getFirstCustomTableTypeDefinedInCache(final String typeName)
  {
    String referenceTypologyKnownByServer = typeName;
    String tableName = getCustomExperienceName(referenceTypologyKnownByServer);
    //Browse the parent inheritance hierarchy, check cache existence, and define table on cache according to existing part access table
    while(!_instanceHandler.containsTable(tableName))
    {
      if(!_ancestorTypeMap.containsKey(tableName))
      {
        break;
      }
      else
      {
        // The lookup uses typeName, not the current type, so it reads the same entry on every
        // pass.
        referenceTypologyKnownByServer = _ancestorTypeMap.get(typeName);
      }
      tableName = getCustomExperienceName(referenceTypologyKnownByServer);
    }
    return referenceTypologyKnownByServer;
  }

  /**
   * Check from specific type down to ancestor type if a type has a table defined, and set on cache all inheritance information to provide faster result
   * @param context
   * @param typeName actual part type name
   * @throws Exception
   */
  private synchronized String updateAncestry(final Context context, final String typeName) throws Exception
  {
    //Browse the parent inheritance hierarchy, check cache existence, and define table on cache according to existing part access table
    String tableName = getCustomExperienceName(typeName);
    String referenceTypologyKnownByServer = typeName;
    String currentPartType = typeName;
    //Add inheritance information to provide faster result the next time
    while(!_instanceHandler.containsTable(tableName))
    {
      //Get parent information for the typeName reference
      referenceTypologyKnownByServer = MqlUtil.mqlCommand(context, "list type $1 select derived dump", new String[] {currentPartType});
      //Add parent inheritance information to improve performance the next time
      _ancestorTypeMap.put(currentPartType, referenceTypologyKnownByServer);
      //Part has no parent
      if(referenceTypologyKnownByServer==null || referenceTypologyKnownByServer.isEmpty())
      {
        referenceTypologyKnownByServer = currentPartType;
        break;
      }
      currentPartType = referenceTypologyKnownByServer;
      tableName = getCustomExperienceName(referenceTypologyKnownByServer);
    }
    return referenceTypologyKnownByServer;
  }
}
