// Stand-in for RongCloud's SDK (contact card): picks one of the current user's friends; returns it as the extra "contact".
package io.rong.contactcard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.contactcard.R;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/** Extras: "targetId", the user the card goes to (left out of the list), and "conversationType". */
public class ContactListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_ac_contact_list);
        String targetId = getIntent().getStringExtra("targetId");
        ListView list = findViewById(R.id.rc_contact_list);
        // Friends come from RongIMClient here; the library's list instead asks the contact card
        // info provider that the app gives to ContactCardExtensionModule.
        RongIMClient.getInstance().getContacts(new RongIMClient.ResultCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> contacts) {
                List<UserInfo> shown = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (UserInfo u : contacts) {
                    if (u.getUserId().equals(targetId)) continue;
                    shown.add(u);
                    names.add(u.getAlias() == null || u.getAlias().isEmpty() ? u.getName() : u.getAlias());
                }
                list.setAdapter(new ArrayAdapter<>(ContactListActivity.this, android.R.layout.simple_list_item_1, names));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    setResult(RESULT_OK, new Intent().putExtra("contact", shown.get(position)));
                    finish();
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }
}
