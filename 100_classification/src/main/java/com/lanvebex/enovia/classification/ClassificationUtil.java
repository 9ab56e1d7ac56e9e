package com.lanvebex.enovia.classification;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ExtensionUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv3.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class ClassificationUtil.
 */
public class ClassificationUtil implements ServiceConstants
{
	/** The Constant _logger. */
	private static final XLogger _logger = XLoggerFactory.getXLogger(ClassificationUtil.class);

	/** The rel standard. */
	private static String REL_STANDARD     = "Standard Classified Item";

	/** The type used to search for classes. */
	private static String TYPE_GENERAL_CLASS = "General Class";

	/** The Constant SELECTABLE_NAME. */
	private static final Select SELECTABLE_NAME           = new Select("className",       "name",                   ExpressionType.BUS, null, false);
	/** The Constant SELECTABLE_TITLE. */
	private static final Select SELECTABLE_TITLE          = new Select("classTitle",      "attribute[Title]",       ExpressionType.BUS, null, false);
	/** The Constant SELECTABLE_USAGE. */
	private static final Select SELECTABLE_USAGE          = new Select("classUsage",      "attribute[Class Usage]", ExpressionType.BUS, null, false);
	/** The Constant SELECTABLE_CLASS_INTERFACE. */
	private static final Select SELECTABLE_CLASS_INTERFACE = new Select("mxsysInterface", "attribute[mxsysInterface]",ExpressionType.BUS, null, false);

	/**
	 * Attribute selectables
	 */
	private static List<Select> _classSelects = 
			new ArrayList<>();

	static
	{	
		_classSelects.add(SELECTABLE_ID);
		_classSelects.add(SELECTABLE_NAME);
		_classSelects.add(SELECTABLE_TITLE);
		_classSelects.add(SELECTABLE_USAGE);
		_classSelects.add(SELECTABLE_CLASS_INTERFACE);
		// The default list is read-only. setODTSchema replaces the reference and does not change
		// the list.
		_classSelects = Collections.unmodifiableList(_classSelects);
	}

	/**
	 * Gets the classification data for classes.
	 *
	 * @param ctx the ctx
	 * @param dc the dc
	 * @param relCls the rel cls
	 * @param classNames the class names
	 * @throws FoundationException the foundation exception
	 */
	public static void getClassificationDataForClasses(Context ctx, Datacollection dc, String relCls, List<String> classNames) throws FoundationException
	{
		getClassificationData(ctx, dc, relCls, classNames, null);
	}

	/**
	 * Retrieve the classification attributes from the data objects.
	 *
	 * @param ctx the ctx
	 * @param dc the dc
	 * @param relCls the rel cls
	 * @param attrNames the attr names
	 * @throws FoundationException the foundation exception
	 */
	public static void getClassificationDataForAttributes(Context ctx, Datacollection dc, String relCls, List<String> attrNames) throws FoundationException
	{
		getClassificationData(ctx, dc, relCls, null, attrNames);
	}

	/**
	 * Gets the classification data.
	 *
	 * @param ctx the ctx
	 * @param dc the dc
	 * @param relCls the rel cls
	 * @throws FoundationException the foundation exception
	 */
	public static void getClassificationData(Context ctx, Datacollection dc, String relCls) throws FoundationException
	{
		getClassificationData(ctx, dc, relCls, null, null);
	}

