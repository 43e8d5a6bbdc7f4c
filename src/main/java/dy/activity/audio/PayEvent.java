/*
 * Posted by ClassPayActivity on the EventBus with success = 1 when a payment completes.
 */
package dy.activity.audio;

public class PayEvent {
    public int success;
}
