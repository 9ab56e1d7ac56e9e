/* Stand-in for the PLM platform kernel's object bosView, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosView {

    public void Create(bosAllVisualsSt a0) {
    }

    public void Remove() {
    }

    public void activateFilter(String a0, boolean a1) {
    }

    public void activateObjectTip(String a0, boolean a1) {
    }

    public void activateTable(String a0, boolean a1) {
    }

    public void activateToolSet(String a0, boolean a1) {
    }

    public void activateVisualCue(String a0, boolean a1) {
    }

    public void addFilter(String a0) {
    }

    public void addObjectTip(String a0) {
    }

    public void addTable(String a0) {
    }

    public void addToolSet(String a0) {
    }

    public void addVisualCue(String a0) {
    }

    public void createCopy(String a0) {
    }

    public boolean exists() {
        return false;
    }

    public bosAllVisualsSt getDefaultVisuals(boolean a0) {
        return null;
    }

    public bosFilterSt[] getFilters(boolean a0) {
        return null;
    }

    public bosVisualSt[] getObjectTips(boolean a0) {
        return null;
    }

    public bosTableSt[] getTables(boolean a0) {
        return null;
    }

    public bosToolSetSt[] getToolSets(boolean a0) {
        return null;
    }

    public bosVisualSt[] getVisualCues(boolean a0) {
        return null;
    }

    public String[] list(boolean a0, boolean a1) {
        return null;
    }

    public void rename(String a0) {
    }

    public void setVisuals(bosAllVisualsSt a0) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void subFilter(String a0) {
    }

    public void subObjectTip(String a0) {
    }

    public void subTable(String a0) {
    }

    public void subToolSet(String a0) {
    }

    public void subVisualCue(String a0) {
    }
}
