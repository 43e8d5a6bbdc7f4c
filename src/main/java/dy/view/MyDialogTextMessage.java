/*
 * Dialog that shows a message line above a caller-supplied content view. Its confirm button runs
 * the caller's listener, and its cancel button gets a DismissClickListener built from this dialog.
 * The constructors only store the values, and onCreate inflates the layout and fills it in.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DismissClickListener;

public class MyDialogTextMessage extends Dialog{
	Context context;
    String message;
    View contentView;
    View extraView;
    View.OnClickListener confirmListener;

    public MyDialogTextMessage(Context context, String message,View extra_view, View contentView,
    		View.OnClickListener confirmListener)
    {
    	// contentView ends up in the layout's content container, so it must have no other parent
    	// when the dialog is first shown.
    	super(context, R.style.dialog);
        this.context = context;
        this.message = message;
        this.extraView = extra_view;
        this.contentView = contentView;
        this.confirmListener = confirmListener;
    }
    
    /**
     * inputText prefills an 18sp EditText kept as extraView. contentView is still the view placed
     * in the dialog body.
     */
    public MyDialogTextMessage(Context context, String message, String inputText, View contentView,
    		View.OnClickListener confirmListener)
    {
    	super(context, R.style.dialog);
        
        EditText view = new EditText(context);
        view.setText(inputText);
        view.setTextColor(context.getResources().getColor(R.color.darkgray));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setPadding(10, 20, 10, 20);
        
        this.context = context;
        this.message = message;
        this.extraView = view;
        this.contentView = contentView;
        this.confirmListener = confirmListener;
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_dialog_text_message);
        
        TextView txt_message = (TextView) this.findViewById(R.id.tv_message);
        txt_message.setText(message);
        
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.ll_content);
        linearLayout.addView(contentView);
        
        View btnConfirm = this.findViewById(R.id.btn_confirm);
        // The confirm listener is called with the button as its view. Nothing in this class closes
        // the dialog on confirm.
        btnConfirm.setOnClickListener(confirmListener);
        
        View btnCancel = this.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new DismissClickListener(this));
    }

}
