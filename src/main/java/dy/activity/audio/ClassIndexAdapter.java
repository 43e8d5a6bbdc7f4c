/*
 * Binds the course home page: each list row shows one recommended course, and the header holds a
 * banner, a daily-listen list and a three-column "guess you like" grid. The fragment hands a
 * ClassIndexBean in as header data, and onBindHeader passes its parts to the banner,
 * setupDayListen and setupLikeList, each of which builds a new inner adapter. dayListenAdapter is
 * the shared state: the change button's network reply writes into it, and its click handler reads
 * its current list. Clicking a chapter opens the player over the free chapters only, or the pay
 * screen for a paid one.
 */
package dy.activity.audio;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenroro.xiaomei.xm.R;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.zhen22.base.ui.view.banner.Banner;
import com.zhen22.base.ui.view.banner.loader.ImageLoader;
import com.zhen22.base.util.DimenUtils;

import dy.adapter.BaseAdapter;
import dy.adapter.BaseHolder;
import dy.api.Api;
import dy.api.NetErrorAction;
import dy.bean.JobListResponse;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are RecommendAudio items; the header is bound separately from a ClassIndexBean.
 */
public class ClassIndexAdapter extends BaseAdapter<ClassIndexBean.RecommendAudio> {
    /**
     * The daily-listen adapter from the latest header bind, replaced on every rebind; null until
     * the header is first bound, and onDayAudioLoaded drops replies while it is null.
     */
    private BaseAdapter<AudioDetailBean.AudioChapter> dayListenAdapter;

    public ClassIndexAdapter(Context context) {
        super(context, R.layout.item_audio_class_index);
    }

