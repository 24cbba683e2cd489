// Stand-in for noober BackgroundLibrary (not served): inject() installs a layout inflater factory that reads no bl_* attributes.
package com.noober.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class BackgroundLibrary {
    /**
     * Called before super.onCreate, so this factory comes first; it hands every tag to AppCompat's
     * view inflater (as AppCompat's own factory would), or leaves it to the inflater.
     */
    public static void inject(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater.getFactory2() != null) return;
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
                if (context instanceof AppCompatActivity) {
                    return ((AppCompatActivity) context).getDelegate().createView(parent, name, ctx, attrs);
                }
                return null;
            }

            @Override
            public View onCreateView(String name, Context ctx, AttributeSet attrs) {
                return onCreateView(null, name, ctx, attrs);
            }
        });
    }
}
