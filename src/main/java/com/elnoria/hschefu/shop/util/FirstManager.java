/*
 * Keeps one "first" boolean in a private preferences file that is also named "first". getInstance
 * returns a new instance on each call, but every instance reads and writes that same file through
 * the application context, so a value stored through one instance is visible through the others.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoria.hschefu.shop.AppManager;

public class FirstManager {

    public static FirstManager getInstance(){

        return new FirstManager();
    }

    private FirstManager() {

        if (sp == null) {
            sp = AppManager.getInstance().getSharedPreferences("first",Context.MODE_PRIVATE);
        }
    }

    private SharedPreferences sp;

    public void clearFirst(){
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // following loadFirst already sees the change.
        editor.apply();
    }

    public boolean loadFirst() {
        // Reads true until saveFirst runs, and true again after clearFirst.
        return sp.getBoolean("first",true);
    }

    public void saveFirst(){
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first",false);
        editor.apply();
    }
}
