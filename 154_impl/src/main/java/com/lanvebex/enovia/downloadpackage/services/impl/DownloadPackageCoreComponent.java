/*
 * Maps each download-package service interface to its implementation class in a registry map
 * passed to updateServiceRegistry.
 */
package com.lanvebex.enovia.downloadpackage.services.impl;

import com.lanvebex.enovia.downloadpackage.componentframework.AbstractComponent;
import com.lanvebex.enovia.downloadpackage.services.AdlibServerService;
import com.lanvebex.enovia.downloadpackage.services.DownloadPackageService;

import java.util.Map;

public class DownloadPackageCoreComponent extends AbstractComponent {

    protected void updateServiceRegistry(Map<Class<?>, Class<?>> serviceRegistry) {

        // ************************** Add an entry at the end ****************************************************
        serviceRegistry.put(DownloadPackageService.class, DownloadPackageServiceImpl.class);
        // Pairs AdlibServerService with AdlibServerServiceImpl; because Map.put replaces any
        // existing value, a repeated interface key would keep only the later class.
        serviceRegistry.put(AdlibServerService.class, AdlibServerServiceImpl.class);
    }
}
