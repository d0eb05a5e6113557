/*
 * A message item filled by Gson. mallStatus is held as a string, not a number. It is the only
 * field with a setter, so the read state is the one value that can change after parsing.
 */
package com.lanbenix.weshop.ZMXG.model;

/**
 * 消息, mallStatus "0" 未读, "1" 已读
 */
public class MessageModel {
    private String messageId;
    private String title;
    private String content;
    private String insDate;
    private String mallStatus;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getInsDate() {
        return insDate;
    }

    public String getMallStatus() {
        return mallStatus;
    }

    public void setMallStatus(String mallStatus) {
        this.mallStatus = mallStatus;
    }
}
