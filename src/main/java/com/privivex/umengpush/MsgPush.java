/*
 * Wraps the Umeng PushAgent for one activity: init gets the agent, starts it, enables it and logs
 * its state, and realse disables it later.
 */
package com.privivex.umengpush;

import android.app.Activity;

import com.privivex.util.Log;
import com.umeng.message.PushAgent;

public class MsgPush {

    private Activity activity        = null;
    private PushAgent mPushAgent    = null;
    private String TAG      = MsgPush.class.getName();


    public MsgPush(Activity activity){

        this.activity = activity;

    }


    public void init(){
        //友盟消息推送使用
        mPushAgent = PushAgent.getInstance(activity);
        mPushAgent.onAppStart();
        mPushAgent.enable();
        this.print();
    }

    /**
     * Call only after init, because mPushAgent stays null until init assigns it.
     */
    public void realse(){

        if (mPushAgent.isEnabled()){
            mPushAgent.disable();
        }
    }

    /**
     * Logs enabled, registered and the registration id in one debug line.
     */
    private void print(){
        String info = String.format("enabled:%s  isRegistered:%s \n regid:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered(), mPushAgent.getRegistrationId());
        Log.d(TAG, "INFO => " + info);
    }
}
