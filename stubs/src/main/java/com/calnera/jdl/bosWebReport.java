/* Stand-in for the PLM platform kernel's object bosWebReport, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosWebReport {

    public void Create(MatrixSession session, String a1, String a2) {
    }

    public void Remove(MatrixSession session, String a1, String a2) {
    }

    public void copyArchiveToResult(MatrixSession session, int a1, String a2, String a3) {
    }

    public int copyResultToArchive(MatrixSession session, String a1, String a2) {
        return 0;
    }

    public int copyResultToArchiveWithLabel(MatrixSession session, String a1, String a2, String a3, String a4) {
        return 0;
    }

    public void createCopy(MatrixSession session, String a1, String a2, String a3, String a4) {
    }

    public bosWebReportEvalReturnSt evaluate(MatrixSession session, String a1, String a2, boolean a3, boolean a4, boolean a5, boolean a6, boolean a7, String a8, String a9) {
        return null;
    }

    public bosWebReportBusinessObjectReturnSt evaluateObjects(MatrixSession session, String a1, String a2, boolean a3, boolean a4, boolean a5, boolean a6, boolean a7, String a8, String a9) {
        return null;
    }

    public bosWebReportSelectObjectsDataSt evaluateObjectsWithSelect(MatrixSession session, String a1, String a2, String[] a3, boolean a4, boolean a5, boolean a6, boolean a7, boolean a8, String a9, String a10) {
        return null;
    }

    public bosWebReportLatticeObjectsSt evaluateRelationships(MatrixSession session, String a1, String a2, boolean a3, boolean a4, boolean a5, boolean a6, boolean a7, String a8, String a9) {
        return null;
    }

    public bosWebReportSelectObjectsDataSt evaluateRelationshipsWithSelect(MatrixSession session, String a1, String a2, String[] a3, boolean a4, boolean a5, boolean a6, boolean a7, boolean a8, String a9, String a10) {
        return null;
    }

    public String getArchiveCreated(MatrixSession session, int a1, String a2, String a3) {
        return null;
    }

    public String getArchiveCreator(MatrixSession session, int a1, String a2, String a3) {
        return null;
    }

    public String getArchiveDescription(MatrixSession session, int a1, String a2, String a3) {
        return null;
    }

    public int getArchiveDuration(MatrixSession session, int a1, String a2, String a3) {
        return 0;
    }

    public String getArchiveLabel(MatrixSession session, int a1, String a2, String a3) {
        return null;
    }

    public String getArchiveResult(MatrixSession session, int a1, String a2, String a3) {
        return null;
    }

    public bosBusinessObjectReturnSt getArchivedResultBusinessObjects(MatrixSession session, String a1, String a2, int a3, int a4, int a5, int a6, String a7) {
        return null;
    }

    public bosSelectObjectsDataSt getArchivedResultBusinessObjectsWithSelect(MatrixSession session, String a1, String a2, String[] a3, int a4, int a5, int a6, int a7, String a8) {
        return null;
    }

    public bosLatticeObjectsSt getArchivedResultRelationships(MatrixSession session, String a1, String a2, int a3, int a4, int a5, int a6, String a7) {
        return null;
    }

    public bosSelectObjectsDataSt getArchivedResultRelationshipsWithSelect(MatrixSession session, String a1, String a2, String[] a3, int a4, int a5, int a6, int a7, String a8) {
        return null;
    }

    public bosIntegerSt[] getArchives(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosIntegerSt[] getArchivesByLabel(MatrixSession session, String a1, String a2, String a3, boolean a4) {
        return null;
    }

    public String getResult(MatrixSession session, String a1, String a2) {
        return null;
    }

    public String getResultCreated(MatrixSession session, String a1, String a2) {
        return null;
    }

    public String getResultCreator(MatrixSession session, String a1, String a2) {
        return null;
    }

    public String getResultDescription(MatrixSession session, String a1, String a2) {
        return null;
    }

    public int getResultDuration(MatrixSession session, String a1, String a2) {
        return 0;
    }

    public String getResultLabel(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosWebReportNameSt[] list(MatrixSession session, boolean a1, String[] a2, boolean a3) {
        return null;
    }

    public bosWebReportSt open(MatrixSession session, String a1, String a2) {
        return null;
    }

    public void removeArchive(MatrixSession session, int a1, String a2, String a3) {
    }

    public void removeResult(MatrixSession session, String a1, String a2) {
    }

    public void rename(MatrixSession session, String a1, String a2, String a3) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public bosWebReportEvalReturnSt tempEvaluate(MatrixSession session, bosWebReportSt a1) {
        return null;
    }

    public bosBusinessObjectReturnSt tempEvaluateObjects(MatrixSession session, bosWebReportSt a1) {
        return null;
    }

    public bosSelectObjectsDataSt tempEvaluateObjectsWithSelect(MatrixSession session, bosWebReportSt a1, String[] a2) {
        return null;
    }

    public bosLatticeObjectsSt tempEvaluateRelationships(MatrixSession session, bosWebReportSt a1) {
        return null;
    }

    public bosSelectObjectsDataSt tempEvaluateRelationshipsWithSelect(MatrixSession session, bosWebReportSt a1, String[] a2) {
        return null;
    }

    public void update(MatrixSession session, String a1, bosWebReportSt a2) {
    }
}
