/*
 * Error codes that CfgDictionaryMdlExposedException carries to tell failures apart.
 */
package com.lanvebex.enovia.configuration.modeler.exposed.exception;

public enum EnumCfgDictionaryMdlExposedException {
	
	ERR_DICOMDL_0001, ERR_DICOMDL_0002, ERR_DICOMDL_0003, ERR_DICOMDL_0004, ERR_DICOMDL_0000;
}
