/*
 * Mutable holder for one image file handed to image creation or modification. It carries a file
 * id, a file name and an upload file name, plus flags marking the file as primary and whether it
 * replaces the existing primary image. The constructor sets every field through the setters.
 */
package com.lanvebex.enovia.image;

/**
 * Holds the file information of an image to be checked in.
 */
final class ImageFileProxy {
    private String fileid;
    private String filename;
    private String fcsUploadFilename;
    private boolean primary;
    /**
     * ImageService sets this from a case-insensitive "TRUE" in the replacePrimary element; any
     * other value, or none, gives false.
     */
    private boolean replacePrimary;

    public ImageFileProxy(String fileid, String filename, String fcsUploadFilename, boolean primary, boolean replacePrimary) {
        setFileid(fileid);
        setFilename(filename);
        setFcsUploadFilename(fcsUploadFilename);
        setPrimary(primary);
        setReplacePrimary(replacePrimary);
    }
    
    public String getFileid() {
		return fileid;
	}

	public String getFilename() {
        return filename;
    }
	
	public String getFcsUploadFilename() {
		return fcsUploadFilename;
	}

	public boolean isPrimary() {
		return primary;
	}
	
	public boolean isReplacePrimary() {
        return replacePrimary;
    }
	
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

    public void setFilename(String filename) {
        this.filename = filename;
    }
    
    public void setFcsUploadFilename(String fcsUploadFilename) {
		this.fcsUploadFilename = fcsUploadFilename;
	}
    
    public void setPrimary(boolean primary) {
		this.primary = primary;
	}
    
    public void setReplacePrimary(boolean replacePrimary) {
        this.replacePrimary = replacePrimary;
    }
}