	/**
	 * Gets the classification data.
	 *
	 * @param ctx the ctx
	 * @param dc the dc
	 * @param relCls the rel cls
	 * @param classNames the class names
	 * @param attrNames the attr names
	 * @throws FoundationException the foundation exception
	 */
	public static void getClassificationData(Context ctx, Datacollection dc, String relCls, List<String> classNames, List<String> attrNames) throws FoundationException
	{
		// An empty select list means no class has classification attributes. In that case, every
		// object only gets one empty relCls entry.
		ClassificationInfo classificationInfo = ClassificationInfo.getClassificationDetails(ctx);
		List<Select> clsSelects = classificationInfo.getClassificationSelects();
		if (clsSelects.isEmpty())
		{
			addEmptyObject(dc, relCls);
			return;
		}

		// These selectables are built on each call because setODTSchema can change REL_STANDARD at
		// any time. Both are multi-valued, so every classification relationship on an object is
		// returned.
		Select SELECTABLE_REL_PHYSICALID = new Select(null, "to[" + REL_STANDARD + "].physicalid", ExpressionType.BUS, null, true);
		Select SELECTABLE_REL_INTERFACE   = new Select(null, "to[" + REL_STANDARD + "].interface",  ExpressionType.BUS, null, true);

		List<Select>  spfSelects    = (attrNames != null) ? new ArrayList<Select>() : null;
		List<Select>  boSelects     = new ArrayList<Select>();
		// Set only when attributes are requested without a class list. The classes are then
		// limited to those that own at least one requested attribute.
		Set<String>   filterClasses = (classNames == null && attrNames != null) ? new HashSet<String>() : null;
		boolean _useBusinessObject = false;
		boolean _userRelationship  = false;
		for (Select classSelect : clsSelects)
		{
			// Keep a classification select only if its interface is in classNames and its bare
			// attribute name (kept in the setting) is in attrNames. A null list turns that filter
			// off.
			if ((classNames != null && classNames.indexOf(classSelect.getBusInterfaces()) == -1)
					|| (attrNames != null && attrNames.indexOf(classSelect.getSetting()) == -1))
			{
				continue;
			}

			// Each kind of selectable is added to boSelects at most once, however many matching
			// attributes use it. Relationship-based ("Standard") and interface-based classes can
			// both be present.
			if (!_userRelationship && ExpressionType.REL.equals(classSelect.getType()))
			{
				boSelects.add(SELECTABLE_REL_PHYSICALID);
				boSelects.add(SELECTABLE_REL_INTERFACE);
				_userRelationship = true;
			}
			else if (!_useBusinessObject && ExpressionType.BUS.equals(classSelect.getType()))
			{
				boSelects.add(SELECTABLE_INTERFACES);
				_useBusinessObject = true;
			}

			if (filterClasses != null)
			{
				filterClasses.add(classSelect.getBusInterfaces());
			}

			if (spfSelects != null)
			{
				spfSelects.add(classSelect);
			}
		}

		// Update the list of classes to be retrieved
		List<String> classes = (classNames == null && filterClasses != null) ? new ArrayList<String>(filterClasses) : classNames;

		// Retrieve assigned classes
		_logger.debug("Retrieving classification attributes: object={}; tenant={}", dc.size(), ctx.getTenant());
		ObjectUtil.print(ctx, dc,null, boSelects, true);

		// Retrieve the class attributes
		Datacollection clsDc     = new Datacollection();
		Set<String>     clsNames  = new HashSet<String>();
		for (Dataobject dataobject : dc)
		{
			// Every object starts with an empty related list under relCls. Objects with no
			// matching class still end up with an entry.
			dataobject.addRelated(relCls, new Datacollection());
			boolean clsAdded = false;
			// Removing the interfaces keeps this working data out of the returned object.
			StringElements sel = dataobject.removeAsStringElements(SELECTABLE_INTERFACES);
			for (String className : sel)
			{
				if (isValidInterface(classificationInfo, className, classes))
				{
					clsNames.add(className);
					// For interface-based classes, one placeholder per object collects the
					// attributes of all its classes. formatClassificationData later splits it per
					// class by the "interface." prefix.
					if (!clsAdded)
					{
						clsAdded = true;
						Dataobject clsObj = new Dataobject();
						clsObj.setId(dataobject.getId());
						// The parent lets formatClassificationData replace this placeholder in the
						// parent's related list.
						clsObj.setParent(dataobject); // add parent to track 'id'
						clsDc.add(dataobject.addRelated(relCls, clsObj));
					}
				}
			}

			// Check for classification relationships
			if (_userRelationship)
			{
				// Retrieve rel physical id
				StringElements physicalIds   = dataobject.removeAsStringElements(SELECTABLE_REL_PHYSICALID.getName());
				StringElements relInterfaces = dataobject.removeAsStringElements(SELECTABLE_REL_INTERFACE.getName());
				int i = 0;
				for (String relPhysicalId : physicalIds)
				{
					// Relationship interfaces are paired with physical ids by position, so both
					// lists must come back in the same order.
					String className = relInterfaces.get(i++);
					if (isValidInterface(classificationInfo, className, classes))
					{
						clsNames.add(className);
						Dataobject clsObj = new Dataobject();
						clsObj.setRelId(relPhysicalId);
						// The class name in the temp id marks this entry as relationship-based.
						// formatClassificationData uses a non-null temp id to tell it apart from
						// an interface placeholder.
						clsObj.setTempId(className);
						clsDc.add(dataobject.addRelated(relCls, clsObj));
					}
				}
			}
		}

		// Retrieve and format the classification attributes
		ObjectUtil.print(ctx, clsDc, null, (spfSelects != null) ? spfSelects : buildSelects(classificationInfo, clsNames), true);
		_logger.debug("Retrieving classification attributes... Done: object={}; tenant={}", dc.size(), ctx.getTenant());
		formatClassificationData(clsDc, classificationInfo, relCls);
	}

