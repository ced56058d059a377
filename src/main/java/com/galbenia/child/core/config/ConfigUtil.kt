/*
 * Reads the JSON config resource once, when the companion object is first used, and parses it into
 * one shared Config.
 */
package com.galbenia.child.core.config

import app.notify.JsonMapper
import app.notify.ResourceReader

class ConfigUtil {

    companion object {
        private var CONFIG_FILE_NAME: String = "config/webprod-config.json"

        /**
         * Set during companion initialization, so a read or parse failure appears on first access.
         */
        var config: Config = configure()

        private fun configure(): Config {
            val json = ResourceReader.readResourceText(CONFIG_FILE_NAME)
            return JsonMapper.fromJson(json, Config::class.java)
        }

    }


}
