/*
 * Stand-in for Flutter's FlutterActivity: the screen of a Flutter page. Its engine comes from
 * provideFlutterEngine (else a new one); the page itself, which needs the Flutter runtime, shows
 * as an empty view.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
        }
        configureFlutterEngine(flutterEngine);
        setContentView(new FrameLayout(this));
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public String getCachedEngineId() {
        return null;
    }

    public String getInitialRoute() {
        return "/";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null && getCachedEngineId() == null) {
            flutterEngine.destroy();
        }
    }
}
