package com.lanvebex.enovia.webapps.richeditor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper of RichText content. Use this class to communicate with an upper layer the read access policy of the rich text data
 * and other meta-data.
 */
public class RichTextStream extends InputStream {
    /** bit is set when the file is not modifiable. */
    public static final int READ_ONLY = 1;

    /** bit is set when the data is ready to be edited. */
    public static final int READY_FOR_EDITING = 1 << 1;

    /** bit is set when the file can get edited as HTML. */
    public static final int HTML_EDITABLE = 1 << 2;

    /** bit is set when the file need to be converted to RCO. */
    public static final int RCO_CONVERSION_NEEDED = 1 << 3;

    /**
     * Every InputStream call below is passed straight to this stream, including close, mark and
     * reset.
     */
    protected InputStream _in;
    /**
     * A new stream starts as ready for editing and HTML-editable, but not read-only and not
     * needing RCO conversion.
     */
    protected int _flags = READY_FOR_EDITING | HTML_EDITABLE;
    protected String _persistedFormat = "HTML";
    protected String _lud = "";

    public RichTextStream(InputStream in) {
        this._in = in;
    }
    
    @Override public int read() throws IOException { return _in.read(); }
    @Override public int read(byte[] b) throws IOException { return _in.read(b); }
    @Override public int read(byte[] b, int off, int len) throws IOException { return _in.read(b, off, len); }
    @Override public long skip(long n) throws IOException { return _in.skip(n); }
    @Override public int available() throws IOException { return _in.available(); }
    @Override public void close() throws IOException { _in.close(); }
    @Override public synchronized void mark(int readlimit) { _in.mark(readlimit); }
    @Override public synchronized void reset() throws IOException { _in.reset(); }
    @Override public boolean markSupported() { return _in.markSupported(); }

    public int getFlags() {
        return _flags;
    }

    /**
     * Replaces every flag bit at once. The single-flag setters below change one bit and keep the
     * others.
     */
    public void setFlags (int v) { _flags = v; }
    public boolean isReadOnly() { return (_flags & READ_ONLY) != 0; }
    public boolean isReadyForEditing() { return (_flags & READY_FOR_EDITING) != 0; }
    public boolean isHTMLEditable() { return (_flags & HTML_EDITABLE) != 0; }
    public boolean isRCOConversionNeeded() { return (_flags & RCO_CONVERSION_NEEDED) != 0; }
    public String getPersistedFormat() { return _persistedFormat; }
    public String getLastModified() { return _lud; }

    /**
     * Each setter sets or clears only its own bit. For example, flags 0b0110 with
     * setReadOnly(true) become 0b0111.
     */
    public void setReadOnly(boolean v) { if (v) _flags |= READ_ONLY; else _flags &= ~READ_ONLY; }
    public void setReadyForEditing(boolean v) { if (v) _flags |= READY_FOR_EDITING; else _flags &= ~READY_FOR_EDITING; }
    public void setHTMLEditable(boolean v) { if (v) _flags |= HTML_EDITABLE; else _flags &= ~HTML_EDITABLE; }
    public void setRCOConversionNeeded(boolean v) { if (v) _flags |= RCO_CONVERSION_NEEDED; else _flags &= ~RCO_CONVERSION_NEEDED; }
    public void setPersistedFormat(String format) { this._persistedFormat = format; }
    public void setLastModified(String v) { this._lud = v; }
}
