/*
 * Provides a TextView whose second constructor applies one of twelve numbered presets. Each preset
 * sets the line count, padding, text colour, shadow, bold face, a pixel size read from
 * MainActivity's static fields, and gravity. The other three constructors keep plain TextView
 * defaults. When drawOutline is set, draw() paints a black stroked copy of the text and then the
 * normal fill, restoring the paint style and colour between the two passes.
 */
package com.zalvanor.mahjongunlimitedad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class OutlineTextView extends TextView {


	/**
	 * Switches on the two-pass outline in draw(); it starts false and every preset below sets it
	 * false.
	 */
	private boolean drawOutline = false; 
	
	public static final int TEXT_STROKE_COLOR = 0xFF000000;


	/**
	 * Black at alpha 0xE0, used as the shadow colour by most presets.
	 */
	public static final int mj_page_title_shadow = 0xE0000000;
	
	/**
	 * Opaque mid-grey text colour shared by most presets.
	 */
	public static final int mj_text = 0xFF606060;

	
	/**
	 * Semi-transparent white, used only as the shadow of preset 1.
	 */
	public static final int white_shadow = 0xB0FFFFFF; 
	
	public OutlineTextView(Context context) { 

		super(context); 

	} 

	/**
	 * textType picks the preset and theText is shown; a textType outside 1 to 12 matches no
	 * branch, so the view keeps TextView defaults and no text is set.
	 */
	public OutlineTextView(Context context, int textType, String theText)  
	  {
	    super(context);

	    float shadowRadius;

	    // Screens up to 800 px tall get a 1 px shadow blur radius and taller ones 2 px, so a
	    // screenHeight of 1280 gives 2.0. Preset 1 keeps a fixed 1.0, and presets 4 to 6 use
	    // MainActivity.shadowDx6 instead.
	    if (MainActivity.screenHeight < 801)
	      shadowRadius = 1.0F;
	    else
	      shadowRadius = 2.0F;

	    if (textType == 1)
	    {
        setSingleLine(true);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(mj_text);
        setShadowLayer(1.0F, 1.0F, 1.0F, white_shadow);
        setTypeface(null, Typeface.BOLD);
        // The MainActivity font sizes are raw pixels with no density scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize3);
        setGravity(Gravity.LEFT | Gravity.TOP);
        drawOutline = false;
	    } else if (textType == 2) {
        setSingleLine(true);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(mj_text);
        setShadowLayer(shadowRadius, 1.0F, 1.0F, mj_page_title_shadow);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize4);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        drawOutline = false;
	    } else if (textType == 3) {
        setLines(5);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(mj_text);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize5);
        setGravity(Gravity.CENTER);
        drawOutline = false;
	    } else if (textType == 4) {
        setSingleLine(true);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(Color.rgb(0, 89, 133));
        // Presets 4 to 6 differ only in text colour, and all three use a smaller 0.5 px shadow
        // offset.
        setShadowLayer(MainActivity.shadowDx6, 0.5F, 0.5F, mj_page_title_shadow);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize6);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        drawOutline = false;
	    } else if (textType == 5) {
        setSingleLine(true);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(Color.rgb(84, 105, 43));
        setShadowLayer(MainActivity.shadowDx6, 0.5F, 0.5F, mj_page_title_shadow);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize6);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        drawOutline = false;
	    } else if (textType == 6) {
        setSingleLine(true);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(Color.rgb(135, 66, 31));
        setShadowLayer(MainActivity.shadowDx6, 0.5F, 0.5F, mj_page_title_shadow);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize6);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        drawOutline = false;
	    } else if (textType == 7) {
        setSingleLine(true);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(mj_text);
        setShadowLayer(shadowRadius, 1.0F, 1.0F, mj_page_title_shadow);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize7);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        drawOutline = false;
	    } else if (textType == 8) {
        setLines(2);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(mj_text);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize8);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // A 0.87 multiplier pulls the two lines closer than normal spacing, while presets 9 and 10
        // spread theirs with 1.2.
        setLineSpacing(0.0F, 0.87F);
        drawOutline = false;
	    } else if (textType == 9) {
        setLines(6);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(mj_text);
        setTypeface(null, Typeface.BOLD);
        setShadowLayer(shadowRadius, 1.0F, 1.0F, mj_page_title_shadow);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize1);
        setGravity(Gravity.LEFT | Gravity.TOP);
        setLineSpacing(0.0F, 1.2F);
        drawOutline = false;
	    } else if (textType == 10) {
        setLines(6);
        // Right padding scales with screen height: 0.0025 × 1280 = 3.2, truncated to 3 px.
        setPadding(0, 0, (int)(0.0025F * MainActivity.screenHeight), 0);
        setText(theText);
        setTextColor(Color.rgb(130, 89, 66));
        setTypeface(null, Typeface.BOLD);
        setShadowLayer(shadowRadius, 1.0F, 1.0F, mj_page_title_shadow);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize1);
        setGravity(Gravity.RIGHT | Gravity.TOP);
        setLineSpacing(0.0F, 1.2F);
        drawOutline = false;
	    } else if (textType == 11) {
        setLines(1);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(mj_text);
        setShadowLayer(shadowRadius, 1.0F, 1.0F, mj_page_title_shadow);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize5);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        drawOutline = false;
	    } else if (textType == 12) {
        setSingleLine(true);
        setPadding(0, 0, 0, 0);
        setText(theText);
        setTextColor(mj_text);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.fontSize7);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        drawOutline = false;
	    }
	  }
	   
	
	public OutlineTextView(Context context, AttributeSet attrs) { 

		super(context, attrs); 

	} 

	public OutlineTextView(Context context, AttributeSet attrs, int defStyle) { 

		super(context, attrs, defStyle); 

	} 

	@Override 

	public void draw(Canvas canvas) 
	{
		if (drawOutline) 
		{ 
		    TextPaint textPaint = getPaint();
		    // The colour list is saved because setTextColor below replaces it, and it must be
		    // restored for the fill pass.
		    ColorStateList currentTextColor = getTextColors();
		  
		    // getPaint returns the view's own TextPaint, so switching it to STROKE makes the next
		    // super.draw trace glyph outlines at MainActivity.strokeWidth instead of filling them.
		    textPaint.setStyle(Paint.Style.STROKE);
		    textPaint.setStrokeJoin(Paint.Join.BEVEL);
		    textPaint.setStrokeMiter(10.0f);
		    setTextColor(TEXT_STROKE_COLOR);
		    textPaint.setStrokeWidth(MainActivity.strokeWidth);
		  
		    super.draw(canvas);
		  
		    // Style and colour must be reset before the second pass, or the fill would be drawn as
		    // another black outline.
		    textPaint.setStyle(Paint.Style.FILL);
		    setTextColor(currentTextColor);
		    
		   }
		  
	  		// Always runs; with the outline on, it paints the fill over the stroke, so only the
	  		// stroke's outer half shows around the glyphs.
	  		super.draw(canvas);
	  
		} 

}
