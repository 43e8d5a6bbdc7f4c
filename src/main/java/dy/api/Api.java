/*
 * Builds and sends the app's server requests through three Retrofit service proxies, one per base
 * address, created once in a lazily built singleton. Most methods start from buildCommonParams,
 * which gathers the channel constants, a per-endpoint token, the current identity and the last
 * stored coordinates from shared preferences. They then add call-specific fields and hand the map
 * to a form-encoded JobApi method. Upload methods instead build OkHttp multipart parts by hand and
 * choose their own identity fields. Every method returns an RxJava Observable, so no request goes
 * out until a caller subscribes.
 */
package dy.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenroro.xiaomei.xm.R;
import com.zhen22.base.util.StringUtil;
import com.zhen22.base.util.Util;

import dy.activity.MyApplication;
import dy.activity.audio.AudioDetailBean;
import dy.activity.audio.ClassIndexBean;
import dy.bean.CompanyCoupon;
import dy.bean.Coupon;
import dy.bean.DzPositionData;
import dy.bean.FastCompanyInfoData;
import dy.bean.JobListItem;
import dy.bean.JobListResponse;
import dy.bean.JobResponse;
import dy.bean.PositionConfigItem;
import dy.bean.RegisterStepBean;
import dy.bean.applyResume.PublishJobData;
import dy.dao.CommonDao;
import dy.util.Common;
import dy.util.SharedPreferenceUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Callers reach it only through getInstance; the private constructor keeps a single set of service
 * proxies.
 */
public class Api {
    private final JobApi jobApi;
    private final PayApi payApi;
    private static Api instance;

    /**
     * Sent as app_id in every map from buildCommonParams, alongside CHANNEL and the channel_type
     * pair, to tag each request with the app's channel.
     */
    public static final String APP_ID = "10006";
    public static final String CHANNEL = "DRJP_MK_XM";
    public static final String CHANNEL_TYPE_KEY = "channel_type";
    public static final String CHANNEL_TYPE_VALUE = "drjp";


    private final AudioApi audioApi;


