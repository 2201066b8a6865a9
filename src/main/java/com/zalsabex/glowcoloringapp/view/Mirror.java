/*
 * Turns one touch point into a set of symmetric copies held in the parallel arrays flX and flY.
 * setTag picks a mode and looks up how many points that mode produces. setPoint then hands the
 * point to that mode's method, which writes the point itself at index 0 and its copies after it.
 * Copies are flips across the drawing area, or turns about the center by equal fractions of a full
 * circle, in some modes followed by a left-right flip of each turned point. The turning modes
 * share the angle, radius and offsets that calcAlfaRadius leaves in fields, so it must run before
 * setPointMirror.
 */
package com.zalsabex.glowcoloringapp.view;

public class Mirror {
	/**
	 * alfa and radius are the polar form of the last point relative to the center; because
	 * setPointMirror uses x = r·sin and y = r·cos, the angle runs from the +y axis toward +x.
	 */
	double alfa,radius;
	double deltaX, deltaY;
	double centerX,centerY;
	int width;
	int height;
	int mode;  
	int lines;
	/**
	 * Point count per mode, indexed by tag. For every mode setPoint handles, the entry equals how
	 * many slots of flX/flY that mode fills; for example, index 26 holds 12 because mirror26
	 * writes 6 turned points plus their 6 flips. Valid tags are 0 to 29.
	 */
	private int lLines[]=
		{1,1,2,2,
		1,1,1,1,
		1,1,1,1,
		
		1,1,4,5,
		6,7,8,9,
		1,1,1,6,
		
		8,10,12,14,
		16,18};
	public int tag=26;
	double test;
    /**
     * Output slots shared by all modes. The largest mode writes indices 0 to 17, so 40 slots are
     * enough. Slots above the current mode's count keep values left by earlier modes.
     */
    float flX[];
    float flY[];
    
	/**
	 * Starts in mode 26, so a new instance yields 12 points per setPoint call.
	 */
	public Mirror(int width, int height){
		setSize(width, height);
		flX=new float[40];
		flY=new float[40];
		setTag(26);
		test=0f;
	} 

	/**
	 * Turns (x, y) into offsets from the center and then into polar form. An offset smaller than
	 * 0.1 in magnitude is replaced by 0.1, so the radius is never zero. asin only gives angles
	 * from -pi/2 to pi/2, which is why setPointMirror reworks the angle when deltaY is negative.
	 * Example: with center (100,100) and point (100,90), deltaX becomes 0.1 and deltaY is -10, so
	 * radius is about 10.0005 and alfa is about 0.01.
	 */
	public void calcAlfaRadius(float x, float y){
		deltaX=x-centerX;
		deltaY=y-centerY;
		if(Math.abs(deltaX)<0.1)deltaX=0.1;
		if(Math.abs(deltaY)<0.1)deltaY=0.1;
		radius=deltaX*deltaX+deltaY*deltaY;
		if(radius<0.1)radius=0.1;
		radius=Math.sqrt(radius);
		alfa=Math.asin(deltaX/radius);
	}
	
    public void mirror1(float x, float y)
	{
		flX[0] = x;
		flY[0] = y;
	}	
	public void mirror2(float x, float y)
	{
		flX[0] = x;
		flY[0] = y;
		
		//x2=width-x1y2=y1
		mirror_x(0,1);
	}	
	/**
	 * Index 1 is the point flipped across the horizontal line at height/2.
	 */
	public void mirror3(float x, float y)
	{
		flX[0] = x;
		flY[0] = y;
		
		//x2=x1y2=height-y1
		flX[1] = x;
		flY[1] = height-y;
	}	
	/**
	 * Four-way symmetry in this order: the point itself, its left-right flip, its top-bottom flip,
	 * and both flips at once.
	 */
	public void mirror14(float x, float y)
	{
		flX[0] = x;
		flY[0] = y;
		
		flX[1] = width-x;
		flY[1] = y;
		
		flX[2] = x;
		flY[2] = height-y;
		
		flX[3] = width-x;
		flY[3] = height-y;
	}	

