/*
 * Reads one business object by id and sorts its customer-defined attributes and extension
 * interfaces into three in-memory collections: type-hierarchy attributes, deployment extensions
 * and attribute groups. The constructor does all the reading. It walks the object's type up
 * through the public dictionary, matches dictionary attribute names against the object's own
 * attributes, and classifies each non-OOTB extending interface by the flags of its package. The
 * public methods then validate requests against these collections before writing to the database.
 * After each write they update the cached attribute values, so the collections act as a local view
 * that must stay in step with the stored object.
 */
package com.lanvebex.enovia.unifiedchange.changedata;

import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonCustomizedObjectException;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionary;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryPackageItf;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ECMCustomizedObject {

	/**
	 * General trace logger; _logPerfo below carries only the CPU and elapsed-time measurements
	 * taken around dictionary and database calls.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	protected final static XLogger _logPerfo = XLoggerFactory.getXLogger("ChangeCommonPerfo");
	
	/**
	 * Set once in the constructor from the given id; every later database write (interfaces,
	 * attributes) goes through this object.
	 */
	private BusinessObject _internalObject = null;
	
	/**
	 * Attributes of the object whose names match attributes declared on the non-OOTB levels of its
	 * type hierarchy; modifyAttributesOnType only accepts names found here.
	 */
	private AttributeList _typesHierarchyAttributes = new AttributeList();
	/**
	 * One entry per distinct interface name from packages flagged both custom and deployment,
	 * de-duplicated by name in the constructor.
	 */
	private List<DeploymentExtension> _deploymentExtensions = new ArrayList<DeploymentExtension>();
	/**
	 * One entry per distinct interface name from packages flagged both custom and specialization;
	 * the deploy, undeploy and modify methods look groups up here by name.
	 */
	private List<AttributeGroup> _attributeGroups = new ArrayList<AttributeGroup>();
		
	/**
	 * Constructor of ECMCustomizedObject Class
	 * 
	 * @param id object id used to initialize ECMCustomizedObject
	 * @throws Exception
	 */
	public ECMCustomizedObject(Context context, String id) throws Exception {
		// The constructor loads the object, its attributes, interfaces and type name, then makes
		// two separate walks up the type hierarchy. The first walk collects type attributes; the
		// second collects extensions and groups. A failing database or dictionary call propagates
		// and leaves the instance unbuilt.
		_log.trace("ECMCustomizedObject builder for : {}", id);
		
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		
		// Rejecting null or empty ids here means no BusinessObject is created for them and no
		// database call is made.
		if (id == null || id.isEmpty()) {
			throw new Exception("Invalid Input");
		}
		
		_internalObject = new BusinessObject(id);
		
		// The attribute and interface lists are read once and reused by every name comparison
		// below, so all classification reflects the object's state at construction time.
		AttributeList resourceAttributes = _internalObject.getAttributes(context).getAttributes();
		BusinessInterfaceList resourceInterfaces = _internalObject.getBusinessInterfaces(context);
		String type = _internalObject.getTypeName(context);
		
		// Two dictionary APIs are used: the public one walks classes, interfaces and attributes,
		// while this one is cast to IPLMDictionaryItf only to fetch package flags.
		IPLMDictionary dictionary = new IPLMDictionary();
		IPLMDictionaryPublicItf dictionaryV2_CV5 = new IPLMDictionaryPublicFactory().getDictionary();
		
		
		IPLMDictionaryPublicEntityItf actualEntity = (IPLMDictionaryPublicEntityItf) dictionaryV2_CV5.getClass(context, type);
		
		long cpuBeforeTopTypeAttrs = bean.getCurrentThreadCpuTime();
		long elapsedBeforeTopTypeAttrs = System.nanoTime();
		
		// Stops at the first entity whose isOOTB is true or at the top of the hierarchy. For a
		// type chain Custom2 -> Custom1 -> OOTBBase, only Custom2 and Custom1 contribute
		// attributes.
		while(actualEntity != null && !actualEntity.isOOTB(context)) {
			
			_log.trace("Iteration on dictionnary for attributes on type, analyzed type : {}", actualEntity.getName());
			
			List<IPLMDictionaryPublicAttributeItf> actualDictionaryAttributes = actualEntity.getAttributes(context, false);
			
			for (IPLMDictionaryPublicAttributeItf currentActualDictionaryAttribute : actualDictionaryAttributes) {
					
					String actualDictionaryAttributeName = currentActualDictionaryAttribute.getName();
					_log.trace("dictionaryEntityAttributeName : {}", actualDictionaryAttributeName);
					// Names are compared exactly with equals. A dictionary attribute that the
					// object does not carry is ignored, and null names on either side never match.
					for (Iterator resourceAttributeIterator = resourceAttributes.iterator(); resourceAttributeIterator.hasNext();) {
							Attribute resourceAttribute = (Attribute) resourceAttributeIterator.next();

							if (resourceAttribute.getName() != null && actualDictionaryAttributeName != null && resourceAttribute.getName().equals(actualDictionaryAttributeName)) {
								_log.trace("Attribute added to type hierarchy");
								_typesHierarchyAttributes.add(resourceAttribute);
							}
					}
			}
			// getParent returning null ends the walk, so a type with no OOTB ancestor is scanned
			// up to its root.
			actualEntity = (IPLMDictionaryPublicEntityItf) actualEntity.getParent(context);
		}
		
		long cpuAfterTopTypeAttrs = bean.getCurrentThreadCpuTime();
		long elapsedAfterTopTypeAttrs = System.nanoTime();
		
		_logPerfo.trace("---- Customer Attributes Retrieval cpu consumtion ; {}", (cpuAfterTopTypeAttrs - cpuBeforeTopTypeAttrs));
		_logPerfo.trace("---- Customer Attributes Retrieval elapse consumtion ; {}", (elapsedAfterTopTypeAttrs - elapsedBeforeTopTypeAttrs));
		
		// The walk restarts from the object's own type. Unlike the first walk, this one has no
		// OOTB stop, so extending interfaces of every ancestor, OOTB ones included, are examined.
		actualEntity = (IPLMDictionaryPublicEntityItf) dictionaryV2_CV5.getClass(context, type);
		
		while(actualEntity != null) {
			
			_log.trace("Iteration on dictionnary for extensions, analyzed type : {}", actualEntity.getName());
			
			// These timings bracket only the getExtendingInterfaces call for the current level and
			// are logged once per level.
			long cpuBeforeExtInterfaces = bean.getCurrentThreadCpuTime();
			long elapsedBeforeExtInterfaces = System.nanoTime();
			List<IPLMDictionaryPublicInterfaceItf> actualDictionaryInterfaces = actualEntity.getExtendingInterfaces(context, false);
			
			long cpuAfterExtInterfaces = bean.getCurrentThreadCpuTime();
			long elapsedAfterExtInterfaces = System.nanoTime();
			
			_logPerfo.trace("---- Extending Interface Retrieval cpu consumtion ; {}", (cpuAfterExtInterfaces - cpuBeforeExtInterfaces));
			_logPerfo.trace("---- Extending Interface Retrieval elapse consumtion ; {}", (elapsedAfterExtInterfaces - elapsedBeforeExtInterfaces));
			
			for (IPLMDictionaryPublicInterfaceItf currentActualDictionaryInterface : actualDictionaryInterfaces) {
					
					_log.trace("extendingInterface found : {}", currentActualDictionaryInterface.getName());
				
					// Interfaces flagged OOTB are skipped before their package is looked up, so no
					// package lookup happens for them.
					if (currentActualDictionaryInterface.isOOTB(context)) {
						
						_log.trace("extendingInterface is OOTB, skip it");
						
						continue;
					}
					
					String actualDictionaryInterfaceName = currentActualDictionaryInterface.getName();
					
					// Null, empty and XP_-prefixed interface names are skipped. As a result every
					// name stored in the two lists is non-null and non-empty, which the equals
					// calls in the other methods rely on.
					if (actualDictionaryInterfaceName == null || actualDictionaryInterfaceName.isEmpty() || actualDictionaryInterfaceName.startsWith("XP_")) {
						
						continue;
					}
					
					String actualDictionaryPackageName = currentActualDictionaryInterface.getPackageName(context);
					
					_log.trace("extendingInterfacePackageName : {}", actualDictionaryPackageName);
					
					// The package is looked up by the name the public dictionary reports for the
					// interface; its three flags decide which of the two lists, if either,
					// receives the interface.
					IPLMDictionaryPackageItf currentActualDictionaryPackage = ((IPLMDictionaryItf) dictionary).getPackage(context, actualDictionaryPackageName);
					
					boolean isActualDictionaryPackageDeployment = currentActualDictionaryPackage.isDeploymentPackage(context);
					
					_log.trace("extendingInterfacePackageIsDeployment : {}", isActualDictionaryPackageDeployment);
					
					boolean isActualDictionaryPackageSpecialization = currentActualDictionaryPackage.isSpecializationPackage(context);
					
					_log.trace("extendingInterfacePackageIsSpecialization : {}", isActualDictionaryPackageSpecialization);
					
					boolean isActualDictionaryPackageCustomized = currentActualDictionaryPackage.isCusto(context);

					_log.trace("extendingInterfacePackageIsCustom : {}", isActualDictionaryPackageCustomized);
					
					long cpuBeforeFirstValidation = bean.getCurrentThreadCpuTime();
					long elapsedBeforeFirstValidation = System.nanoTime();
					
					// Both this test and the specialization test further down are evaluated for
					// the same interface, so a package flagged custom, deployment and
					// specialization yields an entry in both lists.
					if (isActualDictionaryPackageCustomized && isActualDictionaryPackageDeployment) {
							
						DeploymentExtension actualDeploymentExtension = new DeploymentExtension();
						actualDeploymentExtension.setName(actualDictionaryInterfaceName);
					
						boolean isDeployed = false;
						
						// The interface counts as deployed when any interface already on the
						// object has exactly the same name; a null interface list leaves it
						// undeployed.
						if(resourceInterfaces != null) {
							
							for (Iterator resourceInterfaceIterator = resourceInterfaces.iterator(); resourceInterfaceIterator.hasNext();) {
									BusinessInterface currentResourceInterface = (BusinessInterface) resourceInterfaceIterator.next();
									
									if (currentResourceInterface != null && currentResourceInterface.getName() != null && currentResourceInterface.getName().equals(actualDictionaryInterfaceName)) {
										isDeployed = true;
									}
							}
						}
						if (isDeployed) {
							actualDeploymentExtension.setAsDeployed();
						}
						else {
							actualDeploymentExtension.setAsUnDeployed();
						}
						
						_log.trace("isDeployed : {}", isDeployed);
						
						// A deployed extension takes the object's current attribute values. An
						// undeployed one, whose attributes the object does not carry yet, gets
						// attributes built from each attribute type's default value.
						if (isDeployed) {
							
							List<IPLMDictionaryPublicAttributeItf> actualDictionaryInterfaceAttributes = currentActualDictionaryInterface.getAttributes(context, false);
							
							for (IPLMDictionaryPublicAttributeItf currentActualDictionaryInterfaceAttribute : actualDictionaryInterfaceAttributes) {
									
									String actualDictionaryInterfaceAttributeName = currentActualDictionaryInterfaceAttribute.getName();
									_log.trace("extendingInterfaceAttributeName : {}", actualDictionaryInterfaceAttributeName);
									for (Iterator resourceAttributeIterator = resourceAttributes.iterator(); resourceAttributeIterator.hasNext();) {
											Attribute resourceAttribute = (Attribute) resourceAttributeIterator.next();

											if (resourceAttribute.getName() != null && actualDictionaryInterfaceAttributeName != null && resourceAttribute.getName().equals(actualDictionaryInterfaceAttributeName)) {
												actualDeploymentExtension.addAttribute(resourceAttribute);
											}
									}
							}
						}
						else {
							List<IPLMDictionaryPublicAttributeItf> actualDictionaryInterfaceAttributes = currentActualDictionaryInterface.getAttributes(context, false);
							
							for (IPLMDictionaryPublicAttributeItf currentActualDictionaryInterfaceAttribute : actualDictionaryInterfaceAttributes) {
								
								String actualDictionaryInterfaceAttributeName = currentActualDictionaryInterfaceAttribute.getName();
								_log.trace("extendingInterfaceAttributeName : {}", actualDictionaryInterfaceAttributeName);
								
								// Each attribute type is opened from the database to read its
								// default, costing one round trip per attribute of every
								// undeployed interface.
								AttributeType attributeType = new AttributeType(actualDictionaryInterfaceAttributeName);
								attributeType.open(context);
								
								String defaultValue = attributeType.getDefaultValue(context);
								actualDeploymentExtension.addAttribute(new Attribute(attributeType,defaultValue));
							}
						}
						// The first entry with a given name is kept. Because the walk starts at
						// the object's own type and climbs, an interface seen again at an ancestor
						// level keeps the entry built at the lower level.
						boolean isAlreadyAdded = false;
						
						for (DeploymentExtension alreadyAddedExtension : _deploymentExtensions) {
							
							if (alreadyAddedExtension.getName().equals(actualDeploymentExtension.getName())) {
								isAlreadyAdded = true;
							}
						}
						
						_log.trace("isAlreadyAdded : {}", isAlreadyAdded);
						
						if (!isAlreadyAdded) {
							_deploymentExtensions.add(actualDeploymentExtension);
						}	
						
					}
					
					long cpuAfterFirstValidation = bean.getCurrentThreadCpuTime();
					long elapsedAfterFirstValidation = System .nanoTime();	
					
					_logPerfo.trace("---- Is package custom and deployment Retrieval cpu consumtion ; {}", (cpuAfterFirstValidation - cpuBeforeFirstValidation));
					_logPerfo.trace("---- Is package custom and deployment Retrieval elapse consumtion ; {}", (elapsedAfterFirstValidation - elapsedBeforeFirstValidation));
					
					// The same deployed check and value rules as for deployment extensions apply.
					// Only the target list differs, along with the perf traces, which time the
					// attribute collection separately for deployed and undeployed groups.
					if (isActualDictionaryPackageCustomized && isActualDictionaryPackageSpecialization) {
						
						
						AttributeGroup actualAttributeGroup = new AttributeGroup();
						
						actualAttributeGroup.setName(actualDictionaryInterfaceName);
						
						
						boolean isDeployed = false;
						
						if(resourceInterfaces != null) {
							
							for (Iterator resourceInterfaceIterator = resourceInterfaces.iterator(); resourceInterfaceIterator.hasNext();) {
									BusinessInterface currentResourceInterface = (BusinessInterface) resourceInterfaceIterator.next();
									
									if (currentResourceInterface != null && currentResourceInterface.getName() != null && currentResourceInterface.getName().equals(actualDictionaryInterfaceName)) {
										isDeployed = true;
									}
							}
						}
						if (isDeployed) {
							actualAttributeGroup.setAsDeployed();
						}
						else {
							actualAttributeGroup.setAsUnDeployed();
						}
						
						_log.trace("isDeployed : {}", isDeployed);
						
						if (isDeployed) {
							
							long cpuBeforeDeployAttrs = bean.getCurrentThreadCpuTime();
							long elapsedBeforeDeployAttrs = System.nanoTime();
							List<IPLMDictionaryPublicAttributeItf> actualDictionaryInterfaceAttributes = currentActualDictionaryInterface.getAttributes(context, false);
							
							for (IPLMDictionaryPublicAttributeItf currentActualDictionaryInterfaceAttribute : actualDictionaryInterfaceAttributes) {
								
								String actualDictionaryInterfaceAttributeName = currentActualDictionaryInterfaceAttribute.getName();
								_log.trace("extendingInterfaceAttributeName : {}", actualDictionaryInterfaceAttributeName);
								
								for (Iterator resourceAttributeIterator = resourceAttributes.iterator(); resourceAttributeIterator.hasNext();) {
									Attribute resourceAttribute = (Attribute) resourceAttributeIterator.next();
									
									if (resourceAttribute.getName() != null && actualDictionaryInterfaceAttributeName != null && resourceAttribute.getName().equals(actualDictionaryInterfaceAttributeName)) {
										
										actualAttributeGroup.addAttribute(resourceAttribute);
									}
								}
							}
							
							long cpuAfterDeployAttrs = bean.getCurrentThreadCpuTime();
							long elapsedAfterDeployAttrs = System.nanoTime();
							
							_logPerfo.trace("---- Deployment attributes Retrieval cpu consumtion ; {}", (cpuAfterDeployAttrs - cpuBeforeDeployAttrs));
							_logPerfo.trace("---- Deployment attributes Retrieval elapse consumtion ; {}", (elapsedAfterDeployAttrs - elapsedBeforeDeployAttrs));
							
						}
						else {
							long cpuBeforeSpecAttrs = bean.getCurrentThreadCpuTime();
							long elapsedBeforeSpecAttrs = System.nanoTime();
							List<IPLMDictionaryPublicAttributeItf> actualDictionaryInterfaceAttributes = currentActualDictionaryInterface.getAttributes(context, false);
							
							for (IPLMDictionaryPublicAttributeItf currentActualDictionaryInterfaceAttribute : actualDictionaryInterfaceAttributes) {
								
								String actualDictionaryInterfaceAttributeName = currentActualDictionaryInterfaceAttribute.getName();
								_log.trace("extendingInterfaceAttributeName : {}", actualDictionaryInterfaceAttributeName);
								
								AttributeType attributeType = new AttributeType(actualDictionaryInterfaceAttributeName);
								attributeType.open(context);
								
								String defaultValue = attributeType.getDefaultValue(context);
								actualAttributeGroup.addAttribute(new Attribute(attributeType,defaultValue));
							}
							
							long cpuAfterSpecAttrs = bean.getCurrentThreadCpuTime();
							long elapsedAfterSpecAttrs = System.nanoTime();
							
							_logPerfo.trace("---- Specialization attributes Retrieval cpu consumtion ; {}", (cpuAfterSpecAttrs - cpuBeforeSpecAttrs));
							_logPerfo.trace("---- Specialization attributes Retrieval elapse consumtion ; {}", (elapsedAfterSpecAttrs - elapsedBeforeSpecAttrs));
							
						}
						
						// De-duplication by name keeps group names unique, so the name lookups in
						// deployAttributeGroup and the other methods find at most one match.
						boolean isAlreadyAdded = false;
						
						for (AttributeGroup alreadyAddedGroup : _attributeGroups) {
							
							if (alreadyAddedGroup.getName().equals(actualAttributeGroup.getName())) {
								isAlreadyAdded = true;
							}
						}
							
						_log.trace("isAlreadyAdded : {}", isAlreadyAdded);
						
						if (!isAlreadyAdded) {
							_attributeGroups.add(actualAttributeGroup);
						}
					}
					
					long cpuAfterSecondValidation = bean.getCurrentThreadCpuTime();
					long elapsedAfterSecondValidation = System .nanoTime();	
					
					// The start points are the after-first-validation readings, so these values
					// cover only the specialization block for this interface, not the package
					// lookups.
					_logPerfo.trace("---- Is package custom and Specialization Retrieval cpu consumtion ; {}", (cpuAfterSecondValidation - cpuAfterFirstValidation));
					_logPerfo.trace("---- Is package custom and Specialization Retrieval elapse consumtion ; {}", (elapsedAfterSecondValidation - elapsedAfterFirstValidation));
			}
			
			// Moving to the parent after processing all interfaces of the current level ends the
			// loop when getParent returns null.
			actualEntity = (IPLMDictionaryPublicEntityItf) actualEntity.getParent(context);
		}
		
		long cpuAfterExtAttrs = bean.getCurrentThreadCpuTime();
		long elapsedAfterExtAttrs = System .nanoTime();	
		
		// Measured from the end of the first walk, so these totals cover the whole second walk
		// including every package lookup and default-value read.
		_logPerfo.trace("---- Extending interface and attributes cpu consumtion ; {}", (cpuAfterExtAttrs - cpuAfterTopTypeAttrs));
		_logPerfo.trace("---- Extending interface and attributes elapse consumtion ; {}", (elapsedAfterExtAttrs - elapsedAfterTopTypeAttrs));
		
		_log.trace("ECMCustomizedObject builder end");
	}
		
	/**
	 * Deploy Group Attribute
	 * 
	 * @param groupName to deploy group attribute
	 * @throws Exception
	 */
	public void deployAttributeGroup(Context context, String groupName) throws Exception {
		
		_log.trace("deployAttributeGroup starts for {}", groupName);
		
		// The loop keeps the last match, but names in _attributeGroups are unique, so at most one
		// group is found. Only attribute groups can be deployed here; a name that exists only as a
		// deployment extension ends in the not-supported exception.
		AttributeGroup foundAttributeGroup = null;
		
		for (AttributeGroup currentAttributeGroup : _attributeGroups) {
			
			if (currentAttributeGroup.getName().equals(groupName)) {
				foundAttributeGroup = currentAttributeGroup;
			}
		}
		
		if (foundAttributeGroup == null) {
			throw new ChangeCommonCustomizedObjectException("This extension is not supported by this resource");
		}
		
		// Deploying twice is refused before any database call, so the object's interfaces are left
		// untouched on repeated requests.
		if (foundAttributeGroup.getIsDeployed()) {
			throw new ChangeCommonCustomizedObjectException("Extension already deployed on this resource");
		}
		
		// The interface is identified by the group name alone; the null second argument is passed
		// as it stands.
		BusinessInterface newInterface = new BusinessInterface(groupName, null);
		
		// The local flag is changed only after the database call returns. If adding the interface
		// throws, the group still reads as undeployed and the call can be retried.
		_internalObject.addBusinessInterface(context, newInterface);
		
		// The group's attribute list is not reloaded here, so it still holds the Attribute objects
		// built in the constructor from type defaults.
		foundAttributeGroup.setAsDeployed();
		
		_log.trace("deployAttributeGroup ends for {}", groupName);
		
	}
	
	/**
	 * Undeploy Group Attribute
	 * 
	 * @param groupName to undeploy group attribute
	 * @throws Exception
	 */
	public void undeployAttributeGroup(Context context, String groupName) throws Exception {
		
		_log.trace("undeployAttributeGroup starts for {}", groupName);
		
		// Same lookup as deployAttributeGroup: unknown names and names held only by deployment
		// extensions raise the not-supported exception.
		AttributeGroup foundAttributeGroup = null;
		
		for (AttributeGroup currentAttributeGroup : _attributeGroups) {
			
			if (currentAttributeGroup.getName().equals(groupName)) {
				foundAttributeGroup = currentAttributeGroup;
			}
		}
		
		if (foundAttributeGroup == null) {
			throw new ChangeCommonCustomizedObjectException("This extension is not supported by this resource");
		}
		
		// Removing an interface the cached state says is absent is refused before any database
		// work.
		if (!foundAttributeGroup.getIsDeployed()) {
			throw new ChangeCommonCustomizedObjectException("Extension not deployed on this resource");
		}
		
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		
		long cpuBeforeRemove = bean.getCurrentThreadCpuTime();
		long elapsedBeforeRemove = System.nanoTime();
		
		BusinessInterface newInterface = new BusinessInterface(groupName, null);

		// As with deploy, the flag below is flipped only when removal succeeds, keeping the local
		// state matched to the database on failure.
		_internalObject.removeBusinessInterface(context, newInterface);
		
		foundAttributeGroup.setAsUnDeployed();


		long cpuAfterRemove = bean.getCurrentThreadCpuTime();
		long elapsedAfterRemove = System.nanoTime();
		
		_logPerfo.trace("--Remove Interface cpu consumption : {}", (cpuAfterRemove - cpuBeforeRemove));
		_logPerfo.trace("--Remove Interface elapse consumption : {}", (elapsedAfterRemove - elapsedBeforeRemove));
		
		_log.trace("undeployAttributeGroup ends for {}", groupName);
		
	}
	
	/**
	 * Modify Extension Attributes (either Attribute Groups or Deployment Extension)
	 * 
	 * @param name to find extension in internal objects
	 * @param newAttributes to check against extension and modify
	 * @throws Exception
	 */
	public void modifyAttributesOnExtension(Context context, String name,AttributeList newAttributes) throws Exception {
		
		_log.trace("modifyAttributesOnExtension starts for {}", name);
		
		// The name is searched in both lists because the same interface name can appear in both
		// when its package carries both flags.
		AttributeGroup foundAttributeGroup = null;
		DeploymentExtension foundDeploymentExtension = null;

		
		for (AttributeGroup currentAttributeGroup : _attributeGroups) {
			
			if (currentAttributeGroup.getName().equals(name)) {
				foundAttributeGroup = currentAttributeGroup;
			}
		}
		
		for (DeploymentExtension currentDeploymentExtension : _deploymentExtensions) {
			
			if (currentDeploymentExtension.getName().equals(name)) {
				foundDeploymentExtension = currentDeploymentExtension;
			}
		}
		
		// A name matching neither list is rejected before any attribute is examined.
		if (foundAttributeGroup == null && foundDeploymentExtension == null) {
			throw new ChangeCommonCustomizedObjectException("This extension is not supported by this resource");
		}
		
		// When the name matches both lists, both entries must be deployed; either one undeployed
		// rejects the whole request.
		if (foundAttributeGroup != null && !foundAttributeGroup.getIsDeployed()) {
			throw new ChangeCommonCustomizedObjectException("Extension is not deployed on this resource");
		}
		
		if (foundDeploymentExtension != null && !foundDeploymentExtension.getIsDeployed()) {
			throw new ChangeCommonCustomizedObjectException("Extension is not deployed on this resource");
		}
	
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		
		long cpuBeforeValidation = bean.getCurrentThreadCpuTime();
		long elapsedBeforeValidation = System.nanoTime();
		
		// When both lists match, the else-if means only the attribute group's attribute names are
		// used for validation and, further down, for the local update.
		if (foundAttributeGroup != null) {
			
			for (Iterator newAttributeIterator = newAttributes.iterator(); newAttributeIterator.hasNext();) {
					Attribute currentAttribute = (Attribute) newAttributeIterator.next();
					
					String attributeName = currentAttribute.getName();
					
					_log.trace("attributeName : {}", attributeName);
					
					AttributeList existingAttributes = foundAttributeGroup.getAttributes();
					
					boolean isFound = false;
					
					for (Iterator existingAttributeIterator = existingAttributes.iterator(); existingAttributeIterator.hasNext();) {
						Attribute existingAttribute = (Attribute) existingAttributeIterator.next();
						
						// attributeName is the receiver of equals, so an attribute in
						// newAttributes with a null name throws a NullPointerException instead of
						// the not-supported exception.
						if (attributeName.equals(existingAttribute.getName())) {
								isFound = true;
								break;
						}
					}
					
					_log.trace("isFound : {}", isFound);
					
					// Validation finishes for every attribute before the write below. One unknown
					// name rejects the whole list, and no attribute is written to the database.
					if (!isFound) {
						throw new ChangeCommonCustomizedObjectException("Attribute does not belong to the resource");
					}
			}
		}
		
		else if (foundDeploymentExtension != null) {
			
			for (Iterator newAttributeIterator = newAttributes.iterator(); newAttributeIterator.hasNext();) {
					Attribute currentAttribute = (Attribute) newAttributeIterator.next();
					
					String attributeName = currentAttribute.getName();
					
					_log.trace("attributeName : {}", attributeName);
					
					AttributeList existingAttributes = foundDeploymentExtension.getAttributes();
					
					boolean isFound = false;
					
					for (Iterator existingAttributeIterator = existingAttributes.iterator(); existingAttributeIterator.hasNext();) {
						Attribute existingAttribute = (Attribute) existingAttributeIterator.next();
						
						if (attributeName.equals(existingAttribute.getName())) {
								isFound = true;
								break;
						}
					}
					
					_log.trace("isFound : {}", isFound);
					
					if (!isFound) {
						throw new ChangeCommonCustomizedObjectException("Attribute does not belong to the resource");
					}
			}
		}
		
		long cpuAfterValidation = bean.getCurrentThreadCpuTime();
		long elapsedAfterValidation = System.nanoTime();
		
		_logPerfo.trace("----Validating Extension and its attributes cpu consumption : {}", (cpuAfterValidation - cpuBeforeValidation));
		_logPerfo.trace("----Validating Extension and its attributes elapse consumption : {}", (elapsedAfterValidation - elapsedBeforeValidation));
		
		// The whole list is written in one call; an empty list passes validation and reaches this
		// call unchanged.
		_internalObject.setAttributes(context, newAttributes);
		
		long cpuAfterInsert = bean.getCurrentThreadCpuTime();
		long elapsedAfterInsert = System.nanoTime();
		
		_logPerfo.trace("----Update attributes in database cpu consumption : {}", (cpuAfterInsert - cpuAfterValidation));
		_logPerfo.trace("----Update attributes in database elapse consumption : {}", (elapsedAfterInsert - elapsedAfterValidation));
		
		
		// The cached Attribute objects are updated in place only after the database write
		// succeeds, so a failed write leaves the local view at its old values.
		if (foundAttributeGroup != null) {
			
			for (Iterator newAttributeIterator = newAttributes.iterator(); newAttributeIterator.hasNext();) {
				Attribute currentNewAttribute = (Attribute) newAttributeIterator.next();
				
				for (Iterator existingAttributeIterator = foundAttributeGroup.getAttributes().iterator(); existingAttributeIterator.hasNext();) {
					Attribute existingAttribute = (Attribute) existingAttributeIterator.next();
					
					if (currentNewAttribute.getName().equals(existingAttribute.getName())) {
						
						// Multi-valued attributes copy their value list; others copy the single
						// value. For a multi-valued attribute with values [A, B], the cached
						// attribute gets the list [A, B].
						if (currentNewAttribute.isMultiVal()) {
							
							existingAttribute.setValueList(currentNewAttribute.getValueList());
						}
						else {
							existingAttribute.setValue(currentNewAttribute.getValue());
						}
					}
				}
			}
		}
		else if (foundDeploymentExtension != null) {
			
			for (Iterator newAttributeIterator = newAttributes.iterator(); newAttributeIterator.hasNext();) {
					Attribute currentNewAttribute = (Attribute) newAttributeIterator.next();
					
					for (Iterator existingAttributeIterator = foundDeploymentExtension.getAttributes().iterator(); existingAttributeIterator.hasNext();) {
						Attribute existingAttribute = (Attribute) existingAttributeIterator.next();
						
						if (currentNewAttribute.getName().equals(existingAttribute.getName())) {
							
							if (currentNewAttribute.isMultiVal()) {
								existingAttribute.setValueList(currentNewAttribute.getValueList());
							}

							else {
								existingAttribute.setValue(currentNewAttribute.getValue());
							}
						}
					}
			}
		}
		
		long cpuAfterLocal = bean.getCurrentThreadCpuTime();
		long elapsedAfterLocal = System.nanoTime();
		
		_logPerfo.trace("----Update attributes local view cpu consumption : {}", (cpuAfterLocal - cpuAfterInsert));
		_logPerfo.trace("----Update attributes local elapse consumption : {}", (elapsedAfterLocal - elapsedAfterInsert));
		
		_log.trace("modifyAttributesOnExtension ends for {}", name);
		
	}
	
	/**
	 * Modify Attributes on Business Object
	 * 
	 * @param newAttributes to validate against internal objects
	 * @throws Exception
	 */
	public void modifyAttributesOnType(Context context, AttributeList newAttributes) throws Exception{
		
		_log.trace("modifyAttributesOnType starts");
		
		// Every new attribute name must match one collected from the object's non-OOTB type
		// levels; extension attributes are rejected here and belong in
		// modifyAttributesOnExtension.
		for (Iterator newAttributeIterator = newAttributes.iterator(); newAttributeIterator.hasNext();) {
				Attribute currentAttribute = (Attribute) newAttributeIterator.next();
				
				String attributeName = currentAttribute.getName();
				
				_log.trace("attributeName : {}", attributeName);
				
				boolean isFound = false;
				
				for (Iterator existingAttributeIterator = _typesHierarchyAttributes.iterator(); existingAttributeIterator.hasNext();) {
					Attribute existingAttribute = (Attribute) existingAttributeIterator.next();
					
					// As in the extension case, a null attribute name throws a
					// NullPointerException at this equals call.
					if (attributeName.equals(existingAttribute.getName())) {
							isFound = true;
							break;
					}
				}
				
				_log.trace("isFound : {}", isFound);
				
				if (!isFound) {
					throw new ChangeCommonCustomizedObjectException("Attribute does not belong to the resource");
				}
		}
		
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		
		long cpuBeforeUpdate = bean.getCurrentThreadCpuTime();
		long elapsedBeforeUpdate = System.nanoTime();
		
		// The write happens only after every name has been validated, so a request is either fully
		// rejected or sent to the database as a whole.
		_internalObject.setAttributes(context, newAttributes);
		
		long cpuAfterUpdate = bean.getCurrentThreadCpuTime();
		long elapsedAfterUpdate = System.nanoTime();
		
		_logPerfo.trace("----Update attributes database cpu consumption : {}", (cpuAfterUpdate - cpuBeforeUpdate));
		_logPerfo.trace("----Update attributes database elapse consumption : {}", (elapsedAfterUpdate - elapsedBeforeUpdate));
		
		// Every cached attribute with a matching name is updated, so if a name was collected more
		// than once from the hierarchy, each copy receives the new value.
		for (Iterator newAttributeIterator = newAttributes.iterator(); newAttributeIterator.hasNext();) {
			Attribute currentNewAttribute = (Attribute) newAttributeIterator.next();
			
			for (Iterator existingAttributeIterator = _typesHierarchyAttributes.iterator(); existingAttributeIterator.hasNext();) {
				Attribute existingAttribute = (Attribute) existingAttributeIterator.next();
				
				if (currentNewAttribute.getName().equals(existingAttribute.getName())) {
					
					if (currentNewAttribute.isMultiVal()) {
						existingAttribute.setValueList(currentNewAttribute.getValueList());
					}
					
					else {
						existingAttribute.setValue(currentNewAttribute.getValue());
					}
				}
			}
		}
		
		_log.trace("modifyAttributesOnType ends");
		
	}
	
	//GETTER FOR INTERNAL OBJECTS STRUCTURE
	
	public AttributeList getTypeAttributes() {
		
		// Returns the internal list itself, so changes a caller makes to it alter the list that
		// modifyAttributesOnType validates against.
		return _typesHierarchyAttributes;
	}	
		
	public List<DeploymentExtension> getDeploymentExtensions() {
		
		// Returns the live list; callers can read each entry's deployed flag and cached attributes
		// as last updated by this instance.
		return _deploymentExtensions;
	}
	
	public List<AttributeGroup> getAttributeGroups() {
			
			// Returns the live list used by the deploy, undeploy and modify lookups.
			return _attributeGroups;
	}
	
	//SUBCLASSES Declaration
	
	public class DeploymentExtension {
		
		/**
		 * Non-static inner class, so each instance is tied to the enclosing ECMCustomizedObject.
		 * The name defaults to an empty string and the deployed flag to false until the
		 * constructor sets them.
		 */
		private boolean _isDeployed = false;
		private String _name = "";
		private AttributeList _attributes = new AttributeList();
		
		public boolean getIsDeployed() {
			
			return _isDeployed;
		}
		
		public String getName() {
			
			return _name;
		}
		
		public AttributeList getAttributes() {
			
			return _attributes;
		}
		
		public void setAsDeployed() {
			
			_isDeployed = true;
		}
		
		public void setAsUnDeployed() {
			
			_isDeployed = false;
			
		}
		
		public void setName(String name) {
			
			_name = name;
		}
		
		/**
		 * Appends without checking names, so the list holds whatever the constructor matched or
		 * built from defaults, in dictionary order.
		 */
		public void addAttribute (Attribute attribute) {
			
			_attributes.add(attribute);
		}
		
		public DeploymentExtension () {

		}
	}
	
	/**
	 * Same shape as DeploymentExtension, kept as a separate type. Groups can be deployed and
	 * undeployed through the enclosing object, while deployment extensions here only record their
	 * state and values.
	 */
	public class AttributeGroup {
				
		private boolean _isDeployed = false;
		private String _name = "";
		private AttributeList _attributes = new AttributeList();
		
		public boolean getIsDeployed() {
			
			return _isDeployed;
		}
				
		public String getName() {
				
			return _name;
		}
			
		public AttributeList getAttributes() {
			
			return _attributes;
		}
				
		public AttributeGroup () {
	
		}
	
		public void setAsDeployed() {
			
			_isDeployed = true;
		}
				
		public void setAsUnDeployed() {
		
			_isDeployed = false;
				
		}
				
			public void setName(String name) {
					
				_name = name;
		}
				
		/**
		 * Receives either the object's live Attribute or one built from a type default; modify
		 * methods later overwrite its value in place.
		 */
		public void addAttribute (Attribute attribute) {
					
			_attributes.add(attribute);
		}
	}
	
	
}
