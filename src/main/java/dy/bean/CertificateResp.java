/*
 * Reply with only a success code and an error string.
 */
package dy.bean;

public class CertificateResp {
    public int success;
    public String error;
}
