package dy.event;

/**
 * Result of an Alipay payment, posted on the main thread by AliyPay.
 */
public class AliyRespEvent {
    public String resultStatus;
}
