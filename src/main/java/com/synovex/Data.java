/*
 * Mutable holder for one booking as shown in the app's lists: every field is a String with a
 * getter and setter pair, and there is nothing else. Values are null until their setter runs, and
 * no setter checks, trims or converts what it is given, so a list adapter that reads a field it
 * never set gets null.
 */
package com.synovex;

/**
 * One booking row of the lists: the schedule, the leads and the completed jobs of a cleaner,
 * and a customer's bookings and history.
 */
public class Data {

    /**
     * All values stay as text, including coordinates, price, room counts and hours. A caller that
     * needs a number parses it itself and must expect null or unparsable text.
     */
    private String sname, id, date, address, lat, lng, price, zip, bath, bed, fridge, oven, name, notes, num, ehrs, ear, buser, typ;

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * lat and lng are paired only by convention: setting one never touches the other.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * price is returned exactly as stored, with no currency sign or rounding added.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getBath() {
        return bath;
    }

    public void setBath(String bath) {
        this.bath = bath;
    }

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getFridge() {
        return fridge;
    }

    public void setFridge(String fridge) {
        this.fridge = fridge;
    }

    public String getOven() {
        return oven;
    }

    public void setOven(String oven) {
        this.oven = oven;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getEhrs() {
        return ehrs;
    }

    public void setEhrs(String ehrs) {
        this.ehrs = ehrs;
    }

    public String getEar() {
        return ear;
    }

    public void setEar(String ear) {
        this.ear = ear;
    }

    public String getBuser() {
        return buser;
    }

    public void setBuser(String buser) {
        this.buser = buser;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }
}
