/*
 * Records drawing actions as a list of items, each a type code plus two values, and plays them
 * back in order. The add and set methods append items with fixed codes, for example 3 for a color,
 * 4 for a mirror mode and 11 to 16 for brushes. startPlay and nextPlay walk the list, and nextPlay
 * leaves the current item in mItem for getColor. save and load store the list as a count followed
 * by a char and two shorts per item, either under a given name or in one temporary file in the
 * app's folder on external storage.
 */
package com.zalsabex.glowcoloringapp.view;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zalsabex.glowcoloringapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Mult {

	
	/**
	 * The item most recently returned by nextPlay. It is null until nextPlay is first called, so
	 * getColor must come after nextPlay.
	 */
	public MItem mItem;
	
	/**
	 * Play cursor and end bound. startPlay fixes iPlayMax, so items added later are not played
	 * until startPlay runs again.
	 */
	int iPlay=0;
	int iPlayMax=0;
	String myFolder;
	
	List<MItem> items;
	
	public Mult(Context context) {
		//Folder for files
		myFolder = context.getResources().getString(R.string.Magicfname);
        items = new ArrayList<>();
	}

	public void addEvent(int type, float flX, float  flY) {
		items.add( new MItem((char)type, flX, flY));
	}

	public void addMirrorMode(int mT) {
		// Type 4 carries the mirror mode in its first value.
		items.add( new MItem((char)4, (short)mT, 0f));
		}

	/**
	 * The mode itself is used as the type code, with no values.
	 */
	public void addMode(int mT) {
		items.add( new MItem((char)mT));
		}

	public void clear() {
		items.clear();
}
	/**
	 * Rebuilds an opaque color from an item written by setColor or setColorBg, where b holds the
	 * red byte and a the green and blue bytes. Example: 0xFF12ABCD is stored as a = (short)0xABCD,
	 * which is negative, and b = 0x12. Masking a with 0xffff keeps its sign bits out of red and
	 * alpha, giving back 0xFF12ABCD.
	 */
	public int getColor() {
		return 0xff000000 | 0xffffff & ((mItem.b<<16) & 0xff0000) | mItem.a & 0xffff;
	}

	/**
	 * Only the first 13 characters of nm form the file name, so nm must be at least 13 characters
	 * long or substring throws. Names that share those characters map to the same file.
	 */
	public File getNameFile(String nm) {
	String rootPath = Environment.getExternalStorageDirectory().toString();
	File dir = new File(rootPath +"/"+ myFolder + "/" + ".mlt");
	dir.mkdirs();
	return new File(dir.toString(), nm.substring(0, 13) + ".mlt");
}
	
	/**
	 * The path never changes, so each saveTmp overwrites the previous one.
	 */
	public File getTmpFile() {
		String rootPath = Environment.getExternalStorageDirectory().toString();
		File dir = new File(rootPath +"/"+ myFolder + "/" + ".tmp");
		dir.mkdirs();
		return new File(dir.toString(), "tmp" + ".mlt");
	}
	   
	public int isEnd(){
		if (iPlay>= iPlayMax) {
			return 1;
		}
		
			return 0;
		}
	
	/**
	 * Appends to the current list without clearing it, so the old items stay in front. A missing
	 * file returns with nothing changed. A read error part way through keeps the items already
	 * read.
	 */
	public void load(File file) {
		FileInputStream fin;
		ObjectInputStream oin;

		int sz;
        
        try {
        	fin= new FileInputStream(file);
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        	fin=null;		
        }            
        if (fin == null) return;
        try {
        	oin = new ObjectInputStream(fin);
 
			sz = oin.readInt();
			for(int i=0; i<sz; i++){
				// Java evaluates the arguments left to right, so the reads match the order save
				// wrote them in: type, then a, then b.
				items.add( new MItem(oin.readChar(), oin.readShort(), oin.readShort()));
				} 
			oin.close();
			fin.close();
		} catch (FileNotFoundException e) {        
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {
        	try { fin.close(); } catch (IOException e) { }
        }
        }
	
	public void loadName(String nm) {
        load(getNameFile(nm));
        }
	   
	public void loadTmp() {
		load(getTmpFile());
	}
	

	   
	   /**
	    * Returns the type code of the next item, or -1 once iPlayMax items have been returned.
	    */
	   public int nextPlay() {
		if (iPlay>= iPlayMax) return -1;	
		mItem = items.get(iPlay);
		iPlay++;
		return mItem.type;
	}

	/**
	 * Writes the layout load expects, then asks the media scanner to index the file; the scan
	 * result is only logged.
	 */
	public void save(File file, Context context) {
	      int        sz;
	      FileOutputStream       fout;
	      ObjectOutputStream     oout;
	      MItem mItemTemp;
		 
	      try {
				fout = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
		 
	      try {
			   oout = new ObjectOutputStream(fout);
 
			   sz=items.size();
			   oout.writeInt(sz);
			   for(int i=0; i< sz;i++){
				   mItemTemp = items.get(i);
				   oout.writeChar(mItemTemp.type);
				   oout.writeShort(mItemTemp.a);
				   oout.writeShort(mItemTemp.b);
				   } 		   
 
	         oout.flush();
	         oout.close();
	         fout.close();
	         
	         MediaScannerConnection.scanFile(context,
	                    new String[] { file.getAbsolutePath() }, null,
	                    new MediaScannerConnection.OnScanCompletedListener() {
	                        public void onScanCompleted(String path, Uri uri) {
	                            Log.i("ExternalStorage", "Scanned " + path + ":");
	                            Log.i("ExternalStorage", "-> uri=" + uri); 
	                        } 
	                    });
	         
		      } catch (FileNotFoundException e) {
			      
		      } catch (IOException e) {
			            e.printStackTrace();
		      } finally {
			      try { fout.close(); } catch (IOException e) { }
		                             }  
		              
	} 
	
	public void saveTmp(Context context) {
		save(getTmpFile(),context);
	}

	public void setBrush1() {
		items.add( new MItem((char)11, 0f, 0f));
		}

	public void setBrush2() {
		items.add( new MItem((char)12, 0f, 0f));
		}

	public void setBrush3() {
		items.add( new MItem((char)13, 0f, 0f));
		}
    public void setBrush4() {
        items.add( new MItem((char)14, 0f, 0f));
    }
    public void setBrush5() {
        items.add( new MItem((char)15, 0f, 0f));
    }
    public void setBrush6() {
        items.add( new MItem((char)16, 0f, 0f));
    }
    /**
     * Items that carry a tag (types 17 to 19) keep it in the first value.
     */
    public void setBrushTag(short tag) {
        items.add( new MItem((char)17, tag, 0f));
    }

	public void setCenter0() {
		items.add( new MItem((char)7, 0f, 0f));
		}
	public void setCenter1() {
		items.add( new MItem((char)8, 0f, 0f));
		}

	/**
	 * Splits the color into two shorts: a gets the low 16 bits (green and blue) and b the red
	 * byte. Alpha is dropped, and getColor restores it as 255.
	 */
	public void setColor(int color) {
		items.add( new MItem((char)3, (short)(0xffff & color), (short)(0xff & (color>>16))));
		}
	
    public void setColorBg(int color) {
        items.add( new MItem((char)9, (short)(0xffff & color), (short)(0xff & (color>>16))));
    }

	public void setColorTag(short tag) {
		items.add( new MItem((char)19, tag, 0f));
	}

	public void setMirrorTag(short tag) {
		items.add( new MItem((char)18, tag, 0f));
	}

	public void setRandom() {
		items.add( new MItem((char)5, 0f, 0f));
		}
	public void setRandom2() {
		items.add( new MItem((char)6, 0f, 0f));
		}
	
	/**
	 * Call this before nextPlay or isEnd, since both compare the cursor against the size taken
	 * here.
	 */
	public void startPlay() {
		iPlay=0;
		iPlayMax=items.size();
	} 

}
