/*
 * Static helpers that run platform calls against the context from SpecContext.get(), so most
 * callers never pass a Context; the last few methods take one as an argument instead. Most methods
 * forward straight to a framework utility, while the transaction helpers turn failures into
 * XspecException. Calls must be paired: startTransaction with commitTransaction or
 * abortTransaction, and pushContext with popContext. copyFiles is the one multi-step operation,
 * running its own transaction to recreate the source document's file versions on a target
 * document.
 */
package com.lanvebex.enovia.xapps.xspecs.common.dao;

import com.lanvebex.enovia.xapps.xspecs.common.exception.XspecException;
import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.BusinessInterface;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.FcsSupport;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * DAO for XspecsUtil
 *
 */
public class DAOUtil {

	public static String getAliasForAdmin(String customNLSproperty, String parts, boolean replaceSpace) throws Exception {
		return FrameworkUtil.getAliasForAdmin(SpecContext.get(), customNLSproperty, parts, replaceSpace);
	}

	/**
	 * Generates a name from the type and policy through framework autonaming; setName and
	 * refreshName are forwarded unchanged, so what they do is decided by FrameworkUtil.
	 */
	public static String autoName(String type, String policy, String namePrefix, String nameSuffix, String partialname, boolean setName, boolean refreshName)
			throws Exception {
		return FrameworkUtil.autoName(SpecContext.get(), type, policy, namePrefix, nameSuffix, partialname, setName, refreshName);
	}

	public static String getSchemaProperty(String symbolicName) {
		return PropertyUtil.getSchemaProperty(SpecContext.get(), symbolicName);
	}

	public static void checkLicenseReserved(final String licenseName) throws Exception {
		FrameworkUtil.checkLicenseReserved(SpecContext.get(), licenseName);
	}

	/**
	 * The args fill the $1, $2 placeholders of the command in order, so values are passed
	 * separately from the MQL text rather than joined into it.
	 */
	public static String mqlCommand(final String command, final String... args) throws Exception {
		return MqlUtil.mqlCommand(SpecContext.get(), command, args);
	}

	public static boolean isNotNullAndNotEmpty(String sOrigData) {
		return !isNullOrEmpty(sOrigData);
	}

	/**
	 * Treats null, blank or whitespace-only text and the word null in any case as empty: "  " and
	 * "NULL" both give true, "a" gives false. isNotNullAndNotEmpty is its exact negation.
	 */
	public static boolean isNullOrEmpty(String sOrigData) {
		return ((sOrigData == null) || (sOrigData.trim().length() == 0) || ("null".equalsIgnoreCase(sOrigData)));
	}

	public static StringList split(String sOrigData, String regex) {
		return FrameworkUtil.split(sOrigData, regex);
	}

