/*
 * Dialog base that consumes the initial back press, looks up views by resource name instead of by
 * id, and hides the navigation bar whenever it is shown.
 */
package com.jalralio.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.jalralio.sdk.utils.NavigationBarUtil;
import com.jalralio.sdk.utils.PTools;

public class PBaseDialog extends Dialog {

   private Context context;

    public PBaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PBaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected PBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 拦截返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed; repeats and every other key return false, and
        // super.onKeyDown is never called, so no key gets the default Dialog handling.
        if (keyCode ==  KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
    
    public <T extends View> T PFindViewById(String viewTag){
    	// The name is resolved as an "id" resource against the constructor's context.
    	return super.findViewById(PTools.getResId(context, "id", viewTag));
    }
    
    @Override
    public void show() {    
        // focusNotAle is applied before super.show and the other two calls after it; all three are
        // skipped when there is no window.
        Window w =  getWindow();
        if(w != null) {
            NavigationBarUtil.focusNotAle(w);
        }
        super.show();
        if(w != null) {
            NavigationBarUtil.hideNavigationBar(w);
            NavigationBarUtil.clearFocusNotAle(w);
        }  
    } 
}
