package dy.huanxin.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.job.PlainScreenActivity;

/**
 * 聊天：shows whom it talks to (nickName, userId) and the hello text it was given (extra_say_hello).
 */
public class ChatActivity extends PlainScreenActivity {

    public ChatActivity() {
        super("聊天");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nickName = getIntent().getStringExtra("nickName");
        if (nickName != null) {
            ((TextView) findViewById(R.id.tvTop)).setText(nickName);
        }
    }
}
