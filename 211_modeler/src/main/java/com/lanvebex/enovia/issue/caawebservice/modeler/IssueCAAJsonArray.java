/*
 * Builds a JSON array as text: the first add writes "[" before its item and each later add writes
 * a comma first, so items keep insertion order. String items go through IssueJsonUtils.escapehtml
 * and are quoted, while object items are inserted as their toString text.
 */
package com.lanvebex.enovia.issue.caawebservice.modeler;

import com.lanvebex.enovia.issue.caawebservice.modeler.services.IssueJsonUtils;

public class IssueCAAJsonArray {

    StringBuilder _internalStringBuilder = new StringBuilder();

    boolean       isStarted              = false;

    public void add(String iValue) {
        if (!isStarted) {

            _internalStringBuilder.append("[\"").append(IssueJsonUtils.escapehtml(iValue)).append("\"");
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"").append(IssueJsonUtils.escapehtml(iValue)).append("\"");

        }
    }

    public void add(IssueCAAJsonObject iJsonObject) {
        if (!isStarted) {

            _internalStringBuilder.append("[").append(iJsonObject.toString());
            isStarted = true;
        } else {
            _internalStringBuilder.append(",").append(iJsonObject.toString());

        }
    }

    @Override
    public String toString() {
        // The buffer is only read here and never closed in place, so more items can still be added
        // after a toString call.
        if (!isStarted) {
            return "[]";
        } else {
            return _internalStringBuilder.toString() + "]";
        }
    }
}
