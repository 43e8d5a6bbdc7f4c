/*
 * Declares the job service endpoints as Retrofit methods, each returning an RxJava Observable.
 * Form-encoded methods take a whole field map built by Api, and FieldMap rejects null values, so
 * Api blanks nulls before some calls. Multipart methods take prebuilt OkHttp parts. registerByStep
 * is overloaded: both forms post to the same path, one as a urlencoded form and one as multipart
 * carrying an image.
 */
package dy.api;

import com.alibaba.fastjson.JSONObject;

import dy.bean.CompanyCoupon;
import dy.bean.Coupon;
import dy.bean.DouPinConfigBean;
import dy.bean.DzPositionData;
import dy.bean.FastCompanyInfoData;
import dy.bean.JobListItem;
import dy.bean.JobListResponse;
import dy.bean.JobResponse;
import dy.bean.PositionConfigItem;
import dy.bean.RegisterStepBean;
import dy.bean.applyResume.PublishJobData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The paths are relative, so they resolve under the job base address that Api passes to
 * ApiFactory.
 */
public interface JobApi {

    /**
     * @description 分步注册
     */
    @FormUrlEncoded
    @POST("UserV3/register_by_step")
    Observable<JobResponse<String>> registerByStep(@FieldMap Map<String, String> params);


    /**
     * @description 上传错误日志
     */
    @Multipart
    @POST("System/upload_android_error_log")
    Observable<JobResponse<String>> uploadErrorLog(@Part List<MultipartBody.Part> parts);

    /**
    *@description 增加头像
    */
    @Multipart
    @POST("User/addResumePhoto")
    Observable<JSONObject> addResumePhoto(@Part List<MultipartBody.Part> parts);

    /**
    *@description 注册
    */
    @Multipart
    @POST("UserV3/register_by_step")
    Observable<JobResponse<String>> registerByStep(@Part List<MultipartBody.Part> body);

    /**
    *@description 获取抖聘同步配置
    */
    @GET("System/get_syn_doupin_info")
    Observable<JobResponse<DouPinConfigBean>> getSyncDouPinInfo();

    /**
    *@description 首次填写行业数据
    */
    @FormUrlEncoded
    @POST("System/get_industry_position")
    Observable<JobResponse<DzPositionData>> getIndustryPosition(@FieldMap Map<String,String> params);

    /**
    *@description 获取分步简历信息
    */
    @FormUrlEncoded
    @POST("UserV3/get_step_resume")
    Observable<JobResponse<RegisterStepBean>> getStepResume(@FieldMap Map<String,String> params);
    /**
    *@description 获取快招公司信息
    */
    @FormUrlEncoded
    @POST("FastRecruit/getFastCompanyInfo")
    Observable<JobResponse<FastCompanyInfoData>> getFastCompanyInfo(@FieldMap Map<String,String> params);

    /**
     *@description 根据职位获取字段
     */
    @FormUrlEncoded
    @POST("CompanyJob/get_position_config")
    Observable<JobResponse<PositionConfigItem>> getPositionConfig(@FieldMap Map<String, String> params);

    /**
     *@description 提交招聘数据
     */
    @FormUrlEncoded
    @POST("CompanyJob/postJob")
    Observable<JobResponse<PublishJobData>> postJob(@FieldMap Map<String, String> params);

    /**
    *@description 获取卡券信息
    */
    @FormUrlEncoded
    @POST("UCenter/company_coupon")
    Observable<JobListResponse<CompanyCoupon>> getCompanyCoupon(@FieldMap Map<String,String> params);

    /**
    *@description 赠送卡券
    */
    @FormUrlEncoded
    @POST("UCenter/gift_coupon")
    Observable<JobResponse<Coupon>> giftCoupon(@FieldMap Map<String,String> params);

    /**
    *@description 交由服务器记录首页类型
     */
    @FormUrlEncoded
    @POST("UserV3/update_intention")
    Observable<JobResponse<String>> updateIntention(@FieldMap Map<String,String> params);

    /**
     * @param posParams city_id
     *                  pageId
     * @description 获取快招列表数据
     */
    @FormUrlEncoded
    @POST("UserV3/get_fast_recruit_list")
    Observable<JobListResponse<JobListItem>> getFastRecruitList(@FieldMap Map<String, String> posParams);

    /**
    *@description 连接内容写入,如果参数中带有link_id，将会编辑连接
    */
    @Multipart
    @POST("FastRecruit/set_company_link_info")
    Observable<JobResponse<String>> setCompanyLinkInfo(@Part List<MultipartBody.Part> body);

    /**
     * Expects company_id and an is_fast_recruit flag of 1 or 0 on top of the common fields.
     */
    @FormUrlEncoded
    @POST("UCenter/set_fast_recruit")
    Observable<JobResponse<String>> setFastRecruit(@FieldMap Map<String, String> params);

    /**
     * Takes a HashMap rather than a Map to match the type buildCommonParams returns; Retrofit
     * accepts any Map subtype here.
     */
    @FormUrlEncoded
    @POST("System/syn_doupin")
    Observable<JobResponse<String>> syncDouPin(@FieldMap HashMap<String, String> commonParams);
}
