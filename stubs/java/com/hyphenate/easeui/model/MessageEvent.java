// Stand-in for the Easemob UI kit com.hyphenate.easeui: MessageEvent, the EventBus event that carries a
// result status text.
package com.hyphenate.easeui.model;

public class MessageEvent {

    public String resultStatus;
}
