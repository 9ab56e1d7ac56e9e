/*
 * Registers the route schema type from RouteEKLFunctions with the knowledge dictionary whenever
 * this library is added, so knowledge code can build instances of it. Any registration failure is
 * logged and rethrown as an unchecked exception.
 */
package com.lanvebex.enovia.route.ekl;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@SuppressWarnings(value = { "unchecked", "deprecation" })
public class PLMJUnifiedRouteServerCustoMapping {

	// Logs under the RouteEKL category rather than this class, so these messages appear alongside
	// the route logic's.
	private static final XLogger _logger = XLoggerFactory.getXLogger(RouteEKL.class);

	public static class KwePLMJUnifiedRouteServerCustoMapping extends
			KweAddLibraryAbstract {

		@Override
		protected void addInternal(Object context) {
			final IKweDictionary dictionary = KweInterfacesServices
					.getKweDictionary();
			try {
				dictionary.addTypesToBuild(context, new Class[] {
						RouteEKLFunctions.KweRouteSchema.class });
			} catch (Exception e) {
				_logger.catching(e);
				throw new RuntimeException(
						"EKL Unified Route function is not supported", e);
			}
		}
	}

}
