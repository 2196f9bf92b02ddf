package com.calvabex.mflib_common;

/**
 * The ids of the bindable properties and layout variables (what data binding's compiler writes).
 */
public class BR {
    public static final int _all = 0;
    public static final int callback = 1;
    public static final int viewModel = 2;
}
