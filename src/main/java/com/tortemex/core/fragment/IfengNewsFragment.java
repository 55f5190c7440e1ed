package com.tortemex.core.fragment;

import android.content.Intent;

/** Keeps the intent of the last detail page the core SDK opened. */
public class IfengNewsFragment {
    public static Intent lastDetailIntent;
}
