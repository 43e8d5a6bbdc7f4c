/*
 * Shows the merchant's current service package. Each time the screen resumes, it posts a request
 * and fills counters and status labels from the ResumeSetResp that resumeHandler receives. init
 * binds every view and wires the back and confirm buttons, and the handler later writes to those
 * same fields, so a reply can only be shown once init has run. Status rows whose feature is not
 * open get a rounded background and a tap target that opens SelectSetActivity, and the confirm
 * button opens it too, so every way to buy leads to the same package selection screen.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.xm.R;

import dy.bean.ResumeSetResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;

public class DzResumeSetActivity extends BaseActivity {
    private TextView tv_top;
    private ImageView back;
    /**
     * Counters filled straight from resume_count, service_count and invite_count of the response,
     * with no formatting applied.
     */
    private TextView tv_ResumeCount;
    private TextView tv_ServiceCount;
    private TextView tv_InterviewCount;
    private TextView tv_VipCount;
    /**
     * Status labels for the vip, focus and top rows, each showing either the server's status text
     * or an 'activate' prompt.
     */
    private TextView tv_FoucsCount;
    private TextView tv_TopCount;
    private TextView tv_Hint;
    private BootstrapButton buttonConfirm;
    /**
     * Row containers whose background shape and click behaviour depend on the matching open_* flag
     * in the response.
     */
    private RelativeLayout rl_vipSet;
    private RelativeLayout rl_foucsSet;
    private RelativeLayout rl_topcountSet;
    private RelativeLayout rl_resumeSet;
    private RelativeLayout rl_serviceSet;
    private RelativeLayout rl_interviewSet;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the figures again each time this screen
        // returns to the foreground, including after SelectSetActivity closes.
        loadRedPacket();
    }

    private void loadRedPacket() {
        // Sends the inherited map as request parameters. The handler takes the parsed
        // ResumeSetResp from Message.obj.
        CommonController.getInstance().post("http://api.jobapp.example/FastRecruit/getMyRedpacke", map, this, resumeHandler, ResumeSetResp.class);
    }


    @Override
    public void loadViewLayout() {
        // Supplies the layout that holds every id looked up in init.
        setContentView(R.layout.activity_resume_set);
    }


    @Override
    public void init() {
        tv_top = (TextView) findViewById(R.id.tvTop);
        back = (ImageView) findViewById(R.id.ivBack);
        tv_ResumeCount = (TextView) findViewById(R.id.tvResumeCount);
        tv_ServiceCount = (TextView) findViewById(R.id.tvServiceCount);
        tv_InterviewCount = (TextView) findViewById(R.id.tvInterviewCount);
        tv_VipCount = (TextView) findViewById(R.id.tvVipCount);
        tv_FoucsCount = (TextView) findViewById(R.id.tvFoucsCount);
        tv_TopCount = (TextView) findViewById(R.id.tvTopCount);
        tv_Hint = (TextView) findViewById(R.id.tvHint);
        buttonConfirm = (BootstrapButton) findViewById(R.id.btnConfirm);
        rl_vipSet = (RelativeLayout) findViewById(R.id.rlVip);
        rl_foucsSet = (RelativeLayout) findViewById(R.id.rlFoucs);
        rl_topcountSet = (RelativeLayout) findViewById(R.id.rlTopCount);
        rl_resumeSet = (RelativeLayout) findViewById(R.id.rlResume);
        rl_serviceSet = (RelativeLayout) findViewById(R.id.rlService);
        rl_interviewSet = (RelativeLayout) findViewById(R.id.rlInterview);

        // The title reads 'My package'.
        tv_top.setText("我的套餐");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The confirm button always opens package selection; only its label changes, driven by
        // is_buy_resume in the handler.
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DzResumeSetActivity.this, SelectSetActivity.class);
                startActivity(intent);
            }
        });

    }

    private Handler resumeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only a response with success == 1 updates the screen; any other value leaves the
            // labels and rows as they were.
            ResumeSetResp resp = (ResumeSetResp) message.obj;
            if (resp.success == 1) {
                String str_vip;
                String str_job;
                String str_top;
                tv_ResumeCount.setText(resp.list.resume_count);
                tv_ServiceCount.setText(resp.list.service_count);
                tv_InterviewCount.setText(resp.list.invite_count);
                // Any status text containing '未开通' (not activated) is replaced by the action word
                // '开通' (activate); otherwise the server's text is shown unchanged. The job and
                // stick statuses below follow the same rule.
                if(resp.list.has_service.contains("未开通")){
                    str_vip = "开通";
                }else {
                    str_vip = resp.list.has_service;
                }
                tv_VipCount.setText(str_vip);
                if(resp.list.has_job.contains("未开通")){
                    str_job = "开通";
                }else {
                    str_job = resp.list.has_job;
                }
                tv_FoucsCount.setText(str_job);
                if(resp.list.has_stick.contains("未开通")){
                    str_top ="开通";
                }else {
                    str_top = resp.list.has_stick;
                }
                tv_TopCount.setText(str_top);
                tv_Hint.setText(resp.list.des);
                // TextUtils.equals tolerates null, so a missing is_buy_resume counts as not bought
                // and the button reads 'activate service now'. Only the exact string "1" switches
                // it to 'renew / change package'.
                if(TextUtils.equals(resp.list.is_buy_resume,"1")){
                    buttonConfirm.setText("续费改套餐");
                }else{
                    buttonConfirm.setText("马上开通服务");
                }
                // open_service == "0" marks the feature as not open, so the row gets the rounded
                // gray shape and becomes a shortcut to SelectSetActivity. Any other value,
                // including null, gives the cornered shape, and this branch attaches no listener.
                if (TextUtils.equals(resp.list.open_service, "0")) {
                    rl_vipSet.setBackgroundResource(R.drawable.shape_round_gray_task);
                    rl_vipSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DzResumeSetActivity.this, SelectSetActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    rl_vipSet.setBackgroundResource(R.drawable.shape_corner_gray_task);
                }
                // open_job drives the focus row in the same way.
                if (TextUtils.equals(resp.list.open_job, "0")) {
                    rl_foucsSet.setBackgroundResource(R.drawable.shape_round_gray_task);
                    rl_foucsSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DzResumeSetActivity.this, SelectSetActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    rl_foucsSet.setBackgroundResource(R.drawable.shape_corner_gray_task);
                }
                // open_top drives the top-count row.
                if (TextUtils.equals(resp.list.open_top, "0")) {
                    rl_topcountSet.setBackgroundResource(R.drawable.shape_round_gray_task);
                    rl_topcountSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DzResumeSetActivity.this, SelectSetActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    rl_topcountSet.setBackgroundResource(R.drawable.shape_corner_gray_task);
                }
                // open_resume drives the resume row.
                if (TextUtils.equals(resp.list.open_resume, "0")) {
                    rl_resumeSet.setBackgroundResource(R.drawable.shape_round_gray_task);
                    rl_resumeSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DzResumeSetActivity.this, SelectSetActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    rl_resumeSet.setBackgroundResource(R.drawable.shape_corner_gray_task);
                }
                // The service row is driven by open_manual, not by open_service, which belongs to
                // the vip row above.
                if (TextUtils.equals(resp.list.open_manual, "0")) {
                    rl_serviceSet.setBackgroundResource(R.drawable.shape_round_gray_task);
                    rl_serviceSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DzResumeSetActivity.this, SelectSetActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    rl_serviceSet.setBackgroundResource(R.drawable.shape_corner_gray_task);
                }
                // open_invite drives the interview row.
                if (TextUtils.equals(resp.list.open_invite, "0")) {
                    rl_interviewSet.setBackgroundResource(R.drawable.shape_round_gray_task);
                    rl_interviewSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DzResumeSetActivity.this, SelectSetActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    rl_interviewSet.setBackgroundResource(R.drawable.shape_corner_gray_task);
                }

            }


        }
    };
}
