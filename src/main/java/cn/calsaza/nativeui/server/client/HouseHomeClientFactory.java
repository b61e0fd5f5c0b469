/*
 * Each public method names a JSON path and a constructor that turns one JSON object into a model,
 * then delegates to getList. getList starts a fresh thread per request. The thread opens a
 * connection to API's base URL plus the path, checks the status, reads the whole body as UTF-8,
 * parses it as an array and maps each element. Results and errors are posted through one
 * main-looper Handler, so callbacks may touch views.
 */
package cn.calsaza.nativeui.server.client;

import android.os.Handler;
import android.os.Looper;

import cn.calsaza.business.API;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.Video;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the lists of the backend at API's base URL off the main thread, and answers on the main
 * thread: onSuccess with the list, or onFail when the server can't be reached, answers other than
 * 200 or sends something that is not a JSON array of objects.
 */
public class HouseHomeClientFactory {
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread created
     * the factory.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void getMoreModuleList(HNCallback<List<MoreModuleResp>, HNError> callback) {
        getList("/modules.json", MoreModuleResp::new, callback);
    }

    public void getBannerList(HNCallback<List<Banner>, HNError> callback) {
        getList("/banners.json", Banner::new, callback);
    }

    public void getVideoList(HNCallback<List<Video>, HNError> callback) {
        getList("/videos.json", Video::new, callback);
    }

    private <T> void getList(String path, ItemParser<T> parser, HNCallback<List<T>, HNError> callback) {
        // A new thread for each call, so concurrent calls run in parallel and their callbacks may
        // arrive in any order.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(API.getInstance().getBaseUrl() + path).openConnection();
                // getResponseCode sends the request. An unreachable server throws here and ends in
                // the catch with code -1.
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    fail(callback, code, "HTTP " + code);
                    return;
                }
                JSONArray array = new JSONArray(read(connection.getInputStream()));
                List<T> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws when an element is not an object, and one bad element
                    // fails the whole list rather than being skipped.
                    list.add(parser.parse(array.getJSONObject(i)));
                }
                // The list is complete before it is posted, and only the callback sees it
                // afterwards.
                mMainHandler.post(() -> callback.onSuccess(list));
            } catch (Exception e) {
                // Any exception, including one from a model constructor, is reported as code -1,
                // and String.valueOf turns a null message into "null".
                fail(callback, -1, String.valueOf(e.getMessage()));
            }
        }).start();
    }

    private <T> void fail(HNCallback<T, HNError> callback, int code, String message) {
        mMainHandler.post(() -> callback.onFail(new HNError(code, message)));
    }

    private static String read(InputStream in) throws Exception {
        // try-with-resources closes the connection's stream even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops when read returns -1 at end of stream; read on a non-empty buffer blocks
            // rather than returning 0.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes all bytes only after reading them, so multi-byte characters split across two
            // buffer reads stay intact.
            return out.toString("UTF-8");
        }
    }

    /**
     * Shaped like the JSONObject constructors of MoreModuleResp, Banner and Video, so those
     * constructors can be passed as method references.
     */
    private interface ItemParser<T> {
        T parse(JSONObject json);
    }
}
