package dy.dz.fragment;

import android.content.Intent;
import android.view.View;

import dy.huanxin.ui.ChatActivity;

/**
 * Home contact row: opens the chat with the service account, as MyFragment's feedback row does.
 */
public class ContactClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public ContactClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        intent.putExtra("userId", "dz21827337");
        intent.putExtra("nickName", "急聘小秘书");
        fragment.startActivity(intent);
    }
}
