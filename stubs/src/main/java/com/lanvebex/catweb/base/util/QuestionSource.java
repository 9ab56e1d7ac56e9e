/* Stand-in for the desktop framework's source of a question put to the user: told the action the user answered. */
package com.lanvebex.catweb.base.util;

public interface QuestionSource {

    void userAnswered(String action);
}
