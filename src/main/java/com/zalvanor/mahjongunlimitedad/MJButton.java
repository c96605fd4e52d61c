/*
 * Builds an image button whose background comes from two Fresco drawee views: bg0 holds the
 * resting image and bg1 the alternate one, each loaded from a local resource id passed to the
 * custom constructor. The id argument picks a style. Ids 1 to 3 add a touch listener that shows
 * bg1 while pressed and bg0 on release. Ids 4 and 5 make bg1 draw imag1 as an overlay on imag0,
 * and id 6 keeps both images for manual switching through setImage. detach and attach forward
 * temporary-detach events to the button and both drawees, guarded by the show flag.
 */
package com.zalvanor.mahjongunlimitedad;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class MJButton extends Button {
	/**
	 * Opaque ARGB gray used as the text color by every style that shows text.
	 */
	public final static int mj_text=0xFF606060;
	
	/**
	 * Its drawable is what the button shows at rest or after setImage(0); it stays null with the
	 * standard View constructors or an id outside 1 to 6.
	 */
	SimpleDraweeView bg0 = null;
	SimpleDraweeView bg1 = null;
	
	/**
	 * Ids 4 to 6 start this at true and the other styles leave it false; detach clears it and
	 * attach sets it.
	 */
	Boolean show = false;
	
	public MJButton(Context context) {
		super(context);
	}

	public MJButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MJButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only this constructor fills bg0 and bg1, and r_width and r_height are not read. Each image
	 * is addressed by a res-scheme URI whose path is the resource id written as a decimal string.
	 */
	public MJButton(Context context,int id,String text,int imag0,int imag1,int r_width, int r_height) {
		super(context);
		// The button makes no system click sound when tapped.
		this.setSoundEffectsEnabled(false);
		if(id==1){
			bg1 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag1))
		    .build();
			bg1.setImageURI(uri);
	    	bg1.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
	    	// bg1's drawable is set first and then replaced by bg0's below, so the button starts
	    	// on its resting image; FIT_XY stretches each image to fill the button whatever its
	    	// aspect ratio.
	    	this.setBackground(bg1.getDrawable());
	    	bg0 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri0 = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag0))
		    .build();
			bg0.setImageURI(uri0);
	    	bg0.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
	    	this.setBackground(bg0.getDrawable());
    	
			this.setText(text);    				    	
	    	this.setSingleLine(true);
	    	this.setTextColor(mj_text);
	    	this.setTypeface(null,Typeface.BOLD);
	    	// The size is in raw pixels from MainActivity.fontSize1, so it does not scale with
	    	// screen density or the user's font setting.
	    	this.setTextSize(TypedValue.COMPLEX_UNIT_PX,MainActivity.fontSize1);
	    	this.setGravity(Gravity.CENTER);
	    	this.setPadding(0, 0, 0, 0);
	    			
			// The listener returns false, so the event is not consumed and the button's normal
			// click handling still runs after the swap. CANCEL shares the UP branch so an
			// interrupted press does not leave the pressed image showing.
			this.setOnTouchListener(new View.OnTouchListener() {			    
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN: {
			        	v.setBackground(bg1.getDrawable());
			        	v.invalidate();
			            break;
			        }
			        case MotionEvent.ACTION_UP:
			        case MotionEvent.ACTION_CANCEL: {
			        	v.setBackground(bg0.getDrawable());
			        	v.invalidate();
			            break;
			        }
			        }
			        return false;
			    }
			});			
			
		} else if(id==2) {
			// Style 2 has the same press swap as style 1 but sets no text and aligns content to
			// the right.
			bg1 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag1))
		    .build();
			bg1.setImageURI(uri);
	    	bg1.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
	    	this.setBackground(bg1.getDrawable());
	    	bg0 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri0 = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag0))
		    .build();
			bg0.setImageURI(uri0);
	    	bg0.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
	    	this.setBackground(bg0.getDrawable());
    	
	    	this.setGravity(Gravity.RIGHT);
	    	this.setPadding(0, 0, 0, 0);
	    			
			this.setOnTouchListener(new View.OnTouchListener() {			    
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN: {
			        	v.setBackground(bg1.getDrawable());
			        	v.invalidate();
			            break;
			        }
			        case MotionEvent.ACTION_UP:
			        case MotionEvent.ACTION_CANCEL: {
			        	v.setBackground(bg0.getDrawable());
			        	v.invalidate();
			            break;
			        }
			        }
			        return false;
			    }
			});						
		}
		else if(id==3){
			// bg1
			bg1 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag1))
		    .build();
			bg1.setImageURI(uri);
	    	bg1.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
	    	this.setBackground(bg1.getDrawable());
	    	// bg0
	    	bg0 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri0 = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag0))
		    .build();
			bg0.setImageURI(uri0);
	    	bg0.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
	    	this.setBackground(bg0.getDrawable());
    	
			// Same text setup as style 1, except the size comes from MainActivity.fontSize2.
			this.setText(text);    				    	
	    	this.setSingleLine(true);
	    	this.setTextColor(mj_text);
	    	this.setTypeface(null,Typeface.BOLD);
	    	this.setTextSize(TypedValue.COMPLEX_UNIT_PX,MainActivity.fontSize2);
	    	this.setGravity(Gravity.CENTER);
	    	this.setPadding(0, 0, 0, 0);
	    			
			this.setOnTouchListener(new View.OnTouchListener() {			    
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN: {
			        	v.setBackground(bg1.getDrawable());
			        	v.invalidate();
			            break;
			        }
			        case MotionEvent.ACTION_UP:
			        case MotionEvent.ACTION_CANCEL: {
			        	v.setBackground(bg0.getDrawable());
			        	v.invalidate();
			            break;
			        }
			        }
			        return false;
			    }
			});			
		} else if(id==4 || id==5) {
			// Both drawees load imag0. bg1 then gets a new hierarchy whose overlay is imag1's
			// drawable, so bg1 draws imag1 on top of imag0. Style 4 starts on bg0 and style 5 on
			// bg1, and neither adds a touch listener.
			bg0 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri0 = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag0))
		    .build();
			bg0.setImageURI(uri0);
	    	bg1 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri1 = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag0))
		    .build();
			bg1.setImageURI(uri1);
						
			// bg1 shows imag1 as an overlay on top of imag0
			GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(MainActivity.mainContext.getResources());
			SimpleDraweeView overlay = new SimpleDraweeView(MainActivity.mainContext);
	        Uri uri = new Uri.Builder()
	                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
	                .path(String.valueOf(imag1))
	                .build();
	        overlay.setImageURI(uri);
	        	
	        builder.setOverlay(overlay.getDrawable());	        	        
	        	
	        bg1.setHierarchy(builder.build());	        
	    	
	    	if(id==4)
	    		this.setBackground(bg0.getDrawable());
	    	else
	    		this.setBackground(bg1.getDrawable());
	    	this.setGravity(Gravity.CENTER);
	    	this.setPadding(0, 0, 0, 0);
	    	
	    	show=true;
		}
		else if(id==6) {
			// Style 6 has no touch listener, so its background changes only through setImage; its
			// text size comes from MainActivity.fontSize7.
			bg0 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri0 = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag0))
		    .build();
			bg0.setImageURI(uri0);
	    	bg0.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
	    	bg1 = new SimpleDraweeView(MainActivity.mainContext);
			Uri uri1 = new Uri.Builder()
		    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
		    .path(String.valueOf(imag1))
		    .build();
			bg1.setImageURI(uri1);
	    	bg1.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
	    	
	    	this.setBackground(bg0.getDrawable());
	    	this.setText(text);    				    	
	    	this.setSingleLine(true);
	    	this.setTextColor(mj_text);
	    	this.setTypeface(null,Typeface.BOLD);
	    	this.setTextSize(TypedValue.COMPLEX_UNIT_PX,MainActivity.fontSize7);
	    	this.setGravity(Gravity.CENTER);
	    	this.setPadding(0, 0, 0, 0);
	    	
	    	show=true;
	    }
	}
		
	//0-nc,1-touched
	public void setImage(int sID)
	{
		if(sID==0)
			this.setBackground(bg0.getDrawable());
		else
			this.setBackground(bg1.getDrawable());
	}
	
	/**
	 * Calls the temporary-detach hooks only while show is true and then always clears show, so a
	 * second detach in a row does nothing.
	 */
	public void detach()
	{		
		if(show)
		{			
			super.onStartTemporaryDetach();
			bg0.onStartTemporaryDetach();
			bg1.onStartTemporaryDetach();
		}						
		show=false;
	}
	/**
	 * Runs the finish hooks only while show is false and then sets it, so repeated attach calls
	 * are ignored.
	 */
	public void attach()
	{		
		if(!show)
		{			
			super.onFinishTemporaryDetach();
			bg0.onFinishTemporaryDetach();
			bg1.onFinishTemporaryDetach();
		}						
		show=true;
	}
}