    /**
     * Each proxy is bound to its own base address, so a relative path such as Order/pay_course
     * resolves under the pay base path while UserV3 paths resolve under the job host.
     */
    private Api() {
        jobApi = ApiFactory.createService("https://api.jobs.example/", JobApi.class);
        payApi = ApiFactory.createService("https://pay.jobs.example/Api/", PayApi.class);
        audioApi = ApiFactory.createService("https://audio.jobs.example/api/",AudioApi.class);
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from each creating one.
     */
    public static Api getInstance() {
        if (instance == null) {
            synchronized (Api.class) {
                if (instance == null) {
                    instance = new Api();
                }
            }
        }
        return instance;
    }

    /**
     * Exposes the raw JobApi for endpoints without a wrapper here, such as getSyncDouPinInfo; such
     * calls bypass the common parameters.
     */
    public JobApi getDefaultApi() {
        return jobApi;
    }

    public AudioApi getAudioApi() {
        return audioApi;
    }

    /**
     * Returns a fresh map on each call, so callers may add or overwrite keys freely. apiName only
     * selects the token through CommonDao.getToken. The stored is_dz flag picks the identity: when
     * true, uid comes from dz_uid and user_id from companyid; otherwise they come from uid and
     * userId. lat and lng are the last stored coordinates, not a live fix.
     */
    private HashMap<String, String> buildCommonParams(String apiName) {
        HashMap<String, String> params = new HashMap<>();
        params.put(CHANNEL_TYPE_KEY, CHANNEL_TYPE_VALUE);
        params.put("app_id", APP_ID);
        params.put("channel", CHANNEL);
        params.put("token", CommonDao.getToken(apiName,Util.getContext()));
        boolean isCompany = SharedPreferenceUtil.getInfoBoolean(Util.getContext(), "is_dz", false);
        String uid, user_id;
        if (isCompany) {
            uid = SharedPreferenceUtil.getInfoString(Util.getContext(), "dz_uid");
            user_id = SharedPreferenceUtil.getInfoString(Util.getContext(), "companyid");
        } else {
            uid = SharedPreferenceUtil.getInfoString(Util.getContext(), "uid");
            user_id = SharedPreferenceUtil.getInfoString(Util.getContext(),"userId");
        }
        params.put("uid", uid);
        params.put("user_id",user_id);
        params.put("lat", SharedPreferenceUtil.getInfoString(Util.getContext(), "curLat"));
        params.put("lng", SharedPreferenceUtil.getInfoString(Util.getContext(), "curLng"));
        return params;
    }

    /**
     * The caller's values win because they are copied over the common map last, so a caller key
     * such as token replaces the generated one. Null values are first rewritten to empty strings
     * in the caller's own map, which Retrofit's FieldMap needs because it rejects null values.
     */
    private HashMap<String, String> mergeCommonParams(String apiName, Map<String, String> params) {
        HashMap<String, String> commonparams = buildCommonParams(apiName);
        for (Map.Entry<String, String> paramsEntry : params.entrySet()) {
            String key = paramsEntry.getKey();
            String value = paramsEntry.getValue();
            // For a HashMap, replacing the value of an existing key leaves the structure
            // unchanged, so this put inside the iteration does not trigger a
            // concurrent-modification failure.
            if(value==null){
                params.put(key,"");
            }
        }
        commonparams.putAll(params);
        return commonparams;
    }

    // 用户id加上盐，进行sha1加密
    public String generateUserToken(String salt, boolean isDz) {
        SharedPreferenceUtil.getInfoBoolean(Util.getContext(), "is_dz", false);
        String userId;
        // The isDz argument, not the stored is_dz flag, decides whether companyid or userId feeds
        // the digest.
        if (isDz) {
            userId = SharedPreferenceUtil.getInfoString(Util.getContext(), "companyid");
        } else {
            userId = SharedPreferenceUtil.getInfoString(Util.getContext(), "userId");
        }

        // The digest covers userId, then salt, then the fixed suffix, in that order, so the same
        // id and salt always yield the same token.
        String key = userId + salt + "TOKEN_SALT_PLACEHOLDER";

        return StringUtil.encryptToSHA1(key);
    }

    /**
    *@description 注册 填充信息
    */
    public Observable<JobResponse<String>> registerByStep(String mStep,Map<String,String> params) {
        // Starts from the common map but then forces uid and user_id to the job-seeker preference
        // keys, even when the stored is_dz flag is set. The caller's params are added last and can
        // overwrite any of these, including step.
        Map<String, String> posParams = buildCommonParams("register_by_step");

        posParams.put("step", mStep);
        posParams.put("user_id", SharedPreferenceUtil.getInfoString(Util.getContext(),"userId"));
        posParams.put("uid", SharedPreferenceUtil.getInfoString(Util.getContext(), "uid"));
        posParams.putAll(params);
        return jobApi.registerByStep(posParams);
    }

    /**
    *@description 带图片的注册接口
    */
    public Observable<JobResponse<String>> registerByStep(String mStep,Map<String,String> params,String path) {

        // Only the named text fields are read from params, so any other keys are not sent. The
        // token is fetched under the same name as the form-encoded overload. The image goes in a
        // part named logo under the file's own name. OkHttp reads the file only when the body is
        // written, so a missing file fails at send time, not here.
        File logoFile = new File(path);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid",SharedPreferenceUtil.getInfoString(Util.getContext(), "uid"))
                .addFormDataPart("step",mStep)
                .addFormDataPart("user_id",SharedPreferenceUtil.getInfoString(Util.getContext(),"userId"))
                .addFormDataPart("type","province")
                .addFormDataPart("true_name",params.get("true_name"))
                .addFormDataPart("gender",params.get("gender"))
                .addFormDataPart("birthday",params.get("birthday"))
                .addFormDataPart("first_job_time",params.get("first_job_time"))
                .addFormDataPart("present_address",params.get("present_address"))
                .addFormDataPart("province_id",params.get("province_id"))
                .addFormDataPart("city_id",params.get("city_id"))
                .addFormDataPart("email",params.get("email"))
                .addFormDataPart("company_id",params.get("company_id"))
                .addFormDataPart("token",CommonDao.getToken("register_by_step",Util.getContext()));

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), logoFile);
        builder.addFormDataPart("logo", logoFile.getName(), requestBody);

