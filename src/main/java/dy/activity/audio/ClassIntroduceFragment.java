/*
 * Shows a course introduction for the Audio stored under the "audio" argument. newInstance puts
 * the bean into the Bundle, and onCreateView inflates the layout and fills teacher name,
 * description, introduction and cover image from it. With no arguments or no bean, the views keep
 * their layout defaults.
 */
package dy.activity.audio;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenroro.xiaomei.xm.R;

public class ClassIntroduceFragment extends Fragment {

    public static ClassIntroduceFragment newInstance(AudioDetailBean.Audio audio) {
        ClassIntroduceFragment fragment = new ClassIntroduceFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in bindIntroduce.
        bundle.putSerializable("audio", audio);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_introdece, container, false);
        bindIntroduce(view);
        return view;
    }

    private void bindIntroduce(View view) {
        Bundle arguments = getArguments();
        // Both early returns leave the inflated layout unfilled instead of throwing.
        if (arguments == null) return;
        AudioDetailBean.Audio audio = (AudioDetailBean.Audio) arguments.getSerializable("audio");
        if (audio == null) return;

        ((TextView) view.findViewById(R.id.tvTeacher)).setText(audio.writer_name);
        ((TextView) view.findViewById(R.id.tvDescription)).setText(audio.name_label);
        ((TextView) view.findViewById(R.id.tvIntroduce)).setText(audio.editor_comment);
        Glide.with(getContext()).load(audio.icon_url).into((ImageView) view.findViewById(R.id.headImg));
    }
}
