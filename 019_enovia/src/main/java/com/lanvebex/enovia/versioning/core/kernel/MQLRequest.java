/*
 * Runs one MQL command with its arguments against a database context and records how it went. The
 * constructors only store the context, command, argument list and an optional request id; nothing
 * executes until run() is called. On success run() keeps the trimmed output. On failure it keeps
 * the error text and a localization key chosen by matching error codes inside that text; EKL
 * business errors are first reduced to their message part through MatrixExceptionUtils. The
 * getters are meant to be read after run().
 */
package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.federated_search.utils.StringUtils;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class MQLRequest
{
	/**
	 * Set only by the four-argument constructor; the three-argument one leaves it null.
	 */
	private String				reqId;
	private boolean				successfull;
	private String				error;
	private String				nlsKey;
	private String				result;
	private String				cmd;
	private List<String>		args;
	private Context				context;

	public MQLRequest(Context context, String cmd, List<String> args)
	{
		this.context = context;
		this.cmd = cmd;
		this.args = args;
	}

	public MQLRequest(Context context, String reqId, String cmd, List<String> args)
	{
		this.reqId = reqId;
		this.context = context;
		this.cmd = cmd;
		this.args = args;
	}

	public void run()
	{
		MQLCommand mql = new MQLCommand();
		Trace.methodIn(this, "run", cmd);
		// The argument list must be non-null, since size() is called here before anything
		// executes.
		for (int i=0; i<args.size(); i++)
			Trace.print("{}: <{}>", i, args.get(i));
		
		try {
			if (mql.executeCommand(context, cmd, args))
			{
				result = mql.getResult().trim();
				successfull = true;
				Trace.methodOut(this, "run", result);
			}
			else
			{
				error = mql.getError();
				// setNlsKey reads the error field, so it has to come after the assignment above.
				setNlsKey();
				successfull = false;
				Trace.methodOut(this, "run", error, nlsKey);
			}
		} catch (MatrixException e) {
			successfull = false;
			error = mql.getError();
			// A thrown exception gets one fixed key instead of going through setNlsKey's code
			// matching.
			nlsKey = "NonLinearVersioning.Error.InvalidDatabaseAccess";
			Trace.methodOut(this, "run", error, nlsKey);
			e.printStackTrace();
		}
	}
	
	/**
	 * The first code found in the error text wins, so the order of tests matters. A null or empty
	 * error leaves nlsKey unchanged, which is null on a first run. Text containing none of the
	 * codes gets the generic kernel key.
	 */
	private void setNlsKey()
	{
		if (StringUtils.isNullOrEmpty(error))
			return;
		if (error.contains("1900000"))
		{
			// For example, "EKLProgramJPO precommit create type Part 123 : bad name" leaves error
			// as "bad name".
			Map decoded = MatrixExceptionUtils.decodeEKLProgramMessage(error);
			if (decoded != null)
				error = (String)decoded.get("msg");
			nlsKey = "NonLinearVersioning.Error.BusinessLogic";
		}
		else if (error.contains("1500178"))
			nlsKey = "NonLinearVersioning.Error.PolicyDontExist";
		else if (error.contains("1500182"))
			nlsKey = "NonLinearVersioning.Error.NonMIBPolicy";
		else if (error.contains("1500818"))
			nlsKey = "NonLinearVersioning.Error.NonMIBPolicy";
		else if (error.contains("1502169"))
			nlsKey = "NonLinearVersioning.Error.DontExist";
		else if(error.contains("1502131"))
			nlsKey = "NonLinearVersioning.Error.RestoreIterationOutOfRange";
		else if(error.contains("1502132"))
			nlsKey = "NonLinearVersioning.Error.RestoreSameResultingIteration";
		else
			nlsKey = "NonLinearVersioning.Error.Kernel.Undefined";
	}
	
	public boolean isSuccessfull()
	{
		return successfull;
	}
	
	public String getError()
	{
		return error;
	}
	
	public String getResult()
	{
		return result;
	}

	public String getCmd()
	{
		return cmd;
	}

	public List<String> getArgs()
	{
		return args;
	}

	public void setArgs(List<String> args)
	{
		this.args = args;
	}

	public String getReqId()
	{
		return reqId;
	}
	
	public String getNlsKey()
	{
		return nlsKey;
	}
}
