// Stand-in for Easemob's EMGroupManager (com.hyphenate.chat): no groups are stored, so loading does nothing.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
