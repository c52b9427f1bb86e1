/*
 * Runs a play-time countdown for the logged-in user and stops play when the time runs out. create
 * caps the requested seconds by a remaining-seconds value saved in shared preferences, under a key
 * built from PTools.getSimpleDateFormat() and the uid. It then starts a one-second
 * CountDownTimerSupport with this object as the listener. pause saves the remaining seconds and
 * reports them through PRequest.infant, and resume continues the timer. onTick shows the warning
 * message once, and onFinish either calls certification or shows a final message whose OK button
 * ends the process. create must run before pause or resume do anything, because both check that a
 * timer and a user exist.
 */
package com.jalralio.sdk.common;

import android.text.TextUtils;

import com.jalralio.sdk.callback.PCallBack;
import com.jalralio.sdk.countdowntimer.CountDownTimerSupport;
import com.jalralio.sdk.countdowntimer.OnCountDownTimerListener;
import com.jalralio.sdk.model.HttpStatus;
import com.jalralio.sdk.model.UserInfo;
import com.jalralio.sdk.net.PRequest;
import com.jalralio.sdk.utils.LogUtils;
import com.jalralio.sdk.utils.PAlertManager;
import com.jalralio.sdk.utils.PTools;
import com.jalralio.sdk.utils.SPutils;

/**
 * @ClassName: TimerHelper
 * @Description: 未成年防沉迷自定义实现框架
 */

public class TimerHelper implements OnCountDownTimerListener{
    /**
     * Warning threshold in seconds, compared with the seconds passed to onTick; 0 turns the
     * warning off.
     */
    private int tip_time = 0;//提示时间
    private String tip_msg,total_msg;
    /**
     * Set after the warning is shown so that later ticks do not show it again until create or
     * cancel resets it.
     */
    private boolean isTip;
    private UserInfo mUserInfo;
    private static TimerHelper instance;
    private CountDownTimerSupport timer;
    private TimerHelper() {}
    /**
     * Lazily creates the shared helper; the inner check stops a second thread that passed the
     * outer check from building another one.
     */
    public static TimerHelper getInstance() {
        if(instance == null){
            synchronized (TimerHelper.class) {
                if(instance == null){
                    instance = new TimerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 创建计时器
     * @param maxTime 总时长
     * @param tip 提示时长时长
     * @param tip_msg 提示信息
     * @param total_msg 总时长结束提示
     */
    public void create(int maxTime,int tip , String tip_msg,String total_msg){
        // A zero limit returns at once and leaves any running timer as it is.
        if(maxTime == 0) return;

        // cancel clears both timer and mUserInfo, so the timer == null test below can pass for the
        // new countdown.
        if(timer != null){
            cancel();
        }

        mUserInfo = PSDKHelper.getNowLoginUser();
        isTip = false;
        this.tip_msg= tip_msg;
        this.total_msg= total_msg;
        // A zero tip keeps the current tip_time, which cancel has already reset to 0 if a timer
        // existed.
        if(tip != 0){ this.tip_time= tip; }

        if(timer == null && mUserInfo != null){

            // The default 1000000 applies when nothing is saved, so maxTime wins; with 600 saved
            // and maxTime 3600, the timer runs for 600 seconds.
            int max = SPutils.getUtils(PSDKHelper.getActivity()).getInt("infant_time_" + PTools.getSimpleDateFormat() + mUserInfo.getUid(),1000000);

            if(max<maxTime){
                maxTime = max;
            }

            LogUtils.e("Point","未成年保护,开启计时:" + maxTime);
            // Converts seconds to milliseconds and ticks once a second.
            timer = new CountDownTimerSupport(maxTime*1000, 1000);
            timer.setOnCountDownTimerListener(this);
            timer.start();
        }
    }

    //暂停计时
    public void pause(){
        if(timer != null && mUserInfo != null){
            timer.pause();
            // For a user whose istemp is "3" and who has an id card, the timer is paused but
            // nothing is saved or reported.
            if("3".equals(mUserInfo.getIstemp()) && !TextUtils.isEmpty(mUserInfo.getIdcard())){
                return;
            }
            // The remaining whole seconds saved here become the cap that the next create reads for
            // this user and key.
            SPutils.getUtils(PSDKHelper.getActivity()).putInt("infant_time_" + PTools.getSimpleDateFormat() + mUserInfo.getUid(),(int) (timer.getMillisUntilFinished() / 1000));
            LogUtils.e("Point","未成年保护,计时上报:" + (int) timer.getMillisUntilFinished());
            // The server receives the remaining time in milliseconds as a string, while
            // preferences hold seconds.
            PRequest.infant(mUserInfo.getUid(), "" + timer.getMillisUntilFinished(), new PCallBack<HttpStatus>() {
                @Override
                public void onSuccess(HttpStatus result) {
                    result.getResult();
                }
                @Override
                public void onRequestBefore() {}
            });
        }
    }

    //恢复计时
    public void resume(){
        if(timer != null && mUserInfo != null) {
            timer.resume();
            LogUtils.e("Point","未成年保护,恢复计时:" + timer.getMillisUntilFinished());
        }
    }

    //结束计时
    public void cancel(){
        // Resets the tip state, the messages and the user only when a timer exists; otherwise the
        // fields keep their values.
        if(timer != null) {
            //结束或退出游戏停止计时
            timer.cancelTimer();
            isTip = false;
            tip_time = 0;
            tip_msg = "";
            total_msg = "";
            mUserInfo = null;
            timer = null;
        }
    }

    //时长到
    @Override
    public void onFinish() {
        // Saves and reports the final remaining time before the user-specific handling below.
        pause();
        if(mUserInfo != null) {
            //已登录受限制用户，重置状态
            if("3".equals(mUserInfo.getIstemp()) && !TextUtils.isEmpty(mUserInfo.getIdcard())){
                PSDKHelper.getInstance().certification(mUserInfo.getUid(),"1",null);
            }else {
                PAlertManager.showMessageOK(PSDKHelper.getActivity(), total_msg, new PAlertManager.onClickListener() {
                    @Override
                    public void onClick() {
                        PSDKHelper.getActivity().finish();
                        // After the activity finishes, the process is killed, so the app ends when
                        // the message is accepted.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }
        }
        // close drops only the timer, and mUserInfo and the messages stay set until the next
        // create or cancel.
        close();
    }

    @Override
    public void onTick(int seconds) {
        // With tip_time 300, the first tick whose seconds is 300 or less shows tip_msg, and isTip
        // blocks any repeat.
        if(!isTip &&  tip_time != 0  && seconds <= tip_time) {
            PAlertManager.showMessageOK(PSDKHelper.getActivity(),tip_msg, null);
            isTip = true;
        }
    }

    private void close(){
        if(timer != null) {
            timer.cancelTimer();
            timer = null;
        }
    }

}
