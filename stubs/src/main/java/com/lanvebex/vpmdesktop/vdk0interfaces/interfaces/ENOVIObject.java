/* Stand-in for the desktop's interface of an object handed between catlets. */
package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

public interface ENOVIObject {
}
