/*
 * Maps a business key to a configuration class name, then creates that class by reflection through
 * its no-argument constructor and casts it to the admin interface.
 */
package com.lanvebex.enovia.spec_admin.factory;

import com.lanvebex.enovia.spec_admin.interfaces.ISpecAdministration;

public interface SpecAdminstrationFactory {

	String specMgmtConfigImpl = "com.lanvebex.enovia.xapps.xspecs.common.admin.ProductSpecAdminConfigImpl";
	String rawMaterialConfigImpl = "com.lanvebex.enovia.raw_materials.mdl.admin.RawMaterialAdminConfigImpl";

	static ISpecAdministration getModelerInstance(String businessKey) throws Exception {
		ISpecAdministration configApi = null;
		// A null key, or any key other than the two cases, returns null instead of throwing.
		if(businessKey != null) {
			try {
				switch (businessKey) {
				case "RawMaterial":
					configApi = getImplementationInstance(rawMaterialConfigImpl);
					break;
				case "ProductSpecification":
					configApi = getImplementationInstance(specMgmtConfigImpl);
					break;
				}
			}catch(Exception ex) {
				throw new Exception("The requested configuration is not available");
			}
		}
		return configApi;
	}

	static ISpecAdministration getImplementationInstance(String implementationClass) 
			throws Exception {
		return (ISpecAdministration) Class.forName(implementationClass).getDeclaredConstructor().newInstance();
	}

}
