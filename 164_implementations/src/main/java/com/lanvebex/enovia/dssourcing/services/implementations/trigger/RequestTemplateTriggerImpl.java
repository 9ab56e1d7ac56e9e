/*
 * Declares a trigger class that adds nothing to its common base class.
 */
package com.lanvebex.enovia.dssourcing.services.implementations.trigger;

import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;

public class RequestTemplateTriggerImpl extends ENOXSourcingCommonBaseImpl {
}
