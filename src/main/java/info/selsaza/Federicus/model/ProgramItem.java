/*
 * Holds one programme entry as plain string fields, with getters and setters. Gson fills these
 * fields by name when MainActivity reads back a saved list.
 */
package info.selsaza.Federicus.model;

/**
 * One entry of the programme feed. Gson saves and restores lists of it by its fields.
 */
public class ProgramItem {

    /**
     * Gson matches JSON keys to field names, so renaming a field makes lists saved under the old
     * name load with that field null.
     */
    private String title;
    private String description;
    /**
     * CustomListAdapter shows this in the row's time view; it is separate from hourfrom and
     * hourto.
     */
    private String time;
    private String linkFB;
    private String linkImg;
    private String linkMap;
    private String linkWeb;
    /**
     * Every field stays null until it is set or filled by Gson, so any getter can return null;
     * TextView.setText shows a null as empty text.
     */
    private String extendedDescription;
    private String datefrom;
    private String dateto;
    private String hourfrom;
    private String hourto;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLinkFB() {
        return linkFB;
    }

    public void setLinkFB(String linkFB) {
        this.linkFB = linkFB;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public String getLinkMap() {
        return linkMap;
    }

    public void setLinkMap(String linkMap) {
        this.linkMap = linkMap;
    }

    public String getLinkWeb() {
        return linkWeb;
    }

    public void setLinkWeb(String linkWeb) {
        this.linkWeb = linkWeb;
    }

    public String getExtendedDescription() {
        return extendedDescription;
    }

    public void setExtendedDescription(String extendedDescription) {
        this.extendedDescription = extendedDescription;
    }

    public String getDatefrom() {
        return datefrom;
    }

    public void setDatefrom(String datefrom) {
        this.datefrom = datefrom;
    }

    public String getDateto() {
        return dateto;
    }

    public void setDateto(String dateto) {
        this.dateto = dateto;
    }

    public String getHourfrom() {
        return hourfrom;
    }

    public void setHourfrom(String hourfrom) {
        this.hourfrom = hourfrom;
    }

    public String getHourto() {
        return hourto;
    }

    public void setHourto(String hourto) {
        this.hourto = hourto;
    }
}
