package com.tortemex.news2;

import android.app.Application;

/**
 * Robolectric takes Test + the manifest's application class when there is one. This stands in for
 * IfengNewsApp only while IfengNewsApp is on the left-out list: delete it when IfengNewsApp enters the build.
 */
public class TestIfengNewsApp extends Application {
}
