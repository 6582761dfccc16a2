/*
 * Carries one order's state as a serializable bean: an integer id, the shop's name and phone, an
 * integer status code, three long values and an integer isreview value. All fields are private and
 * pass through plain getters and setters with no checks or conversion, so whoever fills the object
 * decides what each status code and long value means.
 */
package com.daltevik.waimaidan2.vo;

import java.io.Serializable;

public class OrderStatus implements Serializable {

    /**
     * Java serialization checks this id when reading, and a stream written under a different value
     * is rejected.
     */
    private static final long serialVersionUID = 1L;
    private int oid ;
    private String shopName ;
    private String shopPhone ;
    private int status ;
    private long tConfim;
    private long tSubmit ;
    private long tUserConfim ;
    private int isreview ;

    public int getIsreview() {
        return isreview;
    }


    public int getOid() {
        return oid;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The accessor names keep the field's lowercase t, as in gettConfim, so any mapping of
     * properties by name must use these spellings.
     */
    public long gettConfim() {
        return tConfim;
    }

    public long gettSubmit() {
        return tSubmit;
    }

    public long gettUserConfim() {
        return tUserConfim;
    }

    public void setIsreview(int isreview) {
        this.isreview = isreview;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void settConfim(long tConfim) {
        this.tConfim = tConfim;
    }

    public void settSubmit(long tSubmit) {
        this.tSubmit = tSubmit;
    }

    public void settUserConfim(long tUserConfim) {
        this.tUserConfim = tUserConfim;
    }
}
