/*
 * Static helpers for bookmark services. They build a JSON reference to a related object from a
 * path template and resolve a type's public resource URI through the nearest out-of-the-box
 * dictionary class. They also check that an id is a bookmark and that items have publicly exposed
 * types, and they turn caught exceptions into an ENOXException carrying an HTTP status. The select
 * list and the resource bundle are shared static state. checkItems throws a MatrixException whose
 * text manageCatch maps to the translated "objects not exist" message.
 */
package com.lanvebex.enovia.xapps.dsbks.V1.implementations.util;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsbks.implementations.dsbksResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.restServices.DiscoveryServices;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BookmarkUtil {
	
	/**
	 * Passed to getSelectBusinessObjectData in checkItems; its only entry is "type", so each
	 * returned row is read back under that same key.
	 */
	public static final StringList selectTypes = new StringList();
	static{
		
		selectTypes.add("type");
	}
	
	/**
	 * Supplies every translated message thrown from this class.
	 */
	static final dsbksResourceHandler dsbksResourceBundle = new dsbksResourceHandler();

	protected static String getPublicURL(Context context) throws MatrixException {
		return DiscoveryServices.getPublicURL(context);
	}

	/**
	 * Replaces the last "/{...}" placeholder with physicalId: "/resources/v1/x/{id}/y" with
	 * physicalId "ABC" gives "/resources/v1/x/ABC/y". Returns null only when mandatory is true and
	 * no path could be built. Otherwise it returns source, identifier and type, and adds
	 * relativePath only when one was built.
	 */
	public static ENOXJsonObjectBuilder getRelatedObject(Context context, String relativePath, String physicalId, String type, boolean mandatory) throws MatrixException {
		ENOXJsonObjectBuilder result = null;
		String computedPath = null;
		if (null != relativePath && !relativePath.isEmpty()) {
			// Specialize generic relativePath
			int nodeSpecStart = relativePath.lastIndexOf("/{"); //$NON-NLS-1$
			int nodeSpecEnd = relativePath.lastIndexOf("}"); //$NON-NLS-1$
			// A placeholder at index 0 is left alone, because the test is > 0 and not >= 0. A "}"
			// that appears only before the last "/{" also leaves computedPath null.
			if (nodeSpecStart > 0 && nodeSpecStart < nodeSpecEnd) {
				computedPath = relativePath.substring(0, nodeSpecStart) + "/" + physicalId + relativePath.substring(nodeSpecEnd + 1); //$NON-NLS-1$
			}
		}
		// An optional reference is still produced without a path, so the caller gets source,
		// identifier and type alone.
		if (!mandatory || null != computedPath) {
			result = new ENOXJsonObjectBuilder();
			if (null != computedPath) {
			
				result.add("relativePath", computedPath);
			}
			result.add("source", getPublicURL(context));
			result.add("identifier", physicalId);
			result.add("type", type);
		}
		return result;
	}

	/**
	 * Climbs to the first out-of-the-box ancestor of the type. If the type itself is
	 * out-of-the-box and encoding is given, encoding is returned in place of the dictionary URI.
	 * For a customer type the names differ, so encoding is ignored. Returns null when the type is
	 * unknown or no out-of-the-box ancestor exists.
	 */
	public static String getPublicResourceURI(Context context, String type, String encoding) throws MatrixException {
		IPLMDictionaryPublicFactory factory= new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicItf dictionary = factory.getDictionary();
		IPLMDictionaryPublicEntityItf classEntity = dictionary.getClass(context, type);
		// Shortcut : ignore customer extensions
		while (null != classEntity && !classEntity.isOOTB(context)) {
			classEntity = classEntity.getParent(context);
		}
		String result = null;
		if (null != classEntity) {
			if (null != encoding && type.equals(classEntity.getName())) {
				result = encoding;
			} else {
				result = classEntity.getPublicResourceURI(context);
			}
		}
		return result;
	}
	/**
	 * Never returns normally. A MatrixException becomes 403, or 400 for the bookmark-deletion
	 * message. An ENOXException is rethrown unchanged, and any other exception becomes 500 with
	 * the translated internal-error text, keeping the cause.
	 */
	public static void manageCatch(Context context, Exception e) throws ENOXException {
		String i18nString;
		if(e instanceof MatrixException) {
			String matrixExceptionMessage;

			matrixExceptionMessage = e.getMessage().trim();
			// Also matches the exact text thrown by checkItems for an unknown type.
			if (matrixExceptionMessage.contains("4000036") || matrixExceptionMessage.contains("business type '' does not exist")) { 
				i18nString = dsbksResourceBundle.getTranslation(context, "dsbks.Message.ObjectsNotExist", new String[0]);						
				e = new ENOXException(HttpURLConnection.HTTP_FORBIDDEN, i18nString, e);
			} else if (matrixExceptionMessage.contains("No create access to business object")) {
				i18nString = dsbksResourceBundle.getTranslation(context, "dsbks.Error.NoCreateAccess", new String[0]);						
				e = new ENOXException(HttpURLConnection.HTTP_FORBIDDEN, i18nString, e);
			} else if (matrixExceptionMessage.contains("The following Bookmarks could not be deleted.")) {
				if (matrixExceptionMessage.contains("java.lang.Exception")) {
					// Keeps only the text after the first "java.lang.Exception: ", so "… could not
					// be deleted. java.lang.Exception: X" becomes "X".
					matrixExceptionMessage = matrixExceptionMessage
							.substring(matrixExceptionMessage.indexOf("java.lang.Exception: ") + "java.lang.Exception: ".length());
				}
				// Unlike the other branches, the original exception is not kept as cause here.
				e = new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, matrixExceptionMessage);
			} else {
				e = new ENOXException(HttpURLConnection.HTTP_FORBIDDEN, matrixExceptionMessage, e);
			}
		}

		// Also reached by every mapped MatrixException, since e was replaced by its ENOXException
		// above.
		if (e instanceof ENOXException) {
			throw (ENOXException) e;
		}
		i18nString = dsbksResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]);
		throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, i18nString, e);
	}
	
	/**
	 * Passes only if the object opens and its "Folder Classification" attribute equals exactly
	 * "Bookmark". Any MatrixException while building, opening or reading the object becomes a 403
	 * "not valid bookmark".
	 */
	public  static void checkBookmark (Context context, String bookmarkId) throws ENOXException, MatrixException {
		BusinessObject bo;
		try {
			bo = new BusinessObject(bookmarkId);
			bo.open(context);
			if (!"Bookmark".equals(bo.getAttributeValues(context, "Folder Classification", true).getValue())) {
				throw new ENOXException(HttpURLConnection.HTTP_FORBIDDEN, dsbksResourceBundle.getTranslation(context, "dsbks.Error.NotBookmark", new String[0]));
			}
		} catch (MatrixException me) {
			throw new ENOXException(HttpURLConnection.HTTP_FORBIDDEN, dsbksResourceBundle.getTranslation(context, "dsbks.Error.NotValidBookmark", new String[0]));
		}
	}
	
	/**
	 * Fetches the type of every item in one call and collects the types into a set, so each
	 * distinct type is checked once. An unknown type throws the MatrixException text that
	 * manageCatch recognises. A type whose customer exposition is not 1, or whose out-of-the-box
	 * ancestor has an empty URI, gives 403 NotPublicItem.
	 */
	public static void checkItems(Context context, Collection<String> itemIds) throws MatrixException, ENOXException {
		StringList items = new StringList();
		itemIds.forEach(i -> items.add(i));
		BusinessObjectWithSelectList  data = BusinessObject.getSelectBusinessObjectData(context,items, selectTypes,false);

		// check  customer exposition of business type
		Set<String> types = new HashSet<>();
		data.forEach(o -> types.add((String) o.getSelectData("type")));
		IPLMDictionaryPublicFactory factory= new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicItf dico = factory.getDictionary();
		for(String type : types ) {

			IPLMDictionaryPublicEntityItf  returnType;
			returnType = dico.getClass(context, type);
			if(returnType == null) {
				throw new MatrixException("business type '' does not exist");
			}
			String publicURI = null;
			if(returnType.getCustomerExposition(context) == 1) {
				// has exposure, get publicURI
				while (null != returnType && !returnType.isOOTB(context)) {
					returnType = returnType.getParent(context);
				}
				publicURI = returnType.getPublicResourceURI(context);
			}
			if(publicURI == null || publicURI.isEmpty() ) {

				throw new ENOXException(HttpURLConnection.HTTP_FORBIDDEN, dsbksResourceBundle.getTranslation(context, "dsbks.Error.NotPublicItem", new String[0]));
			}

		}
	}
}
