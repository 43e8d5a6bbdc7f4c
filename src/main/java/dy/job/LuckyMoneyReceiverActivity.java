/*
 * Shows who sent a recruiting red packet. onCreate builds the avatar display options and posts the
 * userId and hb_id intent extras through postWithAK. detailHandler then fills the avatar, name,
 * company and position, amount and a line naming the job being hired for when the reply's code is
 * 1. The chat button and the back arrow both just close the screen.
 */
package dy.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.LuckyMoneyDetailResp;
import dy.controller.CommonController;
import dy.view.CircleImageView;

import java.util.LinkedHashMap;

/**
 * description:红包领取人界面
 */
public class LuckyMoneyReceiverActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView companyView;
    private TextView amountView;
    private TextView infoView;
    private TextView chatView;

    /**
     * Shows the default big user logo while loading, for an empty URI and on failure, and caches
     * images in memory and on disc.
     */
    private DisplayImageOptions displayOptions;  //图片显示相关

    private Handler detailHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LuckyMoneyDetailResp resp = (LuckyMoneyDetailResp) msg.obj;
            // For any other code the views keep their layout text.
            if(resp.code == 1){

                imageLoader.displayImage(resp.data.logo,
                        avatarView, displayOptions);

                nameView.setText(resp.data.true_name);
                // Company and position are joined with a slash, for example "Shop/Manager".
                companyView.setText(resp.data.com_title + "/"
                        + resp.data.pos_title);
                amountView.setText(resp.data.amount);
                infoView.setText("对方在招聘" + resp.data.job_title + "，聊聊看吧！");
            }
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
        chatView.setText("聊聊看");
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
                //关闭自己
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the request is posted, so the options exist when detailHandler runs.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .considerExifParams(true).cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Extras missing from the intent go into the map as null values.
        map.put("user_id", getIntent().getStringExtra("userId"));
        map.put("hb_id", getIntent().getStringExtra("hb_id"));
        CommonController.getInstance().postWithAK("http://jp.recruit.example/jp/v1/wallet/getHbDetail", map, this,
                detailHandler, LuckyMoneyDetailResp.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_luckymoney_receiver);
    }
}
