package com.daltevik.waimaidan2.vo;

import java.util.List;

/**
 * 普通餐单
 */
public class CommonMenu {

    public String catid;  /*餐单单位ID*/
    public String catname; /*餐单单位名称*/
    public List<Meal> list = null;
    /**
     * @return the catid
     */
    public String getCatid() {
        return catid;
    }
    /**
     * @return the catname
     */
    public String getCatname() {
        return catname;
    }
    /**
     * @return the list
     */
    public List<Meal> getList() {
        return list;
    }
    /**
     * @param catid the catid to set
     */
    public void setCatid(String catid) {
        this.catid = catid;
    }
    /**
     * @param catname the catname to set
     */
    public void setCatname(String catname) {
        this.catname = catname;
    }
    /**
     * @param list the list to set
     */
    public void setList(List<Meal> list) {
        this.list = list;
    }


}
