/*
 * Holds one notes record as five string fields behind plain getters and setters, with no parsing,
 * validation or defaults, so unset fields read as null.
 */
package com.sydalia.physiologysolution.Models;

/**
 * Unlike AnswerModel and QuestionModel this class does not implement Serializable, so passing an
 * instance through Java serialization would throw NotSerializableException.
 */
public class NotesModel {

    String str_ID, str_EnumForNotes, str_SystemName, str_DOA, str_DOM;

    public String getStr_ID() {
        return str_ID;
    }

    public void setStr_ID(String str_ID) {
        this.str_ID = str_ID;
    }

    public String getStr_EnumForNotes() {
        return str_EnumForNotes;
    }

    public void setStr_EnumForNotes(String str_EnumForNotes) {
        this.str_EnumForNotes = str_EnumForNotes;
    }

    public String getStr_SystemName() {
        return str_SystemName;
    }

    public void setStr_SystemName(String str_SystemName) {
        this.str_SystemName = str_SystemName;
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
