package com.torlanix.data.model.referee;

/** A store a member can pick as referee, with its position. */
public class RefereeLocationListInfo {
    public int Id;
    public String Name;
    public String Latitude;
    public String Longitude;
}
