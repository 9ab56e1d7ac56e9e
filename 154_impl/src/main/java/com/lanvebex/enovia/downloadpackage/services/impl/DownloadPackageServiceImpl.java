package com.lanvebex.enovia.downloadpackage.services.impl;

import com.lanvebex.enovia.downloadpackage.DownloadPackageException;
import com.lanvebex.enovia.downloadpackage.componentframework.AbstractService;
import com.lanvebex.enovia.downloadpackage.services.DownloadPackageService;
import com.calnera.apps.domain.DomainObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Implementation registered for DownloadPackageService by DownloadPackageCoreComponent. Callers
 * (the document control's PDF upload) take the service from the component; building packages,
 * reading their configured properties and notifying their recipients are not among the
 * operations these sources hold, so each operation refuses with a DownloadPackageException.
 */
public class DownloadPackageServiceImpl extends AbstractService implements DownloadPackageService {

    /**
     * Builds the exception rather than throwing it, so each operation can end in a throw, which
     * the compiler accepts in place of a return.
     */
    private static DownloadPackageException unavailable(String operation) {
        // For example "Download package: generatePackage is not available".
        return new DownloadPackageException("Download package: " + operation + " is not available");
    }

    /**
     * No operation returns a value or reads its arguments, so every caller must handle
     * DownloadPackageException.
     */
    public Map<String, File> performDownload(Context context, DomainObject domobj) throws DownloadPackageException {
        throw unavailable("performDownload");
    }

    public void sendNotification(Context context, String[] arrayPropertyValues) throws DownloadPackageException {
        throw unavailable("sendNotification");
    }

    public List<String> getVersionDocList(Context context, String language) throws DownloadPackageException {
        throw unavailable("getVersionDocList");
    }

    public Map<String, String> getDownloadPackageConfiguredProperties(Context context, String configuredPropertyName)
            throws DownloadPackageException {
        throw unavailable("getDownloadPackageConfiguredProperties");
    }

    public Map<String, File> generatePackage(Context context, String strObjectId, Map<String, String> mapPackageProperties,
            boolean isPackage, boolean usePrefName, String[] arrayColumnConfig) throws DownloadPackageException {
        throw unavailable("generatePackage");
    }
}
