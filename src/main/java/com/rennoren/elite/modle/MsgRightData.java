package com.rennoren.elite.modle;

/**
 * One question type in the message drawer: select says whether it is ticked (shown in the top
 * strip), showCheckBox whether its row shows a checkbox at all.
 */
public class MsgRightData {
    private String id;
    private String type;
    private boolean select;
    private boolean showCheckBox = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
