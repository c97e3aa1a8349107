package net.garmelor.entity;

/** An enum stored by Gson under its own text form. */
public interface GsonEnum<E> {
    String serialize();

    E deserialize(String src);
}
