package sts.nayagarh.dialervaulthidephotovideogallerylock.utils;

/**
 * A note's text and the date it belongs to.
 */
public class NoteListItem {

    private String note;
    private String date;

    public NoteListItem(String note, String date) {
        this.note = note;
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public String getDate() {
        return date;
    }
}