    @Override
    protected void onBindData(BaseHolder holder, ClassIndexBean.RecommendAudio data, int position) {
        // Fills the row's five views from the bean; the time line joins audio_count and
        // audio_times with " · ".
        Glide.with(mContext).load(data.icon_url).into((ImageView) holder.getView(R.id.ivCover));
        ((TextView) holder.getView(R.id.tvName)).setText(data.name);
        ((TextView) holder.getView(R.id.tvPrice)).setText(data.price_label);
        ((TextView) holder.getView(R.id.tvTime)).setText(data.audio_count + " · " + data.audio_times);
        ((TextView) holder.getView(R.id.tvStudyNum)).setText(data.playtimes_label);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindHeader(HeaderViewHolder headerHolder, Object headerData) {
        // headerData must be a ClassIndexBean, or the cast below throws ClassCastException.
        super.onBindHeader(headerHolder, headerData);
        ClassIndexBean classIndexBean = (ClassIndexBean) headerData;
        //banner展示和事件
        Banner banner = headerHolder.getView(R.id.banner);
        // URLs keep the carousel order, so banner position n maps back to carousel.get(n) in
        // onCarouselClick; a null carousel list throws in this loop.
        List<String> urls = new ArrayList<>();
        for (ClassIndexBean.Carousel carousel : classIndexBean.carousel) {
            urls.add(carousel.img_url);
        }
        // Glide does the loading; path is cast to String because only String URLs are given to
        // setImages.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                loadImage(context, path, (ImageView) imageView);
            }

            public void loadImage(Context context, Object imageUrl, ImageView imageView) {
                Glide.with(context).load((String) imageUrl).into(imageView);
            }
        }).setImages(urls).start();
        banner.setOnBannerListener(position -> onCarouselClick(classIndexBean, position));

        //改变和全部
        headerHolder.getView(R.id.tvChange).setOnClickListener(this::onChangeClick);
        headerHolder.getView(R.id.tvAll).setOnClickListener(this::onAllClick);
        //今日推荐
        setupDayListen(headerHolder.getView(R.id.rvDayListen), classIndexBean.day_audio_list);
        //猜你喜欢
        setupLikeList(headerHolder.getView(R.id.rvLike), classIndexBean.like_list);
    }

    private void onCarouselClick(ClassIndexBean classIndexBean, int position) {
        ClassIndexBean.Carousel carousel = classIndexBean.carousel.get(position);
        // Only link_type "audio" navigates, treating link_id as the course id; any other type does
        // nothing, and a null link_type throws.
        if (carousel.link_type.equals("audio")) {
            ClassDetailActivity.startActivity(mContext, carousel.link_id);
        }
    }

    private void onChangeClick(View view) {
        // "Change" fetches a fresh daily list from the server rather than reordering the current
        // one.
        loadDayAudioList();
    }

    private void onAllClick(View view) {
        ClassSearchActivity.startActivity(mContext, ClassSearchActivity.SearchType.ALL);
    }

    private void loadDayAudioList() {
        // The reply is observed on the main thread because onDayAudioLoaded updates the adapter; a
        // failure is shown as a toast with the error message.
        String userId = SharedPreferenceUtil.getInfoString(mContext, "userId");
        Api.getInstance().getAudioApi().getDayAudioList(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDayAudioLoaded, new NetErrorAction(error -> MentionUtil.showToast(mContext, error.getMessage())));
    }

    private void onDayAudioLoaded(JobListResponse response) {
        // Only success "1" replaces the list; any other reply leaves the current items shown.
        if (response.getSuccess().equals("1")) {
            if (dayListenAdapter != null) {
                dayListenAdapter.setData(response.getList());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void setupDayListen(RecyclerView rvDayListen, List<AudioDetailBean.AudioChapter> data) {
        rvDayListen.setLayoutManager(new LinearLayoutManager(mContext));
        // The header can be bound more than once, and without this check each bind would add
        // another 10dp spacing decoration.
        if (rvDayListen.getItemDecorationCount() == 0) {
            rvDayListen.addItemDecoration(new DefaultItemDecoration(0, 0, DimenUtils.dp2px(10)));
        }
        // A new adapter per bind, stored in the field so the change button always updates the list
        // now on screen.
        dayListenAdapter = new BaseAdapter(mContext, R.layout.item_day_listen) {
            @Override
            public void onBindData(BaseHolder holder, Object itemData, int position) {
                bindDayListen(holder, (AudioDetailBean.AudioChapter) itemData, position);
            }

            protected void bindDayListen(BaseHolder holder, AudioDetailBean.AudioChapter data, int position) {
                ((TextView) holder.getView(R.id.tvLabel)).setText(data.chapter_name_label);
                // Both branches set the background because row views are recycled: free chapters
                // get white, others have it cleared.
                if (data.is_free.equals("1")) {
                    holder.getRootView().setBackgroundColor(Color.WHITE);
                } else {
                    holder.getRootView().setBackground(null);
                }
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        };
        dayListenAdapter.setData(data);
        rvDayListen.setAdapter(dayListenAdapter);
        // The handler filters the list the adapter holds at click time, so data later set by the
        // change button reaches it.
        dayListenAdapter.setItemClickListener((view, item, position) -> onChapterClick(dayListenAdapter.mData, view, item, position));
    }

    /**
     * Example: chapters [A paid, B free, C free]; clicking C gives freeChapters [B, C] and opens
     * the player at index 1, while clicking A opens the pay screen for A.audio_id.
     */
    private void onChapterClick(List<AudioDetailBean.AudioChapter> chapters, View view, AudioDetailBean.AudioChapter chapter, int position) {
        ArrayList<AudioDetailBean.AudioChapter> freeChapters = filterFreeChapters(chapters);
        if (freeChapters.contains(chapter)) {
            ClassAudioPlayActivity.startActivity(mContext, freeChapters, freeChapters.indexOf(chapter));
        } else {
            ClassPayActivity.startActivity(mContext, chapter.audio_id);
        }
    }

    /**
     * Keeps the input order; a chapter with a null is_free throws.
     */
    private ArrayList<AudioDetailBean.AudioChapter> filterFreeChapters(List<AudioDetailBean.AudioChapter> chapters) {
        ArrayList<AudioDetailBean.AudioChapter> freeChapters = new ArrayList<>();
        for (AudioDetailBean.AudioChapter chapter : chapters) {
            if (chapter.is_free.equals("1")) {
                freeChapters.add(chapter);
            }
        }
        return freeChapters;
    }

    @SuppressWarnings("unchecked")
    private void setupLikeList(RecyclerView rvLike, List<ClassIndexBean.RecommendAudio> data) {
        // Three columns with 15dp spacing, added only on the first bind for the same reason as the
        // daily list.
        rvLike.setLayoutManager(new GridLayoutManager(mContext, 3));
        if (rvLike.getItemDecorationCount() == 0) {
            rvLike.addItemDecoration(new DefaultItemDecoration(0, DimenUtils.dp2px(15), DimenUtils.dp2px(15)));
        }
        ((SimpleItemAnimator) rvLike.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations were disabled just above, so rebinding a cell does not cross-fade its
        // cover.
        BaseAdapter<ClassIndexBean.RecommendAudio> adapter = new BaseAdapter(mContext, R.layout.item_guess_like) {
            @Override
            public void onBindData(BaseHolder holder, Object itemData, int position) {
                bindLikeItem(holder, (ClassIndexBean.RecommendAudio) itemData, position);
            }

            protected void bindLikeItem(BaseHolder holder, ClassIndexBean.RecommendAudio data, int position) {
                ((TextView) holder.getView(R.id.tvTitle)).setText(data.name);
                // The cover is cached on disk and loaded into a SimpleTarget, which sets the
                // drawable on this holder's ivCover once it is ready.
                Glide.with(mContext)
                        .load(data.icon_url)
                        //缓存加载的图片
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        //防止第一次加载时没图片
                        .skipMemoryCache(false)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                showDrawable((GlideDrawable) resource, glideAnimation);
                            }

                            public void showDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ((ImageView) holder.getView(R.id.ivCover)).setImageDrawable(resource);
                            }
                        });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        };
        // A click opens the detail page for that item's audio_id.
        adapter.setItemClickListener((view, item, position) -> onLikeItemClick(view, item, position));
        adapter.setData(data);
        rvLike.setAdapter(adapter);
    }

    private void onLikeItemClick(View itemView, ClassIndexBean.RecommendAudio recommendAudio, int position) {
        ClassDetailActivity.startActivity(mContext, recommendAudio.audio_id);
    }
}
