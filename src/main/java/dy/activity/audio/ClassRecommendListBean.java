/*
 * Wraps the audio_list that ClassRecommendListFragment takes from both the recommend and the
 * search responses.
 */
package dy.activity.audio;

import java.util.List;

public class ClassRecommendListBean {
    public List<ClassIndexBean.RecommendAudio> audio_list;
}