	/**
	 * Five-fold turn: indices 1 to 4 are the point turned about the center by 72, 144, 216 and 288
	 * degrees. mirror16 to mirror19 follow the same pattern with 6 to 9 points.
	 */
	public void mirror15(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/5);
        setPointMirror(2,2*Math.PI*2/5);
        setPointMirror(3,2*Math.PI*3/5);
        setPointMirror(4,2*Math.PI*4/5);
    }
    public void mirror16(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/6);
        setPointMirror(2,2*Math.PI*2/6);
        setPointMirror(3,2*Math.PI*3/6);
        setPointMirror(4,2*Math.PI*4/6);
        setPointMirror(5,2*Math.PI*5/6);
    }

    public void mirror17(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/7);
        setPointMirror(2,2*Math.PI*2/7);
        setPointMirror(3,2*Math.PI*3/7);
        setPointMirror(4,2*Math.PI*4/7);
        setPointMirror(5,2*Math.PI*5/7);
        setPointMirror(6,2*Math.PI*6/7);
    }

    public void mirror18(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/8);
        setPointMirror(2,2*Math.PI*2/8);
        setPointMirror(3,2*Math.PI*3/8);
        setPointMirror(4,2*Math.PI*4/8);
        setPointMirror(5,2*Math.PI*5/8);
        setPointMirror(6,2*Math.PI*6/8);
        setPointMirror(7,2*Math.PI*7/8);
    }

    public void mirror19(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/9);
        setPointMirror(2,2*Math.PI*2/9);
        setPointMirror(3,2*Math.PI*3/9);
        setPointMirror(4,2*Math.PI*4/9);
        setPointMirror(5,2*Math.PI*5/9);
        setPointMirror(6,2*Math.PI*6/9);
        setPointMirror(7,2*Math.PI*7/9);
        setPointMirror(8,2*Math.PI*8/9);
    }
	
    /**
     * Indices 0 to 2 hold three points at 0, 120 and 240 degrees, and each is then flipped
     * left-right into indices 3 to 5, giving 6 points. mirror24 to mirror29 repeat this with n = 4
     * to 9 turns and 2n points, and the flip of index k lands at k + n.
     */
    public void mirror23(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/3);
        setPointMirror(2,2*Math.PI*2/3);

        // The flips must come after the turns, because mirror_x copies from slots the turn step
        // has just written.
        mirror_x(0,3);
        mirror_x(1,4);
        mirror_x(2,5);
    }
    public void mirror24(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/4);
        setPointMirror(2,2*Math.PI*2/4);
        setPointMirror(3,2*Math.PI*3/4);

        mirror_x(0,4);
        mirror_x(1,5);
        mirror_x(2,6);
        mirror_x(3,7);
    }

    public void mirror25(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/5);
        setPointMirror(2,2*Math.PI*2/5);
        setPointMirror(3,2*Math.PI*3/5);
        setPointMirror(4,2*Math.PI*4/5);

        mirror_x(0,5);
        mirror_x(1,6);
        mirror_x(2,7);
        mirror_x(3,8);
        mirror_x(4,9);
    }
    public void mirror26(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/6);
        setPointMirror(2,2*Math.PI*2/6);
        setPointMirror(3,2*Math.PI*3/6);
        setPointMirror(4,2*Math.PI*4/6);
        setPointMirror(5,2*Math.PI*5/6);

        mirror_x(0,6);
        mirror_x(1,7);
        mirror_x(2,8);
        mirror_x(3,9);
        mirror_x(4,10);
        mirror_x(5,11);
    }

    public void mirror27(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/7);
        setPointMirror(2,2*Math.PI*2/7);
        setPointMirror(3,2*Math.PI*3/7);
        setPointMirror(4,2*Math.PI*4/7);
        setPointMirror(5,2*Math.PI*5/7);
        setPointMirror(6,2*Math.PI*6/7);

        mirror_x(0,7);
        mirror_x(1,8);
        mirror_x(2,9);
        mirror_x(3,10);
        mirror_x(4,11);
        mirror_x(5,12);
        mirror_x(6,13);
    }

    public void mirror28(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/8);
        setPointMirror(2,2*Math.PI*2/8);
        setPointMirror(3,2*Math.PI*3/8);
        setPointMirror(4,2*Math.PI*4/8);
        setPointMirror(5,2*Math.PI*5/8);
        setPointMirror(6,2*Math.PI*6/8);
        setPointMirror(7,2*Math.PI*7/8);

        mirror_x(0,8);
        mirror_x(1,9);
        mirror_x(2,10);
        mirror_x(3,11);
        mirror_x(4,12);
        mirror_x(5,13);
        mirror_x(6,14);
        mirror_x(7,15);
    }

    public void mirror29(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/9);
        setPointMirror(2,2*Math.PI*2/9);
        setPointMirror(3,2*Math.PI*3/9);
        setPointMirror(4,2*Math.PI*4/9);
        setPointMirror(5,2*Math.PI*5/9);
        setPointMirror(6,2*Math.PI*6/9);
        setPointMirror(7,2*Math.PI*7/9);
        setPointMirror(8,2*Math.PI*8/9);

        mirror_x(0,9);
        mirror_x(1,10);
        mirror_x(2,11);
        mirror_x(3,12);
        mirror_x(4,13);
        mirror_x(5,14);
        mirror_x(6,15);
        mirror_x(7,16);
        mirror_x(8,17);
    }

    public void mirror30(float x, float y)
    {
        flX[0] = x;
        flY[0] = y;

        calcAlfaRadius(x,y);
        test=alfa;
        setPointMirror(1,2*Math.PI/36);
        setPointMirror(2,2*Math.PI*2/36);
        setPointMirror(3,2*Math.PI*3/36);
        setPointMirror(4,2*Math.PI*4/36);
        setPointMirror(5,2*Math.PI*5/36);
        setPointMirror(6,2*Math.PI*6/36);
        setPointMirror(7,2*Math.PI*7/36);
        setPointMirror(8,2*Math.PI*8/36);
    }
    /**
     * Copies slot i0 into slot i, mirrored across the vertical line at width/2. The axis comes
     * from width, not centerX, so it stays at the middle of the area even after setCenter moves
     * the center.
     */
    public void mirror_x(int i0, int i){
		flX[i] = width-flX[i0];
		flY[i] = flY[i0];
	}	
    /**
     * Places slot i on the circle of the current radius around the center, at the point's own
     * angle plus alfa0. When deltaY is negative the point's true angle is pi - alfa, so the first
     * result is overwritten. Example: for point (100,90) around (100,100), alfa0 = 0 gives the
     * angle pi - 0.01, which lands back near (100.1, 90).
     */
    public void setPointMirror(int i, double alfa0){
        flX[i] = (float)(radius * Math.sin(alfa+ alfa0) + centerX);
        flY[i] = (float)(radius * Math.cos(alfa+ alfa0) + centerY);

        if(deltaY<0f) {
            flX[i] = (float)(radius * Math.sin(Math.PI-alfa+ alfa0) + centerX);
            flY[i] = (float)(radius * Math.cos(Math.PI-alfa+ alfa0) + centerY);
        }
    }
    /**
     * Only the turning modes follow this center; the flips in mirror2, mirror3, mirror14 and
     * mirror_x use width and height directly.
     */
    public void setCenter(float x, float y){
		centerX=x;
		centerY=y;
	}	
	/**
	 * Any mode without a case here leaves flX and flY as they were, including index 0.
	 */
	public void setPoint(float x, float y) {
		switch(mode){
		case 1:
			mirror1(x,y);
			break;
		case 2:
			mirror2(x,y);
			break;
		case 3:
			mirror3(x,y);
			break;
		case 14:
			mirror14(x,y);
			break;
	    case 15:
		    mirror15(x,y);
		    break;
	    case 16:
		    mirror16(x,y);
		    break;
            case 17:
		    mirror17(x,y);
		    break;
            case 18:
		    mirror18(x,y);
		    break;
            case 19:
		    mirror19(x,y);
		    break;
		case 23:
			mirror23(x,y);
			break;
		case 24:
			mirror24(x,y);
			break;
		case 25:
			mirror25(x,y);
			break;
		case 26:
			mirror26(x,y);
			break;
            case 27:
		    mirror27(x,y);
		    break;
            case 28:
		    mirror28(x,y);
		    break;
            case 29:
		    mirror29(x,y);
		    break;
		}
	}
	/**
	 * Also moves the center back to the middle of the area, discarding any value set earlier by
	 * setCenter.
	 */
	public void setSize(int width,int height) {
		this.width=width;
		this.height=height;
		centerX=width/2.0;
		centerY=height/2.0;
	}	
	/**
	 * Tag and mode are the same number, and lines is read from lLines; tag 24, for example, gives
	 * 8. Tag and mode are assigned before the lookup, so a tag outside 0 to 29 throws but leaves
	 * them changed while lines keeps its old value.
	 */
	public void setTag(int tag) {
		this.tag=tag;
		mode=tag;
		lines=lLines[tag];
	}

}
