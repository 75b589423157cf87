/*
 * Holds the three advertising identifiers, OAID, VAID and AAID, that a helper reports to its
 * listener; each field starts null and stays null until its setter runs.
 */
package com.valretix.adutil.safe.base;

public class APPIDS {
    private String OAID = null;
    private String VAID = null;
    private String AAID = null;

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public String getVAID() {
        return VAID;
    }

    public void setVAID(String VAID) {
        this.VAID = VAID;
    }

    public String getAAID() {
        return AAID;
    }

    public void setAAID(String AAID) {
        this.AAID = AAID;
    }
}
