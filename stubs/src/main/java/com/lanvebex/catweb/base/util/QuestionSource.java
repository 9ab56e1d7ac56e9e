/* Stand-in for the source of a question put to the user. */
package com.lanvebex.catweb.base.util;

public interface QuestionSource {
}
