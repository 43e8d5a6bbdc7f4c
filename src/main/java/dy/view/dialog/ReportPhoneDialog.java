/*
 * Shows a bottom dialog with the contact phone number, read from shared preferences under
 * "xm_mobile", followed by a fixed working-hours line. After the base class inflates the layout,
 * showPhone fills the text and wires the close icon, which dismisses the dialog.
 */
package dy.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.util.SharedPreferenceUtil;

/**
 * 类名 ReportPhoneDialog
 * 描述 底部弹框
 */
public class ReportPhoneDialog extends DialogBottom {

    /**
     * Needed to read the stored phone number from shared preferences.
     */
    private Context context;


    public ReportPhoneDialog(Context context){
        super(context, R.layout.dialog_report_phone);
        this.context = context;
    }


    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected View initContent(int layoutId) {
        View view = super.initContent(layoutId);
        showPhone(view);
        return view;
    }


    private void showPhone(View view){
        String phone = SharedPreferenceUtil.getInfoString(context,"xm_mobile");
        ((TextView)view.findViewById(R.id.justifyTextView)).setText(phone+"\n工作时间 09:30-18:00");
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }



    private void onCloseClick(View v){
        dismiss();
    }

}
