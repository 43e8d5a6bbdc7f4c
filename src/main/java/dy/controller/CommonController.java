/*
 * Sends form and multipart POSTs over ApiFactory's shared OkHttpClient and reports each result
 * through the caller's Handler. The public methods only choose how the body is built: form fields
 * with or without the common identity fields, optionally signed, or multipart with image files.
 * All of them go through send. send can show a progress dialog on an Activity, enqueues the call,
 * and passes the parsed object to deliver, or null on any failure. deliver then closes the dialog
 * and sends message 0 with that object, so a handler must check msg.obj for null.
 */
package dy.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import dy.api.Api;
import dy.api.ApiFactory;
import dy.bean.UploadImageInfo;
import dy.dao.CommonDao;
import dy.util.LoadingViewManager;
import dy.util.MD5;
import dy.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Form posts to the app's backend. Each call runs off the main thread, parses the JSON reply into
 * the given class with fastjson and sends it to the caller's handler as msg.obj (null when the
 * request or the parsing fails).
 */
public class CommonController {
    private static CommonController instance;

    /**
     * Created on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized CommonController getInstance() {
        if (instance == null) {
            instance = new CommonController();
        }
        return instance;
    }

    /** With a progress dialog while the request runs. */
    public void post(String url, Map<String, String> params, Context context, Handler handler, Class<?> cls) {
        // The dialog is shown only when context is an Activity; with any other context the request
        // runs without one.
        send(url, formBody(withCommon(url, params, context)), context, true, handler, cls);
    }

    public void postNoProgressDialog(String url, Map<String, String> params, Context context, Handler handler, Class<?> cls) {
        send(url, formBody(withCommon(url, params, context)), context, false, handler, cls);
    }

    /** Without the identity fields (before login). */
    public void postNoToken(String url, Map<String, String> params, Context context, Handler handler, Class<?> cls) {
        // The params are copied, so the caller's map is left unchanged; no token, uid, user_id,
        // app_id or channel is added.
        send(url, formBody(new LinkedHashMap<>(params)), context, false, handler, cls);
    }

    /** For the jp.* hosts: the fields are signed (timestamp and ak). */
    public void postWithAK(String url, Map<String, String> params, Context context, Handler handler, Class<?> cls) {
        // Signing runs after the common fields are added, so ak covers them too.
        send(url, formBody(sign(withCommon(url, params, context))), context, true, handler, cls);
    }

    public void postWithAKNoDialog(String url, Map<String, String> params, Context context, Handler handler, Class<?> cls) {
        send(url, formBody(sign(withCommon(url, params, context))), context, false, handler, cls);
    }

    /** Multipart upload: one file part per image, named by imageName. */
    public void uploadImages(String url, Context context, Handler handler, List<UploadImageInfo> images, Class<?> cls) {
        // Starts from an empty map, so the form part holds only the common fields plus the image
        // parts.
        send(url, multipartBody(withCommon(url, new LinkedHashMap<>(), context), images), context, true, handler, cls);
    }

    /** Multipart upload of images plus form fields. */
    public void postTopic(String url, Context context, Handler handler, List<UploadImageInfo> images,
                          Map<String, String> params, Class<?> cls) {
        send(url, multipartBody(withCommon(url, params, context), images), context, true, handler, cls);
    }

    /**
     * A copy of params with the common fields of Api.buildCommonParams added where the caller did
     * not put them; the token is made for the last path segment of the url.
     */
    private LinkedHashMap<String, String> withCommon(String url, Map<String, String> params, Context context) {
        // The copy leaves the caller's map untouched, and LinkedHashMap keeps insertion order. The
        // caller's fields therefore go out first, in their order, followed by the added ones.
        LinkedHashMap<String, String> all = new LinkedHashMap<>(params);
        Context ctx = context.getApplicationContext();
        // apiName is everything after the last slash; for example ".../user/getIndex" gives
        // "getIndex". A query string stays part of it. With no slash, lastIndexOf returns -1 and
        // the whole url is used.
        String apiName = url.substring(url.lastIndexOf('/') + 1);
        // This flag decides which preference keys are read for uid and user_id below.
        boolean isCompany = SharedPreferenceUtil.getInfoBoolean(ctx, "is_dz", false);
        addIfAbsent(all, Api.CHANNEL_TYPE_KEY, Api.CHANNEL_TYPE_VALUE);
        addIfAbsent(all, "app_id", Api.APP_ID);
        addIfAbsent(all, "channel", Api.CHANNEL);
        // The token is computed on every call but is put in only when the caller has not set one.
        addIfAbsent(all, "token", CommonDao.getToken(apiName, ctx));
        // A company session sends its company ids under the same field names that a personal
        // session uses.
        addIfAbsent(all, "uid", SharedPreferenceUtil.getInfoString(ctx, isCompany ? "dz_uid" : "uid"));
        addIfAbsent(all, "user_id", SharedPreferenceUtil.getInfoString(ctx, isCompany ? "companyid" : "userId"));
        return all;
    }

