package com.lanvebex.enovia.xapps.dsrsc.V1.services;

import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Rules on which discipline interfaces may be used, and on attaching under a disciplined parent.
 */
public class dsrscDisciplineServices {

	private static final XLogger _log = XLoggerFactory.getXLogger(dsrscDisciplineServices.class);
	
	/**
	 * Check whether an extension is a valid discipline.
	 * ErgoHuman, Pool and Work Center interfaces are not accepted.
	 * @param context : ematrix context
	 * @param extension : name of the extension interface
	 * @return : true if the extension is a known interface that is neither ErgoHuman, Pool nor Work Center
	 * @throws Exception
	 */

	public static boolean checkDiscipline(Context context, String extension) throws Exception {

		_log.info("dsrscDisciplineServices::checkDiscipline");
		_log.entry(context, extension);

		boolean bResult = false;

		// A null context, a null extension, an empty extension or ErgoHuman all give false, never
		// an exception.
		if (context == null) {
			return bResult;
		}
		if (extension == null) {
			return bResult;
		}

		_log.debug("Debug : sExtension = {}", extension);

		if (extension == null || extension.isEmpty() || _sErgoHuman.equals(extension)) {
			return bResult;
		}

		IPLMDictionaryPublicItf 		dico = new IPLMDictionaryPublicFactory().getDictionary();
		// With no dictionary, the result stays false.
		if (dico != null) {

			_log.debug("Debug : dico = {}", dico);

			IPLMDictionaryPublicInterfaceItf interfaceRef = dico.getInterface(context, extension);

			_log.debug("Debug : disciplineInterface = {}", interfaceRef);

			// isKindOf also refuses interfaces derived from Pool or WorkCenter, not just those two
			// names.
			if (interfaceRef != null && !interfaceRef.isKindOf(context, _sPool) && !interfaceRef.isKindOf(context, _sWorkCenter)) {
				_log.debug("Debug : disciplineInterface = {}", interfaceRef);

				bResult = true;
			}
		}

		return bResult;

	}
	/**
	 * Check the discipline of a parent object before attaching under it.
	 * Not allowing to attach under an ErgoHuman parent, nor under a
	 * Pool or Work Center parent that is not an asset.
	 * @param context : ematrix context
	 * @param pid : pid of the parent object
	 * @return : check status based on if valid discipline found on the targeted disciplined parent object (true/false)
	 * @throws Exception
	 */

	public static boolean checkParentForDiscipline(Context context, String pid) throws Exception {

		_log.info("dsrscDisciplineServices::checkParentForDiscipline");
		_log.entry(context, pid);

		boolean bResult = false;

		if (context == null) {
			return bResult;
		}
		if (pid == null) {
			return bResult;
		}

		String sParentDiscipline = getDiscipline(context, pid);
		_log.debug("Debug : sParentDiscipline = {}", sParentDiscipline);

		// A parent with no readable discipline refuses the attach, the same as an ErgoHuman
		// parent.
		if (sParentDiscipline == null || sParentDiscipline.isEmpty() || _sErgoHuman.equals(sParentDiscipline)) {
			return bResult;
		}

		IPLMDictionaryPublicItf 		dico = new IPLMDictionaryPublicFactory().getDictionary();
		if (dico != null) {

			_log.debug("Debug : dico = {}", dico);

			IPLMDictionaryPublicInterfaceItf interfaceRef = dico.getInterface(context, sParentDiscipline);

			_log.debug("Debug : disciplineInterface = {}", interfaceRef);

			// && binds tighter than ||, so this reads: unknown interface, or neither Pool nor
			// WorkCenter. An unknown discipline name is therefore accepted here, unlike in
			// checkDiscipline.
			if (interfaceRef == null || !interfaceRef.isKindOf(context, _sPool) && !interfaceRef.isKindOf(context, _sWorkCenter)) {
				bResult = true;
			}
			else {
				
				_log.debug("Debug : disciplineInterface = {}", interfaceRef);

				// A Pool or WorkCenter parent is accepted only when it carries the serial-number
				// extension.
				if (dsrscDisciplineServices.isAsset(context, pid)) {
					bResult = true;
				}

			}
		}

		return bResult;
	}
	/**
	 * Check if the object is an asset, i.e. carries the DELSerialNumber extension
	 * @param iContext : ematrix context
	 * @param pid : pid of object to check
	 * @return value : true if the object has the DELSerialNumber extension, else false
	 * @throws Exception
	 */
	public static boolean isAsset(Context iContext, String pid) throws Exception{
		_log.info("dsrscDisciplineServices::isAsset");
		_log.entry(iContext, pid);

		ENOXContext xContext =  ENOXContextManager.getContextManager().getXContext(iContext);
	    String extensionName = "interface_DELSerialNumber";

		// The extension is given by its "interface_"-prefixed name.
		return ENOXCRSFactory.getXCRS().hasExtension(xContext, pid, extensionName);
		
	}
	
	/**
	 * Return the value of discipline attribute on the target object
	 * @param iContext : ematrix context
	 * @param pid : pid of targeted disciplined object
	 * @return value : value of the V_discipline attribute on the target
	 * @throws Exception
	 */
	private static String getDiscipline(Context iContext, String pid) throws Exception {

		_log.info("dsrscDisciplineServices::getDiscipline");
		_log.entry(pid);

		// Any missing service, id or value gives null, which callers treat as "no discipline".
		IMdConvertServices iMdConvertServices = MdConvertServicesProvider.getConvertServices();
		if (iMdConvertServices == null) {
			return null;
		}

		// Get IOxidService from provider
		IOxidService oxydServ = IdentificationServicesProvider.getOxidService();
		if (oxydServ == null) {
			return null;
		}

		// build an Oxid object from the pid
		Oxid oxidResourceRef = oxydServ.getOxidFromPid(iContext, pid);
		if (oxidResourceRef != null) {

			_log.debug("Debug : oxidResourceRef = {}", oxidResourceRef);

			INavBusObject navBusResourceRef = NavigationServicesProvider.getNavBusProvider().createNavBusObject(iContext, oxidResourceRef);
			if (navBusResourceRef != null) {
				_log.debug("Debug : navBusResourceRef = {}", navBusResourceRef);
				List<INavBusObject> ListNavBusBO = new ArrayList<INavBusObject>();
				ListNavBusBO.add(navBusResourceRef);
				if (ListNavBusBO != null && ListNavBusBO.size() > 0) {
					_log.debug("Debug : ListNavBusBO = {}", ListNavBusBO);

					List<IKweInstance>   referencesList = iMdConvertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(iContext,ListNavBusBO);
					if (referencesList != null && referencesList.size() > 0) {
						_log.debug("Debug : referencesList = {}", referencesList);

						// Only one object was converted, so the first element is the only one.
						IKweInstance reference = referencesList.get(0);

						if (reference != null) {
							_log.debug("Debug : reference = {}", reference);

							IKweValue disciplineAttribute = reference.getValue(iContext, "V_discipline");

							if (disciplineAttribute != null) {

								return disciplineAttribute.stringValue();

							}
						}                    			
					}
				}
			}
		}

		return null;


	}
	// Private constants for names
	private static final String _sErgoHuman   		= "ErgoHuman";
	private static final String _sWorkCenter 		= "WorkCenter";
	private static final String _sPool 				= "Pool";

}
