package app.api;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's envelope: code 0 is success, data holds the payload (null when absent).
 */
public class ApiResponse<T> {
    @SerializedName("code")
    private int code = -1;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