	/**
	 * Begins a transaction on the shared context; any failure is printed and rethrown as
	 * XspecException, so callers handle one checked type. Follow it with commitTransaction or
	 * abortTransaction.
	 */
	public static boolean startTransaction(boolean withBookmark) throws XspecException {
		try {
			return ContextUtil.startTransaction(SpecContext.get(), withBookmark);
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}

	public static boolean isTransactionActive() throws XspecException {
		try {
			return ContextUtil.isTransactionActive(SpecContext.get());
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}

	public static void commitTransaction() throws XspecException {
		try {
			ContextUtil.commitTransaction(SpecContext.get());
		} catch (Exception e) {
			e.printStackTrace();
			throw new XspecException(e);
		}
	}

	/**
	 * Unlike the other transaction helpers this declares no checked exception, so it can be called
	 * from a catch block without another try.
	 */
	public static void abortTransaction() {
		ContextUtil.abortTransaction(SpecContext.get());
	}

	/**
	 * Checks out the file of the given format into memory and returns it Base64-encoded, so the
	 * whole file is buffered and the text is about four thirds its size, e.g. 3 MB becomes 4 MB.
	 */
	public static String downloadFile(String objectId, String formatFile) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		FcsSupport.fcsCheckout(objectId, SpecContext.get(), false, "generic", formatFile, outputStream);
		return Base64.getEncoder().encodeToString(outputStream.toByteArray());
	}

	/**
	 * Returns the names of parentType's direct children in the context's vault. A MatrixException
	 * is printed and swallowed, so a failed lookup yields an empty list rather than an error.
	 */
	public static StringList getNonHiddenSubTypes(String parentType) {
		StringList response = new StringList();
		BusinessType businessType;
		try {
			businessType = new BusinessType(parentType, SpecContext.get().getVault());
			for (BusinessType bType : businessType.getChildren(SpecContext.get())) {
				response.add(bType.getName());
			}
		} catch (MatrixException e) {
			e.printStackTrace();
		}
		return response;
	}

	public static String getSchemaProperty(String propertyType, String filterName, String filterValue) {
		return PropertyUtil.getSchemaProperty(SpecContext.get(), propertyType, filterName, filterValue);
	}
	
	/**
	 * Must be matched by popContext once the work is done, or later calls keep running under the
	 * pushed context.
	 */
	public static void pushContext() throws Exception {
		ContextUtil.pushContext(SpecContext.get(), null, null, null);
	}
	
	public static void popContext() throws Exception {
		ContextUtil.popContext(SpecContext.get());
	}

	public static String createWorkspace() throws Exception {
		return SpecContext.get().createWorkspace();
	}
	
	/**
	 * Runs one MQL print connection query with the object, type and relationship as $1 to $3 and
	 * returns the dumped connection id as text.
	 */
	public static String getConnectionId(String fromObjectId, String type, String relationshipName) throws MatrixException {
		String mql = "print connection businessobject $1 to $2 relationship $3 select $4 dump";
		MqlUtil mqlUtil = null;
		return mqlUtil.mqlCommand(SpecContext.get(), mql, new String[]{fromObjectId,type,relationshipName,"id"});
	}

	public static String getContextUser() {
		return SpecContext.get().getUser();
	}

	public static String getFullName(String xUID) throws Exception {
		return PersonUtil.getFullName(SpecContext.get(), xUID);
	}

	public static Object getAttribute(String attributeName) {
		return ContextUtil.getAttribute(SpecContext.get(), attributeName);
	}
	
	public static void setAttribute(String attributeName, Object attributeValue) {
		ContextUtil.setAttribute(SpecContext.get(), attributeName, attributeValue);
	}

	/**
	 * 
	 * All added files are checkined in versions if versionFiles=true
	 * All other files are not checkined in versions if versionFiles=false
	 * 
	 * @param fromObjectId
	 * @param toObjectId
	 * @param versionFiles
	 * @throws Exception
	 */
	public static void copyFiles(String fromObjectId, String toObjectId, boolean versionFiles) throws Exception {
		
		// One context serves every step, so the transaction opened below covers all reads and
		// writes.
		Context ctx = SpecContext.get();

		// Where-clause prefix; with the file name and a closing quote appended it becomes, e.g.,
		// attribute[<title>]=='spec.pdf'.
		String conditionOnTitle = "attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]=='";

		try {
			
			// Any exception inside this block aborts the transaction, so the target is not left
			// with only some of its versions.
			ContextUtil.startTransaction(ctx, true);
			final CommonDocument obj = (CommonDocument) DomainObject.newInstance(ctx, fromObjectId);
			Map <String, Object>map = obj.getInfo(ctx, StringList.create(
					"vault",
					"revision",
					"format.file.name", 
					"format.file.format",
					CommonDocument.SELECT_MOVE_FILES_TO_VERSION,
					CommonDocument.SELECT_ACTIVE_FILE_VERSION_ID,
					CommonDocument.SELECT_ACTIVE_FILE_VERSION_CHECKINREASON
				));
			// The two lists are parallel, one entry per file on the source, so index i pairs a
			// name with its format.
			StringList list = (StringList)map.get("format.file.name");
			StringList listFormat = (StringList)map.get("format.file.format");
			StringList fileList = new StringList();
			for(int i=0;i<listFormat.size();i++) {

				String format = (String)listFormat.get(i);
				// Files in the medium image format are skipped; only the other formats are
				// versioned.
				if(!DomainObject.FORMAT_MX_MEDIUM_IMAGE.equalsIgnoreCase(format))
					fileList.add((String)list.get(i));
			}
			// The select comes back as text; only true, in any case, gives true, and null or other
			// text gives false.
			Boolean moveFilesToVersion = Boolean.valueOf((String)map.get(CommonDocument.SELECT_MOVE_FILES_TO_VERSION));
			final CommonDocument clone = new CommonDocument(toObjectId);
			boolean allowsVersioning = CommonDocument.allowFileVersioning(ctx, fromObjectId);
			final StringList objectSelects = StringList.create("attribute[" + CommonDocument.ATTRIBUTE_CHECKIN_REASON + "]",
					"attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]");
			// Versions are made only when the caller asks and the source allows file versioning;
			// otherwise the transaction opens and commits with no changes.
			if (versionFiles && allowsVersioning) {
				// Two ways: when files are not moved to versions, a fresh version is created on
				// the target per file; otherwise each existing active version object is cloned and
				// attached to the target.
				if (!moveFilesToVersion ) {
					for (final String fileName : fileList) {
						// A file name that contains a single quote cannot be quoted in this where
						// clause, so its active versions are matched on the title afterwards.
						final boolean hasQuote = fileName.indexOf('\'') >= 0;
						String cond = hasQuote ? DomainConstants.EMPTY_STRING : conditionOnTitle + fileName + "'";
						if (!"".equals(fileName)) {
							// Reads one level of Active Version relationships, selecting each
							// version's checkin reason and title.
							final MapList  listActiveVersions = obj.getRelatedObjects(
									ctx,
									CommonDocument.RELATIONSHIP_ACTIVE_VERSION,
									"*",
									objectSelects,
									null,
									false,
									true,
									(short) 1,
									cond,
									DomainConstants.EMPTY_STRING,
									0);
							if (hasQuote && listActiveVersions != null) {
								// Keeps only versions whose title equals the name exactly, doing
								// the title match the where clause could not, e.g. for
								// O'Brien.pdf.
								listActiveVersions.removeIf(m -> !fileName.equals(((Map<?, ?>) m).get(objectSelects.get(1))));
							}
							String comment = "";
							// A target version is made only when a matching active version exists;
							// its checkin reason is copied from the first match, so with several
							// matches the query's order decides which reason is used.
							if (listActiveVersions != null && !listActiveVersions.isEmpty()) {
								String createdOIDForChildVersion = clone.createVersion(ctx, null, fileName, null);
								final String latestActiveVersionCick =(String)((Map<?, ?>)listActiveVersions.get(0)).get(objectSelects.get(0));
								DomainObject doObj = new DomainObject();
								doObj.setId(createdOIDForChildVersion);
								doObj.setAttributeValue(ctx, CommonDocument.ATTRIBUTE_CHECKIN_REASON, latestActiveVersionCick);
							} else {
								//nothing to do, we consider that we dont create a version
							}
						}
					}
				} else {
					// Each active version of the source is cloned and the copy is linked to the
					// target by both the active and latest version relationships.
					StringList lst = (StringList)map.get(CommonDocument.SELECT_ACTIVE_FILE_VERSION_ID);
					for(String versionId:lst) {
						
						DomainObject doc1 = DomainObject.newInstance(ctx, versionId);
						String newDocOID = doc1.cloneObject(ctx, null, null, null, false);
						DomainObject cloneDoc = DomainObject.newInstance(ctx,newDocOID);
						
						cloneDoc.setRelatedObject(ctx, CommonDocument.RELATIONSHIP_ACTIVE_VERSION, false, clone.getObjectId());
						cloneDoc.setRelatedObject(ctx, CommonDocument.RELATIONSHIP_LATEST_VERSION, false, clone.getObjectId());
					}
				}
			}
			ContextUtil.commitTransaction(ctx);
		} catch (Exception e) {
			// Rolls back, then rethrows wrapped in a plain Exception that keeps the original as
			// its cause.
			ContextUtil.abortTransaction(ctx);
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	public static String getInputDateFormat() {
		return eMatrixDateFormat.getInputDateFormat();
	}

	/**
	 * Looks up key in the ENOXSpecsStringResource bundle for the session locale and sends the text
	 * as an MQL notice.
	 */
	public static void mqlNotice(String key) throws Exception {
		String message = EnoviaResourceBundle.getProperty(SpecContext.get(), "ENOXSpecsStringResource",
				SpecContext.get().getSession().getLocale(), key);
		MqlUtil.mqlCommand(SpecContext.get(), "notice $1", new String[] { message });
	}

	/**
	 * Stores info under key in the framework cache for the shared context; getCache reads it back
	 * with the same key.
	 */
	public static void setCache(String key, Object info) throws Exception {
		CacheUtil.setCacheObject(SpecContext.get(), key, info);
	}

	public static Object getCache(String key) throws Exception {
		return CacheUtil.getCacheObject(SpecContext.get(), key);
	}

	public static List<Map<String, Object>> findObjects(String typePattern, StringList rSelects, String whereClause)
			throws Exception {
		// The name pattern is null; rSelects decides which keys each returned map holds.
		return DomainObject.findObjects(SpecContext.get(), typePattern, null, whereClause, rSelects);
	}

	/**
	 * Asks the schema whether objetType is a kind of parentType; output other than true, ignoring
	 * case, including empty output, gives false.
	 */
	public static boolean isKindOfType(String objetType, String parentType) throws Exception {
		return "true".equalsIgnoreCase(MqlUtil.mqlCommand(SpecContext.get(), "print type $1 select $2 dump",
				new String[] { objetType, "kindof[" + parentType + "]" }));
	}

	public static BusinessInterface getBusinessInterface(String string) {
		return new BusinessInterface(string, SpecContext.get().getVault());
	}

	public static String getAdminNLS(Context context, String Type, String RegisteredSuite, String arg3)
			throws MatrixException {
		String resAdmin = EnoviaResourceBundle.getAdminI18NString(context, Type, RegisteredSuite, arg3);
		// A key still in the emxFramework namespace, e.g. emxFramework.Type.X, is renamed to
		// x3DSpaceNlsResources.Type.X and looked up again; a result that still begins with
		// x3DSpaceNlsResources is an untranslated key, so RegisteredSuite is returned instead.
		if ((resAdmin.startsWith("emxFramework"))) {
			String rb = resAdmin.replace("emxFramework", "x3DSpaceNlsResources");
			rb = EnoviaResourceBundle.getProperty(context, "x3DSpaceNlsResources", context.getLocale(), rb);
			return rb.startsWith("x3DSpaceNlsResources") ? RegisteredSuite : rb;
		}

		return resAdmin.startsWith("x3DSpaceNlsResources") ? RegisteredSuite : resAdmin;
	}

	public static List<String> getTypeDetails(Context context, String type) throws MatrixException {
		String data = MqlUtil.mqlCommand(context, "print type $1 select $2 dump", new String[] { type, "abstract" });
		// Empty output gives an empty mutable list; otherwise Arrays.asList gives a fixed-size
		// list, so callers must not add to or remove from it.
		return data.isEmpty() ? new ArrayList<>() : Arrays.asList(data.split(","));
	}

	public static List<String> getSubTypeList(Context context, String parentType) throws MatrixException {

		// Unlike getNonHiddenSubTypes, this uses the given context and lets MatrixException
		// propagate to the caller.
		BusinessType bt = new BusinessType(parentType, context.getVault());
		List<BusinessType> childs = bt.getChildren(context);
		return childs.stream().map(v -> v.getName()).collect(Collectors.toList());
	}

	public static String getFormulaBOMAdminPreferences(Context context) throws MatrixException {
		// Returns the dumped value of the XSRFormulaBOMUnits expression.
		return MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "XSRFormulaBOMUnits" });
	}
}
