/*
 * Base FrameLayout for an ad slot. It reads its position from an XML attribute, starts an ad load
 * for that position during construction, and renders whatever arrives. The constructor registers
 * the view as its own click listener and as the load callback. onDataReceived sends a PlutusBean
 * or raw image bytes to the subclass's abstract render methods.
 */
package com.tortemex.news2.plutus.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tortemex.news2.plutus.core.Constants;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdLoadCallback;
import unnamed.EventReporter;

public abstract class PlutusView extends FrameLayout implements View.OnClickListener, AdLoadCallback<Object> {

    /**广告位标示符*/
    protected String position = null;

    public PlutusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
        // attrs must be non-null here; if several attributes are named position, the last one
        // wins.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("position".equals(attrs.getAttributeName(i))) {
                position = attrs.getAttributeValue(i);
            }
        }
        // The load starts inside the constructor, so an overriding getSelectionArg runs before the
        // subclass's own field initializers.
        EventReporter.load(getSelectionArg(), this);
    }

    public PlutusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the selection arguments for this ad position.
     */
    protected Map<String, String> getSelectionArg() {
        // For position "home" this yields select=adPosition and position=home; when the attribute
        // is absent, position maps to null.
        Map<String, String> args = new HashMap<String, String>();
        args.put("select", "adPosition");
        args.put("position", position);
        return args;
    }
    
    @Override
    public void onLoadStart() {
        // Subclass may overide;
    }
    
    @Override
    public void onDataReceived(Object o) {
        // Null and objects of any other type are silently ignored.
        if (o != null) {
            if (o instanceof PlutusBean) {
                renderBean((PlutusBean) o);
            } else if (o instanceof byte[]) {
                // BitmapFactory returns null for bytes it cannot decode, so renderBitmap can
                // receive null.
                Bitmap bitmap = BitmapFactory.decodeByteArray(((byte[]) o), 0, ((byte[]) o).length);   
                renderBitmap(bitmap);
            }
        }
    }
    
    protected abstract void renderBitmap(Bitmap data);
    
    protected abstract void renderBean(PlutusBean bean);
    
    @Override
    public void onLoadError(Constants.ERROR reason) {
        // Errors only go to standard output; nothing is retried or shown to the user.
        System.out.println(reason);
    }
}
