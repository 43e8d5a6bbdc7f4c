/*
 * Serializable holder of did, logo, xm_mobile and the two fields rlzy_shuiyin and yyzz_shuiyin.
 */
package dy.bean;

import java.io.Serializable;

public class GetDidResp implements Serializable {
    public String did;
    public String logo;
    public String xm_mobile;
    public String rlzy_shuiyin;
    public String yyzz_shuiyin;
}
