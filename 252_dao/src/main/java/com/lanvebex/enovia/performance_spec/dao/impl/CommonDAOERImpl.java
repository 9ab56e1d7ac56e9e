package com.lanvebex.enovia.performance_spec.dao.impl;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.factory.PSDBInstFactory;
import com.lanvebex.enovia.performance_spec.dao.interfaces.ICommonDAO;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceCharDAO;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.performance_spec.dao.schema.PSSchemaConst;
import com.lanvebex.enovia.performance_spec.dao.util.CommonUtil;
import com.lanvebex.enovia.performance_spec.dao.util.DBUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * {@link CommonDAOImpl} Is Utility Class which contains ER based implementations of {@link ICommonDAO} Interface methods.
 * The reason behind such common methods like removing inheriting access, getting object information etc is,
 * these operations are more related to ER and less related to some Business Logic.
 */
public class CommonDAOERImpl implements ICommonDAO {

	
	private Context _context ;

	private IPerformanceCharDAO _pcDAO;
	
	public CommonDAOERImpl() throws PerformanceSpecInternalException {
		super();
		_context = PerformanceSpecContext.get();
		_pcDAO=PSDBInstFactory.getPerformCharDBInst();
	}
	

	/**
	 * This method can be used to inherit the ownership access of one object to some other object. Grantor 'accessBusId' has a set of
	 * 'permissions' on 'grantee'. we might be interested in finding out if 'accessor' also has the same set of 'permissions' on 'resource'.
	 * If so, we want the access on 'resource' to be like 'grantor'.
	 * 
	 * @param accessBusId
	 * @param busId
	 * @param grantee
	 * @param list
	 * @throws PerformanceSpecInternalException 
	 */
	@Override
	public void inheritAccess(String accessBusId,String busId, String grantee,List<String> list) throws PerformanceSpecInternalException {
		// Three fixed arguments (target object, source object, grantee) followed by one slot per
		// permission, so the first permission is bound to $4.
		String[] args=new String[list.size()+3];
		args[0]=busId;
		args[1]=accessBusId;
		args[2]=grantee;
		try{
			String command = "modify bus $1 add access bus $2 for $3 as ";
			int argOrderNumber=4;
			for(String permission:list) {
				// Adds "$n," for each permission; for two permissions the command ends "as
				// $4,$5,".
				command = CommonUtil.stringConcat(command,"$",argOrderNumber,",");
				args[argOrderNumber-1]=permission;
				++argOrderNumber;
			}
			// Strips the trailing comma. With an empty list no comma was appended, so lastIndexOf
			// returns -1 and substring throws StringIndexOutOfBoundsException, which the
			// FrameworkException catch does not handle.
			command = command.substring(0, command.lastIndexOf(","));
			MqlUtil.mqlCommand(_context, command, args);
		}catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

	}

	/**
	 * This method removes the access inherited from another object on an object. 
	 * 
	 * @param accessBusId
	 * @param busId
	 * @param grantee
	 * @throws PerformanceSpecInternalException 
	 */
	public void removeAccess(String accessBusId, String busId, String grantee) throws PerformanceSpecInternalException {
		String[] args=new String[3];
		args[0]=busId;
		args[1]=accessBusId;
		args[2]=grantee;
		try{
			// Uses the same argument order as inheritAccess, so a grant made there can be undone
			// here with the same three ids.
			String command = "modify bus $1 remove access bus $2 for $3 ";
			MqlUtil.mqlCommand(_context, command, args);
		}catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

	}

	/**
	 * This method returns the id of the object the access of the given object comes from. 
	 * 
	 * @param busId
	 * @return the objectId to gives access to, or <code>null</code> if it cannot be read
	 */
	@SuppressWarnings("unused")
	public String getAccessObjectIdFor(String busId)  {
		try {
			DomainObject dom=DomainObject.newInstance(_context,busId);
			String access=dom.getInfo(_context, "access");
			// Keeps only the text before the first "|". If the value contains no "|", indexOf
			// returns -1 and substring throws an unchecked exception instead of returning null.
			return access.substring(0,access.indexOf("|"));
		} catch (FrameworkException e) {
			return null;
		}
	}

