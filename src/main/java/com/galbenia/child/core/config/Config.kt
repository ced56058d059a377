/*
 * Holds feature settings, starting from a default Features instance until reassigned.
 */
package com.galbenia.child.core.config

class Config {
    var features: Features = Features()
}
