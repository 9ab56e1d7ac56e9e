/*
 * Defines the contract for one data object in a part-management REST request: its type, id and
 * name, which operation it asks for, its data element values, and the part fields it carries, such
 * as title, policy, description and release phase. The static getService method is the only
 * construction path shown, and it wraps a Dataobject in an RSDataObject. The Context-taking
 * methods read from or update the object through the database session.
 */
package com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.restservice.dvo.RSDataObject;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IRSDataObject {

    public String getType();

    public String getObjectId();

    public void setType(String type);

    public boolean isOperation_Create();

    public boolean isOperation_Modify();

    public boolean isOperation_Delete();
    public boolean isOperation_Copy();

    public  boolean isOperation_Revise();

    /**
     * Looks up one data element value by its field name.
     */
    public String getDataElementValue(String dataElementFieldName);

    public Map<String, String> getAutosaveFields(Context context, ServiceParameters serviceParameters) throws Exception;

    public void updateRSDataObject(Context context, String width) throws PartMgtException, MatrixException;

    /* OUT - PUT PARAMETERS */

    public String getWorkUnderChangeId();

    public Map<String, Object> getAttributes(Context context, Map<String, String> map) throws Exception;

    public String getName();

    public boolean isAutoName();

    public String getChangeEnabled();

    public boolean isChangeEnabled();

    public String getSpecificationTitle();

    public String getTitle();

    public String getPolicy();

    public String getDescription();

    public String getReleasePhase();
    public  void  updatedataObject(String newId, String oldId, DataelementMap documentdataelementmap);

    /**
     * Every call returns a new RSDataObject wrapping the given Dataobject; nothing is cached or
     * shared between calls.
     */
    public static IRSDataObject getService(final Dataobject dataObject) throws Exception {
        return new RSDataObject(dataObject);
    }

}
