/* Stand-in for the PLM platform kernel's interface of a session: it hands out the kernel's command objects. */
package com.calnera.jdl;

import matrix.db.Session;

public class bosInterface {

    /**
     * Ignores the session and builds a fresh command on each call. Every other alloc method in
     * this class answers null. The command's execute methods run nothing and return only an error
     * result (see bosMQLCommand).
     */
    public bosMQLCommand allocMQLCommand(Session session) {
        return new bosMQLCommand();
    }

    /**
     * Does nothing, so a command from allocMQLCommand is never released or reused here, and
     * calling this method or skipping it changes nothing.
     */
    public void freeMQLCommand(Session session, bosMQLCommand command) {
    }

    public bosClientTaskSt[] addInterface(MatrixSession session, String a1, String a2) {
        return null;
    }

    public String addPathWithInterfaces(MatrixSession session, String a1, String a2, bosPathElementSt[] a3, bosAttrLiteSt[] a4, boolean a5, String[] a6) {
        return null;
    }

    /**
     * Like every other alloc method in this class apart from allocMQLCommand, this answers null. A
     * caller that uses the result at once gets a NullPointerException instead of a kernel object.
     */
    public bosAssociation allocAssociation(MatrixSession session) {
        return null;
    }

    public bosAttributeType allocAttributeType(MatrixSession session) {
        return null;
    }

    public bosBusinessInterface allocBusinessInterface(MatrixSession session) {
        return null;
    }

    public bosBusinessObject allocBusinessObject(MatrixSession session) {
        return null;
    }

    public bosBusinessObjectFile allocBusinessObjectFile(MatrixSession session, String a1) {
        return null;
    }

    public bosBusinessType allocBusinessType(MatrixSession session) {
        return null;
    }

    public bosContext allocContext(MatrixSession session, String a1, String a2, String a3, String a4, String a5, String a6) {
        return null;
    }

    public bosCue allocCue(MatrixSession session) {
        return null;
    }

    public bosView allocDefaultView(MatrixSession session) {
        return null;
    }

    public bosDimension allocDimension(MatrixSession session) {
        return null;
    }

    public bosExpandIterator allocExpandIterator(MatrixSession session, short a1) {
        return null;
    }

    public bosExpression allocExpression(MatrixSession session) {
        return null;
    }

