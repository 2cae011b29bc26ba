/*
 * Holds an order's id and order id as annotated public string fields.
 */
package com.appsflyer;

public class OrderInfo {
    @annotations.SerializedName("")
    public String id;

    @annotations.SerializedName("")
    public String orderId;
}
