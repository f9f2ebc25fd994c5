/*
 * Counts down on a TextView. Each tick shows the remaining whole seconds in the retry label with
 * the pressed colour and background and keeps the view disabled. When the countdown finishes, the
 * view gets the plain retry label, another colour and background, and is enabled again.
 */
package com.norbelix.zhixun.ui.widget.time;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.norbelix.zhixun.R;

public class ValidateTimer extends CountDownTimer {

    private TextView button;
    private Context mContext;

    public ValidateTimer(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows 4.
        String time =  "重新获取(" + millisUntilFinished / 1000 + ")";
        setButtonInfo(time,R.color.time_color,R.drawable.shape_timer_press_btn_bg,false);
    }

    @Override
    public void onFinish() {
        setButtonInfo("重新获取",R.color.rebate,R.drawable.shape_product_item_investment_bg,true);
    }

    private void setButtonInfo(String content,int textColorId,int colorId,boolean isClick){
        button.setText(content);
        button.setTextColor(mContext.getResources().getColor(textColorId));
        button.setBackgroundResource(colorId);
        button.setEnabled(isClick);
    }
}
