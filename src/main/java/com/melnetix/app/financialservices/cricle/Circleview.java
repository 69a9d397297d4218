/*
 * Draws one bitmap rotated about its own centre and spins it on a background thread, started by
 * the constructor. The thread advances Angel a step per frame and calls postInvalidate so that
 * onDraw repaints on the UI thread. setStopPlace turns a place number into a target total angle,
 * maxAngel, and setStopRoter(false) starts the spin. Once Angel reaches the target, the thread
 * clears maxAngel and calls setStopRoter(true), which notifies the StopListener.
 */
package com.melnetix.app.financialservices.cricle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

public class Circleview extends ImageView  implements Runnable{

	private Bitmap mHourBitmap;
	private volatile boolean stopRoter = true; 
	public int w;
	private int height,wight;
	private boolean  bInitComplete = false; 
	StopListener  stopListener;
	volatile float Angel = 0;
	Matrix matx = new Matrix();
	volatile float  maxAngel = 0;
    int  screnWidth = 0;
    long sleepTime  = 15;
	
	public Circleview(Context context, int width,Bitmap mbitmapBack) { 
		super(context);
		screnWidth = width;
		mHourBitmap = mbitmapBack;
		init();  
		// The thread keeps polling even while stopped, sleeping sleepTime each pass, and ends only
		// when the hosting Activity is finishing, so the Context must be an Activity.
		new Thread(this).start();
	} 
	
	public void init() {
		bInitComplete = true;
		w = mHourBitmap.getWidth()/2;
		height = (int) (mHourBitmap.getHeight());
		wight = mHourBitmap.getWidth();
	}
	
	public  void setRotate_degree(float degree){
		Angel = degree;
		 
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		matx.reset();
		canvas.drawColor(Color.TRANSPARENT);
		if (bInitComplete) {
			Paint localPaint = new Paint();
			localPaint.setAntiAlias(true);
			localPaint.setFilterBitmap(true);
			// Centres the bitmap horizontally in screnWidth and puts its centre at 0.4 of
			// screnWidth vertically: for width 1080 and a 600x600 bitmap the offset is (240, 132).
			matx.setTranslate(screnWidth/2-wight/2,(float)(screnWidth*0.8/2-height/2));
			matx.preRotate(Angel,wight/2,height/2);
			canvas.drawBitmap(mHourBitmap, matx, localPaint);
		} 
	}
	
	public void run() {
		try {
			while(!((android.app.Activity) getContext()).isFinishing()){
				if(!isStopRoter()){
					if(maxAngel != 0 && Angel>=maxAngel){
						setStopRoter(true);
						maxAngel = 0;
						continue;
					}
					// Within 720 degrees of the target, each frame moves 10 degrees and adds 1 ms
					// of delay, so the last two turns slow down; farther away, frames move 15
					// degrees at a reset 15 ms delay.
					if(maxAngel - Angel < 720){
						sleepTime++;
						Angel +=10;
						setRotate_degree(Angel);
					}else if(maxAngel - Angel < 360){
						sleepTime+=2;
						Angel +=5;
						setRotate_degree(Angel);
					}else if(maxAngel - Angel < 180){
						sleepTime+=6;
						Angel +=5;
						setRotate_degree(Angel);
					}else if(maxAngel - Angel < 90){
						sleepTime+=15;
						Angel +=5;
						setRotate_degree(Angel);
					}else if(maxAngel - Angel < 60){
						sleepTime+=20;
						Angel +=5;
						setRotate_degree(Angel);
					}else if(maxAngel - Angel < 30){
						sleepTime+=25;
						Angel +=5;
						setRotate_degree(Angel);
					}else{
					    sleepTime = 15;
						Angel+=15;
						setRotate_degree(Angel);
					}
			    	postInvalidate();
			    }
				Thread.sleep(sleepTime);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * 设置停止的位置
     * @param place
     */
	public void setStopPlace(int place){
	      getRoterByPlace(place);
	}
	
	void getRoterByPlace(int place){
		float roter = getRoteCenter(place);
		float currentRoter = getCurrentRoter();
		float difRoter = currentRoter - roter;
	    // Adds ten full turns to the current angle and corrects by the offset: Angel 400 and place
	    // 3 give an offset of 40-60=-20, so maxAngel is 400+3240+20+360=4020, which is 60 modulo
	    // 360.
	    maxAngel = Angel+360*9-difRoter+360;
	}
	
	float getRoteCenter(int place){
		float roter = 0;
		switch(place){
			case 1 :
				roter = 0;
				break;
			case 2 :
				roter = 30;
				break;
			case 3 :
				roter = 60;
				break;
			case 4 :
				roter = 90;
				break;
			case 5 :
				roter = 120;
				break;
			case 6 :
				roter = 150;
			    break;
			case 7 :
				roter = 180;
				break;
			case 8 :
				roter = 210;
				break;
			case 9 :
				roter = 240;
				break;
			case 10 :
				roter = 270;
			    break;
			 case 11 :
				roter = 300;
			    break;
			 case 12 :
				roter = 330;
			    break;
		}
		return roter;
	}
	
	float getCurrentRoter(){
		// The cast applies to Angel before the division, so 400.5 gives 1 and 40.5 is returned.
		int  current = (int) Angel/360;
		if(current == 0){
			return Angel;
		}else{
			return Angel - current*360;
		}
	}

	public boolean isStopRoter() {
		return stopRoter;
	}

	public void setStopRoter(boolean stopRoter) {
		this.stopRoter = stopRoter;
		if(stopRoter){
			// Runs on the thread that called it, which is the spin thread when run stops the
			// wheel, and needs setStopListener to have been called first.
			stopListener.onStopped();
		}
	} 
	
	public interface StopListener{
		public void   onStopped();
	}
	public void setStopListener(StopListener stopListener){
		this.stopListener = stopListener;
	}
}
