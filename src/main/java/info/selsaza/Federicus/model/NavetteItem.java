package info.selsaza.Federicus.model;

/**
 * One shuttle run of the shuttle feed: its "circolare" (kept as time), departure and arrival.
 */
public class NavetteItem {

    private String time;
    private String partenza;
    private String arrivo;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPartenza() {
        return partenza;
    }

    public void setPartenza(String partenza) {
        this.partenza = partenza;
    }

    public String getArrivo() {
        return arrivo;
    }

    public void setArrivo(String arrivo) {
        this.arrivo = arrivo;
    }
}
