/*
 * Declares the audio course endpoints as Retrofit methods, resolved against the audio base address
 * set in Api's constructor. Unlike JobApi, these methods take individual fields or queries rather
 * than a shared map, so no token or channel fields go with them. Each returns an RxJava
 * Observable, and getDayAudioList is the one that uses the list wrapper JobListResponse.
 */
package dy.api;

import dy.activity.audio.AudioDetailBean;
import dy.activity.audio.ClassIndexBean;
import dy.activity.audio.ClassRecommendListBean;
import dy.bean.JobListResponse;
import dy.bean.JobResponse;
import dy.bean.ShareList;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AudioApi {
    /**
    *@description 首页数据
    */
    @GET("Audio/index/user_id/1")
    Observable<JobResponse<ClassIndexBean>> getClassIndex();

    /**
    *@description 获取大课信息
    */
    @FormUrlEncoded
    @POST("Audio/audio_detail")
    Observable<JobResponse<AudioDetailBean>> getAudioDetail(@Field("user_id") String userId,@Field("audio_id") String audioId);

    /**
     *@description 获取每个大课对应的视频
     */
    @GET("Audio/day_audio_list")
    Observable<JobListResponse<AudioDetailBean.AudioChapter>> getDayAudioList(@Query("user_id") String userId);

    /**
     *@description 推荐相关数据
     */
    @FormUrlEncoded
    @POST("Audio/audio_list_recommend")
    Observable<JobResponse<ClassRecommendListBean>> getAudioListRecommend(@Field("user_id") String userId);

    /**
     *@description 获取大课分享信息
     */
    @FormUrlEncoded
    @POST("Audio/get_share_info")
    Observable<JobResponse<ShareList>> getAudioShareInfo(@Field("type") String type, @Field("target") String target, @Field("link_id") String linkId);

    /**
     *@description 搜索课程
     */
    @FormUrlEncoded
    @POST("Audio/search_audio")
    Observable<JobResponse<ClassRecommendListBean>> searchAudio(@Field("user_id") String userId, @Field("page_id") String pageId, @Field("key_word") String searchWords);

}
