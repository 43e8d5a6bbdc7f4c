/*
 * Shows a bottom dialog with the user-agreement and privacy-policy text, in which the two
 * bracketed titles are clickable links that each open UrlFragmentActivity with a title and URL
 * extra. The base class's initContent inflates the layout, and bindContent then wires the refuse
 * and agree buttons and builds the spanned text. Either button dismisses the dialog first and then
 * reports the choice to the OnListener, if one was set through setListener.
 */
package dy.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.job.UrlFragmentActivity;

/**
 * 类名 PrivatePolicyDialog
 * 描述 底部弹框
 */
public class PrivatePolicyDialog extends DialogBottom {


    /**
     * Kept so the link spans can start UrlFragmentActivity when tapped.
     */
    private Context context;

    public PrivatePolicyDialog(Context context){
        super(context, R.layout.dialog_private_policy);
        this.context = context;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setListener is called, so both button handlers check it before calling
     * back.
     */
    private OnListener listener;

    @Override
    protected void init() {
        super.init();
        // Back presses and outside taps do not close the dialog, so the user has to pick refuse or
        // agree.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected View initContent(int layoutId) {
        View view = super.initContent(layoutId);
        // Binds the buttons and link text on the freshly inflated view before it is handed back to
        // the base class.
        bindContent(view);
        return view;
    }

    private void bindContent(View view){

        view.findViewById(R.id.btn_refuse).setOnClickListener(this::onRefuseClick);
        view.findViewById(R.id.btn_commit).setOnClickListener(this::onCommitClick);

        String policyText = "请你务必审慎阅读.充分理解”用户协议”和“\"隐私政策“各条款，包括但不限于:为了向你提供即时通讯，内容分享等服务，我们需要收集你的设备信息，操作日志等个人信息。你可以在”设置”中查看、变更、删除个人信息并管理你的授权。\n\n你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击同意开始接受我们的服务。\n";
        // Each marker must appear in policyText exactly as written. Otherwise indexOf returns -1 and
        // setSpan rejects the range. Each marker is 6 chars, so end = start + 6.
        int startIndex1 = policyText.indexOf("《用户协议》");
        final int endIndex1 = policyText.indexOf("《用户协议》")+"《用户协议》".length();
        int startIndex2 = policyText.indexOf("《隐私政策》");
        final int endIndex2 =policyText.indexOf("《隐私政策》")+"《隐私政策》".length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(policyText);
        // Makes the 《用户协议》 range clickable. A tap opens the agreement page, with "用户协议" as the
        // title extra.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context,UrlFragmentActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url_string", "http://www.jobsite.example/Jp/userAgreement");
                context.startActivity(intent);
            }
        },startIndex1,endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same pattern for the 《隐私政策》 range, which opens the privacy-policy page instead.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context,UrlFragmentActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url_string", "http://www.jobsite.example/Jp/privacyPolicy");
                context.startActivity(intent);
            }
        },startIndex2,endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)view.findViewById(R.id.justifyTextView)).setText(spannableString);
        ((TextView)view.findViewById(R.id.justifyTextView)).setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Dismisses before notifying, so the listener's onCancel runs with the dialog already closing.
     */
    private void onRefuseClick(View v){
        dismiss();
        if(listener != null){
            listener.onCancel();
        }
    }

    /**
     * Dismisses and then calls onConfirm, which is the agreement path.
     */
    private void onCommitClick(View v){
        dismiss();
        if(listener != null){
            listener.onConfirm();
        }
    }

    /**
     * Callback for the user's choice. onConfirm follows the agree button and onCancel follows the
     * refuse button.
     */
    public interface OnListener{
        void onConfirm();

        void onCancel();
    }

}
