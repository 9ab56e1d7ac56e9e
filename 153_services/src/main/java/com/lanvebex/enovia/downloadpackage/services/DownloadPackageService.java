/*
 * Declares the operations of the download-package service, each taking a matrix Context and
 * reporting failure as DownloadPackageException. Downloads and generated packages come back as
 * String-keyed maps of File, while configuration lookups return string maps or lists.
 */
package com.lanvebex.enovia.downloadpackage.services;

import com.lanvebex.enovia.downloadpackage.DownloadPackageException;
import com.lanvebex.enovia.downloadpackage.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface DownloadPackageService extends Service {

    public Map<String,File> performDownload(Context context, DomainObject domobj)throws DownloadPackageException;

    public void sendNotification(Context context, String[] arrayPropertyValues)throws DownloadPackageException;

    public List<String> getVersionDocList(Context context, String language) throws DownloadPackageException;

    public Map<String, String> getDownloadPackageConfiguredProperties(Context context, String configuredPropertyName) throws DownloadPackageException;

    /**
     * The object is identified by id here, unlike performDownload, which takes a DomainObject.
     */
    public Map<String, File> generatePackage(Context context, String strObjectId, Map<String,String> mapPackageProperties, boolean isPackage, boolean usePrefName,String[] arrayColumnConfig) throws DownloadPackageException;
}