	/**
	 * This method checks if the object Id specified is kindof the given Type or not.
	 * 
	 * @param busId
	 * @param kindOf
	 * @return <code>true</code> if the Object is Kind of provided Type and <code>false</code> otherwise.
	 * 
	 */
	@SuppressWarnings("unused")
	public boolean isKindOf(String busId,String kindOf) {
		boolean flag=false;
		DomainObject dom;
		// A "type_" symbolic name is resolved to the real type name before the kind check; any
		// other value is used as given.
		if (kindOf.startsWith("type_")){
			kindOf=PropertyUtil.getSchemaProperty(_context, kindOf);
		}

		// Any failure to open the object or to check its kind gives false rather than an
		// exception, so false can also mean "could not be read".
		try {
			dom = DomainObject.newInstance(_context,busId);
		} catch (FrameworkException e) {
			return flag;
		}
		try {
			flag= dom.isKindOf(_context, kindOf);
		} catch (FrameworkException e) {
			return flag;
		}
		return flag;

	}

	/**
	 * This method is used to check whether two given business objects are connected to each other using a given relationship.
	 * @param fromBusId
	 * @param toBusId
	 * @param relName
	 * @return
	 */
	public boolean isConnected(String fromBusId,String toBusId,String relName) {
		boolean isConnected=false;
		DomainObject dom;
		try {
			dom = DomainObject.newInstance(_context,fromBusId);
		} catch (FrameworkException e) {
			return isConnected;
		}
		StringList sl;
		try {
			// Compares physical ids, so toBusId must be a physical id and not an object id in
			// another form.
			sl = dom.getInfoList(_context,CommonUtil.stringConcat("from[",relName,"].to.physicalid"));
		} catch (FrameworkException e) {
			return isConnected;
		}
		if (sl.contains(toBusId)){
			isConnected=true;
		}
		return isConnected;
	}


	/**
	 * This method is used to change the 'from' side object of relationship.
	 * @param relationId
	 * @param newFromObjCO
	 */
	public void changeFromSideObject(String relationId,String newFromObjCO) {

		try {
			// Failures are swallowed, so callers get no signal that the relationship still points
			// to the old object.
			DomainRelationship.setFromObject(_context,relationId, DomainObject.newInstance(_context,newFromObjCO));
		} catch (MatrixException e) {
			//Do nothing:(
		}
	}


	/**
	 * This method is used to set the value of any environment variable.
	 * @param key
	 * @param name
	 * @param useContext
	 */
	public void setEnvironmentVariable(String key, String name,boolean useContext) {
		try {
			// Errors are ignored; a failed set leaves the previous value in place with no signal.
			PropertyUtil.setRPEValue(_context, key, name, useContext);
		} catch (Exception e) {
			//Do nothing:(
		}
	}

