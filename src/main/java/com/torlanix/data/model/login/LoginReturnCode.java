package com.torlanix.data.model.login;

/** The answer of the login and register calls: return code, message and a data string. */
public class LoginReturnCode {
    public String ReturnCode;
    public String Message;
    public String Data;
}
