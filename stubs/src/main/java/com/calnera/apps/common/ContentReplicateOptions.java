/* Stand-in for the PLM platform's ContentReplicateOptions: what a folder structure copy does with the folders' content. */
package com.calnera.apps.common;

public enum ContentReplicateOptions {
    /** Copies the content into the new folders. */
    COPY,
    /** Connects the existing content to the new folders. */
    CONNECT_EXISTING
}