    public bosContext allocExternalContext(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosFilter allocFilter(MatrixSession session) {
        return null;
    }

    public bosForm allocForm(MatrixSession session, String a1) {
        return null;
    }

    public bosFormat allocFormat(MatrixSession session) {
        return null;
    }

    public bosGroup allocGroup(MatrixSession session) {
        return null;
    }

    public bosIconMail allocIconMail(MatrixSession session) {
        return null;
    }

    public bosIconMail allocIconMailWithNumber(MatrixSession session, int a1, String a2) {
        return null;
    }

    public bosLattice allocLattice(MatrixSession session) {
        return null;
    }

    public bosLocation allocLocation(MatrixSession session) {
        return null;
    }

    public bosMonitor allocMonitor(MatrixSession session) {
        return null;
    }

    public bosNamedUserLicense allocNamedUserLicense(MatrixSession session) {
        return null;
    }

    public bosObjectEventsIterator allocObjectEventsIterator(MatrixSession session) {
        return null;
    }

    public bosPageObject allocPageObject(MatrixSession session) {
        return null;
    }

    public bosPathQueryIterator allocPathQueryIterator(MatrixSession session, short a1) {
        return null;
    }

    public bosPathType allocPathType(MatrixSession session) {
        return null;
    }

    public bosPerson allocPerson(MatrixSession session) {
        return null;
    }

    public bosPolicy allocPolicy(MatrixSession session) {
        return null;
    }

    public bosProgram allocProgram(MatrixSession session, String a1) {
        return null;
    }

    public bosProgram allocProgramBO(MatrixSession session, String a1, String a2, String a3, String a4) {
        return null;
    }

    public bosProgram allocProgramBORel(MatrixSession session, String a1, String a2, String a3, String a4, String a5, String a6) {
        return null;
    }

    public bosQuery allocQuery(MatrixSession session) {
        return null;
    }

    public bosQueryIterator allocQueryIterator(MatrixSession session, short a1) {
        return null;
    }

    public bosRelationship allocRelationship(MatrixSession session) {
        return null;
    }

    public bosRelationshipQueryIterator allocRelationshipQueryIterator(MatrixSession session, short a1) {
        return null;
    }

    public bosRelationshipType allocRelationshipType(MatrixSession session) {
        return null;
    }

    public bosResourceObject allocResourceObject(MatrixSession session) {
        return null;
    }

    public bosRole allocRole(MatrixSession session) {
        return null;
    }

    public bosSelectDataLoader allocSelectDataLoader(MatrixSession session) {
        return null;
    }

    public bosSet allocSet(MatrixSession session) {
        return null;
    }

    public bosStore allocStore(MatrixSession session) {
        return null;
    }

    public bosStructure allocStructure(MatrixSession session) {
        return null;
    }

    public bosTable allocTable(MatrixSession session) {
        return null;
    }

    public bosTip allocTip(MatrixSession session) {
        return null;
    }

    public bosToolSet allocToolSet(MatrixSession session) {
        return null;
    }

    public bosTransport allocTransport(MatrixSession session) {
        return null;
    }

    public bosVersion allocVersion(MatrixSession session) {
        return null;
    }

    public bosView allocView(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosWebReport allocWebReport(MatrixSession session) {
        return null;
    }

    public bosNameValueSt[] batchClone(MatrixSession session, String[] a1, bosObjectCloneInfoSt[] a2, bosComposeePropertySt[] a3, bosIntegerSt[] a4, bosAttrLiteSt[] a5, String[] a6) {
        return null;
    }

    public bosNameValueSt[] batchCloneUnder(MatrixSession session, String[] a1, String[] a2, bosObjectCloneInfoSt[] a3, bosComposeePropertySt[] a4, bosIntegerSt[] a5, bosAttrLiteSt[] a6, String a7) {
        return null;
    }

    public bosNameValueSt[] batchRevise(MatrixSession session, String[] a1, bosObjectReviseInfoSt[] a2, bosComposeePropertySt[] a3, bosIntegerSt[] a4, bosAttrLiteSt[] a5, String[] a6) {
        return null;
    }

    public boolean checkCEStampOnLatticeObject(MatrixSession session, String a1, String a2, boolean a3) {
        return false;
    }

    public bosLatticeObjectsSt checkCEStampOnLatticeObjects(MatrixSession session, String[] a1, String[] a2, boolean a3) {
        return null;
    }

    public byte[] classLoader(MatrixSession session, String a1) {
        return null;
    }

    public String convertServerTime(MatrixSession session, String a1) {
        return null;
    }

    public String convertTime(MatrixSession session, int a1, int a2, int a3, int a4, int a5, int a6) {
        return null;
    }

    public void deleteAllPaths(MatrixSession session, String a1, String a2, boolean a3) {
    }

    public void deletePath(MatrixSession session, String a1, boolean a2) {
    }

    public String[] getAttributes(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public String getComputedClassPath(MatrixSession session) {
        return null;
    }

    public String getCurrentTime(MatrixSession session) {
        return null;
    }

    public bosLatticeObjectsSt getDeletedBusinessObjects(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosLatticeObjectsSt getDeletedRelationships(MatrixSession session, String a1, String a2) {
        return null;
    }

    public String getEnvValue(MatrixSession session, String a1) {
        return null;
    }

    public short getIDL(MatrixSession session) {
        return 0;
    }

    public bosJavaMailSt getJavaMailInfo(MatrixSession session, String[] a1, String[] a2, String[] a3, String[] a4, String[] a5) {
        return null;
    }

    public bosJdbcConnectInfoSt getJdbcInfo(MatrixSession session) {
        return null;
    }

    public boolean getMxTraceFlag(MatrixSession session, String a1) {
        return false;
    }

    public String[] getParents(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosPathTypeSt[] getPathChildren(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public short getSSL(MatrixSession session) {
        return 0;
    }

    public bosSelectObjectsDataSt getSelectBusinessObjectData(MatrixSession session, String[] a1, String[] a2, boolean a3) {
        return null;
    }

    public bosSelectObjectsDataSt getSelectPathData(MatrixSession session, String[] a1, String[] a2, boolean a3) {
        return null;
    }

    public bosSelectObjectsDataSt getSelectRelationshipData(MatrixSession session, String[] a1, String[] a2, boolean a3) {
        return null;
    }

    public String getTraceTypes(MatrixSession session) {
        return null;
    }

    public bosTypeInfoSt[] getTypeInfo(MatrixSession session, String[] a1, String a2) {
        return null;
    }

    public boolean hasChildren(MatrixSession session, String a1, String a2) {
        return false;
    }

    /**
     * Answers null and sets up nothing. Because no state is kept, later calls give the same
     * results whether or not this method runs first.
     */
    public String initInterface(MatrixSession session) {
        return null;
    }

    public bosMQLResultSt invokeClass(MatrixSession session, String a1, String[] a2, String a3, String[] a4, boolean a5) {
        return null;
    }

    public boolean isJPOTrace(MatrixSession session) {
        return false;
    }

    public String[] listAllUniqueKeys(MatrixSession session) {
        return null;
    }

    public String[] listUniqueKeys(MatrixSession session, String a1, boolean a2, boolean a3) {
        return null;
    }

    public bosClientTaskSt[] lockBusinessObjectForUpdate(MatrixSession session, String[] a1) {
        return null;
    }

    public bosClientTaskSt[] lockRelationshipForUpdate(MatrixSession session, String[] a1) {
        return null;
    }

    public void logString(MatrixSession session, String a1) {
    }

    public void modifyPath(MatrixSession session, String a1, bosPathElementSt[] a2, bosAttrLiteSt[] a3) {
    }

    public bosUniqueKeySt openUniqueKey(MatrixSession session, String a1) {
        return null;
    }

    public void purge(MatrixSession session, String a1, String[] a2, bosIntegerSt[] a3, bosIntegerSt[] a4, String[] a5, String[] a6) {
    }

    public void purgeCEStamp(MatrixSession session, String a1, String a2) {
    }

    public void purgeCEStamps(MatrixSession session, String a1, String[] a2) {
    }

    public bosSelectObjectsDataSt queryRelationshipData(MatrixSession session, String a1, String a2, String a3, String[] a4, short a5, String[] a6) {
        return null;
    }

    public void quiesce(MatrixSession session, boolean a1) {
    }

    public bosClientTaskSt[] removeInterface(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosLatticeObjectsSt removeLatticeObjects(MatrixSession session, String[] a1, boolean a2) {
        return null;
    }

    public bosClientTaskSt[] setAttributeValues(MatrixSession session, String a1, bosAttrLiteSt[] a2) {
        return null;
    }

    public void setIndexConfig(MatrixSession session, String a1) {
    }

    public void setUpdateStampOnLatticeObject(MatrixSession session, String a1, String a2, boolean a3) {
    }

    /**
     * Neither setXML nor setXMLStackTrace keeps its argument, so the flag and trace text are never
     * stored and no other member reads them.
     */
    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void updateCEStampOnLatticeObject(MatrixSession session, String a1, boolean a2) {
    }

    public boolean validateItemInSequence(MatrixSession session, String a1, String a2) {
        return false;
    }

    public void writeString(MatrixSession session, String a1) {
    }
}
