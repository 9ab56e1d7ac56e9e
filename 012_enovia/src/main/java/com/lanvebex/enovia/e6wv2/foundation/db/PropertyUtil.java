/*
 * Resolves display data for admin objects: translated strings, schema names, type icon URLs,
 * attribute ranges and public object URLs. It combines EnoviaResourceBundle lookups with MQL
 * queries. Icon and public URL lookups follow the same three steps: copy the shared cache into a
 * private map under a lock, resolve the value (climbing to parent types through "derived" when
 * needed), then write the result back under that lock. The value is written for every key that
 * missed along the way. The translation helpers treat a returned string that still looks like a
 * resource key as a miss and fall back to the raw name.
 */
package com.lanvebex.enovia.e6wv2.foundation.db;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

public class PropertyUtil {
  public static final String KEY_ADMIN_TYPE         = "Type";
  public static final String KEY_ADMIN_RELATIONSHIP = "Relationship";
  public static final String KEY_ADMIN_POLICY       = "Policy";
  public static final String KEY_ADMIN_STATE        = "State";
  public static final String KEY_ADMIN_ATTRIBUTE    = "Attribute";
  public static final String KEY_ADMIN_RANGE        = "Range";
  public static final String KEY_ADMIN_VAULT        = "Vault";
  public static final String KEY_ADMIN_INTERFACE    = "Interface";
  
  /**
   * These strings serve both as CacheUtil keys and as the monitors for the synchronized blocks.
   * Because string literals are interned, every thread locks on the same object.
   */
  private static final String KEY_CACHE_TYPE_ICON   = "E6W_TYPE_ICON_CACHE";
  private static final String KEY_CACHE_TYPE_URL    = "E6W_TYPE_URL_CACHE";
  
  public static final String  PREFERENCE_ICON_MAIL_LANGUAGE = "IconMailLanguagePreference";

  /**
   * Primary resource file for icons. _propertyFileOld and the "Old" prefixes and path are only
   * tried after a full lookup against this file finds nothing.
   */
  public static final String  _propertyFile         = "x3DSpaceResources";
  public static final String  _propertyFileOld       = "emxSystem";
  public static final String  _propertyKeyPrefixLarge = "x3DSpaceResources.largeIcon.";
  public static final String  _propertyKeyPrefixSmall = "x3DSpaceResources.smallIcon.";
  public static final String  _propertyKeyPrefixLargeOld = "emxFramework.largeIcon.";
  public static final String  _propertyKeyPrefixSmallOld = "emxFramework.smallIcon.";
  public static final String  _defaultPropertyKeyLarge = "x3DSpaceResources.largeIcon.defaultType";
  public static final String  _defaultPropertyKeySmall = "x3DSpaceResources.smallIcon.defaultType";
  public static final String  _imagePathLarge       = "snresources/images/icons/large/";
  public static final String  _imagePathSmall       = "snresources/images/icons/small/";
  public static final String  _imagePathOld         = "common/images/";
  public static final String  _customKeyPrefixLarge = "iconLarge";
  public static final String  _customKeyPrefixSmall = "iconSmall";
  
  public static String getTranslatedValue(Context context, String bundle, String key) {
    return getTranslatedValue(context, bundle, key, context.getLocale());
  }
  
  /**
   * Bundle names ending in ".properties" go through getProperty, which uses the context locale
   * rather than the locale argument and turns an echoed key into null. Any other bundle name
   * returns EnoviaResourceBundle's answer unchanged.
   */
  public static String getTranslatedValue(Context context, String bundle, String key, Locale locale) {
    String value = null;
    
    if(bundle != null && bundle.endsWith(".properties")) {
      value = getProperty(context, bundle, key);
    }
    else {
      value = EnoviaResourceBundle.getProperty(context, bundle, key, locale);
    }
    
    return value;
  }
  
