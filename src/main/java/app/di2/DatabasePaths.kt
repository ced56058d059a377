/*
 * Holds node names and path builders for a Realtime Database tree, plus the names of callable
 * functions. The constants hold single node names, and the functions either return one segment or
 * join segments with slashes into full paths. Nothing here touches the database. Nothing here
 * validates ids or escapes characters.
 */
package app.di2

/**
 * Realtime Database layout and callable function names. Everything about a child lives under
 * parents/<parentId>/children/<childId>/; the parent's own nodes (commands, notifications, tasks,
 * taskReviews) sit under parents/<parentId>/.
 */
object DatabasePaths {
    const val CHILD_NODE_PARENTS = "parents"
    const val CHILD_NODE_CHILDREN = "children"
    const val CHILD_NODE_AUTH_PIN = "authPin"
    const val CHILD_NODE_INSTALLATION_ID = "installationId"
    /**
     * These aliases all equal either parents or children, so changing the first two constants
     * moves every path built from them.
     */
    const val CHILD_ROOT = CHILD_NODE_PARENTS
    const val CHILDREN_NODE = CHILD_NODE_CHILDREN
    const val CHILD_INFO_ROOT = CHILD_NODE_PARENTS
    const val CHILD_INFO_NODE = CHILD_NODE_CHILDREN
    const val ONLINE_STATUS = "onlineStatus"
    const val CHILD_CONNECTED_STATUS = "connected"
    const val CHILD_LAST_ONLINE = "lastOnline"

    // Callable functions; the subscription answer's trial status: 0 = no trial.
    const val RETRIEVE_SUBSCRIPTION_API = "retrieveSubscription"
    const val PURCHASE_IN_CARDLESS_TRIAL = 1
    const val CARDLESS_TRIAL_EXPIRED = 2
    /**
     * Function forms that return callable names. retrieveSubscriptionApi reuses the constant, and
     * the others are literals that appear only here.
     */
    fun retrieveSubscriptionApi() = RETRIEVE_SUBSCRIPTION_API
    fun deviceSetupSupportApi() = "deviceSetupSupport"
    fun deleteChildDataApi() = "deleteChildData"
    fun clearScreenTimeDataApi() = "clearScreenTimeData"
    fun clearChildDataApi() = "clearChildData"

    // Status messages written next to a feature status.
    const val DATA_TYPE_PERMISSION_GIVEN = "permission given"
    const val DATA_TYPE_SCREENTIME = "screen time"
    fun trackingStatusKey() = "tracking enabled"
    fun locationStatusKey() = "location enabled"

    /**
     * Single path segments. rootPath, parentsNode and the constants above all give the same
     * parents segment.
     */
    fun rootPath() = CHILD_NODE_PARENTS
    fun parentsNode() = CHILD_NODE_PARENTS
    fun childrenNode() = CHILD_NODE_CHILDREN
    fun pinNode() = CHILD_NODE_AUTH_PIN
    fun commandsPath() = "commands"
    /**
     * Parent-level paths leave out the children level. For example, getChildTasksPath("p1") gives
     * parents/p1/tasks. A null parentId becomes the text null in the path.
     */
    fun getNotificationsPath(parentId: String?) = "$CHILD_NODE_PARENTS/$parentId/notifications"
    fun getChildTasksPath(parentId: String?) = "$CHILD_NODE_PARENTS/$parentId/tasks"
    fun getChildTaskReviewsPath(parentId: String?) = "$CHILD_NODE_PARENTS/$parentId/taskReviews"
    /**
     * Joins the full child path. For example, buildPath("p1", "c1", "apps") gives
     * parents/p1/children/c1/apps. The node is inserted as given, so a node containing slashes
     * reaches deeper into the tree, and a null id becomes the text null.
     */
    fun buildPath(parentId: String?, childId: String?, node: String) =
        "$CHILD_NODE_PARENTS/$parentId/$CHILD_NODE_CHILDREN/$childId/$node"
    /**
     * Gives the same result as buildPath and adds no handling of its own.
     */
    fun childPath(parentId: String?, childId: String?, node: String) = buildPath(parentId, childId, node)
    fun settingsPath() = "settings"
    fun appsPath() = "apps"
    fun appsNode() = appsPath()
    fun blockStatusNode() = "blockStatus"
    fun blockRequestedNode() = "unblockRequested"

    /**
     * Status field names come in pairs, a status and its ...Msg sibling, under the status node.
     */
    fun statusNode() = "status"
    fun trackingInitiatedStatus() = "trackingInitiatedStatus"
    fun trackingInitiatedMsg() = "trackingInitiatedMsg"
    fun blockedAppsStatus() = "blockedAppsStatus"
    fun blockedAppsStatusMsg() = "blockedAppsStatusMsg"
    fun smsStatus() = "smsStatus"
    fun smsStatusMsg() = "smsStatusMsg"
    fun installedAppsStatus() = "installedAppsStatus"
    fun installedAppsStatusMsg() = "installedAppsStatusMsg"
    fun locationStatus() = "locationStatus"
    fun locationStatusMsg() = "locationStatusMsg"
    fun contactStatus() = "contactStatus"
    fun contactStatusMsg() = "contactStatusMsg"
    fun callStatus() = "callStatus"
    fun callStatusMsg() = "callStatusMsg"
    fun appsStatus() = "appsStatus"
    fun appsStatusMsg() = "appsStatusMsg"
    fun webHistoryStatus() = "webHistoryStatus"
    fun webHistoryStatusMsg() = "webHistoryStatusMsg"
    /**
     * Node name and key name for the tracking flag.
     */
    fun trackingFlagNode() = "trackingFlag"
    fun trackingFlagKey() = "enabled"
}

/**
 * Node names of a child profile as SetupChildActivity reads and writes it (same tree as
 * [DatabasePaths]).
 */
object ChildConstants {
    /**
     * ChildConstants reuses the DatabasePaths constants instead of copying their literals, so both
     * objects always resolve to the same node names.
     */
    const val CHILDREN = DatabasePaths.CHILD_NODE_CHILDREN
    const val CHILD_NODE_INSTALLATION_ID = DatabasePaths.CHILD_NODE_INSTALLATION_ID
    const val CHILD_DETAILS = "deviceInfo"
    fun getRootNode() = DatabasePaths.CHILD_NODE_PARENTS
    /**
     * Delegates to DatabasePaths.buildPath, so it keeps the same
     * parents/<parentId>/children/<childId>/<node> shape.
     */
    fun getChildDetailsPath(parentId: String?, childId: String?, node: String) = DatabasePaths.buildPath(parentId, childId, node)
    fun getChildNameNode() = "name"
    fun getGenderNode() = "gender"
    fun getPinNode() = DatabasePaths.CHILD_NODE_AUTH_PIN
    fun getModelNode() = "model"
    fun getManufacturerNode() = "manufacturer"
    fun getBlankNode() = "deviceToken"
    fun getPlatformNode() = "platform"
    fun getOsVersionNode() = "osVersion"
    fun getServerUrlNode() = "serverUrl"
    fun getAppVersionNode() = "appVersion"
    /**
     * Fixed server URLs returned as literals, not read from settings or from the database.
     */
    fun getWebServerUrl() = "https://web.example.com"
    fun getDefaultServerUrl() = "https://app.example.com"
}
