/*
 * Builds image paths for one business type's small and large icons. The constructor reads both
 * icon names and the public server URL once through the context. The two getters then combine
 * these stored values into paths under /common/images/ and make no further lookups.
 */
package com.lanvebex.enovia.unifiedchange.changedata;

import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeCommonPathingUtils {
        
    protected static final XLogger 		_log = XLoggerFactory.getXLogger("ChangeCommon");
        
    private String 						_smallIconName = null;
    private String 						_largeIconName = null;
    private String                      _serverPath = null;
    
    /**
     * Any exception from the three lookups propagates out of the constructor. The getters accept
     * null or empty values in these fields and treat them as absent.
     */
    public ChangeCommonPathingUtils(Context context, String type) throws Exception {
        _smallIconName = UINavigatorUtil.getTypeIconProperty(context, type, "small");
        _largeIconName = UINavigatorUtil.getTypeIconProperty(context, type, "large");
        _serverPath    = DiscoveryServices.getPublicURL(context);
        _log.trace("_smallIconName {}", _smallIconName);
        _log.trace("_largeIconName {}", _largeIconName);
        _log.trace("_serverPath {}", _serverPath);
    }
    
    public String getSmallIconPath() {
        // SMALL ICON PATH
        StringBuilder smallIconPath = new StringBuilder();
        // A null or empty icon name gives an empty string, not a path. The server URL is prefixed
        // only when it is non-empty, so the path may come back relative.
        if (null != this._smallIconName && !_smallIconName.isEmpty()) {
            
            // /common/images/{iconName}, prefixed with the public server URL when known
            if (null != _serverPath && !_serverPath.isEmpty()) {
                smallIconPath.append(_serverPath).append("/common/images/").append(_smallIconName);
            } else {
                smallIconPath.append("/common/images/").append(_smallIconName);
            }
            
            // A name with no dot is taken to lack an extension, so "iconA" becomes
            // "/common/images/iconA.png" while "iconA.gif" is left unchanged.
            if (_smallIconName.indexOf(".") < 0) {
                smallIconPath.append(".png");
            }        
        }
        String finalSmallIconPath = smallIconPath.toString();
        _log.trace("finalSmallIconPath {}", finalSmallIconPath);
        return finalSmallIconPath;
    }
    
    public String getLargeIconPath() {
        // LARGE ICON PATH
        StringBuilder largeIconPath = new StringBuilder();
        // A name containing "Default" counts as unusable, the same as a null or empty name. Unlike
        // the small icon, the fallback path here is never empty and never gets the server prefix,
        // even when one is known.
        if (null != this._largeIconName && !_largeIconName.isEmpty() && !_largeIconName.contains("Default")) {
            
            // /common/images/{iconName}108x144.png, prefixed with the public server URL when known
            if (null != _serverPath && !_serverPath.isEmpty()) {
                largeIconPath.append(_serverPath).append("/common/images/").append(_largeIconName);
            } else {
                largeIconPath.append("/common/images/").append(_largeIconName);
            }
            
            // Without a dot the size suffix is appended directly, so "iconA" becomes
            // "/common/images/iconA108x144.png".
            if (_largeIconName.indexOf(".") < 0) {
                largeIconPath.append("108x144.png");
            }
        } else {
            // no usable large icon: fall back to the default change action icon
            largeIconPath.append("/common/images/").append("I_ECM_CA108x144.png");
        }

        String finalLargeIconPath = largeIconPath.toString();
        _log.trace("finalLargeIconPath {}", finalLargeIconPath);
        return finalLargeIconPath;
    }
}
