/*
 * Serves a fixed list of files one at a time as input streams, each paired with a name and
 * correlation ID at the same index. One cursor, _filecount, drives every per-file getter: callers
 * check hasNext, read the current entry, then call next, and reset rewinds to the first file.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;

import com.calnera.client.fcs.InputStreamSource_3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class dsxcadStreamSource implements InputStreamSource_3 {
    private File[] _file;
    private String[] _filenames;
    private String[] _correlationIDs;
    private int _filecount;

    public dsxcadStreamSource(File[] files, String[] fileNames, String[] correlationIDs) {

        _file = new File[files.length];
        _filenames = new String[fileNames.length];
        _correlationIDs = new String[correlationIDs.length];
        // All three arrays must match in length; for example, 2 files with 3 IDs throws.
        if ((files.length != fileNames.length) || (fileNames.length != correlationIDs.length)) {
            throw new IllegalArgumentException("#file!=#correlationID!=#filname");
        }
        System.arraycopy(fileNames, 0, _filenames, 0, fileNames.length);
        System.arraycopy(correlationIDs, 0, _correlationIDs, 0, correlationIDs.length);

        // Storing absolute paths keeps later reads independent of the working directory.
        for (int i=0;i<_file.length;++i)
            _file[i] = new File(files[i].getAbsolutePath());
        _filecount = 0;
    }

    public InputStream getInputStream() throws IOException {
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(_file[_filecount]));
        }
        catch (IOException ex) {
            System.out.println("Error: getInputStream()");
            System.out.println(ex.getMessage());
            throw ex;
        }
        return is;
    }

    public String getFileName() {
        return _filenames[_filecount];
    }

    public boolean hasNext() {
        // Once the cursor equals the length, the getters would index past the arrays.
        return (_filecount < _file.length);
    }

    public String getFormat() {
        return null;
    }

    public long getFileSize() { return _file[_filecount].length();
    }

    public void next() { ++_filecount; }

    public void reset() { _filecount = 0; }

    public String getCorelationID() {
        return _correlationIDs[_filecount];
    }

}
