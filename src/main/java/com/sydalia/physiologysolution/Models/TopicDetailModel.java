/*
 * Holds one topic-detail record as eight strings behind plain getters and setters, stored exactly
 * as given with no parsing or checks, so unset fields stay null.
 */
package com.sydalia.physiologysolution.Models;

public class TopicDetailModel {

    /**
     * str_TopicDetailList is a single String, not a collection, so any list content kept here
     * stays as raw text for the caller to split or parse.
     */
    String str_ID,str_TopicID,str_Details,str_baseUrl,str_ContentURL,str_TopicDetailList,str_DOA,str_DOM;

    public String getStr_ContentURL() {
        return str_ContentURL;
    }

    public void setStr_ContentURL(String str_ContentURL) {
        this.str_ContentURL = str_ContentURL;
    }

    public String getStr_TopicDetailList() {
        return str_TopicDetailList;
    }

    public void setStr_TopicDetailList(String str_TopicDetailList) {
        this.str_TopicDetailList = str_TopicDetailList;
    }

    public String getStr_ID() {
        return str_ID;
    }

    public void setStr_ID(String str_ID) {
        this.str_ID = str_ID;
    }

    public String getStr_TopicID() {
        return str_TopicID;
    }

    public void setStr_TopicID(String str_TopicID) {
        this.str_TopicID = str_TopicID;
    }

    /**
     * The base URL and the content URL are kept as separate strings; nothing in this class joins
     * them into one address.
     */
    public String getStr_baseUrl() {
        return str_baseUrl;
    }

    public void setStr_baseUrl(String str_baseUrl) {
        this.str_baseUrl = str_baseUrl;
    }

    public String getStr_Details() {
        return str_Details;
    }

    public void setStr_Details(String str_Details) {
        this.str_Details = str_Details;
    }

    public String getStr_DOA() {
        return str_DOA;
    }

    public void setStr_DOA(String str_DOA) {
        this.str_DOA = str_DOA;
    }

    public String getStr_DOM() {
        return str_DOM;
    }

    public void setStr_DOM(String str_DOM) {
        this.str_DOM = str_DOM;
    }
}
