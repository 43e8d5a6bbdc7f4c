/*
 * Serializable holder for one audio course: the course record, its chapters and a list of similar
 * courses. Every field is a String, even counts, times and flags. Being Serializable lets a
 * chapter ArrayList travel in an Intent extra to ClassAudioPlayActivity, and ClassDetailActivity
 * reads the course record for its header and tabs.
 */
package dy.activity.audio;

import java.io.Serializable;
import java.util.List;

public class AudioDetailBean implements Serializable{

    public Audio audio;

    /**
     * Passed to ClassListFragment through an ArrayList cast, so it must hold an ArrayList at
     * runtime.
     */
    public List<AudioChapter> audio_chapters;

    public List<SimilarAudio> similar_audio_list;

    /**
     * One playable chapter. ClassAudioPlayActivity maps it into a MySongInfo and later reads it
     * back from that object.
     */
    public static class AudioChapter implements Serializable{
        /**
         * Becomes the song id the player uses to tell whether this chapter is already the current
         * song.
         */
        public String chapter_id;
        public String audio_id;
        public String audio_icon;
        public String is_free;
        public String chapter_name_label;
        public String audio_down_url;
        public String audio_play_url;
        public String audio_demo_url;
        public String filesize;
        public String filesize_label;
        /**
         * Duration in whole seconds. It is parsed with Long.valueOf and multiplied by 1000, so
         * "125" gives a 125000 ms song duration; a non-numeric value throws.
         */
        public String totaltime;
        public String totaltime_label;
        public String has_txt_content;
        public String play_count;
        public String is_like;
        /**
         * When not blank, parsed as epoch seconds and multiplied by 1000 to give the creation date
         * shown on the player.
         */
        public String add_time;
        public String update_time;
    }

    public static class Audio implements Serializable{
        public String audio_id;
        public String name;
        public String icon_url;
        public String name_label;
        public String taxonomys;
        public String tags;
        public String author_name;
        public String writer_name;
        public String playtimes_label;
        /**
         * Shown together with audio_count as "count · times" in the detail header.
         */
        public String audio_times;
        public String audio_count;
        public String playtimes;
        public String description;
        public String editor_comment;
        public String is_exclusive;
        public String audio_rank;
        public String audio_rank_count;
        public String diggup_times;
        public String price;
        public String price_label;
        public String totaltime;
        public String totaltime_label;
        public String good_id;
        public String vip_is_free;
        public String good_vip_price;
        public String is_multichapter;
        public String is_yuanchuang;
        public String add_time;
        public String update_time;
        public String age_from;
        public String age_to;
        public String age_label;
        public String display_order;
        public String filesize;
        public String filesize_label;
    }

    public static class SimilarAudio implements Serializable{

        public String audio_id;
        public String name;
        public String icon_url;
        public String name_label;
        public String taxonomys;
        public String tags;
        public String author_name;
        public String writer_name;
        public String playtimes_label;
        public String playtimes;
        public String diggup_times;
        public String description;
        public String editor_comment;
        public String totaltime;
        public String totaltime_label;
        public String price;
        public String price_label;
        public String audio_rank;
        public String audio_rank_count;
        public String is_exclusive;
        public String is_multichapter;
        public String is_yuanchuang;
        public String vip_is_free;
        public String good_vip_price;
        public String good_id;
        public String display_order;
        public String add_time;
        public String update_time;
        public String age_from;
        public String age_to;
        public String age_label;
        public String filesize;
        public String filesize_label;

    }
}
