/*
 * Creates, replaces and deletes instance connections between engineering items, and rewrites an
 * instance's position matrix. Each public method first turns Oxids into navigation bus objects or
 * connections through the navigation provider. It then hands them to the connection authoring
 * services or the product attribute services, and returns the resulting Oxid or count. Creation
 * first converts attribute values, turning KWE lists into Java lists and KWE dates into GMT
 * strings; replacement passes attributes through unchanged. The class keeps no instance state, so
 * its methods can be called in any order.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.enovia.xapps.dseng.V1.dictionaries.dsengEngInstanceAttributeDictionary;
import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.PositionMatrix;
import com.lanvebex.platform.model.product.itf.IProductAttributesAccess;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import jakarta.json.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsengEngItemInstanceModelImpl {

	private static XLogger _log = XLoggerFactory
			.getXLogger(dsengEngItemInstanceModelImpl.class);

	/**
	 * Creates an instance connection between two engineering items.
	 */
	public Oxid createEngItemInstance(Context context, Oxid oxidFrom,
			Oxid oxidTo, Hashtable attributes,
			List<IPLMDictionaryPublicInterfaceItf> interfaces) throws Exception {

		// A set is used, so interfaces with the same name are sent to insert only once.
		Set<String> strInterfaces = new HashSet<String>();
		// Prepare the set of interfaces to be added to connection
		for (IPLMDictionaryPublicInterfaceItf interfaceItf : interfaces) {
			strInterfaces.add(interfaceItf.getName());
		}
		// Both ends are wrapped as navigation bus objects because insert takes those rather than
		// Oxids.
		INavBusProvider navBusProvider = NavigationServicesProvider
				.getNavBusProvider();
		INavBusObject from = navBusProvider.createNavBusObject(context,
				oxidFrom);
		INavBusObject to = navBusProvider.createNavBusObject(context, oxidTo);

		// The attribute table is converted first so list and date values reach insert as Java
		// lists and GMT strings; the Oxid returned is read from the object that insert returns,
		// cast to IOxIdentifiable.
		IOxIdentifiable connectionOxIdentifiable = (IOxIdentifiable) AuthoringServicesProvider
				.getConnectionAuthoringServices().insert(context, from, to,
						null, strInterfaces,
						convertValueListWrapperToList(attributes), null, null);

		return connectionOxIdentifiable.getOxid();
	}

	/**
	 * Converts attribute values: KWE lists become java lists and KWE dates
	 * become formatted GMT strings.
	 */
	private Hashtable<IPLMDictionaryPublicAttributeItf, Object> convertValueListWrapperToList(
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrs) {

		// A new table is filled with the converted values under the same keys, and the caller's
		// table is only read.
		Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrsMap = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
		Object eachValue = null;

		for (Map.Entry<IPLMDictionaryPublicAttributeItf, Object> attrEntry : attrs
				.entrySet()) {

			Object rawValue = attrEntry.getValue();
			Object value = null;

			// Each value is treated as a KWE value; if reading its type or contents raises
			// KweValueException, the raw value is stored instead.
			try {
				IKweValue kweValue = (IKweValue) rawValue;

				// List-typed values are converted item by item, so dates held inside a list are
				// formatted as well.
				if (kweValue.getType().isaKindOf("List")) {

					IKweList valueList = (IKweList) kweValue.instanceValue();
					List<Object> list = new ArrayList<Object>();

					// KWE list items are 1-based
					for (int i = 0; i < valueList.GetSize(); i++) {
						// For a list of size 3, i runs 0 to 2 and the items read are GetItem(1),
						// GetItem(2) and GetItem(3).
						eachValue = valueList.GetItem(i + 1);
						list.add(convertKweValueToSupportedValue((IKweValue) eachValue));
					}
					value = list;

				} else {
					value = convertKweValueToSupportedValue(kweValue);
				}
			} catch (KweValueException e) {
				value = rawValue;
			}
			attrsMap.put(attrEntry.getKey(), value);
		}
		return attrsMap;
	}

	/**
	 * The value comes back unchanged unless its type is a kind of Date; a date that fails to read
	 * also comes back as the original KWE value.
	 */
	private Object convertKweValueToSupportedValue(IKweValue kweValue) {
		Object value = kweValue;
		if (kweValue.getType().isaKindOf("Date")) {
			try {
				Date dateVal = kweValue.dateValue();
				// Pattern uses HH, so hours run 0-23: midnight on 2024-03-05 formats as
				// 2024/03/05@00:00:00:GMT.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
				// Fixing the zone to GMT makes the output independent of the server's default
				// zone, and the z field then prints GMT.
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				value = sdf.format(dateVal);
			} catch (KweValueException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Replaces an instance connection using the given object and attributes.
	 */
	public Oxid replaceEngItemInstance(Context context, Oxid connectionOxid,
			Oxid objectOxid, Hashtable attributes) throws Exception {

		// Unlike creation, the attributes reach replace without the list and date conversion.
		INavBusProvider navBusProvider = NavigationServicesProvider
				.getNavBusProvider();
		INavBusObject object = navBusProvider.createNavBusObject(context,
				objectOxid);
		INavBusConnection connection = navBusProvider
				.createNavBusConnection(context, connectionOxid);

		// The given object and the existing connection are passed to replace, and the Oxid
		// returned is read from the object that replace returns.
		IOxIdentifiable connectionOxIdentifiable = (IOxIdentifiable) AuthoringServicesProvider
				.getConnectionAuthoringServices().replace(context, object,
						null, connection, attributes, null, null);
		return connectionOxIdentifiable.getOxid();
	}

	/**
	 * Deletes the instance connections identified by the given physical ids.
	 */
	public int deleteEngInstances(Context context, JsonArray oxids)
			throws Exception {
		INavBusProvider navBusProvider = NavigationServicesProvider
				.getNavBusProvider();
		// Each array entry is a physical id string that is resolved to an Oxid here.
		IOxidService oxid = IdentificationServicesProvider.getOxidService();
		List<INavBusConnection> connectables = new ArrayList<INavBusConnection>();
		dsengResourceHandler resources = new dsengResourceHandler();
		for (int i = 0; i < oxids.size(); i++) {
			Oxid objectOxid = oxid
					.getOxidFromPid(context, oxids.getString(i));
			// One id that does not resolve aborts the whole call with status 400 before delete
			// runs, so none of the listed connections are deleted.
			if (objectOxid == null)
				throw new ENOXException(
						400,
						resources
								.getTranslation(
										context,
										"ENOXEngItem.CreateEngItems.InvalidInput",
										new String[] {}));
			INavBusConnection connection = navBusProvider
					.createNavBusConnection(context, objectOxid);
			connectables.add(connection);
		}
		// All collected connections go to a single delete call, whose int result is returned
		// unchanged.
		return AuthoringServicesProvider.getConnectionAuthoringServices()
				.delete(context, connectables, null);
	}

	/**
	 * Updates the position matrix of an instance from the given matrix
	 * attribute values.
	 */
	public void ModifyMatrix(Context context, Oxid oxid,
			Map<String, Double> attributes) throws Exception {
		INavBusProvider navBusProvider = NavigationServicesProvider
				.getNavBusProvider();
		INavBusConnection connection = navBusProvider
				.createNavBusConnection(context, oxid);

		IProductAttributesAccess productAttr = ProductBrowseProvider
				.getProductAttributesAccessServices();
		// The current matrix is read first so that any component missing from the map keeps its
		// stored value.
		PositionMatrix matrix = productAttr.getInstancePositionMatrix(context,
				connection);
		double[] oldMatrix = matrix.getRotationMatrixByLine();
		double[] newComponents = matrix.getTranslationVector();

		// The constants matrix_1Key to matrix_9Key overwrite rotation entries 0 to 8 in line
		// order, and matrix_10Key to matrix_12Key overwrite translation entries 0 to 2; other keys
		// are ignored. For example, a map holding only matrix_10Key with 5.0 changes
		// translation[0] to 5.0 and leaves the other eleven values as read.
		for (String attribute : attributes.keySet()) {
			if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_1Key)) {
				oldMatrix[0] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_2Key)) {
				oldMatrix[1] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_3Key)) {
				oldMatrix[2] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_4Key)) {
				oldMatrix[3] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_5Key)) {
				oldMatrix[4] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_6Key)) {
				oldMatrix[5] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_7Key)) {
				oldMatrix[6] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_8Key)) {
				oldMatrix[7] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_9Key)) {
				oldMatrix[8] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_10Key)) {
				newComponents[0] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_11Key)) {
				newComponents[1] = attributes.get(attribute)
						.doubleValue();
			} else if (attribute
					.equals(dsengEngInstanceAttributeDictionary.matrix_12Key)) {
				newComponents[2] = attributes.get(attribute)
						.doubleValue();
			}
		}
		// The twelve values are laid out as the nine rotation entries by line, followed by the
		// three translation entries, and this is the order the PositionMatrix constructor
		// receives.
		double xm[] = { oldMatrix[0], oldMatrix[1], oldMatrix[2], oldMatrix[3],
				oldMatrix[4], oldMatrix[5], oldMatrix[6], oldMatrix[7],
				oldMatrix[8], newComponents[0], newComponents[1],
				newComponents[2] };
		// The whole matrix is written back, so components not in the map are rewritten with the
		// values just read.
		productAttr.setInstancePositionMatrix(context, connection,
				new PositionMatrix(xm));
	}
}
