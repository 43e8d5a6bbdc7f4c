// Stand-in for Easemob's EMChatManager (com.hyphenate.chat): no conversations are stored, so loading
// does nothing.
package com.hyphenate.chat;

public class EMChatManager {

    EMChatManager() {
    }

    public void loadAllConversations() {
    }
}
