package com.lanvebex.enovia.changecommon.utils;

/**
 * Fields are public and mutable, so equality can change after the object is stored in a
 * collection.
 */
public class Coordinate3D {

	public double xPos;
	public double yPos;
	public double zPos;


    public Coordinate3D() {

		this.xPos = 0.0;
    	this.yPos = 0.0;
    	this.zPos = 0.0;
    }

    /**
     * Create a {@code Coordinate3D} and Initialize a 3D coordinate point with x, y and z positions
     */
	public Coordinate3D(double xPos, double yPos,double zPos) {

		this.xPos = xPos;
    	this.yPos = yPos;
    	this.zPos = zPos;
    }

    /**
     * Get the value of the x coordinate.
     *
     * @return	the value of the x coordinate
     */
	public double getXPosition() {
		return xPos;
	}

    /**
     * Compares with ==, so NaN never equals itself and 0.0 equals -0.0; hashCode treats
     * 0.0 and -0.0 alike so that equal points share a hash bucket.
     */
    @Override
	public boolean equals(Object obj)
    {
        if (obj == this)
        	return true;
        if (obj instanceof Coordinate3D)
        {
        	return  xPos ==((Coordinate3D)obj).xPos &&
        			yPos ==((Coordinate3D)obj).yPos &&
        			zPos ==((Coordinate3D)obj).zPos ;
        }
        return false;
    }

    @Override
	public int hashCode()
    {
        int h = Double.hashCode(xPos + 0.0);
        h = 31 * h + Double.hashCode(yPos + 0.0);
        h = 31 * h + Double.hashCode(zPos + 0.0);
        return h;
    }
}
