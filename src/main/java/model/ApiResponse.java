/*
 * Generic envelope pairing a numeric code and a message with a payload of type T.
 */
package model;

import annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("")
    public long code;
    @SerializedName("")
    public T data;
    @SerializedName("")
    public String message;





}
