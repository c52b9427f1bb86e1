/*
 * Implements a draggable floating button that is added directly to the window manager and shared
 * as one instance. init must run first: it reads the saved position and the screen width, sets the
 * top limit from the Notice height and starts a fade. addBuoy and removeBuoy both return early
 * until it has run. onTouchEvent moves the window while the finger drags and counts move events. A
 * release after more than five moves snaps the button to the left or right edge and saves the
 * position. A shorter touch is treated as a tap and goes to the FloastCallBack. MyCountDownTimer
 * lowers the alpha every 200 ms after each release.
 */
package com.jalralio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalralio.sdk.callback.FloastCallBack;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.utils.PTools;
import com.jalralio.sdk.utils.SPutils;

/**
 * @ClassName: Buoy
 */

public class Buoy extends ImageView {
    //UI参数变量
    private int maskPx = 10;
    /**
     * Image alpha from 0 to 255, reset to 255 on touch and lowered by 10 on each fade tick.
     */
    private int alp = 255;
    /**
     * Screen width in pixels, read in init and used to choose the side to snap to.
     */
    private int width;
    //表示屏幕x坐标
    private int x;
    //表示屏幕y坐标
    private int y;
    //记录手机按在悬浮球的x坐标
    private int mTouchX;
    //记录手机按在悬浮球的y坐标
    private int mTouchY;

    /**
     * Counts ACTION_MOVE events since the last press; more than 5 counts as a drag rather than a
     * tap.
     */
    private int move = 0;
    //判断悬浮窗口是否显示
    private boolean floast_is_show = false;
    //WindowManager
    private WindowManager wm;
    //WindowManager.LayoutParams
    private WindowManager.LayoutParams wmParams;
    //浮标点击回调
    private FloastCallBack listener;
    /**
     * The constructor's context, used for the window service, resources and preferences.
     */
    private Context mActivity;
    //浮标动画
    private MyCountDownTimer myCountDownTimer;
    //静态对象实例
    private static  Buoy  instance ;

    public Buoy(Context context) {
        super(context);
        this.mActivity = context;
    }

    /**
     * The first activity passed in is kept, and later calls return the same view until onDestroy.
     */
    public  static  Buoy getInstance(Activity mActivity){
        if (instance == null) {
            synchronized (Buoy.class) {
                if(instance == null){
                    instance = new Buoy(mActivity);
                }
            }
        }
        return instance;
    }

    public void init(FloastCallBack listener) {
        // A null listener leaves wm unset, so addBuoy and removeBuoy return early later on.
        if(listener == null) return;
        wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        wmParams = PTools.getLayoutParams();
        // This calls the FloastCallBack overload, which only stores the listener; taps reach it
        // from ACTION_UP through OnClick.
        setOnClickListener(listener);
        setImageResource(PTools.getResId(mActivity,"drawable", "p_buoy_btn"));
        // Color.alpha(0x00) is 0, which gives a fully transparent background color.
        setBackgroundColor(Color.alpha(0x00));
        setMaskPx(Notice.getInstance().getHeight());
        // The position is saved as strings by this class, with defaults of 0 and 200 when nothing
        // is stored.
        wmParams.x = Integer.parseInt(SPutils.getUtils(mActivity).getString("x", "0"));
        wmParams.y = Integer.parseInt(SPutils.getUtils(mActivity).getString("y", "200"));
        DisplayMetrics d = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(d);
        width = d.widthPixels;
        Rect rectangle = new Rect();
        getWindowVisibleDisplayFrame(rectangle);
        // Ticks every 200 ms for 3 seconds, about 15 ticks, which takes the alpha from 255 down to
        // roughly 105.
        myCountDownTimer = new MyCountDownTimer(3000, 200);
        myCountDownTimer.start();
    }

    /*
     *重写onTouchEvent事件，移动悬浮球
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        x = (int) event.getRawX();
        // Raw coordinates are relative to the screen, while getX and getY below are relative to
        // this view.
        y = (int) event.getRawY();
        switch (event.getAction()) {
            //捕获手指触摸按下动作
            case MotionEvent.ACTION_DOWN:
                //去掉动画效果，如果有的话
                alp = 255;
                // A new press restarts the move count and stops the fade so the button is fully
                // opaque while touched.
                move = 0;
                myCountDownTimer.cancel();
                setAlpha(alp);
                //获取相对View的坐标，即以此View左上角为原点
                mTouchX = (int) event.getX();
                mTouchY = (int) event.getY();
                break;
            //捕获手指触摸移动动作
            case MotionEvent.ACTION_MOVE:
                move += 1;
                // Moves only while the window's y is at least maskPx, and updateViewPosition pulls
                // y back up to maskPx when it is above that.
                if (wmParams.y >= maskPx)
                    updateViewPosition();
                break;
            //捕获手指触摸离开动作
            case MotionEvent.ACTION_UP:
                //浮标活动透明动画
                myCountDownTimer.start();
                //如果x轴小于等于屏幕一半，浮标停靠在左边，反之右边
                if(x - mTouchX <= width/2){
                    x = mTouchX;
                } else {
                    x = mTouchX + width ;
                }
                //记录浮动位置
                if (move > 5){
                    updateViewPosition();
                    SPutils.getUtils(mActivity).putString("x", wmParams.x+"");
                    SPutils.getUtils(mActivity).putString("y", wmParams.y+"");
                    // Clears the press offsets once the snapped position is saved.
                    mTouchX = mTouchY = 0;
                } else {
                    //没有发生移动事件，进行回调
                    OnClick();
                }
                break;
        }
        // Consumes every event, so taps go only through OnClick and not through the view's own
        // click handling.
        return true;
    }

    //更新浮标位置
    private void updateViewPosition() {
        // With maskPx 60 and wmParams.y at 50, y is set to 60 and only x follows the finger.
        if (wmParams.y < maskPx) {
            wmParams.y = maskPx;
            wmParams.x = x - mTouchX;
        } else {
            wmParams.x = x - mTouchX;
            wmParams.y = y - mTouchY;
        }
        //更新悬浮球控件位置
        wm.updateViewLayout(this, wmParams);
    }

    public void OnClick() {
        if(listener != null) {
            listener.onClick();
        }
    }

    //注册浮标
    public void addBuoy(){
        // Adds the view only when a user is logged in, init has run and it is not already shown.
        if(PSDKHelper.getNowLoginUser() == null) return;
        if(wmParams == null || wm == null) return;
        if(floast_is_show){
            return;
        }
        try {
            wm.addView(this, wmParams);
        }catch (Exception e){
            e.printStackTrace();
        }
        floast_is_show = true;
    }

    //移除浮标
    public void removeBuoy(){
        if(wm == null){ return; }
        if(!floast_is_show){ return;}

        try {
            wm.removeView(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        floast_is_show = false;
    }

    //监听器
    public void setOnClickListener(FloastCallBack listener){ this.listener = listener; }
    //记录偏移量
    public void setMaskPx(int maskPx) { this.maskPx = maskPx; }
    /**
     * Removes the window, stops the fade and clears instance, so the next getInstance builds a new
     * view.
     */
    public void onDestroy(){
        removeBuoy();

        if(myCountDownTimer != null){
            myCountDownTimer.cancel();
        }
        myCountDownTimer = null;
        wm = null;
        wmParams = null;
        mActivity = null;
        instance = null;
    }

    /**
     * onFinish does nothing, so the alpha stays at its last value until the next press resets it
     * to 255.
     */
    public class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            alp -=  10;
            setAlpha(alp);
        }

        @Override
        public void onFinish() {
        }
    }
}
