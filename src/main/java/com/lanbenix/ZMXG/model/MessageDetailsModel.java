/*
 * Serializable holder for one message's title, body text and insertion date, all strings with
 * plain getters and setters and no checks.
 */
package com.lanbenix.ZMXG.model;

import java.io.Serializable;

public class MessageDetailsModel implements Serializable{

    //消息标题
    private String Title;
    //消息内容
    private String Msg_Content;
    //时间
    private String INS_DATE;

    public String getTitle() {
        return Title;
    }

    /**
     * The parameter is lower-case title but it writes the capitalised Title field.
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
