/*
 * Stand-in for the PLM platform's part number services. No part number formula and no administrator preference is set
 * here; a part number set on an object is kept in the store as its attribute EnterpriseExtension.V_PartNumber.
 */
package com.lanvebex.partnumbermanagement.serviceprovider;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class PartNumberServicesProvider {

    public static final String PART_NUMBER_ATTRIBUTE = "EnterpriseExtension.V_PartNumber";

    public interface IPartNumberService {
        /** Whether a formula generates the part numbers. */
        boolean isFormulaDefined(Context context) throws MatrixException;
    }

    public interface IAdminPreferenceService {
        boolean isManualInputSetForEIN(Context context) throws MatrixException;

        boolean blockSetPartNumberForUsers(Context context) throws MatrixException;
    }

    public interface IPartNumberRestService {
        /** Sets the part number of each object (id: part number); the result's "status" is "error" where some failed. */
        JsonObject setPartNumbers(Context context, JsonObject partNumbers, Object options) throws MatrixException;
    }

    public static IPartNumberService getService(Context context, Object options) {
        return ctx -> false;
    }

    public static IAdminPreferenceService getAdminPreferenceService(Context context) {
        return new IAdminPreferenceService() {
            @Override
            public boolean isManualInputSetForEIN(Context ctx) {
                return false;
            }

            @Override
            public boolean blockSetPartNumberForUsers(Context ctx) {
                return false;
            }
        };
    }

    public static IPartNumberRestService getRestServiceForObject(Context context, String objectId, Object options) {
        return (ctx, partNumbers, unused) -> {
            Store store = Store.get();
            synchronized (store) {
                for (String id : partNumbers.keySet()) {
                    Store.Obj obj = store.object(id);
                    if (obj == null) {
                        throw new MatrixException("No business object with id '" + id + "'");
                    }
                    JsonValue value = partNumbers.get(id);
                    obj.attributes.put(PART_NUMBER_ATTRIBUTE, value instanceof JsonString ? ((JsonString) value).getString() : value.toString());
                }
            }
            return Json.createObjectBuilder().build();
        };
    }
}
