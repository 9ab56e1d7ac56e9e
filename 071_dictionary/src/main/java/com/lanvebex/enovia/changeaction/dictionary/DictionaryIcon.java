/*
 * Resolves a web-relative image path for a schema type's icon of a given size and caches each
 * result under the type's symbolic name. getTypeIconAndPath checks the cache first, then asks
 * getProperty for an icon file name, which tries the emxSystem bundle before x3DSpaceResources and
 * records which one answered in the static bFromSystem flag. If neither bundle has an entry it
 * recurses on the first parent type, and finally uses the default type icon. The shared flag is
 * written by getProperty and read right after, which the synchronized entry method keeps paired.
 */
package com.lanvebex.enovia.changeaction.dictionary;

import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * This is used to get the icon of each Type for UI display
 *
 */
public class DictionaryIcon {
    private static final String KEY_CACHE_TYPE_ICON = "MODELER_TYPE_ICON_CACHE";
    private static final String WEB_APP_TYPE_ICON_PATH = "../common/images/";
    private static final String FRAMEWORK_FILENAME = "emxSystem";
    private static final String FRAMEWORK_PROPERTY = "emxFramework";
    private static final String RESOURCES_FILENAME = "x3DSpaceResources";
    private static final String RESOURCES_PROPERTY = "x3DSpaceResources";
    static boolean bFromSystem = true;

    public static synchronized String getTypeIconAndPath(Context context, String typeName, String iconSize) throws Exception {
        String result = null;

        String path = "../snresources/images/icons/";

        BusinessType type;
        try {
            StringBuffer sb = new StringBuffer(50);
            String typeSymName = PropertyUtil.getSchemaProperty(context, typeName);
            String cachedIconAndPath = getTypeIconAndPathFromCache(context, typeSymName);
            if(cachedIconAndPath!=null){
            	return cachedIconAndPath;
            }

            String firstMatch = getProperty(context, typeName, iconSize);
            // Copied at once because the recursive parent lookup and the reset below both
            // overwrite bFromSystem.
            boolean fromSystem = bFromSystem;

            if (firstMatch == null) {//fall back to the parent type's icon if this type has none
                try {
                    type = new BusinessType(typeSymName, context.getVault());
                    StringList parentList = type.getParents(context);
                    if (parentList.size() > 0) {
                        firstMatch = getTypeIconAndPath(context, PropertyUtil.getAliasForAdmin(context, "type", (String)parentList.get(0), true), iconSize);
                        // The parent's answer is a full path, so its prefix decides the folder and
                        // only the file name is kept for rebuilding; for example
                        // "../snresources/images/icons/small/a.png" gives fromSystem false and
                        // firstMatch "a.png".
                        if(firstMatch != null && !"".equals(firstMatch) && firstMatch.startsWith("../")){
                            fromSystem = firstMatch.startsWith(WEB_APP_TYPE_ICON_PATH);
                            firstMatch = firstMatch.substring((firstMatch.lastIndexOf("/")+1), firstMatch.length());
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Still null when the type has no entry of its own, has no parent, or the parent
            // lookup threw and was swallowed above.
            if (firstMatch == null) {
                firstMatch = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.defaultType");
                fromSystem = true;
            }
            // The size subfolder applies only to x3DSpaceResources icons; a size containing
            // neither word leaves the bare icons folder.
            if(iconSize.contains("small")) {
            	path = path + "small/";
            }
            else if(iconSize.contains("large")) {
            	path = path + "large/";
            }

            // fromSystem records where the icon came from: true when from emxSystem, false when
            // from x3DSpaceResources. It picks which folder prefix goes before the file name.
            if ( fromSystem ) {
                sb.append(WEB_APP_TYPE_ICON_PATH);
            } else {
                sb.append(path);
            }
            // Restores the default so the next lookup starts as if the icon came from emxSystem.
            bFromSystem = true;
            sb.append(firstMatch);
            result = sb.toString();
            // Results are cached only for a non-empty symbolic name, so unresolved names are
            // looked up again on every call.
            if(!"".equals(typeSymName) && typeSymName != null){
            	setTypeIconAndPathToCache(context, typeSymName, result);
            }

        } catch (Exception e) {
            // Any failure, including cache or bundle errors, is rethrown as a new
            // FrameworkException.
            throw new FrameworkException();
        }
        return result;
    }

    private static String getProperty(Context context, String appendValue, String iconSize) throws FrameworkException {
        try {
            Locale locale1 = Locale.forLanguageTag("en-US");
            // Builds keys such as "emxFramework.smallIcon.Part" for iconSize "smallIcon" and type
            // "Part".
            String newAppendValue = FRAMEWORK_PROPERTY + "." + iconSize + "." + appendValue;

            String fwproperyKey = newAppendValue;
            String pro = EnoviaResourceBundle.getProperty(context, FRAMEWORK_FILENAME, locale1, fwproperyKey);
            bFromSystem = true;
            // A null, empty, or key-echoing value counts as missing and triggers the second
            // bundle, flipping the flag to false.
            if (pro == null || pro.equals(fwproperyKey) || "".equals(pro)) {
                newAppendValue = RESOURCES_PROPERTY + "." + iconSize + "." + appendValue;
                pro = EnoviaResourceBundle.getProperty(context, RESOURCES_FILENAME, locale1, newAppendValue);
                bFromSystem = false;
            }
            // newAppendValue now holds whichever key was last queried, so the same missing-value
            // test applies to the resources lookup.
            if (pro == null || pro.equals(newAppendValue) || "".equals(pro)) {
                pro = null;
            }
            return pro;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new FrameworkException();
        }
    }
    
    private static void setTypeIconAndPathToCache(Context context, String key, String value) throws FrameworkException {
        // Locking on the shared constant keeps puts and gets on the plain HashMap from
        // interleaving.
        synchronized (KEY_CACHE_TYPE_ICON) {
        	@SuppressWarnings("unchecked")
			Map<String,String> typeIconAndPath = (Map<String,String>)CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_ICON);
            if (typeIconAndPath == null) {
            	// Created lazily and registered with the cache before the first entry is added.
            	typeIconAndPath = new HashMap<String,String>(100);
                CacheUtil.setCacheObject(context, KEY_CACHE_TYPE_ICON, typeIconAndPath);
            }
            typeIconAndPath.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static String getTypeIconAndPathFromCache(Context context, String key) throws Exception {
        String cachedValue = null;
        synchronized (KEY_CACHE_TYPE_ICON) {
        	Map<String,String> typeIconAndPath = (Map<String,String>)CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_ICON);
            if (typeIconAndPath != null) {
                // A null here means no cached entry, sending the caller on to the bundle lookups.
                cachedValue = (String)typeIconAndPath.get(key);
            }
        }
        return cachedValue;
    }
}
