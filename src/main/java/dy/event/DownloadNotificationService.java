/*
 * Runs while a download is in progress and mirrors download events from EventBus in one status-bar
 * notification, showing progress while running and a done message at the end. It registers in
 * onCreate and unregisters in onDestroy. A finish event shows the final notification and stops the
 * service.
 */
package dy.event;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zenroro.xiaomei.xm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dy.bean.AppsItem;
import dy.download.AppEvent;

/**
 * 通知栏下载任务的服务：收到下载事件时在通知栏显示进度，下载完成后停止
 */
public class DownloadNotificationService extends Service {
    /**
     * One fixed id, so each event replaces the previous notification instead of adding a new one.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lasts for the service's lifetime; the matching unregister in onDestroy
        // keeps EventBus from holding a stopped service.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(AppEvent.OnDownloadStartEvent event) {
        showNotification(event.item, false);
    }

    @Subscribe
    public void onEventMainThread(AppEvent.OnDownloadingEvent event) {
        showNotification(event.item, false);
    }

    @Subscribe
    public void onEventMainThread(AppEvent.OnDownloadFinishEvent event) {
        showNotification(event.item, true);
        // stopSelf leads to onDestroy, which unregisters, so later events are not received until
        // the service is created again.
        stopSelf();
    }

    private void showNotification(AppsItem item, boolean done) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(item.title);
        if (done) {
            builder.setContentText(getString(R.string.download_done));
        } else {
            // The progress bar has a maximum of 100 and is determinate, so item.progress is read
            // as a percentage; for example, 40 fills two fifths of the bar.
            builder.setProgress(100, item.progress, false);
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
