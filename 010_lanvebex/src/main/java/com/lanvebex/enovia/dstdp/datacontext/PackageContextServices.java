package com.lanvebex.enovia.dstdp.datacontext;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import matrix.db.Context;

/**
 * This class implements service scoped JPO methods for:
 *  - getContextObjectInfo
 *  - getContextPackages
 */
public class PackageContextServices implements ServiceConstants {
	/**
	 * One shared instance serves all calls, so the implementation must keep no per-request state.
	 */
	static final ENOXPackageContextImplementation packageContextImpl = new ENOXPackageContextImplementation();

	/**
	 * This method is used to get info of context object
	 * @param context
	 * @param args
	 * @return context objectInfo
	 * @throws FoundationException
	 */
	public Datacollection getContextObjectInfo(Context context, String[] args) throws FoundationException {
		// args must hold a packed ServiceParameters; the cast fails on any other packed object.
		ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dacol = new Datacollection();
		// The result always holds exactly one data object, empty when the request carried no id.
		dacol.getDataobjects().add(packageContextImpl.getContextObjectInfo(context, params));
		return dacol;
	}

	/**
	 * This method is used to get the package which have a particular product of context
	 * @param context
	 * @param args
	 * @return Datacollections
	 * @throws FoundationException
	 */
	public Datacollections getContextPackages(Context context, String args[]) throws FoundationException {
		ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
		// The start time is used for both debug lines, so each reports time elapsed since the
		// request began.
		long startTime = FoundationUtil.startDebug(params);
		Datacollections datacollections = new Datacollections();

		FoundationUtil.debug("Start of getContextPackages: ", startTime);
		Datacollection packagesCollection = new Datacollection();
		// The errors for a missing id or a context that is not a VPMReference propagate as
		// FoundationException and nothing is added.
		packagesCollection = packageContextImpl.getContextPackages(context, params);
		datacollections.getDatacollections().add(packagesCollection);

		FoundationUtil.debug("End of getContextPackages: ", startTime);

		return datacollections;

	}

}
