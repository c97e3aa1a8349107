package net.garmelor.entity;

/** A payment client token from the server (clientToken). */
public class ClientTokenInfo {
}
