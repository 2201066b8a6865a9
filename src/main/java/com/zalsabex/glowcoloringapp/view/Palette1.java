/*
 * Supplies drawing colors from six fixed choices: either one chosen color, or a random pick that
 * differs from the previous one. It also converts a hue angle to RGB. setTag selects the behavior
 * and getColor returns the next color.
 */
package com.zalsabex.glowcoloringapp.view;

import android.graphics.Color;

import java.util.Random;

/*
 * Palette
 */
public class Palette1 {
	int color=0;
	int index=1;
	double kRGB=4.25;
	int mode=2;
	int screenR, screenG, screenB;
	/**
	 * init reseeds this with 2, so every instance draws the same random sequence.
	 */
	Random random = new Random(1);
    public int tag=6;
	
	public static int colors[] ={
			Color.parseColor("#25e150"),
			Color.parseColor("#ff3b30"),
			Color.parseColor("#fac632"),
			Color.parseColor("#46c8ff"),
			Color.parseColor("#ff7749"),
			Color.parseColor("#f160f6")
	};
		
	
	public Palette1(){
		init();
	}
	
	/**
	 * Maps a hue in degrees to a fully saturated color through six 60-degree sectors, where kRGB =
	 * 4.25 = 255/60 scales the rising or falling channel. Example: 90 gives R = 255 - 30*4.25 =
	 * 127, G = 255, B = 0.
	 */
	public int alfaToRGB(double alfa){
	    	if(alfa<60){
	    		screenR=255;
	    		screenG=(int)(alfa*kRGB);
	    		screenB=0;
	    		}
	    	else if(alfa>=60 && alfa<120){
	    		screenR=(int)(255-(alfa-60)*kRGB);
	    		screenG=255;
	    		screenB=0;
	    		}
	    	else if(alfa>=120 && alfa<180){
	    		screenR=0;
	    		screenG=255;
	    		screenB=(int)((alfa-120)*kRGB);
	    		}
	    	else if(alfa>=180 && alfa<240){
	    		screenR=0;
	    		screenG=(int)(255-(alfa-180)*kRGB);
	    		screenB=255;
	    		}
	    	else if(alfa>=240 && alfa<300){
	    		screenR=(int)((alfa-240)*kRGB);
	    		screenG=0;
	    		screenB=255;
	    		}
	    	else if(alfa>=300){
	    		screenR=255;
	    		screenG=0;
	    		screenB=(int)(255-(alfa-300)*kRGB);
	    		}

			return Color.argb(255, screenR, screenG, screenB);
	}
	
	/**
	 * Modes 1 and 2 both pick at random here, trying up to 100 draws for an index other than the
	 * last one.
	 */
	public int getColor(){
		int ind;
		if (mode==0) return color;
		else {
			//Random here
			ind=0;
			for(int i=0; i<100;i++){
				ind=random.nextInt(6);
				if(ind != index) break;
			}
		}
		index=ind;
		return colors[index];
	}
	public void init(){
		random.setSeed(2);
		index = random.nextInt(6);
	
	}
	public void setRandom(){
		mode=1;
		}

	public void setRandom2(){
		mode=2;
		}
	/**
	 * Tags 0 to 5 fix that color and 25 and 26 choose random modes; any other value changes
	 * nothing.
	 */
	public void setTag(int tag) {
		if(tag>=0 && tag<6){
			mode=0;
			this.tag=tag;
			color=colors[tag];
		}
		else{
			if(tag==25){
				this.tag=tag;
				mode=1;
			}
			else if(tag==26){
				this.tag=tag;
				mode=2;
			}
		}
	}
}