	/**
	 * Checks if is valid interface.
	 *
	 * @param classificationInfo the classification info
	 * @param interfaceName the interface name
	 * @param classes the classes
	 * @return true, if is valid interface
	 */
	private static boolean isValidInterface(ClassificationInfo classificationInfo, String interfaceName, List<String> classes)
	{
		boolean validInterface = false;
		// A null class list means there is no class filter. The interface must still belong to a
		// known class.
		if (classes == null || classes.indexOf(interfaceName) != -1)
		{
			validInterface = classificationInfo.isClassificationInterface(interfaceName);
		}
		return validInterface;
	}

	/**
	 * Format classification data.
	 *
	 * @param clsDc          the cls dc
	 * @param classInfo      the class info
	 * @param relCls         the rel cls
	 */
	private static void formatClassificationData(Datacollection clsDc, ClassificationInfo classInfo, String relCls)
	{
		Datacollection  classesDocs       = new Datacollection();
		Map<String, Dataobject> clsDocIndex       = new HashMap<String, Dataobject>();

		for (Dataobject clsDoc : clsDc)
		{
			// A relationship entry already holds a single class's attributes under bare names. It
			// only needs its temporary ids cleared and the class info added.
			String className = clsDoc.getTempId();
			if (className != null)
			{
				clsDoc.setTempId(null); // remove temp id
				clsDoc.setRelId(null); // remove rel id
				addClassInfo(classInfo, clsDoc, className);
				continue;
			}

			// remove member from related list
			Dataobject parent = clsDoc.getParent();
			parent.removeRelated(relCls, clsDoc);

			// Split the "interface.setting" elements per class
			classesDocs.clear();
			clsDocIndex.clear();
			for (String elementName : clsDoc.getDataelements().keySet())
			{
				// The element names come from selects prefixed "interface.attribute" in
				// generateClassificationSelects. For example, "Dim.Length" gives class "Dim" and
				// setting "Length".
				int offset = elementName.indexOf('.');
				className = elementName.substring(0, offset);

				Dataobject classDoc = clsDocIndex.get(className);
				if (classDoc == null)
				{
					classDoc = new Dataobject();
					classesDocs.add(classDoc);
					clsDocIndex.put(className, classDoc);
					addClassInfo(classInfo, classDoc, className);
				}
				String settingName  = elementName.substring(offset + 1);
				classDoc.put(settingName, clsDoc.get(elementName));
			}

			// The per-class objects go at index 0, in place of the removed placeholder, ahead of
			// the relationship entries.
			parent.addRelated(0, relCls, classesDocs);
		}
	}

