/*
 * Validates a batch of proxy update requests, fills in the missing half of each request's
 * order/code pair, then writes the major order, minor order and revision onto each proxy's
 * lifecycle. Requests first pass ordered sanity filters; the first filter that fails marks the
 * request in error. Surviving requests are split by what they supply: code only, order only, or
 * both. Each group is resolved through a ComputeCodeServices helper sharing the cache. Status
 * checks over the full list run after validation, after resolution, and once more at the end,
 * around the lifecycle writes.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningRequestProcessor;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.requests.UpdateProxyRequest;
import com.lanvebex.enovia.versioning.interfaces.IRequestUpdateProxy;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.i3dx.kwe.I3DXLifecycleProxyImpl;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UpdateProxiesServices {
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
	/**
	 * Cache passed to the ComputeCodeServices helper; the policy lookups here go through a static
	 * call instead.
	 */
	private ENOVersioningCache _cache = null;

	public UpdateProxiesServices(ENOVersioningCache cache) {
		_cache = cache;
	}

	/**
	 * requests should contain: - proxy (related to object pid itself) - code or
	 * major/minor order
	 * 
	 * @param context
	 * @param requests
	 * @throws ENOVersioningException
	 */
	public void updateProxies(Context context, List<IRequestUpdateProxy> requests) throws ENOVersioningException {
		_log.trace("--> UpdateProxiesServices::updateProxies()");

		// 
		//   LIST OF VALIDATED REQUESTS
		//   these requests will all be treated in due time
		//
		List<UpdateProxyRequest> okRequests = new ArrayList<UpdateProxyRequest>();
		// cfo holds requests giving a code but no order, ofc an order but no code, and co both,
		// which only need the code validated.
		List<UpdateProxyRequest> cfoRequests = new ArrayList<UpdateProxyRequest>();
		List<UpdateProxyRequest> ofcRequests = new ArrayList<UpdateProxyRequest>();
		List<UpdateProxyRequest> coRequests = new ArrayList<UpdateProxyRequest>();

		// ---------------- SANITY FILTERS on input data -----------------------
		// --- if a filter fails processing: -----
		// --- * the following filters are not checked ----
		// --- * the output request's status is set to error ---- 
		// ---------------- -----------------------------------------------------
		for (IRequestUpdateProxy request : requests) {
			// Each request is added to okRequests before any filter, so requests marked in error
			// stay in that list and the status checks see them.
			UpdateProxyRequest defRequest = (UpdateProxyRequest)request;
			okRequests.add(defRequest);

			// __ filter1: PROXY EXISTS
			I3DXBOProxy proxy = defRequest.getProxy();
			if (null == proxy) {
				defRequest.setError(context, "NonLinearVersioning.Error.ProxyUnset");
				continue;
			}
			// get cached attributes
			proxy.getBasicValues();
			// The proxy's creation parameters give the type and policy that every later step reads
			// again.
			CreateParameters param = (CreateParameters)proxy.get();
			if (null == param) {
				defRequest.setError(context, "NonLinearVersioning.Error.ProxyParameterUnset");
				continue;
				
			}
			// __ filter2: PROXY HAS TYPE AND POLICY
			if (null == param.getType() || param.getType().isEmpty()) {
				defRequest.setError(context, "NonLinearVersioning.Error.ProxyTypeUnset");
				continue;
			}
			if (null == param.getPolicy() || param.getPolicy().isEmpty()) {
				defRequest.setError(context, "NonLinearVersioning.Error.ProxyPolicyUnset");
				continue;
			}

			ENOVersioningPolicy policy = ENOVersioningCache.getStaticPolicyInformation(context, param.getPolicy(), true);
			ENOVersioningPolicy.Mode policyMode = policy.getMode();
			int order = defRequest.getOrder();
			// The single order goes to the index the policy mode uses and the other is zeroed:
			// doubleIndex with order 3 gives major 3, minor 0. Other modes leave both as the
			// request had them. This runs before the order checks, so an order of -1 is copied
			// too.
			if (policyMode==ENOVersioningPolicy.Mode.singleIndexMajor || policyMode==ENOVersioningPolicy.Mode.doubleIndex) {
				defRequest.setMinorOrder(0);
				defRequest.setMajorOrder(order);
				_log.trace("Single Index Major or Double Index --> {}", order);
			} else if (policyMode==ENOVersioningPolicy.Mode.singleIndexMinor) {
				defRequest.setMajorOrder(0);
				defRequest.setMinorOrder(order);
				_log.trace("Single Index Minor --> {}", order);
			}
			// Order -1 means no order. The final else takes requests with an order of 0 or more
			// and a code, and also any order below -1 whatever the code.
			String code = defRequest.getCode();
			// __ filter3: ORDER AND CODE MISSING 
			if (-1==order && null==code) {
				defRequest.setError(context, "NonLinearVersioning.Error.OrderAndCodeAreUnset");
				continue;
			// __ filter4: seek order from code 
			} else if (-1==order && null!=code) {
				cfoRequests.add(defRequest);
			// __ filter5: seek code from order
			} else if (0<=order && null==code) {
				ofcRequests.add(defRequest);
			// __ filter6: validate code only 
			} else {
				coRequests.add(defRequest);
			}
		}
		// First status check, over all requests, before any code or order is computed.
		ENOVersioningRequestProcessor.checkStatuses(okRequests);

		// ---------------- PROCESSING ------------------------------------------
		// --- if processing fails: -------------------------------------------
		// --- * the following requests are still processed ----
		// --- * the output request's status is set to error ---- 
		// ----------------------------------------------------------------------
		ComputeCodeServices helper = new ComputeCodeServices(_cache);
		//
		//    processing type 1: seek code only 
		// __ CASE1: there is an order and a policy mode 
		//
		_log.trace("case: seek code from order ({})", ofcRequests.size());
		// Code is derived from the major/minor orders set above for this policy mode; a failure
		// marks only that request, and the loop goes on.
		for (UpdateProxyRequest request : ofcRequests) {
			I3DXBOProxy proxy = request.getProxy();
			CreateParameters param = (CreateParameters)proxy.get();
			String type = param.getType();
			String policy = param.getPolicy();
			int majorOrder = request.getMajorOrder();
			int minorOrder = request.getMinorOrder();

        	try {
				String code = helper.getCodeFromOrders(context, type, policy, majorOrder, minorOrder);
				request.setCode(code);
			} catch (ENOVersioningException exception) {
				request.setError(context, exception);
			}
		}
		
		//
		// __ CASE2: there is a code and a policy mode
		//
		_log.trace("case: seek order from code ({})", cfoRequests.size());
		// Order is derived from the supplied code; a failure marks only that request.
		for (UpdateProxyRequest request : cfoRequests) {
			I3DXBOProxy proxy = request.getProxy();
			CreateParameters param = (CreateParameters)proxy.get();
			String type = param.getType();
			String policy = param.getPolicy();
			String code = request.getCode();

			try {
				int sequence = helper.getOrderFromCode(context, type, policy, code);
				request.setOrder(sequence);
            } catch (ENOVersioningCoreException e) {
                request.setError(context, e);
			} catch (ENOVersioningException e) {
                request.setError(context, e);
			}
		}

		//
		//    processing type 2: validate formatting & compliancy
		//
		_log.trace("case: validate code only ({})", coRequests.size());

		// Only checks the given code against the policy and the type's non-linear versioning
		// status; nothing is set on the request.
		for (UpdateProxyRequest request : coRequests) {
			String code = request.getCode();
			I3DXBOProxy proxy = request.getProxy();
			CreateParameters param = (CreateParameters)proxy.get();
			String type = param.getType();
			String policy = param.getPolicy();

			try {
				ENOVersioningPolicy policyEntity = ENOVersioningCache.getStaticPolicyInformation(context, policy, true);
				ENOVersioningType typeStatus = ENOVersioningType.getNonLinearVersioningStatusFromType(context, type);
            	helper.checkInputCode2(context, code, typeStatus, policyEntity);
			} catch (ENOVersioningCoreException e) {
                request.setError(context, e);
			} catch (ENOVersioningException e) {
                // Core exceptions keep their own error, while any other versioning exception is
                // reported as an uncompliant code.
                request.setError(context, "NonLinearVersioning.Error.UncompliantCode");
			}
		}

		//  ---- PROCESS THE UPDATE QUERY (only if no error in the pre processing)
		ENOVersioningRequestProcessor.checkStatuses(okRequests);

		// Second check, after resolution; the lifecycle is then written for the requests in
		// okRequests.
		for (UpdateProxyRequest request : okRequests) {
			I3DXBOProxy proxy = request.getProxy();
			CreateParameters param = (CreateParameters)proxy.get();
			// assign proxy lifecycle
			try {
            	I3DXBOProxy defProxy = (I3DXBOProxy)request.getProxy();
            	int paramMajorOrder = request.getMajorOrder();
            	int paramMinorOrder = request.getMinorOrder();
            	String paramRevision = request.getCode();
            	// The lambda only sets the three values read just above it: the major and minor
            	// orders and the code as the revision.
            	defProxy.applyLifecycle((I3DXLifecycleProxyImpl lifecycle) -> {
            		lifecycle.setMajorOrder(paramMajorOrder);
            		lifecycle.setMinorOrder(paramMinorOrder);
            		lifecycle.setRevision(paramRevision);            			
            	});
            	
			} catch (MatrixException e) {
	        	// A lifecycle write failure marks that request only; the remaining proxies are
	        	// still updated before the final status check.
	        	request.setError(context, e);
			}
		}
		// -----------------------------------------------------------------------

		ENOVersioningRequestProcessor.checkStatusesFinal(okRequests);
		
		_log.trace("<-- UpdateProxiesServices::updateProxies()");
	}

}
