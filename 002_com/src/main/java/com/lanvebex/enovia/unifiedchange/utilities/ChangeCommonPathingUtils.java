/*
 * Builds image paths for a business type's icons. The constructor reads the type's small and large
 * icon names and the server's public URL once. The two getters join those values with fixed
 * resource folders. Each getter rebuilds its string on every call from those three fields, and
 * nothing changes the fields after construction.
 */
package com.lanvebex.enovia.unifiedchange.utilities;

import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * Utility class mainly to compute iconPath
 *
 */
public class ChangeCommonPathingUtils {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	private String _smallIconName = null;
	private String _largeIconName = null;
	private String _serverPath = null;
	
	/**
	 * Constructor
	 * 
	 * @param iContext
	 * @param iTypeName
	 * @throws Exception
	 */
	public ChangeCommonPathingUtils(Context iContext, String iTypeName) throws Exception {
		
		_smallIconName = UINavigatorUtil.getTypeIconProperty(iContext, iTypeName, "small");
		_largeIconName = UINavigatorUtil.getTypeIconProperty(iContext, iTypeName, "large");
		_serverPath = DiscoveryServices.getPublicURL(iContext);
		
		_log.trace("_smallIconName {}", _smallIconName);
		_log.trace("_largeIconName {}", _largeIconName);
		_log.trace("_serverPath {}", _serverPath);
	}

	/**
	 * 
	 * @return the small icon path (from TypeIcon property)
	 */
	public String getSmallIconPath() {
		
		StringBuilder iconFullPath = new StringBuilder();
		
		// A missing small icon name yields an empty string, not a default path. For example,
		// server path S and name iconX give S/snresources/images/icons/small/iconX.png.
		if(_smallIconName != null && !_smallIconName.isEmpty()) {
			if(_serverPath != null && !_serverPath.isEmpty()) {
				iconFullPath.append(_serverPath).append("/snresources/images/icons/small/").append(_smallIconName);
			} else {
				iconFullPath.append("/snresources/images/icons/small/").append(_smallIconName);
			}
			// A name without a dot is treated as having no extension, so .png is appended; a name
			// with any dot is kept as is.
			if(_smallIconName.indexOf(".") < 0)
				iconFullPath.append(".png");
		}
		
		String finalSmallIconPath = iconFullPath.toString(); 
		
		_log.trace("finalSmallIconPath {}", finalSmallIconPath);
		
		return finalSmallIconPath;
	}
	
	/**
	 * 
	 * @return the large icon path (from TypeIcon property)
	 */
	public String getLargeIconPath() {
		
		StringBuilder iconFullPath = new StringBuilder();
		
		// A missing name, or a name containing Default, falls back to a fixed large image; this
		// fallback path is relative and is never prefixed with the server path.
		if(_largeIconName == null || _largeIconName.isEmpty() ||  _largeIconName.contains("Default")) {
			iconFullPath.append("/snresources/images/icons/large/").append("I_ECM_CA108x144.png");
		} else {
			if(null != _serverPath && !_serverPath.isEmpty()) {
				iconFullPath.append(_serverPath).append("/snresources/images/icons/large/").append(_largeIconName);
			} else {
				iconFullPath.append("/snresources/images/icons/large/").append(_largeIconName);
			}
			// Without a dot, the size suffix is appended directly, so iconX becomes
			// iconX108x144.png.
			if(_largeIconName.indexOf(".") < 0)
				iconFullPath.append("108x144.png");
		}  
		
		String finalLargeIconPath = iconFullPath.toString(); 
		
		_log.trace("finalLargeIconPath {}", finalLargeIconPath);
		
		return finalLargeIconPath;
	}
}
