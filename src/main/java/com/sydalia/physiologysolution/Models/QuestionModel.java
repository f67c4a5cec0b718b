/*
 * Holds one question record as four strings with plain getters and setters; values are stored
 * exactly as given and unset fields stay null.
 */
package com.sydalia.physiologysolution.Models;

import java.io.Serializable;

/**
 * Serializable like AnswerModel; adding a field of a non-serializable type here would make
 * serializing an instance fail.
 */
public class QuestionModel implements Serializable {

    String str_QueID,str_UserName,str_Question,str_Date;

    public String getStr_QueID() {
        return str_QueID;
    }

    public void setStr_QueID(String str_QueID) {
        this.str_QueID = str_QueID;
    }

    public String getStr_UserName() {
        return str_UserName;
    }

    public void setStr_UserName(String str_UserName) {
        this.str_UserName = str_UserName;
    }

    public String getStr_Question() {
        return str_Question;
    }

    public void setStr_Question(String str_Question) {
        this.str_Question = str_Question;
    }

    public String getStr_Date() {
        return str_Date;
    }

    public void setStr_Date(String str_Date) {
        this.str_Date = str_Date;
    }
}
