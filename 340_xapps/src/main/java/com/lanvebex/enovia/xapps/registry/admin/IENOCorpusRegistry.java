package com.lanvebex.enovia.xapps.registry.admin;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

/**
 * Corpus Registry interface.
 */
public interface IENOCorpusRegistry {

	/**
	 * System file separator
	 */
	public static final String _separator = File.separator;

	/**
	 * This enum is to define modeler name and associated implementation class
	 */

	public enum Modeler {

		/**
		 * Each modeler pairs an implementation class with a context class, both named by string.
		 * The class names are only checked when they are loaded by reflection, so a renamed class
		 * fails at run time, not at build.
		 */
		ER(ENORegistryConstants.KERNEL_ER_IMPLEMENTATION_CLASS,
				ENORegistryConstants.KERNEL_ER_CONTEXT_CLASS),
		MIB(ENORegistryConstants.KERNEL_MIB_IMPLEMENTATION_CLASS,
				ENORegistryConstants.KERNEL_MIB_CONTEXT_CLASS),
		FS(ENORegistryConstants.KERNEL_FS_IMPLEMENTATION_CLASS,
				ENORegistryConstants.KERNEL_FS_CONTEXT_CLASS);

		private String _modeler;
		private String _xContext;

		/**
		 * 
		 * @param iModelerClass
		 *            the implementation class of the modeler
		 * @param iContextClass
		 *            the context class of the modeler
		 */
		Modeler(String iModelerClass, String iContextClass) {
			_modeler = iModelerClass;
			_xContext = iContextClass;
		}

		/**
		 * Reflection: get an instance of the modeler Object to be returned to the caller
		 * 
		 * @return a modeler implementation class
		 * @throws ENOXException
		 *             error preventing from getting the implementation class
		 */
		public IENOXCRS getxCRS() throws ENOXException {
			try {
				// Needs a public no-argument constructor, and the class must implement IENOXCRS.
				// Every call returns a new instance. A missing class or constructor becomes a 500
				// error, and the original exception is not attached.
				return (IENOXCRS) Class.forName(_modeler).getDeclaredConstructor().newInstance();
			} catch (IllegalAccessException | InstantiationException | ClassNotFoundException | IllegalArgumentException
					| InvocationTargetException | NoSuchMethodException | SecurityException iException) {
				throw new ENOXException(500,
						"Internal Error. Please, contact your administrator.",
						"Corpus modeler class " + _modeler + " not available.");
			}
		}

		/**
		 * Returns the class, not an instance.
		 */
		public Class<? extends ENOXContext> getxContextClass() throws ENOXException {
			try {
				// The cast is unchecked. A class that does not extend ENOXContext still loads here
				// and only fails later, where it is used.
				return (Class<? extends ENOXContext>) Class.forName(_xContext);
			} catch (ClassNotFoundException iEx) {
				throw new ENOXException(500,
						"Internal Error. Please, contact your administrator.", _xContext + " Not found");
			}

		}
	}

	/**
	 * Default implementation. This is the default implementation of the modeler
	 * 
	 * @return Modeler modeler implementation
	 */
	default public Modeler getModeler(int iID) {
		// The iID argument is ignored, so every corpus gets ER unless an implementation overrides
		// this.
		return Modeler.ER;
	}

	/**
	 * Returns the list of ENOCPackage classes
	 */
	default public Set<String> getProcedurePackages(int iID) {
		// The default methods return a new empty set on every call, never null, so callers can
		// iterate without a check. Adding to the returned set does not affect the registry.
		return new HashSet<String>();
	}

	/**
	 * Get the computed property packages
	 */
	default public Set<String> getComputedPropertyPackages(int iID) throws ENOXException {
		return new HashSet<String>();
	}

	/**
	 * Get the list of TID card file names.
	 */
	default public Set<String> getTypeIDCardFileNames(int iID) {
		return new HashSet<String>();
	}

	/**
	 * get the masks files names
	 */
	default public Set<String> getMaskFileNames(int iID) {
		return new HashSet<String>();
	}

	/**
	 * get the fields files names
	 */
	default public Set<String> getFieldFileNames(int iID) {
		return new HashSet<String>();
	}

	/**
	 * Default: null.
	 * 
	 * @return interface
	 */
	default public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
		// The only default that returns null, so callers must check for it before using the
		// result.
		return null;
	}

	/**
	 * Returns the resource handler for the current instance.
	 * 
	 * @return resource handler
	 */
	default public ENOCorpusResourceHandler getResourceHandler() {
		// Creates a new common handler on every call.
		return new ENOCommonResourceHandler();
	}

	/**
	 * Returns the list of ENOCPackage classes specifically for Attribute Check
	 * Implementation
	 */

	public default Set<String> getAttributeBLCheckPackages(int iID) throws ENOXException {
		return new HashSet<String>();
	}

}
