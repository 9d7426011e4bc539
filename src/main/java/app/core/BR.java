package app.core;

/** Binding property ids as the data-binding compiler generates them; 0 means every property. */
public class BR {
    public static final int _all = 0;
}
