package dy.bean;

/**
 * Empty class; an instance carries no data beyond its type.
 */
public class CreatMerchantSuccessLoginEvent {
}
