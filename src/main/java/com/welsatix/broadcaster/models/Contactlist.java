package com.welsatix.broadcaster.models;

/**
 * One device contact in the pick lists: name, mobile and whether it is ticked (false at first).
 */
public class Contactlist {
    private String name;
    private String mobile;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