        // parts() passes on just the parts; the @Multipart method rebuilds a form-data body around
        // them with its own boundary.
        return jobApi.registerByStep(builder.build().parts());
    }

    /**
     * @desc 上传错误日志
     */
    public Observable<JobResponse<String>> uploadErrorLog(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // No setType is needed because only the parts are forwarded, and the @Multipart endpoint
        // wraps them in its own form-data body.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // A single form-data part named "file", with the log's file name, holding the raw file bytes.
        builder.addFormDataPart("file", file.getName(), requestBody);
        return jobApi.uploadErrorLog(builder.build().parts());
    }

    /**
    *@description 上传头像接口 User/addResumePhoto
    */
    public Observable<JSONObject> addResumePhoto(String path) {
        // Unlike registration, the image part is named logo_1 and the reply is parsed into a raw
        // fastjson object instead of a JobResponse wrapper. Identity fields come from the
        // job-seeker keys whatever is_dz holds.
        File logoFile = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid",SharedPreferenceUtil.getInfoString(Util.getContext(), "uid"))
                .addFormDataPart("user_id",SharedPreferenceUtil.getInfoString(Util.getContext(),"userId"))
                .addFormDataPart("type","province")
                .addFormDataPart("token",CommonDao.getToken("addResumePhoto",Util.getContext()));

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), logoFile);
        builder.addFormDataPart("logo_1", logoFile.getName(), requestBody);

        return jobApi.addResumePhoto(builder.build().parts());
    }


    /**
    *@description 首次填写 行业数据
    */
    public Observable<JobResponse<DzPositionData>> getIndustryPosition(){
        // Sends only the common map; this endpoint takes no extra fields.
        return jobApi.getIndustryPosition(buildCommonParams("get_industry_position"));
    }

    /**
    *@description 获取分步简历信息
    */
    public Observable<JobResponse<RegisterStepBean>> getStepResume(){
        // Overwrites the uid, user_id and token set by buildCommonParams: identity comes from the
        // job-seeker keys, and the token from the three-argument getToken overload.
        Map<String,String> params = buildCommonParams("get_step_resume");
        String uid = SharedPreferenceUtil.getInfoString(Util.getContext(), "uid");
        String user_id = SharedPreferenceUtil.getInfoString(Util.getContext(),"userId");
        params.put("uid",uid);
        params.put("user_id",user_id);
        params.put("token",CommonDao.getToken("get_step_resume",Util.getContext(),true));
        return jobApi.getStepResume(params);
    }
    /**
    *@description 获取快招公司信息
    */
    public Observable<JobResponse<FastCompanyInfoData>> getFastCompanyInfo(){
        // Handles identity and token the same way as getStepResume, under the same token name, and
        // adds company_id from the stored company id.
        Map<String,String> params = buildCommonParams("get_step_resume");
        String uid = SharedPreferenceUtil.getInfoString(Util.getContext(), "uid");
        String user_id = SharedPreferenceUtil.getInfoString(Util.getContext(),"userId");
        params.put("uid",uid);
        params.put("user_id",user_id);
        params.put("token",CommonDao.getToken("get_step_resume",Util.getContext(),true));
        params.put("company_id",SharedPreferenceUtil.getInfoString(Util.getContext(),"companyid"));
        return jobApi.getFastCompanyInfo(params);
    }

    /**
    *@description 获取职位信息
    */
    public Observable<JobResponse<PositionConfigItem>> getPositionConfig(String industryId,String dzPositionId){
        // Both ids are put in exactly as given, keyed industry_id and position_id.
        HashMap<String,String> params = buildCommonParams("get_position_config");
        params.put("industry_id", industryId);
        params.put("position_id", dzPositionId);
        return jobApi.getPositionConfig(params);
    }
    
    /**
    *@description 提交招聘数据
    */
    public Observable<JobResponse<PublishJobData>> postJob(Map<String,String> positionMap){
        // Writes company_id into the caller's map before merging, so the caller's map is changed
        // and this stored id replaces any company_id the caller set.
        String companyId = SharedPreferenceUtil.getInfoString(Util.getContext(), "companyid");
        positionMap.put("company_id",companyId);
        return jobApi.postJob(mergeCommonParams("postJob", positionMap));
    }

    /**
    *@description 获取卡券，优惠券
    */
    public Observable<JobListResponse<CompanyCoupon>> getCompanyCoupon(int getType,int useType,String payPrice){
        // useType is sent as page_id and getType as type. pay_price is added only when
        // StringUtil.isNotBlank accepts payPrice.
        HashMap<String,String> params = buildCommonParams("company_coupon");
        params.put("company_id",SharedPreferenceUtil.getInfoString(Util.getContext(),"companyid"));
        params.put("page_id",String.valueOf(useType));
        params.put("type",String.valueOf(getType));
        if (StringUtil.isNotBlank(payPrice)){
            params.put("pay_price",payPrice);
        }
        return jobApi.getCompanyCoupon(params);
    }

    /**
    *@description 赠送优惠券
    */
    public Observable<JobResponse<Coupon>> giftCoupon(){
        // Adds only the stored company id to the common fields.
        HashMap<String,String> params = buildCommonParams("gift_coupon");
        params.put("company_id",SharedPreferenceUtil.getInfoString(Util.getContext(),"companyid"));
        return jobApi.giftCoupon(params);
    }

    /**
    *@description 交由服务器记录首页类型
    */
    public Observable<JobResponse<String>> updateIntention(Map<String,String> map){
        // The caller's entries are copied over the common map, so they override fields such as
        // token or uid. Unlike postJob, null values are passed through unchanged.
        HashMap<String, String> stringMap = buildCommonParams("update_intention");

        stringMap.putAll(map);
        return jobApi.updateIntention(stringMap);
    }

    /**
     * @description 获取快招列表数据
     *
     */
    public Observable<JobListResponse<JobListItem>> getFastRecruitList(int pageId) {
        // city_id is the user's selected city rather than a located one. The stored coordinates go
        // out twice, as lat/lng from the common map and again as user_lat/user_lng. The page
        // number uses the camel-case key pageId.
        HashMap<String, String> posParams = buildCommonParams("get_fast_recruit_list");
        posParams.put("city_id", SharedPreferenceUtil.getInfoString(Util.getContext(), "selectCityId"));
        posParams.put("pageId", String.valueOf(pageId));
        String lat = SharedPreferenceUtil.getInfoString(Util.getContext(), "curLat");
        String lng = SharedPreferenceUtil.getInfoString(Util.getContext(), "curLng");

        posParams.put("user_lat", lat);
        posParams.put("user_lng",lng);

        return jobApi.getFastRecruitList(posParams);
    }

    /**
    *@description 连接内容写入,如果参数中带有link_id，将会编辑连接
    */
    public Observable<JobResponse<String>> setCompanyLinkInfo(String title,String url,String logoPath,String linkId){
        // Uses the company identity keys dz_uid and companyid whatever is_dz holds. logoPath must
        // not be null, since new File(null) throws NullPointerException. link_id is added only
        // when linkId passes StringUtil.isNotBlank, which per the method's description switches
        // the server from creating a link to editing one.
        File logoFile = new File(logoPath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid",SharedPreferenceUtil.getInfoString(Util.getContext(), "dz_uid"))
                .addFormDataPart("user_id",SharedPreferenceUtil.getInfoString(Util.getContext(),"companyid"))
                .addFormDataPart("token",CommonDao.getToken("set_company_link_info",Util.getContext()))
                .addFormDataPart("title",title)
                .addFormDataPart("url",url);
        if (StringUtil.isNotBlank(linkId)){
            builder.addFormDataPart("link_id",linkId);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), logoFile);
        builder.addFormDataPart("logo", logoFile.getName(), requestBody);

        return jobApi.setCompanyLinkInfo(builder.build().parts());
    }

    /**
    *@description 设置为快招用户
    */
    public Observable<JobResponse<String>> setFastRecruit(boolean fast){
        // is_fast_recruit goes out as "1" for true and "0" for false, with the stored company id.
        Map<String,String> params = buildCommonParams("set_fast_recruit");
        params.put("company_id", SharedPreferenceUtil.getInfoString(Util.getContext(),"companyid"));
        params.put("is_fast_recruit",fast?"1":"0");
        return jobApi.setFastRecruit(params);
    }

    /**
     * The audio calls skip the common map and token entirely. The index request sends no fields,
     * and its path carries a fixed user_id segment.
     */
    public Observable<JobResponse<ClassIndexBean>> getClassIndex(){
        return audioApi.getClassIndex();
    }
    /**
     * Both ids are passed straight through as the user_id and audio_id form fields.
     */
    public Observable<JobResponse<AudioDetailBean>> getAudioDetail(String userId,String audioId){
        return audioApi.getAudioDetail(userId,audioId);
    }

    /**
     * Collects its own fields instead of using the common map. app_type comes from a string
     * resource and is sent in the app_id field, uid comes from Common.getUID, and the token is
     * fetched under pay_course. The reply arrives as a plain String for the caller to parse.
     */
    public Observable<String> payCourse(String pay_type, String coupon_id, String target_id) {
        Context applicationContext = MyApplication.getInstance().getApplicationContext();
        String app_type = applicationContext.getResources().getString(R.string.app_type);
        String uid = Common.getUID(applicationContext);
        String token = CommonDao.getToken("pay_course", applicationContext);
        return payApi.payCourse(pay_type,app_type,token,uid,coupon_id,target_id);
    }

    /**
     * Sends just the common map, with its token fetched under the name syn_doupin.
     */
    public Observable<JobResponse<String>> syncDouPin() {
        return jobApi.syncDouPin(buildCommonParams("syn_doupin"));
    }
}
