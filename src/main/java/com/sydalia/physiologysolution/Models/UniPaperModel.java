/*
 * Holds one paper or year record as six strings with plain getters and setters; no value is
 * parsed, so a year stays text and unset fields are null.
 */
package com.sydalia.physiologysolution.Models;

public class UniPaperModel {
    /**
     * Constant holds key strings whose values match three of these field names:
     * YearListEnumForNEET, YearListEnumForYear and YearForPaper.
     */
    String str_ID, str_EnumForNEET, str_YearForPaper, str_EnumForYear, str_DOA, str_DOM;

    public String getStr_EnumForYear() {
        return str_EnumForYear;
    }

    public void setStr_EnumForYear(String str_EnumForYear) {
        this.str_EnumForYear = str_EnumForYear;
    }

    public String getStr_ID() {
        return str_ID;
    }

    public void setStr_ID(String str_ID) {
        this.str_ID = str_ID;
    }

    public String getStr_EnumForNEET() {
        return str_EnumForNEET;
    }

    public void setStr_EnumForNEET(String str_EnumForNEET) {
        this.str_EnumForNEET = str_EnumForNEET;
    }

    public String getStr_YearForPaper() {
        return str_YearForPaper;
    }

    public void setStr_YearForPaper(String str_YearForPaper) {
        this.str_YearForPaper = str_YearForPaper;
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
