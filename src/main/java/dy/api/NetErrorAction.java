package dy.api;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * onError of a request chain: turns any Throwable into an HttpError with a readable message and
 * hands it to the callback.
 */
public class NetErrorAction implements Consumer<Throwable> {
    private final Consumer<HttpError> callback;

    public NetErrorAction(Consumer<HttpError> callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable t) throws Exception {
        HttpError error = new HttpError();
        if (t instanceof HttpException) {
            int code = ((HttpException) t).code();
            error.setCode(String.valueOf(code));
            error.setMessage("网络错误(" + code + ")，请稍后重试");
        } else if (t instanceof IOException) {
            error.setMessage("网络连接失败，请检查网络");
        } else {
            error.setMessage(t.getMessage());
        }
        callback.accept(error);
    }
}
