/*
 * Groups app-wide constants in nested holders. Params holds request codes, a log tag, folder names
 * and a size. SharedPreferencesParam holds the preferences file name and its mode, the config
 * keys, and two values that mark a location change as manual or automatic.
 */
package com.elnoria.hschefu.shop.local;

import android.content.Context;

public class Content {

    public static final class Params {
        public static final int ALWAYS_DENIED_REQUEST_CODE = 100;
        public static final String TEST_LOG_TAG = "TEST_LOG";
        public static final String PICTURE_FOLDER_NAME = "picture";
        public static final String FILE_FOLDER_NAME = "file";
        public static final String FOLDER_NAME = "hschefu";
        public static final int SIZE = 2000;
        /**
         * The three photo request codes 666, 667 and 668 differ from each other and from 100, so
         * results keyed on them cannot be confused.
         */
        public static final int CARD_PHOTO_REQUEST_CODE = 668;
        public static final int TAKE_PHOTO_REQUEST_CODE = 666;
        public static final int PICK_PHOTO_REQUEST_CODE = 667;

    }

    public static final class SharedPreferencesParam {

        public static final String FILE_NAME = "CONFIG_FILE";

        /**
         * MODE_PRIVATE limits the preferences file to this app.
         */
        public static final int MODE = Context.MODE_PRIVATE;

        public static final class ConfigKey{
            public static final String AUTO_CHANGE_LOCATION = "AUTO_CHANGE_LOCATION";
            public static final String TOKEN = "TOKEN";
            public static final String USER_PHONE = "USER_PHONE";
            public static final String CURRENT_LOCATION = "CURRENT_LOCATION";
            public static final String CURRENT_LOCATION_CODE = "CURRENT_LOCATION_CODE";
            public static final String LAST_LOCATION = "LAST_LOCATION";
            public static final String LAST_LOCATION_CODE = "LAST_LOCATION_CODE";
        }

        public static final class ConfigValue{
            /**
             * Two alternative values that tell a manual location change apart from an automatic
             * one.
             */
            public static final String MANUAL_CHANGE = "MANUAL_CHANGE";
            public static final String AUTO_CHANGE = "AUTO_CHANGE";
        }
    }
}
