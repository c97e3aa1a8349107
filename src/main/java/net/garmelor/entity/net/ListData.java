package net.garmelor.entity.net;

import java.util.List;

/** One page of a server list. */
public class ListData<T> {
    public List<T> data;
}
