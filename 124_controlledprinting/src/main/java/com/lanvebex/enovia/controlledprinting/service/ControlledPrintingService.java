/*
 * Declares the operations on controlled and uncontrolled print copies: listing recipients,
 * creating and downloading controlled copies, checking out files, listing pending, running, failed
 * and submitted jobs, deleting jobs and generated files, and handling uncontrolled PDFs. Only the
 * contract is declared here, and every method takes the caller's matrix Context.
 */
package com.lanvebex.enovia.controlledprinting.service;

import com.lanvebex.enovia.downloadpackage.DownloadPackageException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public interface ControlledPrintingService{

	public List<Map> getControlledPrintRecipients(Context context,DomainObject exchangeObject) throws Exception;

	public String downloadControlledCopy(Context context, String exchangeId, String fileName, StringList objectField, String[] emxTableRowId) throws Exception;

	/**
	 * Declares DownloadPackageException next to Exception, so callers may catch package failures
	 * separately.
	 */
	public Map createControlledPrint(Context context, String exchangeId, Map<String, Map<String, String>> fileMapInfoMap, String fileTitle, String[] contentIds)
			throws DownloadPackageException, Exception;

	/**
	 * Overloaded by the contentId form below; the two differ by the trailing boolean and by taking
	 * row ids or version ids.
	 */
	public Map<String, String> performCheckout(Context context, String exchangeOID, String[] emxTableRowIds) throws MatrixException,Exception;

	public void deleteAllUncontrolledGenerateFile(Context context, String exchangeId) throws Exception;
	
	public void deleteFailedJobs(Context context, String exchangeId) throws Exception;

	public String getUnControlledCopyFilePostLabel(Context context, DomainObject exchangeObject) throws FrameworkException;

	public Map<String,String> performCheckout(Context context,String contentId, String[] contentVersionIds, boolean flag)
			throws MatrixException, Exception;


	public void deleteJobs(Context context, DomainObject exchangeDomainObject) throws Exception;

	/**
	 * The pending, running and failed job lookups take a plain object id; only getFailedJobs
	 * declares the broader Exception.
	 */
	public List<Map> getPendingJobs(Context context, String objectId) throws FrameworkException;

	public List<Map> getRunningJobs(Context context, String objectId) throws FrameworkException;

	public List<Map> getFailedJobs(Context context,String objectId) throws Exception;

	public void checkinJobFile(Context context, String checkinFileInfo) throws Exception;

	public List<Map> getSubmittedJobs(Context context, String exchangeId, String headerLabel) throws Exception;

	public void deleteFileJob(Context context, String fileName, String exchangeId) throws Exception;

	public void deleteAllJobs(Context context, DomainObject exchangeDomainObject) throws Exception;

	/**
	 * Takes a job id rather than an exchange id, unlike deleteAllUncontrolledGenerateFile.
	 */
	public void deleteUncontrolledGenerateFile(Context context, String jobId, String[] emxTableRowId) throws Exception;

	public void updateUncontrolledPDF(Context context, String exchangeId, String[] contentIds, boolean flag) throws Exception;

	public MapList getSortedFileMapList(Context context, List<Map> fileMapList) throws Exception;

	public MapList getActiveVersionDocuments(Context context, String jobId, String postLabel) throws Exception;

	public boolean isUnControlledPDFFile(Context context, DomainObject exchangeDomain) throws Exception;
}
