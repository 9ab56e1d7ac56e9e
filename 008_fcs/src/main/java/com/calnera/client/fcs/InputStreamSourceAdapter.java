package com.calnera.client.fcs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Adapter that takes the {@link InputStreamSource} and does a lookahead.
 */
public class InputStreamSourceAdapter implements InputStreamSource_2 {
	/**
	 * One slot per file, filled lazily; a null slot means that file has not yet been fetched from
	 * _inSrc.
	 */
	ArrayList<StreamWrapper> _inSrcList;
	public class StreamWrapper {
		private Object _nextInputStream;
		private String _nextFileName;
		public long _nextFileSize;
		public StreamWrapper(InputStream in, long fileSize, String fileName){
			this._nextInputStream = in;
			this._nextFileName = fileName;
			this._nextFileSize = fileSize;
		}
		/**
		 * Keeps a fetch failure so it can be rethrown when the stream is requested.
		 */
		public StreamWrapper(IOException inputOrOutputError) {
			this._nextInputStream = inputOrOutputError;
		}
	}
    private final InputStreamSource _inSrc;
    int _count = 0;
    int _totalFiles;
	int _totalConsumed;

    /**
     * Constructor.
     * @param src source object
     */
    public InputStreamSourceAdapter(InputStreamSource src){
        _inSrc = src;
        _totalFiles = src.getNumberOfFiles();
        _inSrcList = new ArrayList<StreamWrapper>(_totalFiles);
        for (int i=0; i < _totalFiles;i++){
        	_inSrcList.add(null);
        }
    }

    public String getFileName(){
    	bumpInputStream(); // Advance if needed.
        return getWrapper()._nextFileName;
    }

    private StreamWrapper getWrapper(){
    	return _inSrcList.get(_count);
    }

	private void bumpInputStream() {
		// Fetches at most _totalFiles entries, each once, so repeated getter calls for the same
		// index do not advance the underlying source.
		if (_totalConsumed < _totalFiles  &&  _inSrcList.get(_count) == null) {
    		_totalConsumed++;
    		try{
    			_inSrcList.set(_count, new StreamWrapper(_inSrc.getNextInputStream(),_inSrc.getCurrentFileSize(), _inSrc.getNextFileName()));
    		}catch(IOException e){
        		// add inserts rather than replacing, so after an error the list grows by one and
        		// the null slot shifts to the next index.
        		_inSrcList.add(_count, new StreamWrapper(e));
    		}
    	}
	}

    public long getFileSize(){
    	bumpInputStream(); // Advance if needed.
    	return getWrapper()._nextFileSize;
    }

    public String getFormat(){
        return "";
    }

    //
    // Methods on InputStreamSource.
    //
    public InputStream getInputStream() throws IOException {
    	bumpInputStream(); // Advance if needed.
        Object obj = getWrapper()._nextInputStream;
        if (obj instanceof InputStream)
            return (InputStream) obj;
        // The stored object is either an InputStream or the IOException captured while fetching
        // it.
        throw (IOException)  obj;
    }

    public boolean hasNext()
    {
    	// Ends when the index reaches the file count, or when the current entry has not been fetched
    	// yet and the source reports no more files.
    	return _count < _totalFiles && (_inSrcList.get(_count) != null || _inSrc.hasNext());
    }

    public void next()
    {
    	// Forces the current entry to be fetched before advancing, so the underlying source stays
    	// in step even if the caller skipped the getters.
    	bumpInputStream(); // make sure the current entry has been fetched before moving on.
    	_count++;
    }

    public void reset()
    {
        // Entries already fetched are kept, so a reset replays them without asking _inSrc again.
        _count = 0;
    }

}
