package com.torlanix.data.model.apiresponse;

/** The common REST answer: a return code such as "API0001", a message and an optional payload. */
public class ReturnCode<T> {
    public String ReturnCode;
    public String Message;
    public T Data;
}
