package com.lanvebex.enovia.changerequestitf.CHAPointer;

import matrix.db.Context;

/**
 * A stored pointer keeps its key contract, so getPointerType and getPointedObjectURI together
 * still identify it after loading from the database.
 */
public interface IXChangeAnalysisResourcePointer extends IXChangeAnalysisResourcePointerKey {

    /**
     * The type represents the physical type of the pointer element as it are define in the db (these types define the business semantics of
     * a pointed Object for its ChangeAnalysis owner)
     */
    @Override
    ChangeAnalysisPointerType getPointerType();

    /**
     * Delete a ChangeAnalysisPointer from database WARNING : there is no check for others pointers here pointed Object should be handled by
     * the caller
     * 
     * @param context
     * @throws Exception
     */
    void delete(Context context) throws Exception;

}
