package com.solvadex.update

/**
 * Stored record of the H5 or RN packages unpacked from the assets: the native app version they
 * were unpacked under and one entry per package.
 */
class UpdateEntity {
    var naVersion: String? = null
    var res: MutableList<UpdateResEntity>? = null
}
