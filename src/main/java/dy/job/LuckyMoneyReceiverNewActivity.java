/*
 * Shows a received recruiting red packet and lets the user thank the sender in chat. onCreate
 * posts the hb_id extra for the packet details, and detailHandler keeps the reply in detail and
 * fills the card when success is 1. Tapping the chat button posts the same hb_id for a thanks
 * message without a progress dialog. thanksHandler then opens ChatActivity with the sender's
 * company, the sender's name and that message as the greeting. The two replies are combined only
 * in thanksHandler, which reads the detail saved earlier.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.LuckyMoneyDetailNewResp;
import dy.bean.ThanksMsgResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.view.CircleImageView;

import java.util.LinkedHashMap;

/**
 * description:招聘红包领取界面（新）
 */
public class LuckyMoneyReceiverNewActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView companyView;
    private TextView amountView;
    private TextView infoView;
    private TextView chatView;

    /**
     * Holds the last detail reply, stored even when success is not 1; thanksHandler reads
     * company_id and true_name from it.
     */
    private LuckyMoneyDetailNewResp detail;

    private DisplayImageOptions displayOptions;  //图片显示相关

    private Handler detailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            detail = (LuckyMoneyDetailNewResp) msg.obj;
            // A null or unsuccessful reply leaves the card unchanged.
            if (detail != null && detail.success == 1) {

                imageLoader.displayImage(detail.list.logo,
                        avatarView, displayOptions);

                nameView.setText(detail.list.true_name);
                companyView.setText(detail.list.com_title + "/"
                        + detail.list.pos_title);
                amountView.setText(detail.list.amount);
                infoView.setText("对方在招聘" + detail.list.job_title + "，聊聊看吧！");
            }
        }
    };

    private Handler thanksHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ThanksMsgResp resp = (ThanksMsgResp) msg.obj;
            // no chat without the packet's details and the thanks message
            if (detail == null || detail.list == null || resp == null || resp.list == null) {
                return;
            }
            Intent intent = new Intent(LuckyMoneyReceiverNewActivity.this, ChatActivity.class);
            // The chat id is "dz" plus company_id, so company_id 42 gives "dz42".
            intent.putExtra("userId", "dz" + detail.list.company_id);
            intent.putExtra("nickName", detail.list.true_name);
            // Passes the server's thanks text to ChatActivity as the greeting.
            intent.putExtra("extra_say_hello", resp.list.message);
            startActivity(intent);
        }
    };

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        backButton = (ImageView) findViewById(R.id.ivBack);
        avatarView = (CircleImageView) findViewById(R.id.ivPhoto);
        nameView = (TextView) findViewById(R.id.tvTitle);
        companyView = (TextView) findViewById(R.id.tvSubtitle);
        amountView = (TextView) findViewById(R.id.tvMoney);
        infoView = (TextView) findViewById(R.id.tvInfo);
        chatView = (TextView) findViewById(R.id.tvChat);
        // Unlike LuckyMoneyReceiverActivity, this button starts the thanks flow instead of closing
        // the screen.
        chatView.setText("谢谢Ta！");
        titleView.setText("招聘红包");
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取感谢语后进入聊天
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("hb_id", getIntent().getStringExtra("hb_id"));
                // Each tap sends a new request, and each reply that has both parts opens another
                // chat screen.
                CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/thanksMsg", map,
                        LuckyMoneyReceiverNewActivity.this, thanksHandler,
                        ThanksMsgResp.class);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the detail request is posted, so the options exist when detailHandler runs.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .considerExifParams(true).cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("hb_id", getIntent().getStringExtra("hb_id"));
        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getHbDetail", map, this,
                detailHandler, LuckyMoneyDetailNewResp.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_luckymoney_receiver);
    }
}
