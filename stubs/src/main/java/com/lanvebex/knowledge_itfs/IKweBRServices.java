/* Stand-in for the PLM platform's knowledge business-rule services: which rules open on a type, their contexts and their runs. */
package com.lanvebex.knowledge_itfs;

public interface IKweBRServices {

    /** Whether a business rule of that opening is set on the type: 0 or more where one is, negative where none. */
    int hasOpening(Object context, String opening, IKweType type, Object unused);

    /** The application context instance of an opening, for the user, organization, security context and project. */
    IKweInstance generateContext(Object context, String contextType, String opening, String user, String organization,
            String securityContext, String project);

    /** Runs the computation rules of the opening on the instance in the application context: 0 where they ran. */
    int executeComputationService(Object context, String opening, IKweInstance instance, IKweInstance appContext);


    /** Runs the rules of the opening on the instance in the application context: 0 where they ran (by default none runs: -1). */
    default int executeRuleService(Object context, String opening, IKweInstance instance, IKweInstance appContext) {
        return -1;
    }

    /** The errors of the last rule run: none where no rule ran. */
    default KweBRError getLastErrorMessage() {
        return null;
    }
}
