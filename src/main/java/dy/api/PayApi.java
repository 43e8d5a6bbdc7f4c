/*
 * Declares the course purchase call on the payment service. Api.payCourse fills each field one by
 * one, sending the app type resource under app_id, and the reply comes back unwrapped as a String.
 */
package dy.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayApi {
    /**
     *@description 专属课程的购买
     */
    @FormUrlEncoded
    @POST("Order/pay_course")
    Observable<String> payCourse(@Field("pay_type") String pay_type,
                                                   @Field("app_id") String app_id,
                                                   @Field("token") String token,
                                                   @Field("uid") String uid,
                                                   @Field("coupon_id") String coupon_id,
                                                   @Field("target_id") String target_id);

}
