/*
 * Parses a space-separated activity operation string into Operation objects.
 * computeActivityOperation splits the string into tokens and derives each token's type from the
 * text before its first '#'. For change-status and file types it calls one of the two private
 * argument builders, which read the text after that '#'. The change-status builder also turns the
 * target state into a display label through getNlsTargetState, which looks up a resource string
 * for the context's locale.
 */
package com.lanvebex.enovia.changeaction.realized;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OperationFactory {
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	public static List<Operation> computeActivityOperation(Context context, String activityOperation) throws Exception{
		_log.trace("computeActivityOperation start : {}", activityOperation);
		List<Operation> operations = new ArrayList<Operation>();
		// Consecutive spaces give empty tokens, which the isEmpty check drops; for "A  B#x" the
		// loop keeps "A" and "B#x".
		String strActivityOperations[] = activityOperation.split(" ");
		for (int i=0;i<strActivityOperations.length;i++){
			String op = strActivityOperations[i];
			if(!op.isEmpty()){
				_log.trace("operation[{}] : {}", i, op);

				XRealizedOperationType operationType = XRealizedOperationType.getEnum(op.split("#")[0]);
				// The whole token, including its '#' part, is kept as the internal operation
				// string.
				Operation operation = new Operation(op, operationType);

				if (operationType == XRealizedOperationType.CHANGE_STATUS) {
					operation.addAllArguments(getChangeStatusOperationArguments(context, op));
				}else if(operationType == XRealizedOperationType.FILE_ADDED
						  ||operationType == XRealizedOperationType.FILE_MODIFIED
						  ||operationType == XRealizedOperationType.FILE_REMOVED) {
					operation.addAllArguments(getFileOperationArguments(context, op));
				}

				operations.add(operation);
			}
		}
		_log.trace("computeActivityOperation end");
		return operations;
	}

	private static Map<String, String> getChangeStatusOperationArguments(Context context, String op) {
		_log.trace("getChangeStatusOperationArguments start : {}", op);
		Map<String, String> operationArguments = new HashMap<String, String>();
		_log.trace("Operation processed is : "+op);
		String targetState ="";
		String opSplit[] = op.split("#");
		// Only the segment between the first and second '#' is read; a token ending in '#' splits
		// to one element and falls to the "unknown" branch.
		if (opSplit.length>1&&opSplit[1]!=null&&!opSplit[1].isEmpty()) {
			targetState = opSplit[1];
			operationArguments.put(Operation.CHANGE_STATUS_CURRENT_STATE_ARG, getNlsTargetState(context, targetState));
			// target state is expected as "policy.state"
			String policySplit[] = targetState.split(Pattern.quote("."));
			// Policy and last state are set only when the target holds exactly one dot:
			// "My,Policy.In,Work" gives policy "My Policy" and last state "In Work".
			if (policySplit.length==2) {
				String policy = policySplit[0];
				String lastState = policySplit[1];
				operationArguments.put(Operation.CHANGE_STATUS_POLICY_ARG, policy.replace(",", " "));
				operationArguments.put(Operation.CHANGE_STATUS_LAST_STATE_ARG, lastState.replace(",", " "));
			}
		}else {
			operationArguments.put(Operation.CHANGE_STATUS_CURRENT_STATE_ARG, "unknown");
		}
		_log.trace("getChangeStatusOperationArguments end : {}", op);
		return operationArguments;
	}

	private static Map<String, String> getFileOperationArguments(Context context, String op) throws Exception{
		_log.trace("getFileOperationArguments start : {}", op);
		Map<String, String> operationArguments = new HashMap<String, String>();

		_log.trace("Operation processed is : "+op);

		String opSplit[] = op.split("#");
		if (opSplit.length>1&&opSplit[1]!=null&&!opSplit[1].isEmpty()) {
			String fileName = opSplit[1];
			// Decodes percent escapes and '+' as UTF-8, then swaps each space for "<?>"; a
			// malformed escape makes URLDecoder throw IllegalArgumentException.
			fileName = URLDecoder.decode( fileName, "UTF-8" ).replace(" ", "<?>");
			operationArguments.put(Operation.FILE_NAME_ARG, fileName);
		}else {
			operationArguments.put(Operation.FILE_NAME_ARG, "unknown");
		}
		_log.trace("getFileOperationArguments end : {}", op);
		return operationArguments;
	}

	public static String getNlsTargetState(Context context, String targetState){
		String nlsStatus = "unknown";
		// Commas become underscores in the resource key, so "P.In,Work" becomes
		// "emxFramework.State.P.In_Work".
		String NLS_code = "emxFramework.State."+targetState.replace(",", "_");


		try {
			nlsStatus = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",context.getLocale(), NLS_code);
		} catch (Exception e) {
			_log.trace("Failed to get NLS for status");
		}

		// A lookup result equal to the key counts as no translation, and the text after the single
		// dot is used with commas as spaces, so "P.In,Work" yields "In Work". A failed lookup
		// leaves "unknown", which skips this branch.
		if(NLS_code.equalsIgnoreCase(nlsStatus)){

			//try to get string of after the . in the string
			String res[] = targetState.split(Pattern.quote("."));
			if (res.length==2) {
				nlsStatus = res[1].replace(",", " ");
			}else {
				nlsStatus = "unknown";
			}

		}

		// Spaces become underscores, so "In Work" is returned as "In_Work".
		nlsStatus = nlsStatus.replace(" ", "_");

		_log.trace("nlsStatus is : "+ nlsStatus);
		return nlsStatus;
	}

}
