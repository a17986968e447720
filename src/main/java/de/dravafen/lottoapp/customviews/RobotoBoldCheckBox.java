/*
 * CheckBox that applies the bold Roboto font from assets in every constructor. It widens its left
 * compound padding on API 17 and below. It switches the text color between two grays whenever
 * toggle changes the state.
 */
package de.dravafen.lottoapp.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import de.dravafen.lottoapp.sst.R;

public class RobotoBoldCheckBox extends CheckBox {
	private Context iContext;
	
	public RobotoBoldCheckBox(Context context) {
		super(context);
		iContext = context;
		createFont();
	}
	public RobotoBoldCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        iContext = context;
        createFont();
    }
    public RobotoBoldCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        iContext = context;
        createFont();
    }
    private void createFont(){
    	// Loads the asset anew for each instance; a missing file makes createFromAsset throw.
    	Typeface type = Typeface.createFromAsset(iContext.getAssets(),"fonts/Roboto-Bold.ttf");
        setTypeface(type);
    }
    public void setTypeface(Typeface tf) {
    	super.setTypeface(tf);
    }
    @Override
    public int getCompoundPaddingLeft() {
    	if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) { // extra left padding of 35dp on API 17 and below
        	float dp = getResources().getDisplayMetrics().density;
        	// 35dp converted to pixels with rounding: at density 1.5, 35*1.5+0.5 = 53.0, giving 53
        	// px.
        	return super.getCompoundPaddingLeft() + (int) (35 * dp + 0.5f);
    	} else {
    		return super.getCompoundPaddingLeft();
    	}
    }
    @Override
    public void toggle() {
    	super.toggle();
    	// The color is only updated here, so setChecked called directly leaves it unchanged;
    	// Android's toggle goes through setChecked, not the other way round.
    	if(isChecked()) {
    		this.setTextColor(iContext.getResources().getColor(R.color.textGrayDark));
    	} else {
    		this.setTextColor(iContext.getResources().getColor(R.color.textGray));
    	}
    }
}
