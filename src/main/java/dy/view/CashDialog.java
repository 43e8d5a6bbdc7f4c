/*
 * Builds a titled dialog whose body is either a caller-supplied view or a styled TextView made
 * from a message string, and whose confirm button runs the caller's listener. The constructors
 * only store title, body and listener, and onCreate inflates the layout and puts them in place.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CashDialog extends Dialog
{
	
	Context context;
    String title;
    View content;
    View.OnClickListener clickListener;

    /**
     * contentView is added to the dialog's container in onCreate, so it must not already have a
     * parent, or Android's addView throws.
     */
    public CashDialog(Context context, String title, View contentView,
    		View.OnClickListener confirmClickListener)
    {
    	super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.content = contentView;
        this.clickListener = confirmClickListener;
    }
    
    /**
     * The message becomes the body text, shown in a 17sp TextView.
     */
    public CashDialog(Context context, String title, String message,
    		View.OnClickListener confirmClickListener)
    {
        super(context, R.style.dialog);
        
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(context.getResources().getColor(R.color.darkgray));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setPadding(10, 20, 10, 20);
        
        this.context = context;
        this.title = title;
        this.content = view;
        this.clickListener = confirmClickListener;
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_dialog_cash);
        
        TextView txtTitle = (TextView) this.findViewById(R.id.tv_title);
        txtTitle.setText(title);
        
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.ll_content);
        linearLayout.addView(content);
        
        View btnConfirm = this.findViewById(R.id.btn_confirm);
        // No dismiss is set here, so closing the dialog after confirm is left to clickListener.
        btnConfirm.setOnClickListener(clickListener);
    }
    
    
}
