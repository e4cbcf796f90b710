package com.torlanix.data.model.referee;

/**
 * The shop's referee settings (whether a member picks a store's employee or only the store) and, for a logged-in
 * member, the member's referee: whether there is one, and its store and employee names.
 */
public class RefereeProfile {
    public boolean IsShowWorker;
    public boolean HasReferee;
    public String LocationName;
    public String Name;
}
