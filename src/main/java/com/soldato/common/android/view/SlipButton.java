/*
 * A toggle switch view drawn from three bitmaps: an off background, an on background and a slider
 * knob. Touch events update nowX. onDraw places the knob at nowX while dragging, or at one end
 * otherwise, and stores the clamped knob position in slipBtnX. doChange reads slipBtnX to set the
 * on/off state and notify the listener. doChange runs before the invalidate in onTouch, so it
 * always judges the knob position from the previous draw.
 */
package com.soldato.common.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SlipButton extends View implements View.OnTouchListener {

	private static final String TAG = SlipButton.class.getSimpleName();

	public boolean isNowChoose() {
		return nowChoose;
	}

	public void setNowChoose(boolean nowChoose) {
		this.nowChoose = nowChoose;
		
		invalidate();//刷新(重新调用onDraw)
	}

	private boolean nowChoose = false;
	private boolean onSlip = false;
	
	private Bitmap bg_on;
	private Bitmap bg_off;
	private Bitmap slip_btn;
	private Rect btn_on;
	private Rect btn_off;

	private boolean isChgLsnOn = false;
	private OnChangedListener changedLis;
	
	private float downX;
	private float nowX;
	private float slipBtnX;


	public SlipButton(Context context){
		super(context);
		init();
	}
	
	public SlipButton(Context context, AttributeSet attrs){
		super(context, attrs);
		init();		
	}
	
	/**
	 * 初始化界面（实例化用到的图片、矩形……）
	 */
	private void init(){
		bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.common_slip_bg_on);
		bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.common_slip_bg_off);
		slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.common_slip_bg_btn);
		btn_on = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		// The left edge of btn_off is the background width minus the knob width, which is the
		// knob's rightmost position; btn_on starts at 0.
		btn_off = new Rect(bg_off.getWidth()-slip_btn.getWidth(), 0, bg_off.getWidth(), slip_btn.getHeight());
		
		setOnTouchListener(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;
		
		Log.i(TAG, TAG + " onDraw(), onSlip[" + onSlip + "], nowChoose[" + nowChoose + "]");
		
		/*** 画出底层矩形背景 ***/
		//滑动到前半部分
		if(nowX < (bg_on.getWidth() / 2)){
			canvas.drawBitmap(bg_off, matrix, paint);
		}else{//滑动到后半部分
			canvas.drawBitmap(bg_on, matrix, paint);
		}
		
		/*** 画出滑动按钮图片 ***/
		//是否是在滑动状态（手指按下拖动时，onSlip为true）
		if(onSlip){
			if(nowX >= bg_on.getWidth()){
				// Example: with a 100px background and a 40px knob, a nowX of 120 gives x = 80,
				// which the bounds check below clamps to 60.
				x = bg_on.getWidth() - slip_btn.getWidth() / 2;//判定滑动出界：防止滑动到尽头后越界
			}else{
				x = nowX - slip_btn.getWidth() / 2;//滑动按钮中心跟随手指
			}
		}else{
			if(nowChoose){
				x = btn_off.left;//滑动右端
				canvas.drawBitmap(bg_on, matrix, paint);
			}else{
				x = btn_on.left;//滑动左端
				canvas.drawBitmap(bg_off, matrix, paint);
			}
		}
		//对滑动出界的处理
		if(x < 0){//出界到左边
			x = 0;
		}else if(x > bg_on.getWidth() - slip_btn.getWidth()){//出界到右边
			x = bg_on.getWidth() - slip_btn.getWidth();
		}
		
		// Kept for doChange, which decides the state from where the knob was drawn rather than
		// from the raw touch point.
		slipBtnX = x;
		canvas.drawBitmap(slip_btn, x, 0, paint);//渲染绘制滑动按钮
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		
         switch (event.getAction()) { 
                 case MotionEvent.ACTION_MOVE:
                    nowX = event.getX(); //移动过程中，记录ACTION_MOVE时X坐标
                    doChange();
                    break;
                 // 按下
                 case MotionEvent.ACTION_DOWN: 
                	 // A touch outside the background bitmap's area returns false and is not
                	 // consumed.
                	 if ( (event.getX() > bg_on.getWidth()) || (event.getY() > bg_on.getHeight()) ) {
                		 return ret; //超出区域
                	 }
                	 onSlip = true;
                	 downX = event.getX();//返回相对于控件的坐标x，即 bg_on 内的坐标
                	 nowX = downX;
                    break;
                 
                 // 放开 
                 case MotionEvent.ACTION_UP: 
                    // Clearing onSlip before doChange makes the next draw snap the knob to the end
                    // that matches the decided state.
                    onSlip = false;
                    doChange();
                    break;
         }
         
        invalidate();//直接调用invalidate()刷新
		ret = true;
		return ret;
	}
	
	/**
	 * 判断当前状态
	 */
	private void doChange(){
		boolean lastChoose = nowChoose;
		// Example: with a 100px background the threshold is 25 (integer division), so a knob drawn
		// at x = 30 counts as on.
		if (slipBtnX >= (bg_on.getWidth() / 4)) {//滑动按钮位置超过控件宽度的1/4,就选择为true
			nowChoose = true;
		} else {
			nowChoose = false;
		}
		if (isChgLsnOn && (lastChoose != nowChoose)){
			// A change in the middle of a drag ends sliding, so later moves in the same gesture no
			// longer drag the knob until the next ACTION_DOWN.
			onSlip = false;
			changedLis.OnChanged(nowChoose);
		}
		
	}

	
//******************************************************  对外接口  ******************************************************//
	/**
	 * 设置回调程序
	 */
	public void SetOnChangedListener(OnChangedListener listener) {
		// After this call, doChange notifies the listener whenever the state differs from its
		// value before the call.
		isChgLsnOn = true;
		changedLis = listener;
	}
	/**
	 * 自定义回调接口
	 */
	public interface OnChangedListener {
		public abstract void OnChanged(boolean chosen);
	}
	
}
