/*
 * Builds a JSON object as text, one attribute at a time: the first add writes "{" before its pair
 * and each later add writes a comma first, and toString closes the object. String values go
 * through IssueJsonUtils.escapehtml and are quoted, booleans are written bare, and nested
 * IssueCAAJsonObject, jakarta JsonObject and IssueCAAJsonArray values are inserted as their
 * toString text. Example: add("done", true) then add("flag", false) yields
 * {"done":true,"flag":false}.
 */
package com.lanvebex.enovia.issue.caawebservice.modeler;

import com.lanvebex.enovia.issue.caawebservice.modeler.services.IssueJsonUtils;

import jakarta.json.JsonObject;

public class IssueCAAJsonObject {

    StringBuilder _internalStringBuilder = new StringBuilder();

    /**
     * False until the first add; it decides between the opening brace and a comma separator, and
     * lets toString return {} when nothing was added.
     */
    boolean       isStarted              = false;

    /**
     * Attribute names are appended verbatim between quotes, so callers must pass text that is
     * already a valid JSON key; adding the same name twice writes a duplicate key.
     */
    public void add(String iAttribute, String ivValue) {
        if (!isStarted) {
            _internalStringBuilder.append("{\"").append(iAttribute).append("\":\"").append(IssueJsonUtils.escapehtml(ivValue)).append(
                    "\"");
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"").append(iAttribute).append("\":\"").append(IssueJsonUtils.escapehtml(ivValue)).append(
                    "\"");
        }
    }

    public void add(String iAttribute, boolean ivValue) {
        if (!isStarted) {
            _internalStringBuilder.append("{\"").append(iAttribute).append("\":").append(ivValue);
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"").append(iAttribute).append("\":").append(ivValue);
        }
    }

    public void add(String iAttribute, IssueCAAJsonObject iJsonObject) {
        if (!isStarted) {
            _internalStringBuilder.append("{\"").append(iAttribute).append("\":").append(iJsonObject.toString());
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"").append(iAttribute).append("\":").append(iJsonObject.toString());
        }
    }

    public void add(String iAttribute, JsonObject iJsonObject) {
        if (!isStarted) {
            _internalStringBuilder.append("{\"").append(iAttribute).append("\":").append(iJsonObject.toString());
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"").append(iAttribute).append("\":").append(iJsonObject.toString());
        }
    }

    public void add(String iAttribute, IssueCAAJsonArray iJsonArray) {

        if (!isStarted) {
            _internalStringBuilder.append("{\"").append(iAttribute).append("\":").append(iJsonArray.toString());
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"").append(iAttribute).append("\":").append(iJsonArray.toString());

        }
    }

    @Override
    public String toString() {
        // Only a new string with the closing brace is returned and the buffer stays open, so
        // toString can be called again and attributes added afterward.
        if (!isStarted)
            return "{}";
        else
            return _internalStringBuilder.toString() + "}";
    }

}
