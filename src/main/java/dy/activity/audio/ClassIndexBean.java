package dy.activity.audio;

import java.util.List;

/**
 * Body of the class index response. recommend_audio_list feeds the main list, and the other fields
 * feed the header.
 */
public class ClassIndexBean {
    /**
     * Rows of the main list. The fragment maps the response to this field.
     */
    public List<RecommendAudio> recommend_audio_list; //平台推荐
    public List<Carousel> carousel; //"广告位信息",
    public CarouselWindow carousel_window; //"备案弹框",
    public CarouselSmallBanner carousel_small_banner; //" 追加一个小banner";
    public List<AudioTag> audio_tag_list; //"课程标签列表",
    public List<AudioDetailBean.AudioChapter> day_audio_list; //"每日推荐",
    public List<RecommendAudio> like_list; //" 猜你喜欢",

    /**
     * Flags are strings "1"/"0" and are compared with equals, not parsed.
     */
    public static class RecommendAudio {
        public String is_vip;  // if声音专辑 是否是会员专享，1是，0否
        public String is_buy;  //if 是否购买该音频课程，1是，0否
        public String audio_id;  //音频ID
        public String name;  //音频名称
        public String icon_url;  //音频图标
        public String author_name;  //音频作者名字
        public String audio_count;  //" => "音频课程共1课程"，  // if 2='声音课程显示
        public String audio_times;  //"音频课程总时长",  //if 2='声音课程显示
        public String price; //"价格",
        public String vip_is_free; // if声音课程 vip用户是否免费， 1是，0否
        public String good_vip_price; //if声音课程 是否显示会员价格, 空字符串不显示，其他值显示
        public String playtimes_label; // => '播放次数:' //if b.type=2 => '学习:' //if b.type=1
        public String price_label; //" :11.99
        public String playtimes;
    }

    /**
     * The adapter opens a detail page only when link_type equals "audio". link_id is then passed
     * as the audio id.
     */
    public static class Carousel {
        public String carousel_id; //" 轮播图ID",
        public String title; //" => " 轮播图名称";
        public String img_url; //" => " 图片地址";
        public String link_url; //" => "跳转地址";
        public String link_type;
        public String link_id; //" => " 跳转ID, 0不跳转";
        public String is_show; //" => " 是否显示，1是，0否";
        public String show_type; //" => " 显示位置 1首页";
        public String show_wechat; //" => " 是否显示微站，1是，0否";
        public String display_order; //" => " 展示顺序，倒序";
        public String add_time; //" => " 保存时间";
        public String update_time;
        public String is_delete; //" => " 是否删除，1是，0否";
    }

    /**
     * Same fields as Carousel, with link_type and show_type documented as numeric codes.
     */
    public static class CarouselWindow {
        public String carousel_id; //" 轮播图ID",
        public String title; //" => " 轮播图名称";
        public String img_url; //" => " 图片地址";
        public String link_url; //" => "跳转地址";
        public String link_type; //"链接类型 1小程序 2 H5链接";
        public String link_id; //" => " 跳转ID, 0不跳转";
        public String is_show; //" => " 是否显示，1是，0否";
        public String show_type; // 展示方式；1 展示一次 2首页首页弹框 3 每次进入
        public String show_wechat; //微站是否显示
        public String display_order; //" => " 展示顺序，倒序";
        public String add_time; //" => " 保存时间";
        public String update_time;

        public String is_delete; //" => " 是否删除，1是，0否";
    }

    /**
     * Same shape as CarouselWindow.
     */
    public static class CarouselSmallBanner {
        public String carousel_id; //" 轮播图ID",
        public String title; //" => " 轮播图名称";
        public String img_url; //" => " 图片地址";
        public String link_url; //" => "跳转地址";
        public String link_type; //"链接类型 1小程序 2 H5链接";
        public String link_id; //" => " 跳转ID, 0不跳转";
        public String is_show; //" => " 是否显示，1是，0否";
        public String show_type; // 展示方式；1 展示一次 2首页首页弹框 3 每次进入
        public String show_wechat; //微站是否显示
        public String display_order; //" => " 展示顺序，倒序";
        public String add_time; //" => " 保存时间";
        public String update_time;

        public String is_delete; //" => " 是否删除，1是，0否";
    }


    /**
     * A tag and its own list of audios in RecommendAudio form.
     */
    public static class AudioTag {
        public String tag_id; //标签ID,
        public String name; //标签名称,",
        public String icon; //标签图片",
        public String sort; //排序
        public String is_show; //'是否显示，1是，0否',
        public String is_recommend; //'是否推荐，1是，0否',
        public String add_time;

        public List<RecommendAudio> audio_category_list; //标签列表
    }
}
