/*
 * Holds one video entry as three strings, an ID, a title and a URL, with plain getters and setters
 * and no checks on any value.
 */
package com.sydalia.physiologysolution.Models;

public class VideoModel {

    String str_ID,str_Title,str_URL;

    public String getStr_ID() {
        return str_ID;
    }

    public void setStr_ID(String str_ID) {
        this.str_ID = str_ID;
    }

    public String getStr_Title() {
        return str_Title;
    }

    public void setStr_Title(String str_Title) {
        this.str_Title = str_Title;
    }

    public String getStr_URL() {
        return str_URL;
    }

    public void setStr_URL(String str_URL) {
        this.str_URL = str_URL;
    }
}
