// Stand-in for RongCloud's SDK (contact card): told when a card in a conversation is tapped.
package io.rong.contactcard;

import android.view.View;

import io.rong.message.ContactMessage;

public interface IContactCardClickListener {
    void onContactCardClick(View view, ContactMessage content);
}
