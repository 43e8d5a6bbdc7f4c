/*
 * Builds its view in the constructor, so setProgress works right after construction; it moves the
 * bar and writes the value as a percentage.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

/**
 * 下载进度弹窗
 */
public class SplashDownloadDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView progressText;

    public SplashDownloadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_splash_download);
        progressBar = (ProgressBar) findViewById(R.id.pbDownload);
        progressText = (TextView) findViewById(R.id.tvProgress);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // A progress of 42 shows the text 42%.
        progressText.setText(progress + "%");
    }
}
