/*
 * Colours and handles taps on pieces of an agreement consent sentence. Connecting text is drawn
 * grey and agreement titles in an accent colour. Tapping a title opens its web page in
 * X5WebViewActivity.
 */
package com.example.imxchm.api.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.imxchm.view.X5WebViewActivity;

public class MyClickableSpan extends ClickableSpan {
    /**
     * This is the exact text of the piece. Both drawing and clicking compare it with equals, so
     * any other spelling falls through every case.
     */
    private String content;
    private Activity context;
    private int state;

    public MyClickableSpan(Activity context, String content) {
        this.context = context;
        this.content = content;
    }

    public MyClickableSpan(Activity context, String content, int state) {
        this.context = context;
        this.content = content;
        this.state = state;
    }

    /**
     * Super is not called, so the default link colour and underline are never applied. Text that
     * matches no case keeps the paint's current colour.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (content.equals("我已认真阅读并同意") ||
                content.equals("及") ||
                content.equals("，且已明确知晓先尝后买平台禁止未满18周岁的未成年人注册和使用")){
            ds.setColor(Color.parseColor("#AAAAAA"));
        }else if (content.equals("《先尝后买隐私政策》") ||
                content.equals("《先尝后买服务协议》") ||
                content.equals("《注销须知》") ||
                content.equals("、《先尝后买服务协议》") ||
                content.equals("《注册协议》")){
            ds.setColor(Color.parseColor("#E143D1"));

        }
    }

    @Override
    public void onClick(View widget) {
        // Each URL is the stored H5URL preference plus a path. Both service-agreement labels open
        // the same page, and any other text does nothing when tapped.
        if (content.equals("《注销须知》")) {
            //注销须知
            X5WebViewActivity.openH5(context , SPStaticUtils.getString("H5URL") + "/logOff");
        } else if (content.equals("《先尝后买隐私政策》")) {
            //隐私政策
            X5WebViewActivity.openH5(context , SPStaticUtils.getString("H5URL") + "/agreement/privacy");
        } else if (content.equals("《先尝后买服务协议》")) {
            //  先尝后买服务协议
            X5WebViewActivity.openH5(context , SPStaticUtils.getString("H5URL") + "/agreement/service");
        }else if (content.equals("、《先尝后买服务协议》")){
            //  先尝后买服务协议
            X5WebViewActivity.openH5(context , SPStaticUtils.getString("H5URL") + "/agreement/service");
        }else if (content.equals("《注册协议》")){
            //  注册协议
            X5WebViewActivity.openH5(context , SPStaticUtils.getString("H5URL") + "/agreement/register?navShow=true");
        }
    }
}
