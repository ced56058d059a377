/*
 * Base for models that carry the child installation id.
 */
package com.galbenia.child.model

import app.di2.getChildInstallationId
import com.galbenia.child.ChildApplication

open class BaseModel {

    /**
     * Read from preferences once per construction and not kept in sync afterwards.
     */
    var installationId: String= ChildApplication.preferences().getChildInstallationId()
}
