package dy.event;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 通知栏下载任务的服务
 */
public class DownloadNotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
