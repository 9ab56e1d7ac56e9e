package com.lanvebex.enovia.changerequestitf.CRPointer;

import matrix.db.Context;

/**
 * Deleting a pointer removes only this link; other pointers to the same object are the caller's
 * concern.
 */
public interface IXChangeRequestResourcePointer extends IXChangeRequestResourcePointerKey {

    /**
     * The type represents the physical type of the pointer element as it are define in the db (these types define the business semantics of
     * a pointed Object for its ChangeRequest owner
     */
    @Override
    ChangeRequestPointerType getPointerType();

    /**
     * Delete a ChangeRequestPointer from database WARNING : there is no check for other pointers here pointed Object should be handled by
     * the caller
     * 
     * @param context
     * @throws Exception
     */
    void delete(Context context) throws Exception;

}
