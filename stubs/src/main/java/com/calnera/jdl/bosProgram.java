/* Stand-in for the PLM platform kernel's object bosProgram, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosProgram {

    public void Remove() {
    }

    public void associateBusinessObject(String a0, String a1, String a2) {
    }

    public void close() {
    }

    public boolean doesNeedContext() {
        return false;
    }

    public boolean doesUseExternalInterface() {
        return false;
    }

    public bosStatusSt execute() {
        return null;
    }

    public bosFrameSt executeButton(String a0, bosRPESt[] a1) {
        return null;
    }

    public bosProgramStatusSt executeWithArgs(String[] a0) {
        return null;
    }

    public boolean exists() {
        return false;
    }

    public bosIconSt getFrameImage(String a0, String a1) {
        return null;
    }

    public bosIconSt[] getIcons(String[] a0, String a1) {
        return null;
    }

    public bosFrameSt getMasterFrame() {
        return null;
    }

    public bosFrameSt getNextFrame(bosRPESt[] a0) {
        return null;
    }

    public bosFrameSt getPreviousFrame(bosRPESt[] a0) {
        return null;
    }

    public bosFrameSt getStatusFrame() {
        return null;
    }

    public String get_code() {
        return null;
    }

    public boolean hasMasterFrame() {
        return false;
    }

    public boolean hasStatusFrame() {
        return false;
    }

    public boolean isBusinessWizard() {
        return false;
    }

    public boolean isCSharpProgram() {
        return false;
    }

    public boolean isEklProgram() {
        return false;
    }

    public boolean isExecuting() {
        return false;
    }

    public boolean isFrameProgram() {
        return false;
    }

    public boolean isFunction() {
        return false;
    }

    public boolean isJavaProgram() {
        return false;
    }

    public boolean isMethod() {
        return false;
    }

    public boolean isMqlProgram() {
        return false;
    }

    public bosProgramSt[] list(boolean a0) {
        return null;
    }

    public void open() {
    }

    public bosFrameSt reloadCurrentFrame() {
        return null;
    }

    public void rename(String a0) {
    }

    public void setRPE(bosRPESt[] a0) {
    }

    public void setRPEValue(bosRPESt[] a0) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void set_code(String a0) {
    }

    public bosFrameSt startWizard(String[] a0) {
        return null;
    }

    public void update() {
    }
}
