/*
 * Carries one payment order between the game and the pay listeners. Every field starts as null or
 * 0 and is filled through setters.
 */
package com.renribex.sdkcommunication.entity;

/**
 * The SDK's pay order: amone is the amount, cporderid the game's order id.
 */
public class PayParam {
    /**
     * The amount is kept as text, so callers parse it when they need a number.
     */
    private String amone;
    private String payname;
    private String cporderid;
    private String pname;
    /**
     * Has a setter but no getter here, so code here can only write it.
     */
    private int totalCharge;

    public String getAmone() {
        return amone;
    }

    public void setAmone(String amone) {
        this.amone = amone;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getCporderid() {
        return cporderid;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setTotalCharge(int totalCharge) {
        this.totalCharge = totalCharge;
    }
}
