/*
 * Holds one saved translation: a nullable Integer id plus the input and output texts.
 * HistoryActivity builds one per table row, and ListHistoryAdapter shows each text cut to 15
 * characters plus an ellipsis when longer.
 */
package com.velvatia.dichtrungviet.Model;

public class History {
    private String TextIn;
    private String TextOut;

   private Integer id ;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTextIn() {
        return TextIn;
    }

    public void setTextIn(String textIn) {
        TextIn = textIn;
    }

    public String getTextOut() {
        return TextOut;
    }

    public void setTextOut(String textOut) {
        TextOut = textOut;
    }

    public History(Integer id,String textIn, String textOut) {

        this.id = id;
        TextIn = textIn;
        TextOut = textOut;

    }
}
