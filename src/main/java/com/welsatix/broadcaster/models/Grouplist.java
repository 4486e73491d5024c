package com.welsatix.broadcaster.models;

/**
 * Simple holder pairing a group's title and id, set through setters or written directly through
 * its public fields.
 */
public class Grouplist {
    public  String Title, Id;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

}