	/**
	 * Add class info.
	 *
	 * @param classInfo the class info
	 * @param clsDoc the data object receiving the class info
	 * @param className the class name
	 */
	private static void addClassInfo(ClassificationInfo classInfo, Dataobject clsDoc, String className)
	{
		Dataobject classObj = classInfo.getClassObject(className);
		clsDoc.setDataelementValue("classId",        classObj.getId());
		clsDoc.setDataelementValue(SELECTABLE_NAME,  (String) classObj.get(SELECTABLE_NAME));
		clsDoc.setDataelementValue(SELECTABLE_TITLE, (String) classObj.get(SELECTABLE_TITLE));
		clsDoc.setDataelementValue(SELECTABLE_USAGE, (String) classObj.get(SELECTABLE_USAGE));
	}

	/**
	 * Adds the empty object.
	 *
	 * @param dc the dc
	 * @param relCls the rel cls
	 */
	private static void addEmptyObject(Datacollection dc, String relCls)
	{
		// One empty object is shared by every object in dc. When no classification attributes
		// exist, each object still gets a relCls entry.
		Dataobject dataobject = new Dataobject();
		for (Dataobject clsDoc: dc)
		{
			clsDoc.addRelated(relCls, dataobject);
		}
	}

	/**
	 * Gets the selects.
	 *
	 * @param classInfo the class info
	 * @param clsNames the cls names
	 * @return the selects
	 */
	private static List<Select> buildSelects(ClassificationInfo classInfo, Set<String> clsNames)
	{
		List<Select> classesSelects = new ArrayList<Select>();
		for (String clsInfo: clsNames)
		{
			// Every name in clsNames has passed isValidInterface, so each one has an entry here.
			classesSelects.addAll(classInfo.getClassificationSelects(clsInfo));
		}
		return classesSelects;
	}

	/**
	 * The Class ClassificationInfo.
	 */
	public static class ClassificationInfo
	{
		/** The Constant KEY_CACHE_CLASSIFICATION_INFO. */
		private static final String KEY_CACHE_CLASSIFICATION_INFO = "E6W_CLASSIFICATION_INFO";

		/**
		 * Classification selectables used by the application
		 */
		private List<Select> _classificationSelects = null;

		/**
		 * Class objects per interface
		 */
		private Map<String, Dataobject >_interfaceClassIndex         = null;


		/**
		 * Classification selectables per interface
		 */
		private Map<String, List<Select>> _interfaceSelectsIndex = null;

		/**
		 * Gets the classification details.
		 *
		 * @param ctx the ctx
		 * @return the classification details
		 * @throws FoundationException the foundation exception
		 */
		@SuppressWarnings("unchecked")
		public static ClassificationInfo getClassificationDetails(Context ctx) throws FoundationException
		{
			// Checked again inside the lock so that concurrent callers do not all rebuild the
			// info.
			ClassificationInfo classificationInfo = (ClassificationInfo) CacheUtil.getCacheObject(ctx, KEY_CACHE_CLASSIFICATION_INFO);
			if (classificationInfo == null)
			{
				synchronized (ClassificationInfo.class)
				{
					classificationInfo = (ClassificationInfo) CacheUtil.getCacheObject(ctx, KEY_CACHE_CLASSIFICATION_INFO);
					if (classificationInfo == null)
					{
						classificationInfo = new ClassificationInfo();
						classificationInfo.generateClassificationInfo(ctx);
					}
				}
			}
			return classificationInfo;
		}

		/**
		 * Gets the classification selects.
		 *
		 * @return the classification selects
		 */
		public List<Select> getClassificationSelects()
		{
			return _classificationSelects;
		}

		/**
		 * Gets the classification selects.
		 *
		 * @param classInfo the class info
		 * @return the classification selects
		 */
		public List<Select> getClassificationSelects(String classInfo)
		{
			return _interfaceSelectsIndex.get(classInfo);
		}

		/**
		 * Checks if is classification interface.
		 *
		 * @param interfaceName the interface name
		 * @return true, if is classification interface
		 */
		public boolean isClassificationInterface(String interfaceName)
		{
			return _interfaceClassIndex.containsKey(interfaceName);
		}

