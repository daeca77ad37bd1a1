/*
 * Shows a confirmation dialog for forwarding one chat message to the recipients in listId.
 * onCreate previews the message, either its text or the image at its local path. It then shows a
 * single row with the first recipient's nickname, or, when there is more than one recipient, a
 * five-column grid of portraits fed by the inner Adapter. Confirm passes the text typed in the
 * message field to onOkClick, and cancel calls onCancelClick. The listener must be set through
 * showChooseDialog first. Recipients, message and layout all come from the six-argument
 * constructor.
 */
package com.example.imxchm.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.imxchm.R;
import com.example.imxchm.model.bean.FriendItemEntity;
import com.sylaren.baseui.widget.PrettyImageView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;

public class CustomZfDialog extends Dialog implements View.OnClickListener {

    Context context;
    int layoutRes;
    private TextView confirmBtn;
    private TextView cancelBtn;
    public OnBtnClickListener onBtnClickListener;
    private TextView content;
    private TextView contact_message;
    private EditText message;
    private ImageView target_portrait;
    private RecyclerView rlv_more;

    /**
     * When null, onCreate skips the whole preview and recipient section and only sets up the grid
     * and the buttons.
     */
    Message targetMessage = null;

    public CustomZfDialog(Context context) {
        super(context);
        this.context = context;
    }

    //定义一个带样式文件的构造函数
    public CustomZfDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }


    //定义一个设置主题的构造函数
    public CustomZfDialog(Context context, int style, int resLayout, String contentMsg, ArrayList<FriendItemEntity> listId,Message targetMessage) {
        super(context, style);
        this.context = context;
        this.layoutRes = resLayout;
        // These assignments override the initializers of the fields declared below, because Java
        // runs all field initializers before the constructor body. listId keeps the caller's list
        // reference, so the caller and the grid read the same list.
        this.contentMsg = contentMsg;
        this.listId = listId;
        this.targetMessage = targetMessage;
    }

    private LinearLayout ll_one;
    private ImageView user_one_img;

    ArrayList<FriendItemEntity> listId = new ArrayList<>();
    private String contentMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        confirmBtn = this.findViewById(R.id.mCustom_dialogConfrim);
        cancelBtn = this.findViewById(R.id.mCustom_dialogCancel);
        content = this.findViewById(R.id.mCustom_dialogContent);
        contact_message = this.findViewById(R.id.contact_message);
        message = this.findViewById(R.id.message);
        target_portrait = this.findViewById(R.id.target_portrait);
        rlv_more = this.findViewById(R.id.rlv_more);
        user_one_img = this.findViewById(R.id.user_one_img);
        ll_one = this.findViewById(R.id.ll_one);
        // Used both as the placeholder while loading and as the fallback on error in the Glide
        // requests of onCreate.
        int default_portrait = R.mipmap.moren_tou;
        if (targetMessage != null) {
            MessageContent content = targetMessage.getContent();
            if(content instanceof TextMessage) {
                // With two or more recipients the grid replaces the single row. With exactly one,
                // the row shows listId.get(0). An empty list throws IndexOutOfBoundsException
                // here.
                if(listId.size()>1){
                    rlv_more.setVisibility(View.VISIBLE);
                    ll_one.setVisibility(View.GONE);
                }else {
                    rlv_more.setVisibility(View.GONE);
                    ll_one.setVisibility(View.VISIBLE);
                    this.content.setText(listId.get(0).nickname);
                }

                contact_message.setVisibility(View.VISIBLE);
                user_one_img.setVisibility(View.GONE);
                // The text branch hides the image preview and shows the raw text, and the image
                // branch below does the reverse. Any other MessageContent type enters neither
                // branch and leaves these views as the layout defines them.
                contact_message.setText(((TextMessage) content).getContent());

            }else if(content instanceof ImageMessage){
                if(listId.size()>1){
                    rlv_more.setVisibility(View.VISIBLE);
                    ll_one.setVisibility(View.GONE);
                }else {
                    rlv_more.setVisibility(View.GONE);
                    ll_one.setVisibility(View.VISIBLE);
                    this.content.setText(listId.get(0).nickname);
                }
                user_one_img.setVisibility(View.VISIBLE);
                contact_message.setVisibility(View.GONE);
                // CenterCrop runs before RoundedCorners(24), so the corners are rounded on the
                // already cropped image and a later crop cannot cut them off.
                Glide.with(context).load(((ImageMessage) content).getLocalPath())
                        .placeholder(default_portrait)
                        .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(24)))
                        .error(default_portrait)
                        .into(user_one_img);
            }
            // Runs for every message type once targetMessage is set, and it also needs at least
            // one recipient.
            Glide.with(context).load(listId.get(0).head_icon)
                    .placeholder(default_portrait)
                    .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(24)))
                    .error(default_portrait)
                    .into(target_portrait);
        }

        // With five columns, seven recipients fill one row of five and one row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,5);
        rlv_more.setLayoutManager(gridLayoutManager);
        Adapter adapter = new Adapter();
        rlv_more.setAdapter(adapter);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCustom_dialogConfrim://确定
                // Only the typed text is passed back; the recipients and the message are not, so
                // the caller must keep its own references to them.
                onBtnClickListener.onOkClick(message.getText().toString());
                break;
            case R.id.mCustom_dialogCancel:
                onBtnClickListener.onCancelClick();
                break;
        }
    }

    public interface OnBtnClickListener {
        void onOkClick(String message);

        void onCancelClick();

    }

    public void showChooseDialog(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        confirmBtn.setEnabled(true);
        cancelBtn.setEnabled(true);
    }

    /**
     * As an inner class, it reads listId and context straight from the enclosing dialog, so it
     * always reflects that dialog's current list.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root_view = LayoutInflater.from(context).inflate(R.layout.item_zf_more, parent, false);
            ViewHolder viewHolder = new ViewHolder(root_view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binds only each recipient's portrait, found by position in listId. getItemCount ties
            // the grid's length to the same list, so positions stay in range.
            Glide.with(context).load(listId.get(position).head_icon)
                    .placeholder(R.mipmap.moren_tou)
                    .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(24)))
                    .error(R.mipmap.moren_tou)
                    .into(holder.iv_img_item);
        }

        @Override
        public int getItemCount() {
            return listId.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            PrettyImageView iv_img_item;
            public ViewHolder(View itemView) {
                super(itemView);
                iv_img_item = itemView.findViewById(R.id.iv_img_item);
            }
        }
    }
}
