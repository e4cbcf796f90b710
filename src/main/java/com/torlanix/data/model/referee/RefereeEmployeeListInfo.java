package com.torlanix.data.model.referee;

/** An employee a member can pick as referee. */
public class RefereeEmployeeListInfo {
    public int Id;
    public String FullName;
}
