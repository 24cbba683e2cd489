/*
 * Serializable tree of upload, download and delay settings, each holding best and high integers.
 */
package com.tellalix.lib_qualerex.bean

import java.io.Serializable

class NetworkConfig : Serializable {

    var app: AppBean? = AppBean()

    class AppBean : Serializable {
        // Every level is built eagerly, so a new instance has all nested beans present and set to
        // zero, though the nullable types let callers assign null later.
        var up: UpBean? = UpBean()
        var down: DownBean? = DownBean()
        var delay: DelayBean? = DelayBean()

        class UpBean : Serializable {
            var best = 0
            var high = 0
        }

        class DownBean : Serializable {
            var best = 0
            var high = 0
        }

        class DelayBean : Serializable {
            var best = 0
            var high = 0
        }
    }
}
