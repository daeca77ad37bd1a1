// Stand-in for RongCloud's SDK (contact card): the module that hands a tapped card to the app's listener.
package io.rong.contactcard;

public class ContactCardExtensionModule {
    private final IContactCardClickListener clickListener;

    public ContactCardExtensionModule(IContactCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public IContactCardClickListener getContactCardClickListener() {
        return clickListener;
    }
}
