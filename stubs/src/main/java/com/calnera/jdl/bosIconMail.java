/* Stand-in for the PLM platform kernel's object bosIconMail, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

/**
 * Holds no message, so set_status and setContent are dropped: get_status stays 0 and getContent
 * stays null after them, and send, route and update have empty bodies.
 */
public class bosIconMail {

    public void Remove() {
    }

    public boolean exists() {
        return false;
    }

    public bosIconMailContentSt getContent() {
        return null;
    }

    public bosIconMailSt[] getMail() {
        return null;
    }

    public bosIconMailSt[] getMailOnServer(String a0) {
        return null;
    }

    public boolean getMailboxFlag() {
        return false;
    }

    public bosIconMailSt[] getNewMail() {
        return null;
    }

    public bosIconMailSt[] getNewMailOnServer(String a0) {
        return null;
    }

    public String[] getServers() {
        return null;
    }

    public String[] get_bcc() {
        return null;
    }

    public String[] get_cc() {
        return null;
    }

    public String get_date() {
        return null;
    }

    public String get_from() {
        return null;
    }

    public boolean get_hasObjects() {
        return false;
    }

    public String get_message() {
        return null;
    }

    public int get_number() {
        return 0;
    }

    public bosBusinessObjectSt[] get_objects() {
        return null;
    }

    public String get_server() {
        return null;
    }

    public short get_status() {
        return 0;
    }

    public String get_subject() {
        return null;
    }

    public String[] get_to() {
        return null;
    }

    public short get_type() {
        return 0;
    }

    public void open(bosActiveVisualsSt a0) {
    }

    public void renumberMail() {
    }

    public void route(String a0) {
    }

    public void send(String a0, boolean a1) {
    }

    public void setContent(bosIconMailContentSt a0) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void set_status(short a0) {
    }

    public void update() {
    }
}
