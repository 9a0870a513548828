package com.tencent;

/**
 * Stand-in for the Tencent IM SDK class TIMTextElem, a client of the backend stand-in's IM part:
 * a text element of a message.
 */
public class TIMTextElem extends TIMElem {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
