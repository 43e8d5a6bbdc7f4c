/*
 * Reply carrying just a success code and an error message.
 */
package dy.bean;

public class CreatMerchantNewResp {
    public int success;
    public String error;
}
