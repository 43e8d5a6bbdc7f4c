/*
 * Three event types for the download flow (started, in progress and finished), each carrying the
 * AppsItem it concerns.
 */
package dy.download;

import dy.bean.AppsItem;

/**
 * 下载事件，经 EventBus 发出
 */
public class AppEvent {

    public static class OnDownloadStartEvent {
        /**
         * The reference is final, but the AppsItem's own fields can still change after the event
         * is made.
         */
        public final AppsItem item;

        public OnDownloadStartEvent(AppsItem item) {
            this.item = item;
        }
    }

    public static class OnDownloadingEvent {
        public final AppsItem item;

        public OnDownloadingEvent(AppsItem item) {
            this.item = item;
        }
    }

    public static class OnDownloadFinishEvent {
        public final AppsItem item;

        public OnDownloadFinishEvent(AppsItem item) {
            this.item = item;
        }
    }
}
