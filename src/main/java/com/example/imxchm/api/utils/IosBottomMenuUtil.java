/*
 * Shows a bottom-sheet Dialog with one or two action buttons and a cancel button, filled with the
 * given labels, and routes each tap to IosBottomMenuListener. The Context must be an Activity,
 * because it is cast in order to get the layout inflater and the display height. When secondTv has
 * text, both actions are shown in blue. Otherwise only the first is shown, in red, with the
 * divider hidden. Every button dismisses the dialog, and a null callback is allowed.
 */
package com.example.imxchm.api.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.imxchm.R;

/**
 * Description: 底部弹窗
 */

public class IosBottomMenuUtil {
    public static void showIosBottomPop(Context context,String fristTv,String secondTv,final IosBottomMenuListener callback) {
        // The cast throws ClassCastException if context is not an Activity.
        View view=((Activity)context).getLayoutInflater().inflate(R.layout.ios_bottommenu_layout, null);
        final Dialog headDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        headDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = headDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y is set to the full display height, offsetting the window as far down as the screen
        // allows.
        wl.y = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        //这句就是设置dialog横向满屏了。
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The changed width, height and position take effect only once this applies them to the
        // window.
        headDialog.onWindowAttributesChanged(wl);
        Button mIos_bottomFirst=headDialog.findViewById(R.id.mIos_bottomFirst);
        Button mIos_bottomSecond=headDialog.findViewById(R.id.mIos_bottomSecond);
        Button mIos_bottom_cancel=headDialog.findViewById(R.id.mIos_bottom_cancel);
        TextView mIos_line=headDialog.findViewById(R.id.mIos_line);
        mIos_bottomFirst.setText(fristTv);
        // When Tools.hasText(secondTv) is true, the second button shows secondTv and both
        // remaining buttons use blue text.
        if (Tools.hasText(secondTv)){
            mIos_bottomSecond.setVisibility(View.VISIBLE);
            mIos_bottomSecond.setText(secondTv);
            mIos_bottomFirst.setTextColor(context.getResources().getColor(R.color.blue));
            mIos_bottom_cancel.setTextColor(context.getResources().getColor(R.color.blue));
        }else{
            // In single-action mode the first button gets the rounded shape_corner background,
            // since it is the only action left.
            mIos_bottomFirst.setBackground(context.getResources().getDrawable(R.drawable.shape_corner));
            mIos_line.setVisibility(View.GONE);
            mIos_bottomSecond.setVisibility(View.GONE);
            mIos_bottomFirst.setTextColor(context.getResources()
                    .getColor(R.color.text_red_ed4119));
            mIos_bottom_cancel.setTextColor(context.getResources()
                    .getColor(R.color.app_color_black));
        }
        mIos_bottomFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismiss, so the callback still sees the dialog open.
                if (callback!=null){
                    callback.onBottomFirst();
                }
                headDialog.dismiss();
            }
        });
        mIos_bottomSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback!=null){
                    callback.onBottomSecond();
                }
                headDialog.dismiss();
            }
        });
        // Cancel only dismisses the dialog and never calls the listener.
        mIos_bottom_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headDialog.dismiss();
            }
        });
        headDialog.setCancelable(false);
        // Touching outside also dismisses the dialog without calling either callback.
        headDialog.setCanceledOnTouchOutside(true);
        headDialog.show();
    }
    public interface  IosBottomMenuListener{
        void onBottomFirst();
        void onBottomSecond();
    }
    IosBottomMenuListener mIosBottomMenuListener;
    public void onIosBottomMenuListener(IosBottomMenuListener iosBottomMenuListener){
        mIosBottomMenuListener=iosBottomMenuListener;
    }

}
