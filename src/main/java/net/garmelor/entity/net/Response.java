package net.garmelor.entity.net;

/**
 * The envelope of every answer of the API server: code 200 is success, -3 an invalid token;
 * date is the server's time of the answer, which keys the encrypted data (TokenUtil.parserData).
 */
public class Response<T> {
    public int code;
    public String msg;
    public T data;
    public String date;
}
