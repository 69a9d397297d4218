/*
 * Draws one row of a tree list. The row inflates its layout into itself, and the adapter then
 * writes its fields (DeepLevel, isExpand, islast, hasnext) before each draw. dispatchDraw first
 * lets the children draw. It then uses those fields to add dashed connector lines over them: one
 * vertical guide per depth level, an elbow for the last child, a stub under an expanded icon, and
 * a white underline beneath the label.
 */
package com.melnetix.app.quanquanle.treelistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class ListViewItem extends RelativeLayout{
	private TextView tvEventName;
	private View viewHolder;
	/**
	 * Nesting depth, where 0 is a root row. Each level from 1 upward gets its own vertical guide
	 * line in dispatchDraw.
	 */
	public int DeepLevel;
	public boolean isExpand;
	/**
	 * When true, the guide line for the deepest level stops at mid-height, so that together with
	 * the horizontal branch it forms an elbow.
	 */
	public  boolean islast;
	public  boolean hasnext;
	public LinearLayout padding;
	public ImageView icon;
	public TextView label;
	public TextView money;
	public TextView qyj;
	public TextView card;
	public LinearLayout lxt;
	private Context mContext;
	private FrameLayout leftFrame;
	public ListViewItem(Context context) {
		super(context);
		 // Passing this as the root attaches the inflated layout to the row, so findViewById in
		 // getViewAndSetClick runs against the row's own children.
		 viewHolder = LayoutInflater.from(context).inflate(R.layout.item, this);
		 getViewAndSetClick();
		 mContext = context;
	}
	
	private void getViewAndSetClick() {
		icon = (ImageView)viewHolder.findViewById(R.id.icon);
		label = (TextView)viewHolder.findViewById(R.id.label);
		qyj = (TextView)viewHolder.findViewById(R.id.qyj);
		money = (TextView)viewHolder.findViewById(R.id.money);
		padding = (LinearLayout) viewHolder.findViewById(R.id.padding);
		card = (TextView) viewHolder.findViewById(R.id.card);
		lxt = (LinearLayout)viewHolder.findViewById(R.id.lxt);
	}

	/**
	 * 更新TextView值
	 * @param name
	 */
	public void setEventName(String name) {
		label.setText(name);
	}
	/**
	 * postInvalidate lets a caller on any thread ask for a redraw, so that changed flags show up
	 * in dispatchDraw.
	 */
	public void updateView(){
		postInvalidate();
	}    
	@SuppressLint("ResourceAsColor")
	@Override
    protected void dispatchDraw(Canvas canvas){
        // The children draw first, so the dashed lines that follow are painted on top of them.
        super.dispatchDraw(canvas);
        Log.i("xibi","msg"+label.getText()+DeepLevel);
        int redColor = getResources().getColor(R.color.qql_xuxian);
        int hightFramepos=icon.getHeight();
        int wight=icon.getWidth();
        Paint mLinePaint= new Paint();
        mLinePaint.setColor(redColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2);
        // The intervals give 5px dashes with 5px gaps, starting 3px into the pattern.
        DashPathEffect dashEffect = new DashPathEffect(new float[] { (float) 5,
                (float) 5, (float) 5, (float) 5, (float) 5 }, (float) 3);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setPathEffect(dashEffect);
        if(isExpand){
          // Draws a line down from the bottom edge of a vertically centred icon. For example, with
          // a row height of 100 and an icon height of 40, it runs from y=70 to y=100.
          canvas.drawLine(icon.getLeft()+wight/2,(getHeight()-hightFramepos)/2+hightFramepos, icon.getLeft()+wight/2,getHeight(), mLinePaint);
        }
        if(DeepLevel>=1){
        	for(int i=1;i<=DeepLevel;i++){
        		Log.i("xibi","DeepLevel:"+i);
                if(islast&&i==DeepLevel){
                	// The guide for level i sits at x=(i-1)*w+w/2+20. With an icon width of 64,
                	// level 1 is at x=52 and level 2 at x=116, which matches the adapter's left
                	// padding of width*depth+20.
                	canvas.drawLine((i-1)*wight+wight/2+20, 0, (i-1)*wight+wight/2+20,getHeight()/2, mLinePaint);
                }else{
                    canvas.drawLine((i-1)*wight+wight/2+20, 0, (i-1)*wight+wight/2+20,getHeight(), mLinePaint);
                }
        	}
        	if(islast){
                // Draws the horizontal branch at mid-height, from the deepest guide to the icon's
                // left edge.
                canvas.drawLine((DeepLevel-1)*wight+wight/2+20, getHeight()/2, icon.getLeft(),getHeight()/2, mLinePaint);
        	}
        	if(hasnext){
                canvas.drawLine((DeepLevel-1)*wight+wight/2+20, getHeight()/2, icon.getLeft(),getHeight()/2, mLinePaint);	
        	}
        }
        mLinePaint.setColor(getResources().getColor(R.color.white));
        DashPathEffect dashEffectLabel = new DashPathEffect(new float[] { (float) 5,
                (float) 5, (float) 5, (float) 5, (float) 5 }, (float) 3);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setPathEffect(dashEffectLabel);
        // The paint is reused with a white colour to underline the row from the label's left edge
        // to 28px short of the right edge.
        canvas.drawLine(label.getLeft(),getHeight()-3, getWidth()-28,getHeight()-3, mLinePaint);
	}
}
