package dy.api;

/**
 * An error a request ended with, in a form the screens can show.
 */
public class HttpError {
    private String code;
    private String message;

    public HttpError() {
    }

    public HttpError(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
