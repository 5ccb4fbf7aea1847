package info.selsaza.Federicus.feedreader;

/**
 * One article of the news feed. A field the feed leaves out stays empty; a missing image stays
 * null, which Picasso loads as no image.
 */
public class Articolo {

    private String titolo = "";
    private String contenuto = "";
    private String link = "";
    private String immagine;
    private boolean letto;

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getContenuto() {
        return contenuto;
    }

    public void setContenuto(String contenuto) {
        this.contenuto = contenuto;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImmagine() {
        return immagine;
    }

    public void setImmagine(String immagine) {
        this.immagine = immagine;
    }

    public boolean isLetto() {
        return letto;
    }

    public void setLetto(boolean letto) {
        this.letto = letto;
    }
}
