package model;

import annotations.SerialName;

public class ApiResponse<T> {
    @SerialName("")
    public long code;
    @SerialName("")
    public T data;
    @SerialName("")
    public String message;





}
