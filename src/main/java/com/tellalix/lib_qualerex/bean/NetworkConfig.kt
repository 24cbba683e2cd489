package com.tellalix.lib_qualerex.bean

import java.io.Serializable

class NetworkConfig : Serializable {

    /**
     * Nested beans start as instances but are nullable, so later assignment may clear them.
     */
    var app: AppBean? = AppBean()

    class AppBean {
        var up: UpBean? = UpBean()
        var down: DownBean? = DownBean()
        var delay: DelayBean? = DelayBean()

        // best and high default to 0 until set.
        class UpBean {
            var best = 0
            var high = 0
        }

        class DownBean {
            var best = 0
            var high = 0
        }

        class DelayBean {
            var best = 0
            var high = 0
        }
    }
}