  public static String getProperty(Context context, String file, String key) {
    String bundle = file;
    
    if(bundle.endsWith(".properties")) {
      // Classic properties
      bundle = bundle.substring(0, bundle.indexOf('.'));
    }
    
    String value = EnoviaResourceBundle.getProperty(context, bundle, context.getLocale(), key);
    
    // EnoviaResourceBundle return by default the same property key
    if (key.equals(value)) {
      // A null result signals "not defined", which lets getTypeIcon move on to its next source.
      value = null;
    }
    
    return value;
  }
  
  public static String getSchemaName(Context context, String property) {
    String name = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, property);
    
    // When no schema mapping exists, the symbolic property string itself is used as the name.
    if(name == null || "".equals(name)) {
      name = property;
    }
    
    return name;
  }
  
  public static String getStateI18NString(Context context, String policyName, String stateName, String language) throws FoundationException {
    try {
      // A missing translation comes back containing ".State.", which is detected below. A null
      // result would raise a NullPointerException that the catch wraps in FoundationException.
      String result = EnoviaResourceBundle.getMXI18NString(context, stateName, policyName, language, KEY_ADMIN_STATE);
      
      // fallback on state name
      if(result.indexOf(".State.") != -1) {
        result = stateName;
      }
      
      return result;
    } catch(Exception e) {
      throw new FoundationException(e);
    }
  }
  
  public static String getRangeI18NString(Context context, String attributeName, String rangeName, String language) throws FoundationException {
    try {
      String result = EnoviaResourceBundle.getMXI18NString(context, rangeName, attributeName, language, KEY_ADMIN_RANGE);
      
      // fallback on range name
      if(result.indexOf(".Range.") != -1) {
        result = rangeName;
      }
      
      return result;
    } catch(Exception e) {
      throw new FoundationException(e);
    }
  }
  
  public static String getAdminI18NString(Context context, String adminType, String adminName, String language) throws FoundationException {
    try {
      String result = EnoviaResourceBundle.getAdminI18NString(context, adminType, adminName, language);
      
      // fallback on admin name
      if(result.indexOf("." + adminType + ".") != -1) {
        result = adminName;
      }
      
      return result;
    } catch(Exception e) {
      throw new FoundationException(e);
    }
  }
  
  public static String getDateCategoryI18NString(Context context, ServiceConstants.DateCategory dateCategory) {
    String value = dateCategory.value();
    
    Locale locale = context.getLocale();
    
    // "Foundation" has no ".properties" suffix, so the lookup goes through EnoviaResourceBundle
    // with the key "emxFoundation.Widget.Date." followed by the category value.
    return PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Date." + value, locale);
  }
  
  /**
   * The cache snapshot must be taken before resolving, and the keys collected in
   * typeKeyNotFoundList are stored afterwards. Every missed key, including parent-type keys
   * visited during recursion, is mapped to the final URL. When the default icon is used, that
   * default is cached too.
   */
  public static String getTypeIcon(Context context, String type, boolean isLarge, String iconName) throws FoundationException {    
    List<String> typeKeyNotFoundList = new ArrayList<String>();
    
    // Get current cached values
    Map<String, String> cache = getTypeIconFromCache(context);
    
    // Retrieve icon
    String iconUrl = getTypeIcon(context, type, isLarge, typeKeyNotFoundList, cache, iconName);
    
    // Cache new missing keys
    setTypeIconToCache(context, typeKeyNotFoundList, iconUrl);
    
    return iconUrl;
  }
  
  /**
   * Lookup order: a large document icon chosen by iconName, then the type chain against the new
   * resource file, then the same chain against the old file, and finally the default icon from the
   * new file.
   */
  private static String getTypeIcon(Context context, String type, boolean isLarge, List<String> typeKeyNotFoundList, Map<String, String> cache, String iconName) throws FoundationException {
    // Get properties value
    String keyPrefix = isLarge ? _propertyKeyPrefixLarge : _propertyKeyPrefixSmall;
    String imagePath = isLarge ? _imagePathLarge : _imagePathSmall;
    
    String iconUrl = null;
    
    if (isLarge && iconName != null && !iconName.isEmpty()) {
      String iName = iconName;
      // A leading dot is dropped and the name lowercased, so ".PDF" produces the key
      // "x3DSpaceResources.largeIcon.type_Document[pdf]". Small icons never take this path.
      if (iconName.startsWith(".")) iName = iName.substring(1);
      iName = iName.toLowerCase();

      iconUrl = getProperty(context, _propertyFile, "x3DSpaceResources.largeIcon.type_Document["+iName+"]");
      if (iconUrl != null) {
        iconUrl = imagePath + iconUrl;
      }
    }
    
    if (iconUrl == null) {
    // Get property value
      if (type != null && !type.isEmpty()) {
        // Try first the new icons then the old ones if not found
        iconUrl = getTypeIcon(context, type, isLarge, _propertyFile, keyPrefix, imagePath, typeKeyNotFoundList, cache);
        if (iconUrl == null) {
          // The old-file pass walks the same type chain again. Clearing the list keeps only the
          // keys from that pass, so none are recorded twice.
          typeKeyNotFoundList.clear();
          iconUrl = getTypeIcon(context, type, isLarge, _propertyFileOld, isLarge?_propertyKeyPrefixLargeOld:_propertyKeyPrefixSmallOld, _imagePathOld, typeKeyNotFoundList, cache);
        }
      }
    }
    
    if(iconUrl == null) {
      // Get default icon
      String defaultKey = isLarge ? _defaultPropertyKeyLarge : _defaultPropertyKeySmall;
      String defaultIcon = getProperty(context, _propertyFile, defaultKey);
      iconUrl = imagePath + defaultIcon;
    }
    
    return iconUrl;
  }
  
  /**
   * Resolves one type and recurses to its parent. Cache keys carry a size prefix, for example
   * "large_Part", so large and small icons are cached separately. A cache hit skips all property,
   * custom and parent lookups.
   */
  private static String getTypeIcon(Context context, String type, boolean isLarge, String propertyFile, String keyPrefix, String imagePath, List<String> typeKeyNotFoundList, Map<String, String> cache) throws FoundationException {
    try {
      // Add prefix to indicate large or small
      String typeKey = isLarge ? "large_" : "small_";
      
      // Get the type icon
      typeKey += type;
  
      String iconUrl = cache.get(typeKey);
      
      if(iconUrl == null) {
        // Add key to list to cache the value
        typeKeyNotFoundList.add(typeKey);
      }
      
      // Get key value
      if(iconUrl == null) {
        // Get the adminName
        String symbolicName = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
        if(symbolicName == null) {
          symbolicName = type;
        }
        
        iconUrl = getProperty(context, propertyFile, keyPrefix + symbolicName);
        if(iconUrl != null) {
          // Add path
          iconUrl = imagePath + iconUrl;
        }
      }
      
      // Get custom icon
      if(iconUrl == null) {
        // The custom icon name is only checked for presence. The URL is built from the type, so a
        // large icon for "Part" becomes "common/images/iconLargePart.png".
        iconUrl = getCustomTypeIcon(context, type);
        
        if(iconUrl != null) {
          iconUrl = _imagePathOld + (isLarge ? _customKeyPrefixLarge : _customKeyPrefixSmall) + type + ".png";
        }
      }
      
      // Get icon from super type
      if(iconUrl == null) {
        // Selects the parent type. An empty result at the top of the hierarchy ends the recursion
        // with null.
        String derivedType = MqlUtil.mqlCommand(context, "list type $1 select $2 dump", new String[] { type, "derived"});
        if(!derivedType.isEmpty()) {
          iconUrl = getTypeIcon(context, derivedType, isLarge, propertyFile, keyPrefix, imagePath, typeKeyNotFoundList, cache);
        }
      }
      
      return iconUrl;
    } catch(Exception e) {
      throw new FoundationException(e);
    }
  }
  
  private static String getCustomTypeIcon(Context context, String typeName) throws FoundationException {
    // Two selectables are joined by VALUE_SEPARATOR. The icon name is accepted only when splitting
    // yields exactly two values, and then the first one is returned.
    String icon = MqlUtil.mqlCommand(context, "list type $1 select $2 $3 dump $4", new String[] {typeName, "property[IPML.IconName].value", "package.property[IPML.CustoPrefix].value", ServiceConstants.VALUE_SEPARATOR});
    
    List<String> values = StringUtil.splitString(icon, ServiceConstants.VALUE_SEPARATOR);
    
    String iconName = null;
    
    if(values.size() == 2) {
      iconName = values.get(0);
    }
    
    return iconName;
  }
  
  private static Map<String, String> getTypeIconFromCache(Context context) throws FoundationException {
    // The lookup works on a private copy so the lock is not held during the MQL calls that follow.
    // Two threads can therefore both miss and both write the same keys, which is harmless because
    // they store the same kind of result.
    Map<String, String> cache = new HashMap<String, String>();
    
    // Get current cached values
    synchronized(KEY_CACHE_TYPE_ICON) {
      @SuppressWarnings("unchecked")
      Map<String, String> typeCache = (Map<String, String>) CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_ICON);
      if(typeCache != null) {
        cache.putAll(typeCache);
      }
    }
    
    return cache;
  }
  
  @SuppressWarnings("unchecked")
  private static void setTypeIconToCache(Context context, List<String> typeKeyNotFoundList, String url) throws FoundationException {
    if(!typeKeyNotFoundList.isEmpty()) {
      // Update the shared cache
      synchronized(KEY_CACHE_TYPE_ICON) {
        Map<String, String> typeCache = (Map<String, String>) CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_ICON);
        
        if(typeCache == null) {
          // Create new map
          typeCache = new HashMap<String, String>(50);
          
          CacheUtil.setCacheObject(context, KEY_CACHE_TYPE_ICON, typeCache);
        }
        
        // Add urls
        for(String key : typeKeyNotFoundList) {
          typeCache.put(key, url);
        }
      }
    }
  }
  
  public static Range getAttributeRange(Context context, String attributeName) throws FoundationException {
    Range range = new Range();
    
    String info;

    // Names containing a dot are printed directly. Other names are listed with owner == '' so that
    // only attributes without an owner match.
    if(attributeName.indexOf('.') != -1) {
      info = MqlUtil.mqlCommand(context, "print attribute $1 select $2 $3 dump $4", new String[] { attributeName, "default", "range", ServiceConstants.VALUE_SEPARATOR } );
    } else {
      info = MqlUtil.mqlCommand(context, "list attribute $1 where $2 select $3 $4 dump $5", new String[] { attributeName, "owner == ''", "default", "range", ServiceConstants.VALUE_SEPARATOR } );
    }
    
    // If the query returns nothing, the result is a Range with an empty default and no items.
    range.setDefaultValue("");
    
    if(!info.isEmpty()) {
      List<String> values = StringUtil.splitString(info, ServiceConstants.VALUE_SEPARATOR);
      
      // The first dumped value is the default. The remaining values are range expressions.
      String defaultValue = values.remove(0);
      
      range = new Range();
      range.setDefaultValue(defaultValue);
      
      String language = context.getLocale().getLanguage();
      
      for(String value : values) {
        // Only equality ranges become items: "= Red" yields the value "Red". Ranges with other
        // operators are skipped.
        if(value.startsWith("= ")) {
          // Range item
          String rangeValue = value.substring(2);
          String rangeDisplay = getRangeI18NString(context, attributeName, rangeValue, language);
          
          Range.Item item = new Range.Item();
          range.getItem().add(item);
          
          item.setValue(rangeValue);
          
          if(rangeValue.equals(defaultValue)) {
            item.setDefault(true);
          }

          item.setDisplay(rangeDisplay);
        }
      }
    }
    
    return range;
  }
  
  /**
   * Returns null unless both type and pID are non-empty and a URL was found for the type or one of
   * its ancestors. Both "{pid}" and "{id}" are replaced, so "/obj/{pid}" with pID "123" becomes
   * "/obj/123".
   */
  public static String getObjectPublicUrl(Context context, String type, String pID) throws FoundationException {
    String url = null;
    if (type != null && !type.isEmpty() && pID != null && !pID.isEmpty()) {
      // Type not found list
      List<String> typeUrlNotFoundList = new ArrayList<String>();
      
      // Get current cached values
      Map<String, String> cache = getTypeUrlFromCache(context);
      
      // Retrieve url
      url = getTypeUrl(context, type, typeUrlNotFoundList, cache);
      
      // Cache new missing keys
      setTypeUrlToCache(context, typeUrlNotFoundList, url);
      if (!url.isEmpty()) {
        // Set pid into url
        url = url.replaceAll("\\{pid\\}|\\{id\\}", pID);
      }
      
      // An empty URL means no type in the chain defines PublicResourceURI, and callers receive
      // null instead.
      if (url.isEmpty()) url = null;
    }
    return url;
  }

  /**
   * Cache keys here are plain type names without a prefix. Because the check uses containsKey, an
   * empty string stored for a type with no URL also counts as a hit, so that type is not queried
   * again.
   */
  private static String getTypeUrl(Context context, String type, List<String> typeUrlNotFoundList, Map<String, String> cache) throws FoundationException {
    try {
      // Get property value
      String url = null;
      if (cache.containsKey(type)) {
        url = cache.get(type);
      } else {
        // Key not found
        typeUrlNotFoundList.add(type);

        // get URL from property
        url = MqlUtil.mqlCommand(context, "list type $1 select $2 dump", new String[] {type, "property[PublicResourceURI].value"});
        
        // get URL from parent if empty
        if (url.isEmpty()) {
          // When a type has no PublicResourceURI, its parent is searched. Each type visited on
          // this miss path is added to the list and later cached with the URL finally found.
          String derivedType = MqlUtil.mqlCommand(context, "list type $1 select $2 dump", new String[] { type, "derived"});
          if(!derivedType.isEmpty()) {
            // recursively search through parents
            url = getTypeUrl(context, derivedType, typeUrlNotFoundList, cache);
          } 
        }
      }
      
      return url;
    } catch(Exception e) {
      throw new FoundationException(e);
    }
  }
  
  private static Map<String, String> getTypeUrlFromCache(Context context) throws FoundationException {
    Map<String, String> cache = new HashMap<String, String>();
    
    // Get current cached values
    synchronized(KEY_CACHE_TYPE_URL) {
      @SuppressWarnings("unchecked")
      Map<String, String> typeCache = (Map<String, String>) CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_URL);
      if(typeCache != null) {
        cache.putAll(typeCache);
      }
    }
    
    return cache;
  }
  
  @SuppressWarnings("unchecked")
  private static void setTypeUrlToCache(Context context, List<String> typeUrlNotFoundList, String url) throws FoundationException {
    if(!typeUrlNotFoundList.isEmpty()) {
      // Update the shared cache
      synchronized(KEY_CACHE_TYPE_URL) {
        Map<String, String> typeCache = (Map<String, String>) CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_URL);
        
        if(typeCache == null) {
          // Create new map
          typeCache = new HashMap<String, String>(50);
          
          CacheUtil.setCacheObject(context, KEY_CACHE_TYPE_URL, typeCache);
        }
        
        // Add urls
        for(String key : typeUrlNotFoundList) {
          typeCache.put(key, url);
        }
      }
    }
  }
}
