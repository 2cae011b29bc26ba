/*
 * Holds four annotated public string fields for a product, among them its id and type.
 */
package com.appsflyer;

public class ProductInfo {

    @annotations.SerializedName("")
    public String id;

    @annotations.SerializedName("")
    public String alHN5yE_brawl;

    @annotations.SerializedName("")
    public String type;

    @annotations.SerializedName("")
    public String cJyAWi5_brawl;

}
