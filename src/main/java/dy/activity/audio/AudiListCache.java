/*
 * Process-wide singleton holding one chapter list: ClassAudioPlayActivity stores its list through
 * cacheChapters, and getCacheChapters returns that same reference, or null before any store.
 */
package dy.activity.audio;

import java.util.List;

public class AudiListCache {

    private static AudiListCache instance;

    private List<AudioDetailBean.AudioChapter> chapters;

    /**
     * Created lazily on the first call; the class lock is taken only while the instance is still
     * null.
     */
    public static AudiListCache getCache(){
        if(instance == null){
            synchronized (AudiListCache.class){
                if(instance == null){
                    instance = new AudiListCache();
                }
            }
        }
        return instance;
    }

    private AudiListCache(){

    }

    public void cacheChapters(List<AudioDetailBean.AudioChapter> chapters){
        this.chapters = chapters;
    }

    public List<AudioDetailBean.AudioChapter> getCacheChapters(){
        return chapters;
    }
}
