package com.lanvebex.enovia.performance_spec.itf;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.Attribute;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpec;

import java.util.List;
import java.util.Map;

/**
 * Interface that encompasses the operations of the DSCPSpec business object
 */
public interface IPerformanceSpec {
	
	/**
	 * Creates a new Perf Spec instance.
	 * 
	 * @param ctx
	 * @param perfSpec
	 *            - Perf Spec object contains the required parameters to create the
	 *            Perf Spec
	 * @return String object.
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 */
	public String create(String ctx, PerformanceSpec perfSpec)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * This check in object data to database.
	 * 
	 * @param ctx
	 *            Context.
	 * @param oid
	 *            Passing oid to modify
	 * @param perfSpec
	 *            Passing PerfSpec attributes modify parameter
	 * @return Boolean after modify database.
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 * @throws Exception
	 */
	public boolean modify(String ctx, String oid, PerformanceSpec perfSpec)
			throws PerformanceSpecException, PerformanceSpecInternalException, Exception;

	/**
	 * This method fetch all the Product Category objects passed.
	 * 
	 * @param ctx
	 *            Context
	 * @return List products categories' properties (separate map for each object)
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecException Exception while getting objects
	 * @throws PerformanceSpecInternalException
	 */
	public List<Map<String, Object>> read(String ctx)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * This method fetch all the Performance Spec attributes of the given object
	 * 
	 * @param id
	 *            Product Category ID whose data is required
	 * @param isVersion
	 * @return Map as key-value pairs with the Product category attributes as the
	 *         keys
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecException Exception while updating to database
	 * @throws PerformanceSpecInternalException
	 */
	public Map<String, Object> read(String id, boolean isVersion)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * This method returns all the Extension attributes for Specification.
	 * 
	 * @param ctx Context
	 * @return List contain information of the PC attributes including
	 *         attribute name, type and the possible range values
	 * @throws PerformanceSpecException if there is any error in adding an attribute
	 * @throws PerformanceSpecInternalException if there is a regex error while
	 *                                            parsing the attribute data
	 */
	public List<Attribute> readExtensionAttributes(String ctx)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * Expand the given resource
	 * 
	 * @param ctx
	 *            Context
	 * @param type
	 * @param dsreq
	 * @return Map<String, Object> containing resource
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 */
	public Map<String, Object> locatePerformanceSpecs(String ctx, String type, Map<String, Object> dsreq)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * Read Performance Specification type Sub types ,Attributes and plug in
	 * required attributes
	 * 
	 * @return Map contain local language and sub type name.
	 * @throws Exception
	 */
	public Map<String, String> readAvailablePerfSpecSubtypes() throws Exception;

	/**
	 * This method sync Specs of DS Object type which are modified with connected Specs, modified/created with Performance spec type
	 * @param OBJ_ARRAY
	 * @param psType
	 * @return List with sync Specs info
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 */
	public List<Map<String, Object>> syncPerformanceSpecs(String OBJ_ARRAY, String psType)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * This method returns all the extension types
	 * 
	 * @param object specType Type of specification
	 * @param object withInactive to filter out inactive extensions
	 * @return
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 */
	public List<Map> getAllExtensions(String specType, boolean withInactive)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * This method returns all attached extension type
	 * 
	 * @param object specId Id of specification
	 * @param object withInactive to filter out inactive extensions
	 * @return
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 */
	public Map getAttachedExtensions(String specId, boolean withInactive)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * This method adds one or more extensions types to specification
	 * 
	 * @param object jsonObject specification id and list of extension types
	 * @return array list of extensions added and already added extensions
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 */
	public Map addExtensions(Map specIdAndExtensionTypeInfo)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * This method removes one or more extension types from specification
	 * 
	 * @param object jsonObject specification id and list of extension types
	 * @return array list of removed and details of not attached extensions
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 */
	public Map removeExtensions(Map specIdAndExtensionInfo)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * Deletes the provided Performance Spec(s) from the system
	 * 
	 * @param ctx
	 *            Context
	 * @param listPerfSpecs
	 *            List of Performance Specs
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 */
	public List<Map<String, Boolean>> delete(String ctx, List<PerformanceSpec> listPerfSpecs)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	/**
	 * Deletes the provided Performance Spec(s) from the system
	 * 
	 * @param ctx
	 *            Context
	 * @param perfSpecId
	 * @throws PerformanceSpecException
	 * @throws PerformanceSpecInternalException
	 */
	public boolean delete(String ctx, String perfSpecId)
			throws PerformanceSpecException, PerformanceSpecInternalException;
}
