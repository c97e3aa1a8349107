package net.garmelor.entity;

/** An enum that Gson stores by its name. */
public interface GsonEnum<E> {
    String serialize();

    E deserialize(String src);
}
