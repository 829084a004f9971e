/*
 * Channel chooser screen; on create it hands itself to PaymentManager, which wires the handler
 * buttons and later closes it with exit.
 */
package com.jalrania.nws.api.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class WeePayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by the name wee_pay at runtime.
        setContentView(this.getResources().getIdentifier("wee_pay", "layout", this.getPackageName()));
        PaymentManager.getInstance().init(this);
    }

    /**
     * 关闭支付界面
     *
     * @param v v
     */
    public void closeDialog(View v) {
        // Closing the chooser counts as a user cancel.
        PaymentManager.getInstance().cancel();
    }

    public void exit() {
        finish();
    }

}