    private static void addIfAbsent(Map<String, String> map, String key, String value) {
        // A key the caller set wins over the default, even when its value is null, because
        // containsKey is true for it.
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /** Adds timestamp and ak = MD5 of the sorted "key=value&..." fields. */
    private static LinkedHashMap<String, String> sign(LinkedHashMap<String, String> params) {
        // Seconds since the epoch. put replaces any timestamp the caller passed, and this happens
        // before the string is built, so the timestamp is signed too.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, so the result does not depend on insertion order. For example,
        // {uid=7, app_id=3, timestamp=100} gives "app_id=3&timestamp=100&uid=7&", and the trailing
        // & is part of what is hashed.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(valueOf(entry.getValue())).append('&');
        }
        // put replaces any ak already in the map with the hash just built.
        params.put("ak", MD5.getMD5(sb.toString()));
        return params;
    }

    private static String valueOf(String value) {
        // null values are sent and signed as empty strings rather than as the text "null".
        return value == null ? "" : value;
    }

    /**
     * Fields are form-encoded in the map's iteration order.
     */
    private static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), valueOf(entry.getValue()));
        }
        return builder.build();
    }

    private static RequestBody multipartBody(Map<String, String> params, List<UploadImageInfo> images) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
        }
        if (images != null) {
            for (UploadImageInfo image : images) {
                // Entries whose path is null or is not an existing regular file are skipped, so
                // the body can carry fewer file parts than the list has images.
                File file = image.imagePath == null ? null : new File(image.imagePath);
                if (file != null && file.isFile()) {
                    // Each file is sent as image/jpeg under the field name imageName, with the
                    // file's own name as the filename.
                    builder.addFormDataPart(image.imageName, file.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), file));
                }
            }
        }
        return builder.build();
    }

    private void send(String url, RequestBody body, Context context, boolean showDialog,
                      Handler handler, Class<?> cls) {
        // activity is null unless a dialog was asked for and context is an Activity. deliver uses
        // the same value to know whether to close the dialog.
        final Activity activity = showDialog && context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            // Posted to the main looper so the dialog is created on the UI thread, whatever thread
            // called send.
            new Handler(Looper.getMainLooper()).post(() -> LoadingViewManager.getProgressDialog(activity));
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            // not an http(s) url: answered as a failed request
            deliver(activity, handler, null);
            return;
        }
        // enqueue runs the call on OkHttp's own threads, so both callbacks below run off the main
        // thread. Every request also passes through ApiFactory's redirect interceptor.
        ApiFactory.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancellation errors end here and reach the handler as
                // null.
                deliver(activity, handler, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object obj = null;
                try {
                    // Replies that are not 2xx, or that have no body, are not parsed; obj stays
                    // null, the same result as a failure.
                    if (response.isSuccessful() && response.body() != null) {
                        // Reads the whole body and parses it into cls; malformed JSON throws and
                        // also ends as null.
                        obj = JSON.parseObject(response.body().string(), cls);
                    }
                } catch (Exception e) {
                    obj = null;
                } finally {
                    // Runs on every path, so the response is always released.
                    response.close();
                }
                // Still on the OkHttp thread here; the Handler moves the message onto its own
                // looper.
                deliver(activity, handler, obj);
            }
        });
    }

    /** Closes the progress dialog (if any) and hands obj to the caller's handler. */
    private static void deliver(Activity activity, Handler handler, Object obj) {
        if (activity != null) {
            // Both the show and the close are posted to the main queue, so this close runs after
            // the show posted in send.
            new Handler(Looper.getMainLooper()).post(() -> LoadingViewManager.dimissProgressDialog(activity));
        }
        // what is 0 for every reply, so a handler shared by several requests cannot tell them
        // apart by what.
        handler.sendMessage(Message.obtain(handler, 0, obj));
    }
}
