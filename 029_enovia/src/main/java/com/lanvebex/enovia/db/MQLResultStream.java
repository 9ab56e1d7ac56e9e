package com.lanvebex.enovia.db;

import com.calnera.jdl.bosMQLCommand;
import com.calnera.jdl.bosMQLResultSt;

import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

/**
 * Helper to execute a streamcmd MQL command that provides results in chunks that is
 * consumed by a callback.
 */
public final class MQLResultStream
{
  /**
   * Static helper only; no instances are created.
   */
  private MQLResultStream()
  {
    super();
  }

  /**
   * Execute a streamcmd MQL command that will provide results in chunks
   * that is consumed by the callback method
   * 'processChunk(context, byte[] chunk)'.
   * <p/>
   * @param context the Context for the session
   * @param cb the chunk handler
   * @param historyOff flag to turn history off
   * @param triggerOff flag to turn triggers off
   * @param format the format specification
   * @param args arguments passed along with the format to the stream command
   * @throws matrix.util.MatrixException
   */
  public static void runCommand(Context context,
                                MQLResultProcessor cb,
                                boolean historyOff,
                                boolean triggerOff,
                                String format,
                                List<String> args)
    throws MatrixException
  {
    // Delegates to the varargs overload; args must not be null, because toArray is called on it.
    runCommand(context, cb, historyOff, triggerOff, format, args.toArray(new String[]{}));
  }
  /**
   * Execute a streamcmd MQL command that will provide results in chunks
   * that is consumed by the callback method
   * 'processChunk(context, byte[] chunk)'.
   * <p/>
   * @param context the Context for the session
   * @param cb the chunk handler
   * @param historyOff flag to turn history off
   * @param triggerOff flag to turn triggers off
   * @param format the format specification
   * @param args arguments passed along with the format to the stream command
   * @throws matrix.util.MatrixException
   */
  public static void runCommand(Context context,
                                MQLResultProcessor cb,
                                boolean historyOff,
                                boolean triggerOff,
                                String format,
                                String... args)
    throws MatrixException
  {
    // Checked before any command is allocated, so a missing processor never reaches the session.
    if(cb == null)
    {
      throw new MatrixException("null processor");
    }

    // Streaming runs only on a local context; a remote one is rejected here, before any command is
    // allocated.
    if(!context.isLocal())
    {
      throw new MatrixException("Only supported in RIP mode");
    }

    bosMQLCommand  cmd = null;
    bosMQLResultSt res = null;
    try
    {
      // The processor is handed to the stream command only in this packed form.
      String[] packedArgs = JPO.packArgs(cb);

      int i = 0;
      cmd = context.getInterface().allocMQLCommand(context.getSession());

      res = cmd.executeStreamCmdWithFormat(context.getSession(),
                                           packedArgs,
                                           historyOff,
                                           triggerOff,
                                           format,
                                           args);

      // once all output is consumed, collect whatever was written to stderr
      StringBuffer strBuff = new StringBuffer(50 * res.errors.length);

      // Error entries are joined with no separator; the capacity is a first guess of 50 chars
      // each, so 3 entries start at 150.
      for(i = 0; i < res.errors.length; i++)
      {
        strBuff.append(res.errors[i]);
      }

      // cStr holds only the standard error output
      String cStr = strBuff.toString();

      // Any stderr text fails the call, even though every chunk has already gone to the processor
      // and cannot be taken back.
      if(cStr.length() != 0)
      {
        throw new MatrixException(cStr);
      }

    }
    catch(Exception e)
    {
      // Every failure, including the stderr one thrown above, is rewrapped with e.toString(), so
      // its message gains the exception class name.
      if(context.isConnected())
      {
        context.postClientTasksUpdate();
      }
      throw new MatrixException(e.toString());
    }
    finally
    {
      try
      {
        // Runs on every path; if freeing throws, that exception replaces any thrown from the try
        // block.
        context.getInterface().freeMQLCommand(context.getSession(), cmd);
      }
      catch(Exception e)
      {
        throw new MatrixException(e.toString());
      }
    }

  }

  /**
   * Execute a streamcmd MQL command that will provide results in chunks
   * that is consumed by a callback.
   *
   * @param context the Context for the session
   * @param cb the chunk handler
   * @param command the MQL command to execute
   * @throws matrix.util.MatrixException
   */
  public static void runCommand(Context context,
                                MQLResultProcessor cb,
                                String command)
    throws MatrixException
  {
    // History and triggers both stay on by default.
    runCommand(context,
               cb,
               command,
               false,
               false);
  }

  /**
   * Execute a streamcmd MQL command that will provide results in chunks
   * that is consumed by the callback method
   * 'processChunk(context, byte[] chunk)'.
   * <p/>
   * @param context the Context for the session
   * @param cb the chunk handler
   * @param command the MQL command to execute
   * @param historyOff true, to not contribute to history
   * @param triggerOff true, to turn off triggers
   * @throws matrix.util.MatrixException
   */
  public static void runCommand(Context context,
                                MQLResultProcessor cb,
                                String command,
                                boolean historyOff,
                                boolean triggerOff)
    throws MatrixException
  {
    if(cb == null)
    {
      throw new MatrixException("null processor");
    }

    if(!context.isLocal())
    {
      throw new MatrixException("Only supported in RIP mode");
    }

    bosMQLCommand  cmd = null;
    bosMQLResultSt res = null;
    try
    {
      String[] packedArgs = JPO.packArgs(cb);

      int    i        = 0;
      cmd = context.getInterface().allocMQLCommand(context.getSession());

      // Same flow as the format variant, but with a complete command string instead of a format
      // and its arguments.
      res = cmd.executeStreamCmd(context.getSession(),
                                 packedArgs,
                                 command,
                                 historyOff,
                                 triggerOff);

      StringBuffer strBuff = new StringBuffer(50 * res.errors.length);

      for(i = 0; i < res.errors.length; i++)
      {
        strBuff.append(res.errors[i]);
      }

      String errorMessage = strBuff.toString();
      if(errorMessage.length() != 0)
      {
        throw new MatrixException(errorMessage);
      }
    }
    catch(Exception e)
    {
      if(context.isConnected())
      {
        context.postClientTasksUpdate();
      }
      throw new MatrixException(e.toString());
    }
    finally
    {
      try
      {
        context.getInterface().freeMQLCommand(context.getSession(), cmd);
      }
      catch(Exception e)
      {
        throw new MatrixException(e.toString());
      }
    }

  }

}
