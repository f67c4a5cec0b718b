/*
 * Carries one comment's data as four plain strings with matching getters and setters; nothing is
 * parsed, checked or defaulted, so a field is null until set and keeps whatever text is passed in,
 * empty strings included.
 */
package com.sydalia.physiologysolution.Models;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of this class needs no extra handling.
 */
public class AnswerModel implements Serializable {

    String str_CommentID, str_Comment, str_CommentedBy ,str_DOA;

    public String getStr_CommentID() {
        return str_CommentID;
    }

    public void setStr_CommentID(String str_CommentID) {
        this.str_CommentID = str_CommentID;
    }

    public String getStr_Comment() {
        return str_Comment;
    }

    public void setStr_Comment(String str_Comment) {
        this.str_Comment = str_Comment;
    }

    public String getStr_CommentedBy() {
        return str_CommentedBy;
    }

    public void setStr_CommentedBy(String str_CommentedBy) {
        this.str_CommentedBy = str_CommentedBy;
    }

    public String getStr_DOA() {
        return str_DOA;
    }

    public void setStr_DOA(String str_DOA) {
        this.str_DOA = str_DOA;
    }
}
