package com.lanvebex.basicServicesClasses;

import java.util.HashMap;
import java.util.Map;

import com.lanvebex.basicServicesClasses.beans.Icon;
import com.lanvebex.basicServicesClasses.itf.ObjectWrapperAbstract;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import matrix.db.Context;

/**
 * Icons of objects from the server's web resources: the icon files of their types.
 */
public class ENOResourcesServices {

    /** The icon sizes. */
    public enum IconSizeBase {
        SMALL, LARGE
    }

    /** The icon file of a type without one of its own, in each size. */
    private static final String DEFAULT_SMALL_ICON = "iconSmallDefault.png";
    private static final String DEFAULT_LARGE_ICON = "iconLargeDefault.png";

    private ENOResourcesServices() {
    }

    /**
     * The icon of each object (by its id), from the icon files of its type; a type without icon file gets the
     * default icon. The objects are business objects (or connections, as the element type says); the size says
     * which icon is asked for, the other one comes along.
     */
    public static Map<String, Icon> getIcons(Context iContext, Map<String, ? extends ObjectWrapperAbstract> iObjects,
            ENONavUtils.ElementType iElementType, IconSizeBase iSize) {
        // One entry per object id, even for objects of the same type.
        Map<String, Icon> icons = new HashMap<>(iObjects.size());
        for (Map.Entry<String, ? extends ObjectWrapperAbstract> object : iObjects.entrySet()) {
            String type = object.getValue().getType();
            // Both sizes are looked up for every object, including objects that share a type.
            String small = UINavigatorUtil.getTypeIconProperty(iContext, type, "small");
            String large = UINavigatorUtil.getTypeIconProperty(iContext, type, "large");
            // A null or empty property means the type has no icon file, so the default of that
            // size is used.
            icons.put(object.getKey(), new Icon(small == null || small.isEmpty() ? DEFAULT_SMALL_ICON : small,
                    large == null || large.isEmpty() ? DEFAULT_LARGE_ICON : large));
        }
        return icons;
    }

    /**
     * The icon of each object (by its id) in both sizes, from the icon files of its type.
     */
    public static Map<String, Icon> getIcons(Context iContext, Map<String, ? extends ObjectWrapperAbstract> iObjects,
            ENONavUtils.ElementType iElementType) {
        // Asks for the large size; every Icon carries both sizes anyway.
        return getIcons(iContext, iObjects, iElementType, IconSizeBase.LARGE);
    }

    /**
     * The icon of a type in the size (the default icon for a type without icon file), as a url under the server's
     * icon resources when the server's url is given, else the icon file alone. The element type says what the type is
     * the type of.
     */
    public static String getTypeIconProperty(Context iContext, String iType, IconSizeBase iSize, String iServerUrl,
            ENONavUtils.ElementType iElementType) {
        String size = iSize == IconSizeBase.SMALL ? "small" : "large";
        String icon = UINavigatorUtil.getTypeIconProperty(iContext, iType, size);
        if (icon == null || icon.isEmpty()) {
            icon = iSize == IconSizeBase.SMALL ? DEFAULT_SMALL_ICON : DEFAULT_LARGE_ICON;
        }
        // With a server url U, the small icon a.png becomes
        // U/snresources/images/icons/small/a.png; a trailing slash on U is not removed.
        return iServerUrl == null || iServerUrl.isEmpty() ? icon : iServerUrl + "/snresources/images/icons/" + size + "/" + icon;
    }
}
