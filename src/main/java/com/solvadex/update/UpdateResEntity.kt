package com.solvadex.update

/**
 * One unpacked resource package: its business name ("default" for the main package) and the
 * version read from its version.json.
 */
class UpdateResEntity {
    var businessName: String? = null
    var version: String? = null
}
