package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXType;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.product.itf.IProductAttributesAccess;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.LicenseUtil;
import matrix.util.StringList;

public final class InstancePositionMatrixService implements IENOXType
{

	/**
	 * sets the position Matrix of given id. if the update flag is true, it sets
	 * the updated value. otherwise, it sets the default matrix(Identity
	 * Matrix). also log the change is update==true;
	 * 
	 * @param context -{@code Context} to be used for accessing the data
	 * @param id - {@code String} object id
	 * @param posMat - {@code Map} contains the position Matrix data
	 * @param flagUpdate - {@code boolean}
	 * 
	 * @throws ENOXException
	 */
	public static void setPositionMatrix(Context context, String id, Map<String, Object> posMat, boolean flagUpdate) throws ENOXException {
		try {
			double[] finalPositionMatrix;

			if(!isPAULicenseAssigned(context)) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "You do not have required license to perform this action, please contact administrator.");
			}

			// Without an update the base is the identity rotation (rows 1,0,0 / 0,1,0 / 0,0,1)
			// followed by a zero translation, so any key left out of posMat keeps its identity
			// value.
			double[] existingMatrix = flagUpdate ? getInstancePositionMatrix(context, id) : new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0};
			StringList positionKeys = new StringList(dsengEngItemConstants.CONSTANT_ARR_POSITION_MATRIX_KEYS);

			// Every key is checked before anything is written, so one unknown key or non-Double
			// value rejects the whole request and leaves the matrix unchanged. An empty map passes
			// and writes the base matrix back unchanged.
			for(String key : posMat.keySet()) {
				if(!positionKeys.contains(key)) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, key + " is not an attribute of the dseng:position type");
				}else {
					try {
						// The cast accepts only a boxed Double. An Integer such as 1, or a null
						// value, throws here and is reported as an unsupported value.
						double value=(Double)posMat.get(key);// check whether value is double
					}catch(Exception e) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "value entered for attribute " + key + " is not supported");

					}
				}
			}

			finalPositionMatrix = new double[12];
			int i = 0;

			// The key order of CONSTANT_ARR_POSITION_MATRIX_KEYS must match the slot order of
			// existingMatrix (nine rotation values by line, then three translation values), or
			// values land in the wrong cells. The loop assumes exactly twelve keys to fit
			// finalPositionMatrix.
			for(String key : dsengEngItemConstants.CONSTANT_ARR_POSITION_MATRIX_KEYS) {
				finalPositionMatrix[i] = posMat.containsKey(key) ? (double) posMat.get(key) : existingMatrix[i];
				i++;
			}

			Relationship relationship=new Relationship(id);
			INavBusConnection iNavBusConnection=NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, relationship);

			IProductAttributesAccess iProductAttributesAccess=ProductBrowseProvider.getProductAttributesAccessServices();
			iProductAttributesAccess.setInstancePositionMatrix(context, iNavBusConnection ,new CommonPositionMatrix(finalPositionMatrix));

			// Only updates are logged as a 3D move; a reset to the default matrix is not.
			if(flagUpdate)  // if its update the do update logging.
				iProductAttributesAccess.log3DMove(context, "update 3D position", iNavBusConnection, iNavBusConnection.getFrom(), iNavBusConnection.getTo(), null);

		}catch(Exception e) {

			// Any failure, including the license and validation errors thrown above, is rewrapped
			// here as a bad request. A message containing 1500028 is turned into a modify-access
			// message naming the current user.
			if(e.getMessage() != null && e.getMessage().contains("1500028")) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "No 'modify' access on Attribute 'dseng:position' for '" + context.getUser() + "'");
			}else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			}
		}
	}

	/**
	 * gets the Position Matrix of given id.
	 *
	 * @param context -{@code Context} to be used for accessing the data
	 * @param id - {@code String} object id
	 * @return double[] - {@code double[] } a 12 diamension double array
	 * 
	 * @throws ENOXException
	 */
	public static final double[] getInstancePositionMatrix(Context context, String id) throws ENOXException{
		try {
			Relationship rel=new Relationship(id);

			INavBusConnection iNavBusConnection=NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, rel);
			CommonPositionMatrix commonPositionMatrix=ProductBrowseProvider.getProductAttributesAccessServices().getInstancePositionMatrix(context,iNavBusConnection);

			// The rotation values are read by line and placed first, and the translation comes
			// after them. This is the same layout setPositionMatrix reads from, so the returned
			// array can serve directly as its base.
			double rotationMatrix[] = commonPositionMatrix.getRotationMatrixByLine();
			double translationMatrix[] = commonPositionMatrix.getTranslationVector();

			double[] returnMatrix = new double[rotationMatrix.length + translationMatrix.length];

			for (int i = 0; i < rotationMatrix.length; i++) {
				returnMatrix[i] = rotationMatrix[i];
			}

			for (int i = 0; i < translationMatrix.length; i++) {
				returnMatrix[i + rotationMatrix.length] = translationMatrix[i];
			}

			return returnMatrix;
		}catch(Exception e) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}

	}


	/**
	 * set the Position Matrix attributes for the given id.
	 *
	 * @param context -{@code ENOXContext} to be used for accessing the data
	 * @param rootId - {@code String} object id
	 * @param id - {@code String} object id
	 * @param attributes - {@code Map<String, Object>} attribute value pair, need to add
	 *
	 * @throws ENOXException
	 */
	@Override
	public final void setAttributes(ENOXContext context, String rootId, String id, Map<String, Object> attributes) throws ENOXException {
		// This path always runs as an update, so the existing matrix is the base and the change is
		// logged.
		InstancePositionMatrixService.setPositionMatrix((Context)context.getContext(), id, attributes, true);
	}

	/**
	 * checks whether assigned user has PAU license or not.
	 *
	 * @param context -{@code Context} to be used for accessing the data
	 * @return boolean
	 * 
	 * @throws Exception
	 */
	private static boolean isPAULicenseAssigned(Context context) throws Exception {
		String licenseChecker = null;
		// Only the first result is read, because exactly one product is checked; any answer other
		// than "true", in any case, counts as unlicensed.
		licenseChecker = LicenseUtil.validateProducts(context, new String[] { "ENOPSTR_AP" })[0];
		return "true".equalsIgnoreCase(licenseChecker);
	}

}
