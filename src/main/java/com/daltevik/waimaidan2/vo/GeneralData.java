package com.daltevik.waimaidan2.vo;

/**
 * 只表示请求成功、不带内容的应答
 */
public class GeneralData {
}
