/*
 * Sets and clears the deformed link between an engineering item and the deformable item it is
 * deformed from, using the deformable services. setDeformed checks that the target exists, reads
 * the referenced id from the input, clears any existing deformation on the target and then links
 * the target to the referenced item; unsetDeformed only clears the link. Both map failures the
 * same way: a root cause containing 1500028 gives the no-modify-access message, other
 * CommonWebExceptions and generic failures give a 400, and MatrixException is wrapped by
 * ENOXExceptionER.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.DeformablePropertiesValues;
import com.lanvebex.platform.model.product.itf.IDeformableServices;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * XApps Implementation class for V1 layer
 */
public final class dsengDeformedImpl {

    /**
     * Constructor.
     * 
     * @param context
     */
    public dsengDeformedImpl(Context context) {
        // Intentionally left blank.
    }

    private static XLogger _log = XLoggerFactory.getXLogger(dsengDeformedImpl.class);

    /**
     * Requires referencedObject in inputJson, else throws 400 with the invalid-input message
     * before any database access. On success it returns a one-element list holding busId.
     */
    public final List<String> setDeformed(Context context, String busId, JsonObject inputJson) throws ENOXException {
        _log.debug("Entered setDeformed-->" + busId + "--> input-->" + inputJson);
        List<String> listId = new ArrayList<>();

        dsengResourceHandler dsengResourceHandler = new dsengResourceHandler();
        // Check referencedObject is present.
        if (inputJson.containsKey("referencedObject")) {
            try {
                // Check if the object exists
                _log.debug("Calling validateBusId");
                // Existence of busId is checked before the referenced object is read, so a missing
                // target is reported with its own id.
                validateBusId(context, busId);
                _log.debug("Calling validateBusId success");

                // A referenced id that is not found in the input stops the call here, before any
                // service changes anything.
                String deformableEngItemId = retrieveReferencedId(context, inputJson);
                _log.debug("deformableEngItemId-->" + deformableEngItemId);

                // Call ProductBrowse API setAsDeformed, unsetting a previous deformation first
                INavBusObject navBusObject = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, new BusinessObject(busId));

                _log.debug("calling setAsDeformed-->" + deformableEngItemId);
                IDeformableServices deformableObj = ProductBrowseProvider.getDeformableServices();
                // An object already in Deformed status is cleared first, so setAsDeformed always
                // starts from a target that is not in Deformed status.
                if ((deformableObj.getDeformablePropertiesValues(context, navBusObject).getDeformedStatus()) == DeformablePropertiesValues.DeformedStatus.Deformed) {
					List<INavBusObject> listObjects = new ArrayList<>(1);
					listObjects.add(navBusObject);
					deformableObj.unsetDeformed(context, listObjects);
				}
                INavBusObject deformedNavBusObject = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, new BusinessObject(deformableEngItemId));
                // The key is the object being deformed and the value is the deformable item it
                // refers to, one entry per call.
                Map<INavBusObject, INavBusObject> mapInput = new HashMap<>();
                mapInput.put(navBusObject, deformedNavBusObject);
                deformableObj.setAsDeformed(context, mapInput);
                _log.debug("calling setAsDeformed success -->" + deformableEngItemId);

            } catch (CommonWebException cwE) {
                _log.debug("Entered CommonWebException");
                String message = getRootCauseMessage(context, cwE);
                if (message != null && message.contains("1500028")) {
                    throw new ENOXException(400,
                        new dsengResourceHandler().getTranslation(context, "ENOXEngItem.Object.nomodifyaccess.message", new String[] {}));
                } else {
                    // Other exception
                    throw new ENOXException(400, message);
                }
            } catch (MatrixException mE) {
                _log.debug("Entered MatrixException");
                throw new ENOXExceptionER(context, mE);
            } catch (Exception e) {
                _log.debug("Entered Exception");
                throw new ENOXException(400, e.getMessage());
            }
        } else {
            throw new ENOXException(400, dsengResourceHandler.getTranslation(context, "ENOXEngItem.CreateEngItems.InvalidInput", new String[] {}));
        }
        listId.add(busId);
        return listId;
    }

    /**
     * Performs "Unset Deformed".
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param busId
     * @throws ENOXException
     */
    public final void unsetDeformed(Context context, String busId) throws ENOXException {
        // Unlike setDeformed, this method runs no existence check before calling the service.
        _log.debug("Entered unsetDeformed-->" + busId);
        try {
        	INavBusObject navBusObject = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, new BusinessObject(busId));
			List<INavBusObject> listObjects = new ArrayList<>(1);
			listObjects.add(navBusObject);
			_log.debug("Calling unsetDeformed api-->"+busId);
			// Call ProductBrowse API unsetDeformed
			ProductBrowseProvider.getDeformableServices().unsetDeformed(context, listObjects);
			_log.debug("Operation unsetDeformed api success-->"+busId);
        } catch (CommonWebException cwE) {
            _log.debug("Entered CommonWebException");
            String message = getRootCauseMessage(context, cwE);
            if (message != null && message.contains("1500028")) {
                throw new ENOXException(400,
                    new dsengResourceHandler().getTranslation(context, "ENOXEngItem.Object.nomodifyaccess.message", new String[] {}));
            } else {
                // Other exception
                throw new ENOXException(400, message);
            }
        } catch (MatrixException mE) {
            _log.debug("Entered MatrixException");
            throw new ENOXExceptionER(context, mE);
        } catch (Exception e) {
            _log.debug("Entered Exception");
            throw new ENOXException(400, e.getMessage());
        }
    }

    /**
     * Check if object is existing in database.
     * 
     * @param context
     * @param id
     *            The Object id which want to validate.
     * @throws ENOXException
     * @throws MatrixException
     */
    private void validateBusId(Context context, String id) throws ENOXException, MatrixException {
        // Validate the Object Id, If object id is not exist, throw exception.
        if (!BusinessObject.exists(context, id)) {
            // The message is filled with the id that was not found.
            throw new ENOXException(400, new ENOInternalResourceHandler().getTranslation(context, "CRS.internal.IDNotExists", new String[] { id }));
        }
    }

    /**
     * Custom function to get 'id' from referencedObject JSON.
     * 
     * @param context
     * @param input
     * @return
     * @throws Exception
     */
    private String retrieveReferencedId(Context context, JsonObject input) throws Exception {
        String selectId = "";
        // getJsonObject throws ClassCastException if referencedObject is not a JSON object.
        JsonObject json_select = input.getJsonObject("referencedObject");

        // identifier takes precedence over id and is decoded from its public form before it is
        // read, while id is used as given. With neither key present the call fails with 400.
        if (json_select.containsKey("identifier")) {
            // Logic to decode public --> identifier to 3dexp identifier
            ENOXLinkableDataWrapper.decodePublicRoot(context, json_select);
            selectId = json_select.getString("identifier");
        } else if (json_select.containsKey("id")) {
            selectId = json_select.getString("id");
        } else {
            dsengResourceHandler dsengResourceHandler = new dsengResourceHandler();
            throw new ENOXException(400, dsengResourceHandler.getTranslation(context, "ENOXEngItem.CreateEngItems.InvalidInput", new String[] {}));
        }
        return selectId;
    }

    /**
     * Custom function to get the root cause message of CommonWebException's
     * exception message.
     * 
     * @param iContext
     * @param iException
     * @return
     */
    private String getRootCauseMessage(final Context iContext, final CommonWebException iException) {
        // Resolves the message the same way as in the deformable implementation: the first
        // MatrixException in the cause chain wins; otherwise the last CommonWebException seen
        // supplies it, in the context locale when available. An exception with no cause returns
        // its own localized message.
        if (iException.getCause() == null) {
            return iException.getLocalizedMessage();
        }
        Throwable throwable = iException;
        // The first pass sets this because the chain starts at iException, so it is non-null when
        // the loop ends.
        CommonWebException actorException = null;
        String rootCauseMessage = null;
        while (null != throwable) {
            if (throwable instanceof CommonWebException) {
                actorException = (CommonWebException) throwable;
            } else if (throwable instanceof MatrixException) {
                rootCauseMessage = throwable.getLocalizedMessage() == null ? throwable.getMessage() : throwable.getLocalizedMessage();
                break;
            }
            throwable = throwable.getCause();
        }
        if (rootCauseMessage != null) {
            return rootCauseMessage;
        }
        return actorException.getMessage(iContext.getLocale()) == null ? actorException.getMessage() : actorException.getMessage(iContext.getLocale());
    }
}