		/**
		 * Gets the class object.
		 *
		 * @param clsInfo the class info
		 * @return the class object
		 */
		public Dataobject getClassObject(String clsInfo)
		{
			return _interfaceClassIndex.get(clsInfo);
		}

		/**
		 * Generate classification info.
		 *
		 * @param ctx the ctx
		 * @throws FoundationException the foundation exception
		 */
		private void generateClassificationInfo(Context ctx) throws FoundationException
		{
			// Generate a super context
			ctx = ContextUtil.generateSuperContext(ctx.getTenant());
			generateClassificationSelects(ctx);
		}

		/**
		 * Generate classification selects.
		 *
		 * @param ctx the ctx
		 * @throws FoundationException the foundation exception
		 */
		private void generateClassificationSelects(Context ctx) throws FoundationException
		{
			_logger.debug("Retrieving classification attributes: tenant={}", ctx.getTenant());

			// Retrieve the list of classes
			QueryData data = new QueryData();
			data.setTypePattern(TYPE_GENERAL_CLASS);
			Datacollection datacollection = ObjectUtil.query(ctx, data, _classSelects);
			_logger.info("# of classification classes: {}; tenant={}", datacollection.size(), ctx.getTenant());

			// Extract attributes associated with the classes
			StringElements classNames = new StringElements();
			// Classes are indexed by interface name, the same key that the attribute selects
			// report through getBusInterfaces.
			Map<String, Dataobject> classIndex = new HashMap();
			for (Dataobject classObj: datacollection)
			{
				String className = (String) classObj.get(SELECTABLE_CLASS_INTERFACE);
				classNames.add(className);
				classIndex.put(className,  classObj);
			}

			// Retrieve the attribute assigned to the class
			_classificationSelects = ExtensionUtil.getAttributesInfo(ctx, StringUtil.join(classNames, ","), "interface", false);
			_logger.info("# of classification attributes: {}; tenant={}", _classificationSelects.size(), ctx.getTenant());

			// Build the cache
			_interfaceClassIndex         = new HashMap<String, Dataobject>();
			_interfaceSelectsIndex = new HashMap<String, List<Select>>();
			for (Select classSelect: _classificationSelects)
			{
				String interfaceName = classSelect.getBusInterfaces();
				Dataobject classObj = classIndex.get(interfaceName);
				_interfaceClassIndex.put(interfaceName, classObj);

				// Build the appropriate Selectable
				String classUsage = (String) classObj.get(SELECTABLE_USAGE);
				// The setting keeps the bare attribute name. The attrNames filter in
				// getClassificationData matches on it, and it stays fixed even after the name gets
				// a prefix.
				classSelect.setSetting(classSelect.getName());
				// "Standard" classes hold their attributes on the classification relationship, so
				// the select is read as REL with its bare name. Other classes read them on the
				// object, with the interface as prefix.
				if ("Standard".equals(classUsage))
				{
					classSelect.setType(ExpressionType.REL);
				}
				else
				{
					// This prefix is what formatClassificationData splits on to group attributes
					// by class.
					classSelect.setName(interfaceName + "." + classSelect.getName());
				}

				// Build the indexes
				List<Select> selectables = _interfaceSelectsIndex.get(interfaceName);
				if (selectables == null)
				{
					selectables = new ArrayList<Select>();
					_interfaceSelectsIndex.put(interfaceName, selectables);
				}
				selectables.add(classSelect);
			}
		}
	}

	/**
	 * Set the relationship and types used to search for classes
	 *
	 * @param typeGeneralClass the type used to search for classes
	 * @param REL_STANDARD the classification relationship
	 * @param classUSDSelects the selectables used to query the classes
	 */
	public static void setODTSchema(String typeGeneralClass, String REL_STANDARD, List<Select> classUSDSelects)
	{
		// These values are used by later class queries and calls to getClassificationData. A
		// ClassificationInfo that has already been built keeps the selects it was built from.
		TYPE_GENERAL_CLASS = typeGeneralClass;
		ClassificationUtil.REL_STANDARD = REL_STANDARD;
		_classSelects = classUSDSelects;
	}
}