	/**
	 * This method is used to get the value of any environment variable.
	 * @param key
	 * @param useContext
	 * @return
	 */
	public String getEnvironmentVariable(String key,boolean useContext) {
		try {
			// Returns null on error, so null can mean either unset or failed.
			return PropertyUtil.getRPEValue(_context, key, useContext);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This method is used to unset any environment variable.
	 * @param key
	 * @param useContext
	 */
	public void unsetEnvironmentVariable(String key,boolean useContext) {
		try {
			PropertyUtil.unsetRPEValue(_context, key, useContext);	
		} catch (Exception e) {
			//Do nothing:(
		}

	}

	/**
	 * This method gives info about object.
	 * @param context
	 * @param id
	 * @param selects
	 * @param multiValues
	 * @param loadFileNames
	 * @return
	 * @throws FrameworkException 
	 */
	public static Map<String, Object> getInfo(Context context, String id, StringList selects, List<String> multiValues,boolean loadFileNames) throws FrameworkException {
		// The interface built here is never used; the method only returns the object info for the
		// selects.
		BusinessInterface bi=new BusinessInterface("XP_PerformanceSpec_Ext",context.getVault());  
		return DomainObject.newInstance(context,id).getInfo(context, selects, multiValues, loadFileNames);
	}

	/**
	 * This method disconnects the relationship.
	 * 
	 * @param relId
	 * @param parentobj
	 * @param action
	 * @throws PerformanceSpecInternalException 
	 */
	public void disconnect(String relId, String parentobj, String action) throws PerformanceSpecInternalException{
		try {
			DomainObject domPipeline=DomainObject.newInstance(_context, parentobj);
			RelationshipType rType=new RelationshipType(action);
			BusinessObject bo=new BusinessObject(relId);
			// The relationship is identified by wrapping relId in a BusinessObject; action is used
			// as the relationship type name.
			domPipeline.disconnect(_context, rType, false, bo);
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		} 
	}

	/**
	 * This method creates the relationship.
	 * 
	 * @param fromObj
	 * @param toObj
	 * @param relName
	 * @return
	 * @throws PerformanceSpecInternalException 
	 */
	public String connect(String fromObj, String toObj, String relName) throws PerformanceSpecInternalException {
		try {
			DomainObject domPipeline=DomainObject.newInstance(_context, fromObj);
			RelationshipType rType=new RelationshipType(relName);
			DomainRelationship dr=domPipeline.addToObject(_context, rType, toObj);
			// Returns the physical id of the new connection rather than its relationship id.
			return dr.getPhysicalId(_context);
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	/**
	 * This method will revise the object in matrix
	 * @param physicalid
	 * 
	 * @return new revision Physical ID
	 * @throws PerformanceSpecInternalException 
	 */
	public String revise(String physicalid) throws PerformanceSpecInternalException {
		try {
			DomainObject obj = DomainObject.newInstance(_context, physicalid);
			// The new revision's physical id is returned; the original object id stays valid for
			// the old revision.
			BusinessObject newRev = obj.reviseObject(_context, false);
			return newRev.getPhysicalId(_context);
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}
	/**
	 * This method will delete the object in matrix passed
	 * @param oid [Physical ID]
	 * @throws PerformanceSpecInternalException 
	 */
	public void delete(String oid) throws PerformanceSpecInternalException {

		try {
			DomainObject dShape = new DomainObject(oid);
			dShape.deleteObject(_context);
		} catch (Exception e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}
	/**
	 * Disconnect a relation
	 *
	 * @param relId
	 * @throws PerformanceSpecInternalException 
	 */
	public void disconnect(String relId) throws PerformanceSpecInternalException {
		try {
			DomainRelationship.disconnect(_context, relId);
		} catch (Exception e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * This is a utility method to do generic update of relationship using domain relationship.
	 * 
	 * @param relId connection physical Id
	 * @param attrMap attribute map
	 * @throws PerformanceSpecInternalException 
	 */
	public void updateAttributeOnConnection(String relId, Map<String, String> attrMap) throws PerformanceSpecInternalException {
		try {
			DomainRelationship dr = new DomainRelationship(relId);
			dr.setAttributeValues(_context, attrMap);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}


	/**
	 * This method will use info object and get the key information related to the passed object from the selects.
	 * 
	 * @param objectId
	 * @param selects
	 * @return info Map
	 * @throws PerformanceSpecInternalException 
	 */
	@Override
	public  Map getObjectInfo(String objectId, List<String> selects) throws PerformanceSpecInternalException  {

		
		DomainObject info = null;
		try {
			info = DomainObject.newInstance(_context, objectId);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

		Map mapInfo = null;
		StringList infoSelects = StringList.create();

		// TODO: Add additional case
		for(String selectItem: selects){
			// Symbolic select names are mapped to real selects. Unknown names are skipped without
			// an error, so they simply do not appear in the returned map.
			switch (selectItem) {
			case "FIRST_REVISION": infoSelects.add("first");break;
			case "CURRENT_STATE" : infoSelects.add("current");break;
			// Builds "type.kindof[VPMReference]".
			case "KINDOF_VPMREFERENCE": infoSelects.add(CommonUtil.stringConcat("type",".","kindof[","VPMReference","]"));break;
			case "KINDOF_PERFORMANCESPEC": infoSelects.add(CommonUtil.stringConcat("type",".","kindof[","PerformanceSpec","]"));break;
			case "REVISION": infoSelects.add("revision");break;
			case "KINDOF_DELFMIFUNCTIONREFERENCE": infoSelects.add(CommonUtil.stringConcat("type",".","kindof[","DELFmiFunctionReference","]"));break;
			}
		}
		mapInfo = new HashMap();
		try {
			mapInfo = info.getInfo(_context, infoSelects);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		return mapInfo;

	}

	/**
	 * This method will use the DomainObject to get all the information related to the Objects based upon selects.
	 * 
	 * @param objectIds
	 * @param selects
	 * @return getObjectsInfo Map
	 * @throws PerformanceSpecInternalException 
	 */
	@Override
	public List<Map> getObjectsInfo(String[] objectIds, List<String> selects) throws PerformanceSpecInternalException {

		StringList infoSelects=StringList.create();
		// TODO: Add additional case
		for(String selectItem: selects){
			// Supports fewer keys than getObjectInfo; the kind-of keys are ignored here.
			switch (selectItem) {
			case "FIRST_REVISION": infoSelects.add("first");break;
			case "CURRENT_STATE" : infoSelects.add("current");break;
			case "REVISION": infoSelects.add("revision");break;
			}
		}
		MapList mapInfo = new MapList();
		try {
			mapInfo = DomainObject.getInfo(_context, objectIds,infoSelects);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		return mapInfo;

	}

	/**
	 * This method will return the extended interfaces information of all the the related
	 * interfaces of a UIC 
	 * class associated with a given class
	 * @param type - The class of which the interfaces list is
	 * needed.
	 * @param customerExtnsOnly - only customer interfaces are returned when <code>true</code>
	 * @return Map which contains important info about the associated interfaces.
	 * @throws PerformanceSpecInternalException 
	 */
	@Override
	public List<Map> getAllExtensions(String type, boolean customerExtnsOnly)
			throws PerformanceSpecInternalException {
		List<Map> result = new ArrayList<Map>();
		Map relatedInterfacesMap= new HashMap<>();

		// Fails with an exception if no class named type exists.
		List<IPLMDictionaryPublicInterfaceItf> relatedInterfaces = getClassesInterfaces(type, "class");
		relatedInterfacesMap.put(CommonUtil.stringConcat("Class",":",type),relatedInterfaces);

		List<Map> interfaceList = createInterfacesMap(_context.getSession().getLanguage(), relatedInterfaces, customerExtnsOnly);
		Map interMap = new HashMap<>();
		interMap.put("name", type);
		interMap.put("type","class" );
		interMap.put("interfaces", interfaceList);
		result.add(interMap);

		return result;
	}


	/**
	 * This method creates the interface map which includes all the
	 * important data related to that interface.
	 *
	 * @param curLan - Current user Language
	 * @param interfaces - related interfaces list
	 * @param customerExtnsOnly - only customer interfaces are kept when <code>true</code>
	 * @return list of interface map needed.
	 * @throws PerformanceSpecInternalException 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<Map> createInterfacesMap(String curLan, List<IPLMDictionaryPublicInterfaceItf> interfaces, boolean customerExtnsOnly) throws PerformanceSpecInternalException{
		try {
			List interfaceList = new ArrayList();
			Map interfaceMap;
			for (IPLMDictionaryPublicInterfaceItf interfaceUIC:interfaces) {
				interfaceMap = new HashMap();
				String interfaceName="";
				String interfaceNlsName="";
				String isAuto="";

				// Abstract interfaces are always skipped. Non-customer interfaces are skipped only
				// when customerExtnsOnly is set.
				if (interfaceUIC.isAbstract(_context) || (customerExtnsOnly && !interfaceUIC.isCustomerInterface(_context))){
					continue ;
				}

				
				// The "IPML.Deprecated" property is checked first, and "Deprecated" is the
				// fallback only when it is absent. Only the exact value "Yes" hides the entry.
				String deprecatedIpm=interfaceUIC.getPropertyValue(_context, "IPML.Deprecated");
				if(deprecatedIpm==null) deprecatedIpm =   interfaceUIC.getPropertyValue(_context, "Deprecated");
				if(deprecatedIpm!=null && deprecatedIpm.equals("Yes")){
					continue;
				}

				interfaceName  = interfaceUIC.getName();
				interfaceNlsName =interfaceUIC.getNLSValue(_context, curLan, true);
				isAuto = interfaceUIC.isAutomaticDeploymentInterface(_context)?"Yes":"No";

				List <IPLMDictionaryPublicAttributeItf> attributes = interfaceUIC.getAttributes(_context, true);
				List attrMapList = new ArrayList();
				for(IPLMDictionaryPublicAttributeItf attr :attributes){
					Map attMap  = new HashMap();
					
						String deprecatedIpmVar=attr.getPropertyValue(_context, "IPML.Deprecated");
						if(deprecatedIpmVar==null) deprecatedIpmVar =   attr.getPropertyValue(_context, "Deprecated");
						if(deprecatedIpmVar!=null && deprecatedIpmVar.equals("Yes")){
							continue;
						}
					
						String mandatory=attr.getPropertyValue(_context, "Mandatory");
						// The key is present only for mandatory attributes, so consumers must
						// treat a missing key as not mandatory.
						if(mandatory!=null && mandatory.equalsIgnoreCase("Yes")) {
							attMap.put("mandatory",mandatory );
						}
			
					attMap.put("name", attr.getName());
					attMap.put("path", CommonUtil.stringConcat(interfaceName,".",attr.getName()));	
					attMap.put("maxLength", attr.getMaxLength(_context));
					attMap.put("nlsName", attr.getNLSValue(_context, ""));

					String defVal=attr.getDefaultValue(_context);
					// A null default is stored as "" so the map never holds a null default.
					attMap.put("default", defVal!=null?defVal:"");
					attMap.put("primitive", attr.getPrimitive(_context));
					attMap.put("multiLine", attr.isMultiline(_context)?"true":"false");
					attMap.put("multiValue", attr.isMultiValuated(_context)?"true":"false");

					if(attr.hasRangeDefined(_context)){
						attMap.put("hasRange", true);
						List rangeList = attr.getAuthorizedValues(_context);
						Map rangeMap = new HashMap();
						int i = 0;
						// The loop variable item is not used; values are read by index i, which
						// matches item's position in the list.
						for(String item:(List<String>)rangeList){
							String rangeNLSName = attr.getNLSValueForRange(_context, (String)rangeList.get(i), curLan);
							rangeMap.put((String)rangeList.get(i), rangeNLSName);
							i++;
						}
						attMap.put("ranges", rangeMap);
					}

					String dimension =attr.getDimension(_context);

					if(dimension!=null && !dimension.equals("")){
						String preferredUnitName = attr.getPreferredUnit(_context);
						// The unit's display name is looked up under
						// "emxFramework.Range.Dimension." followed by the unit name, using the
						// context locale rather than curLan.
						String preferredUnitNlsName =  EnoviaResourceBundle.getProperty(_context,"emxFrameworkStringResource", _context.getLocale(), CommonUtil.stringConcat("emxFramework.Range.Dimension.",preferredUnitName));
						attMap.put("unitName",preferredUnitName);
						attMap.put("unitNLSName",preferredUnitNlsName);
					}

					attMap.put("dimension", attr.getDimension(_context));
					attMap.put("uiaccess", attr.getUIAccess(_context));
					attMap.put("properties", attr.getProperties(_context));

					attrMapList.add(attMap);		
				}
				interfaceMap.put("name",interfaceName );
				interfaceMap.put("nlsName",interfaceNlsName );
				interfaceMap.put("isAuto",isAuto);
				interfaceMap.put("lang",curLan);
				interfaceMap.put("attributes", attrMapList);
				interfaceMap.put("isCustomerOnly", interfaceUIC.isCustomerInterface(_context));
				interfaceList.add(interfaceMap);
			}	
			return interfaceList; 
		} catch (Exception exception) {
			// The cause and message of the original exception are dropped.
			throw new PerformanceSpecInternalException();
		}
	}


	/**
	 * This method will return the attached interfaces information of a given
	 * object
	 * @param objectPhyId - the physical id of the object
	 * @param customerExtnsOnly
	 * @return - a map includes list of Maps. Each Map include the important info
	 * for each interface.
	 * @throws PerformanceSpecInternalException 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map getAttachedExtensions(String objectPhyId, boolean customerExtnsOnly)throws PerformanceSpecInternalException {
		
		try {
		Map attachedInterfacesMap = new HashMap();
		// The NLS names come from the session language.
		String curLan = _context.getSession().getLanguage();;
		IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
		
		attachedInterfacesMap.put("phyId", objectPhyId);
		BusinessObject  businessObject = new BusinessObject(objectPhyId);
		businessObject.open(_context);
		attachedInterfacesMap.put("name",businessObject.getName() );
		BusinessInterfaceList businessInterfaceList = businessObject.getBusinessInterfaces(_context);
		// Closed right after reading the name and the interface list; later steps do not use the
		// opened object.
		businessObject.close(_context);

		Iterator interfaceItems = businessInterfaceList.getIterator().iterator();
		List attInterfaceMapList = new ArrayList();
		while(interfaceItems.hasNext()){
			BusinessInterface businessInterface=(BusinessInterface)interfaceItems.next();
			businessInterface.open(_context);
			Map attInterfacesMap =new HashMap();
			String attInterfaceName = businessInterface.getName();
			businessInterface.close(_context);

			IPLMDictionaryPublicInterfaceItf interfaceUIC= dictionary.getInterface(_context, attInterfaceName);
			
			// Interfaces unknown to the dictionary are left out of the result silently.
			if(interfaceUIC!=null){	
				if (customerExtnsOnly && !interfaceUIC.isCustomerInterface(_context)){
					continue ;
				}
				attInterfacesMap.put("name", attInterfaceName);

				String attInterfaceNlsName = EnoviaResourceBundle.getAdminI18NString(_context,"Interface",attInterfaceName,curLan);
				//if not found in NLS file, use the name value as it is
				if(attInterfaceNlsName.startsWith("emxFramework")) attInterfaceNlsName=attInterfaceName;
				attInterfacesMap.put("nameNLS", attInterfaceNlsName);
				attInterfaceMapList.add(attInterfacesMap);
			}

		}
		attachedInterfacesMap.put("interfaces", attInterfaceMapList);
		return attachedInterfacesMap;
		} catch (MatrixException exception) {
			throw new PerformanceSpecInternalException();
		}
	}

	/**This method will add the interfaces given in the params map to the businessObject
	 * and set the attribute values given for them.
	 * It will verify if the attribute has default value the value will not be set.
	 * @param params - map of paramaters obtained from the front end 
	 * @return map holding the revised characteristic id, if the characteristic was revised
	 * @throws PerformanceSpecInternalException 

	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map<String,String> addExtensions(Map params) throws PerformanceSpecInternalException{
		try { 

			BusinessObject busObject = null;

			try{

				Map returnMap = new HashMap();
				String objectId = (String)params.get("pid");
				String type = (String)params.get("type");

				// For a Performance Char, the revise step runs in the same transaction as the
				// interface edit, so a later failure aborts the revision too.
				DBUtil.startTransaction();
				if(PSSchemaConst.TYPE_PERFORMANCECHAR.equals(type)){

					String perfSpecId = (String)params.get("specPID");

					/*
					 * Get the connected Performance Specifications.
					 * 
					 * If more than one Performance Spec is connected to the Performance Characteristic,
					 * Revise the Performance Characteristic, delete older connection and connect the revised revision to same Performance Specification.
					 */
					PerformanceChar performanceCharObject=_pcDAO.getPerformanceChar(objectId);
					// A characteristic shared by two or more specs is revised, so the edit affects
					// only the spec in specPID. The revision takes over the old connection's
					// sequence number.
					if(performanceCharObject.getPerformanceSpecIds().size()>=2){

						String revisedObjectId=revise(objectId);
						_pcDAO.disconnectChar(perfSpecId, objectId);
						String newConnectionId=_pcDAO.connectChar(perfSpecId, revisedObjectId);
						// Assumes getSequence() holds an integer string; otherwise
						// NumberFormatException aborts the edit.
						_pcDAO.updateSequenceNumber(newConnectionId, Integer.parseInt(performanceCharObject.getSequence()) );

						// From here on, the interfaces are added to the revision rather than the
						// shared original.
						objectId=revisedObjectId;
						returnMap.put("revisedCharId", objectId);
					}
				}

				Map interfaceData = (Map)params.get("interfaces");

				busObject = new BusinessObject(objectId);
				busObject.open(_context);

				Set interfaceNames= interfaceData.keySet();
				BusinessInterface busInterface = null;

				for (Iterator iterator = interfaceNames.iterator(); iterator.hasNext();) {
					String interfaceName = (String) iterator.next();

					try{
						busInterface = new BusinessInterface(interfaceName,_context.getVault()) ;
						busInterface.open(_context);
						busObject.addBusinessInterface(_context, busInterface);


						Map interfaceParams = (Map)interfaceData.get(interfaceName);

						// Construct AttributeList
						AttributeTypeList attrList = busInterface.getAttributeTypes(_context);
						Iterator attrItr = attrList.iterator();
						AttributeList setAttrList = new AttributeList(attrList.size());
						AttributeType attribType = null;

						while(attrItr.hasNext()){
							try{
								attribType = (AttributeType) attrItr.next();
								String attrName = attribType.getName();
								String attrValue = null;
								String defValue = null;
								// A value may be keyed by the bare attribute name or by
								// "Interface.attr". The bare name is tried first.
								attrValue = (String) interfaceParams.get(attrName);
								if(attrValue==null) {
									attrValue = (String) interfaceParams.get(CommonUtil.stringConcat(interfaceName,".",attrName));
								}
								defValue = attribType.getDefaultValue(_context);
								// Values equal to the attribute's default are not written, and a
								// null default here throws NullPointerException.
								if( null!= attrValue && !defValue.equals(attrValue)) {
									setAttrList.add(new Attribute(attribType, attrValue));
								}

							} finally {
								if (attribType!=null) {
									attribType.close(_context);
									attribType = null;
								}
							}
						}

						// Only changed, non-default values are set, in one call per interface.
						busObject.setAttributeValues(_context, setAttrList);
					} finally{
						if(busInterface!=null){
							busInterface.close(_context);
							busInterface = null;
						}
					}
				}

				DBUtil.commitTransaction();


				return returnMap;

			} catch(Exception e){
				DBUtil.abortTransaction();
				// Every failure is rethrown as a PerformanceSpecInternalException with no message,
				// so the cause is lost.
				throw new PerformanceSpecInternalException();

			} finally{
				if(busObject!=null){
					busObject.close(_context);
					busObject = null;
				}
			}
		} catch (Exception exception) {
			throw new PerformanceSpecInternalException();
		}

	}
	/**
	 * This method will remove the interfaces from a given Performance Characteristic
	 *
	 * @param params - map holding the object id and the names of the interfaces to remove
	 * @return map holding the revised characteristic id, if the characteristic was revised
	 * @throws PerformanceSpecInternalException 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map<String,String> removeExtensions(Map params) throws PerformanceSpecInternalException{
		try {
			BusinessObject busObject = null;

			try{
				Map returnMap = new HashMap();
				String objectId = (String)params.get("pid");
				String type = (String)params.get("type");

				DBUtil.startTransaction();
				if(PSSchemaConst.TYPE_PERFORMANCECHAR.equals(type)){

					String perfSpecId = (String)params.get("specPID");

					/*
					 * Get the connected Performance Specifications.
					 * 
					 * If more than one Performance Spec is connected to the Performance Characteristic,
					 * Revise the Performance Characteristic, delete older connection and connect the revised revision to same Performance Specification.
					 */
					PerformanceChar performanceCharObject=_pcDAO.getPerformanceChar(objectId);
					// Uses the same revise-if-shared step as addExtensions, so only the spec in
					// specPID sees the removal.
					if(performanceCharObject.getPerformanceSpecIds().size()>=2){

						String revisedObjectId=revise(objectId);
						_pcDAO.disconnectChar(perfSpecId, objectId);
						String newConnectionId=_pcDAO.connectChar(perfSpecId, revisedObjectId);
						_pcDAO.updateSequenceNumber(newConnectionId, Integer.parseInt(performanceCharObject.getSequence()) );

						objectId=revisedObjectId;
						returnMap.put("revisedCharId", objectId);
					}
				}

				// The "interfaces" entry is a list of names here, while addExtensions expects a
				// map from name to attribute values.
				List interfaceNames = (List)params.get("interfaces");
				busObject = new BusinessObject(objectId);
				busObject.open(_context);
				for (Iterator interfaces = interfaceNames.iterator(); interfaces.hasNext();)
				{
					String interfaceName = (String) interfaces.next();
					BusinessInterface busInterface = new BusinessInterface(
							interfaceName, _context.getVault());
					busInterface.open(_context);
					busObject.removeBusinessInterface(_context, busInterface);
					// This close is skipped when the removal throws; the abort path does not close
					// the interface.
					busInterface.close(_context);
				}

				DBUtil.commitTransaction();

				return returnMap;
			}catch(Exception e){
				DBUtil.abortTransaction();
				throw new PerformanceSpecInternalException();
			} finally {
				if(busObject!=null){
					busObject.close(_context);
					busObject = null;
				}
			}
		} 
		catch (Exception exception) {
			throw new PerformanceSpecInternalException();
		}
	}

	/**This method will return list of classes interfaces of
	 * the specificed className.
	 *
	 * @param className - Name of Class
	 * @param kind - type/class/relationship
	 * @return list of specific class interfaces
	 * @throws PerformanceSpecInternalException 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public  List<IPLMDictionaryPublicInterfaceItf> getClassesInterfaces(String className,String kind) throws PerformanceSpecInternalException{	

		try{
			List interfaces = new ArrayList ();

			IPLMDictionaryPublicClassItf classDef = new IPLMDictionaryPublicFactory().getDictionary().getClass(_context, className);
			if(classDef==null){
				// This throw is caught just below and becomes an empty
				// PerformanceSpecInternalException, so the class name in the message is lost. The
				// null check that follows is therefore always true.
				throw new MatrixException(CommonUtil.stringConcat("No class with this name : ",className));
			}

			if(classDef!=null ){
				// The extending interfaces are collected with the call's flag and depth arguments
				// exactly as written here.
				interfaces.addAll(((IPLMDictionaryPublicEntityItf) classDef).getExtendingInterfaces(_context, true, true, true, 1));
			}

			//remove if any duplicates are present in multiple definitions
			Set<String> setExtensions = new HashSet();
			Iterator<IPLMDictionaryPublicInterfaceItf> iterator = null;
			iterator = interfaces.iterator();
			while (iterator.hasNext()) {
				IPLMDictionaryPublicInterfaceItf interfaceItf = iterator.next();
				// Keeps the first interface for each name and drops later ones with the same name,
				// preserving the original order.
				if (!setExtensions.add(interfaceItf.getName())) {
					iterator.remove();
				}
			}
			return interfaces;
		} catch (MatrixException exception) {
			throw new PerformanceSpecInternalException();
		}

	}
}
