// Stand-in for RongCloud's SDK (contact card): shows the card of "contact" and sends it to the conversation of the extras.
package io.rong.contactcard.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import io.rong.contactcard.R;
import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactMessage;

/** Extras: "contact" (UserInfo), "conversationType" and "targetId" of the conversation the card goes to. */
public class ContactDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_ac_contact_detail);
        UserInfo contact = getIntent().getParcelableExtra("contact");
        Conversation.ConversationType type = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        String targetId = getIntent().getStringExtra("targetId");
        String portrait = contact.getPortraitUri() == null ? "" : contact.getPortraitUri().toString();
        ((TextView) findViewById(R.id.rc_contact_name)).setText(contact.getName());
        Glide.with(this).load(portrait).into((ImageView) findViewById(R.id.rc_contact_portrait));
        findViewById(R.id.rc_contact_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.rc_contact_send).setOnClickListener(v -> IMCenter.getInstance().sendMessage(
                Message.obtain(targetId, type, ContactMessage.obtain(contact.getUserId(), contact.getName(), portrait)),
                null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Toast.makeText(ContactDetailActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(ContactDetailActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
