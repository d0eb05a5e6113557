/*
 * Serializable holder for a message's title, content and date strings.
 */
package com.lanbenix.weshop.ZMXG.model;

import java.io.Serializable;

public class MessageDetailsModel implements Serializable{
    private String Title;
    private String Msg_Content;
    private String INS_DATE;

    public String getTitle() {
        return Title;
    }

    /**
     * The parameter differs from the capitalised field only by case, so the plain assignment
     * targets the field without needing "this".
     */
    public void setTitle(String title) {
        Title = title;
    }

    public String getMsg_Content() {
        return Msg_Content;
    }

    public void setMsg_Content(String msg_Content) {
        Msg_Content = msg_Content;
    }

    public String getINS_DATE() {
        return INS_DATE;
    }

    public void setINS_DATE(String INS_DATE) {
        this.INS_DATE = INS_DATE;
    }
}
