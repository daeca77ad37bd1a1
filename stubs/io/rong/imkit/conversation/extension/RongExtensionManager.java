// Stand-in for RongCloud's SDK (kit): the extension modules that the app registers.
package io.rong.imkit.conversation.extension;

import io.rong.contactcard.ContactCardExtensionModule;

/** In the stand-in the contact card is the only module; registering it again replaces it. */
public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private ContactCardExtensionModule contactCard;

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void registerExtensionModule(ContactCardExtensionModule module) {
        contactCard = module;
    }

    public ContactCardExtensionModule getContactCardModule() {
        return contactCard;
    }
}
