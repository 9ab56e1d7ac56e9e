/*
 * JAX-RS application under /resources/v1/docmParameterization whose only registered service is
 * ENODocmParameterizationService.
 */
package com.lanvebex.enovia.document.parameterization.webservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/docmParameterization")
public class ENODocmParameterizationModeler extends ModelerBase{
	@Override
	public Class<?>[] getServices(){
		return new Class<?>[] {
				ENODocmParameterizationService.class,
		};
	}
}
